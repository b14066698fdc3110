/*
 * Gson data holder for one iPlace: identity and name, network settings, tunnel and general status
 * codes, timestamps and version strings, each bound to its JSON key. UserCloudInfo reads idiPlace
 * to build the cloud URL, and ipAddress with port to build the local one. toString joins the name
 * and the id.
 */
package com.zenmefen.nacexa.model.beans.Cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IPlace {
    /**
     * Becomes the host label in UserCloudInfo.getCloudURL, so its value must be valid inside a
     * host name.
     */
    @SerializedName("idiPlace")
    @Expose
    private String idiPlace;
    @SerializedName("iPlaceName")
    @Expose
    private String iPlaceName;
    /**
     * Placed straight after the HTTP prefix in UserCloudInfo.getLocalURL; a null value yields the
     * text null in that URL.
     */
    @SerializedName("ipAddress")
    @Expose
    private String ipAddress;
    /**
     * Boxed so that a missing port stays null, which makes getLocalURL leave off the colon and
     * port.
     */
    @SerializedName("port")
    @Expose
    private Integer port;
    @SerializedName("tunnelStatus")
    @Expose
    private Integer tunnelStatus;
    @SerializedName("lastTunnelActive")
    @Expose
    private Long lastTunnelActive;
    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON holds: a string, a map, a
     * list, or a Double for a number.
     */
    @SerializedName("initDate")
    @Expose
    private Object initDate;
    /**
     * Object as well, so callers must check its runtime type before casting.
     */
    @SerializedName("location")
    @Expose
    private Object location;
    /**
     * Boxed Long, null when the key is absent, as with the other timestamps here.
     */
    @SerializedName("statusUpdate")
    @Expose
    private Long statusUpdate;
    @SerializedName("subnet")
    @Expose
    private String subnet;
    @SerializedName("gateway")
    @Expose
    private String gateway;
    @SerializedName("lastNetworkUpdate")
    @Expose
    private Long lastNetworkUpdate;
    @SerializedName("macAddress")
    @Expose
    private String macAddress;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("quarkVersion")
    @Expose
    private String quarkVersion;
    @SerializedName("uuidHardDisk1")
    @Expose
    private String uuidHardDisk1;
    @SerializedName("uuidHardDisk2")
    @Expose
    private String uuidHardDisk2;
    @SerializedName("webInterfaceVersion")
    @Expose
    private String webInterfaceVersion;

    public String getIdiPlace() {
        return idiPlace;
    }

    public void setIdiPlace(String idiPlace) {
        this.idiPlace = idiPlace;
    }

    public String getIPlaceName() {
        return iPlaceName;
    }

    public void setIPlaceName(String iPlaceName) {
        this.iPlaceName = iPlaceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Integer getTunnelStatus() {
        return tunnelStatus;
    }

    public void setTunnelStatus(Integer tunnelStatus) {
        this.tunnelStatus = tunnelStatus;
    }

    public Long getLastTunnelActive() {
        return lastTunnelActive;
    }

    public void setLastTunnelActive(Long lastTunnelActive) {
        this.lastTunnelActive = lastTunnelActive;
    }

    public Object getInitDate() {
        return initDate;
    }

    public void setInitDate(Object initDate) {
        this.initDate = initDate;
    }

    public Object getLocation() {
        return location;
    }

    public void setLocation(Object location) {
        this.location = location;
    }

    public Long getStatusUpdate() {
        return statusUpdate;
    }

    public void setStatusUpdate(Long statusUpdate) {
        this.statusUpdate = statusUpdate;
    }

    public String getSubnet() {
        return subnet;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public Long getLastNetworkUpdate() {
        return lastNetworkUpdate;
    }

    public void setLastNetworkUpdate(Long lastNetworkUpdate) {
        this.lastNetworkUpdate = lastNetworkUpdate;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getUuidHardDisk1() {
        return uuidHardDisk1;
    }

    public void setUuidHardDisk1(String uuidHardDisk1) {
        this.uuidHardDisk1 = uuidHardDisk1;
    }

    public String getUuidHardDisk2() {
        return uuidHardDisk2;
    }

    public void setUuidHardDisk2(String uuidHardDisk2) {
        this.uuidHardDisk2 = uuidHardDisk2;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getQuarkVersion() {
        return quarkVersion;
    }

    public void setQuarkVersion(String quarkVersion) {
        this.quarkVersion = quarkVersion;
    }

    public String getWebInterfaceVersion() {
        return webInterfaceVersion;
    }

    public void setWebInterfaceVersion(String webInterfaceVersion) {
        this.webInterfaceVersion = webInterfaceVersion;
    }

    /**
     * For a name of Home and an id of abc this returns Home:abc; a null name gives null:abc,
     * because string concatenation writes null.
     */
    @Override
    public String toString() {
        return iPlaceName + ":" + idiPlace;
    }
}
