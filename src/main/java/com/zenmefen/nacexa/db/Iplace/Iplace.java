/*
 * Room entity for one saved server record, keyed by a non-null id string: credentials, two
 * addresses, display name, user id, sync flags, token data, cloud status code, coordinates and
 * timestamps. Besides plain accessors, it derives values that other code reads: which address to
 * use, a URL for cloud-type records, a sync mode word, a hashed password, and coordinates that
 * prefer an attached Zone. The Zone is ignored by Room, so it exists only on in-memory objects and
 * is absent on any record loaded back from the table.
 */
package com.zenmefen.nacexa.db.Iplace;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenmefen.nacexa.model.beans.Zone;
import com.zenmefen.nacexa.util.Util;

import java.io.Serializable;

@Entity
public class Iplace implements Serializable {

    /**
     * Codes compared against cloudNotificationCode; only the disconnected code is tested in this
     * class.
     */
    public static final Integer CLOUD_CODE_DISCONNECTED = 101;
    public static final Integer CLOUD_CODE_CONNECTED = 102;
    /**
     * Values of type. The DAO queries use the literals 0 and 1 for these.
     */
    public final static int TYPE_IPLACE = 0;
    public final static int TYPE_CLOUD = 1;

    @NonNull
    @PrimaryKey
    private String iPlaceId = "";
    private String username;
    private String password;
    private String ip1;
    private String ip2;
    private String name;
    private int idUser;
    private boolean needSync;
    private String jwt;
    private Long tokenCreatedAt;
    /**
     * Boxed, so it can be null. The DAO's keepBackground = 1 query matches only rows where it is
     * true.
     */
    private Boolean keepBackground;
    private int type;
    private int cloudNotificationCode;
    private Long lastStatusChange;
    private double latitude;
    private double longitude;
    private long updatedAt;
    private boolean ipetrolData;
    private long syncAt;

    @Ignore
    private Zone zone;

    public Iplace() {
    }

    /**
     * Leaves latitude, longitude, updatedAt, ipetrolData and syncAt at their defaults of 0 or
     * false, and zone null.
     */
    @Ignore
    public Iplace(@NonNull String iPlaceId, String username, String password, String ip1,
                  String ip2, String name, int idUser, boolean needSync, String jwt,
                  Long tokenCreatedAt, Boolean keepBackground, int type,
                  int cloudNotificationCode, Long lastStatusChange) {
        this.iPlaceId = iPlaceId;
        this.username = username;
        this.password = password;
        this.ip1 = ip1;
        this.ip2 = ip2;
        this.name = name;
        this.idUser = idUser;
        this.needSync = needSync;
        this.jwt = jwt;
        this.tokenCreatedAt = tokenCreatedAt;
        this.keepBackground = keepBackground;
        this.type = type;
        this.cloudNotificationCode = cloudNotificationCode;
        this.lastStatusChange = lastStatusChange;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp1() {
        return this.ip1;
    }

    public void setIp1(String ip) {
        this.ip1 = ip;
    }

    public String getIp2() {
        return this.ip2;
    }

    public void setIp2(String ip) {
        this.ip2 = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdUser() {
        return idUser;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public Long getTokenCreatedAt() {
        return tokenCreatedAt;
    }

    public void setTokenCreatedAt(Long tokenCreatedAt) {
        this.tokenCreatedAt = tokenCreatedAt;
    }

    public Boolean getKeepBackground() {
        return keepBackground;
    }

    public void setKeepBackground(Boolean keepBackground) {
        this.keepBackground = keepBackground;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCloudNotificationCode() {
        return cloudNotificationCode;
    }

    public void setCloudNotificationCode(int cloudNotificationCode) {
        this.cloudNotificationCode = cloudNotificationCode;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String token) {
        this.jwt = token;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public String getFirstCharName() {
        // The guard avoids calling charAt(0) on an empty name. A null or empty name gives an empty
        // string.
        if (name != null && !name.isEmpty()) {
            return String.valueOf(name.charAt(0));
        }
        return "";
    }

    public boolean isCloudDisconnected() {
        // Boxes the int and compares with equals, which compares values. The result is true
        // exactly when the code equals CLOUD_CODE_DISCONNECTED.
        return Integer.valueOf(cloudNotificationCode)
                .equals(CLOUD_CODE_DISCONNECTED);
    }

    public Long getLastStatusChange() {
        return lastStatusChange;
    }

    public void setLastStatusChange(Long lastStatusChange) {
        this.lastStatusChange = lastStatusChange;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getExternalIpOrLocal() {
        // Prefers ip2, then ip1, then a fixed loopback URL, treating an empty string as missing.
        // For example, ip1 set and ip2 empty returns ip1.
        if (ip2 != null && !ip2.isEmpty()) {
            return ip2;
        } else if (ip1 != null && !ip1.isEmpty()) {
            return ip1;
        } else {
            return "http://127.0.0.1";
        }
    }

    public String getMode() {
        // needSync true gives "force"; otherwise the mode is "normal".
        return isNeedSync() ? "force" : "normal";
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getSyncAt() {
        return syncAt;
    }

    public void setSyncAt(long syncAt) {
        this.syncAt = syncAt;
    }

    public boolean isIpetrolData() {
        return ipetrolData;
    }

    public void setIpetrolData(boolean ipetrolData) {
        this.ipetrolData = ipetrolData;
    }

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public Double getLatitudeParsed() {
        // An attached Zone with a latitude wins. Otherwise the stored primitive is boxed, so this
        // method never returns null.
        if (getZone() != null && getZone().getLatitude() != null) {
            return getZone().getLatitude();
        } else {
            return getLatitude();
        }
    }

    public Double getLongitudeParsed() {
        if (getZone() != null && getZone().getLongitude() != null) {
            return getZone().getLongitude();
        } else {
            return getLongitude();
        }
    }

    public String getPasswordInMd5() {
        // A null password gives an empty string. A value already made of 32 lowercase hex
        // characters is returned as is, so a stored hash is not hashed again. Anything else,
        // uppercase hex included, goes through Util.md5.
        if (password != null) {
            if (password.matches("^[a-f0-9]{32}$")) {
                return password;
            } else {
                return Util.md5(this.password);
            }
        }
        return "";
    }

    public String getCloudUrl() {
        String wsHost = "";
        // Only cloud-type records get an address, chosen as in getExternalIpOrLocal. Other types
        // get an empty string.
        if (type == TYPE_CLOUD) {
            wsHost = getExternalIpOrLocal();
        }
        return wsHost;
    }
}
