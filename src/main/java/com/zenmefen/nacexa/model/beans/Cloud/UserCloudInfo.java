/*
 * Gson holder linking a cloud user to one iPlace through a composite id, local credentials and a
 * nested IPlace. Two methods build base URLs from that IPlace, and both read getIPlace() without a
 * null check, so iPlace must be set before either is called.
 */
package com.zenmefen.nacexa.model.beans.Cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenmefen.nacexa.util.Constants;

public class UserCloudInfo {
    @SerializedName("id")
    @Expose
    private IdUserServerCloud id;
    @SerializedName("localUser")
    @Expose
    private String localUser;
    @SerializedName("localPassword")
    @Expose
    private String localPassword;
    @SerializedName("iPlace")
    @Expose
    private IPlace iPlace;

    public IdUserServerCloud getId() {
        return id;
    }

    public void setId(IdUserServerCloud id) {
        this.id = id;
    }

    public String getLocalUser() {
        return localUser;
    }

    public void setLocalUser(String localUser) {
        this.localUser = localUser;
    }

    public IPlace getIPlace() {
        return iPlace;
    }

    public void setIPlace(IPlace iPlace) {
        this.iPlace = iPlace;
    }

    /**
     * The idiPlace becomes the first host label under Constants.SUFIX_CLOUD. Throws NullPointerException
     * if iPlace is null.
     */
    public String getCloudURL(){
        return Constants.PREFIX_HTTPS + getIPlace().getIdiPlace() + Constants.SUFIX_CLOUD;
    }
    public String getLocalURL(){
        String url = Constants.PREFIX_HTTP + getIPlace().getIpAddress();
        if (getIPlace().getPort() != null)
            url = url.concat(":").concat(String.valueOf(getIPlace().getPort()));
        return url;
    }

    public String getLocalPassword() {
        return localPassword;
    }

    public void setLocalPassword(String localPassword) {
        this.localPassword = localPassword;
    }
}
