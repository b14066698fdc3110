/*
 * Serializable, cloneable data holder for one notification: its ids, text fields, alert and level
 * values, optional cloud code, read flag and launch time. A few getters turn null text into an
 * empty string, and the push helpers also turn escaped "\n" sequences into real line breaks.
 */
package com.zenmefen.nacexa.db.CloudNotifications;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class Notification implements Serializable, Cloneable {

    public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * These channel ids use the same values, 1 to 4, as the level filter in the notification list.
     */
    public static final String CHANNEL_ID_LOW_IMPORTANCE = "1"; // INFO
    public static final String CHANNEL_ID_MEDIUM_IMPORTANCE = "2"; // Warning
    public static final String CHANNEL_ID_HIGH_IMPORTANCE = "3"; // Error
    public static final String CHANNEL_ID_MAX_IMPORTANCE = "4"; // Fatal

    /**
     * Values for cloudNotificationCode; any non-null code makes isSpecialNotification return true.
     */
    public static final Integer CLOUD_CODE_DISCONNECTED = 101;
    public static final Integer CLOUD_CODE_CONNECTED = 102;

    /**
     * Stored as a primitive int, so the boxed getter never returns null and passing null to
     * setIdNotification throws a NullPointerException when it is unboxed.
     */
    private int idNotification;

    @NonNull
    private String idiPlace;

    private String title;
    private String body;
    private String description;
    private Integer alert;
    private Integer level;
    private Integer cloudNotificationCode;
    private String notificationId;
    private String screenShots;
    /**
     * Boxed Boolean, so it can be null until it is set; getRead returns it unchanged.
     */
    private Boolean read;

    private Long launchDate;

    public Integer getIdNotification() {
        return idNotification;
    }

    public void setIdNotification(Integer idNotification) {
        this.idNotification = idNotification;
    }

    @NonNull
    public String getIdiPlace() {
        return idiPlace;
    }

    public void setIdiPlace(@NonNull String idiPlace) {
        this.idiPlace = idiPlace;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getAlert() {
        return alert;
    }

    public void setAlert(Integer alert) {
        this.alert = alert;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(Long launchDate) {
        this.launchDate = launchDate;
    }

    public boolean isSpecialNotification() {
        // Only the presence of a code counts here; its value is not checked.
        return cloudNotificationCode != null;
    }

    @Override
    public String toString() {
        // Lists only the id, the place id and the title.
        return "idNotification:"+idNotification+" ; "+"idiPlace:"+idiPlace+" ; "+"title:"+title;
    }

    public Integer getCloudNotificationCode() {
        return cloudNotificationCode;
    }

    public void setCloudNotificationCode(Integer cloudNotificationCode) {
        this.cloudNotificationCode = cloudNotificationCode;
    }

    public String getScreenShots() {
        return screenShots;
    }

    public void setScreenShots(String screenShots) {
        this.screenShots = screenShots;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getDescription() {
        // A null description comes back as "", so callers never receive null.
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Replaces escaped line breaks ("\" + "n") in the push message body with real line breaks.
     */
    public String getContent() {
        // The regex "\\\\n" matches a backslash followed by n, and in the replacement "\\\n" the
        // backslash escapes a real newline; for example the text a\nb with a literal backslash
        // becomes a and b on two lines.
        return body != null ? body.replaceAll("\\\\n","\\\n") : "";
    }

    /**
     * Replaces escaped line breaks ("\" + "n") in the alert description with real line breaks.
     */
    public String getDescriptionFromPush() {
        // Unlike getDescription, this returns "" for null and also converts escaped line breaks.
        return description != null ? description.replaceAll("\\\\n","\\\n") : "";
    }

    /**
     * Replaces escaped line breaks ("\" + "n") in the alert body with real line breaks.
     */
    public String getBodyFromPush() {
        return body != null ? body.replaceAll("\\\\n","\\\n") : "";
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
