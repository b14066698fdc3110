/*
 * Gson data holder for one entry in the connectionStatus list of UserCloudInfoChecksum, pairing an
 * iPlace id with an integer status and two Long timestamps, reached through plain getters and
 * setters.
 */
package com.zenmefen.nacexa.model.beans.Cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectionStatusIplace {

    @SerializedName("idiPlace")
    @Expose
    private String idiPlace;
    /**
     * Boxed, so a missing status key stays null rather than 0 and must be checked before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("lastStatusChange")
    @Expose
    private Long lastStatusChange;
    @SerializedName("lastStatusNotification")
    @Expose
    private Long lastStatusNotification;

    public String getIdiPlace() {
        return idiPlace;
    }

    public void setIdiPlace(String idiPlace) {
        this.idiPlace = idiPlace;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getLastStatusChange() {
        return lastStatusChange;
    }

    public void setLastStatusChange(Long lastStatusChange) {
        this.lastStatusChange = lastStatusChange;
    }

    public Long getLastStatusNotification() {
        return lastStatusNotification;
    }

    public void setLastStatusNotification(Long lastStatusNotification) {
        this.lastStatusNotification = lastStatusNotification;
    }
}
