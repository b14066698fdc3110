/*
 * Holds what getUserInfoChecksum returns: a checksum string, a changed flag and the lists of
 * UserCloudInfo and ConnectionStatusIplace entries. Without @SerializedName, Gson matches JSON
 * keys to these field names exactly, so renaming a field changes what is parsed.
 */
package com.zenmefen.nacexa.model.beans.Cloud;

import java.util.List;

public class UserCloudInfoChecksum {
    private String checksum;
    /**
     * A primitive, so an absent changed key reads as false rather than null.
     */
    private boolean changed;
    /**
     * Null, not empty, when the key is missing, so iterate only after a null check.
     */
    private List<UserCloudInfo> cloudUseriPlaces;
    private List<ConnectionStatusIplace> connectionStatus;

    public String getChecksum() {
        return checksum;
    }
    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
    public boolean isChanged() {
        return changed;
    }
    public void setChanged(boolean changed) {
        this.changed = changed;
    }
    public List<UserCloudInfo> getCloudUseriPlaces() {
        return cloudUseriPlaces;
    }
    public void setCloudUseriPlaces(List<UserCloudInfo> cloudUserIPlaces) {
        this.cloudUseriPlaces = cloudUserIPlaces;
    }
    public List<ConnectionStatusIplace> getConnectionStatus() {
        return connectionStatus;
    }
    public void setConnectionStatus(List<ConnectionStatusIplace> connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * No-argument constructor that Gson calls to create the object before it fills the fields.
     */
    public UserCloudInfoChecksum() {
    }
}
