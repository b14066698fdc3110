/*
 * Gson holder for a two-part key pairing a cloud user and an iPlace, read from JSON keys ending in
 * _FK, which the Java field names write without the underscore.
 */
package com.zenmefen.nacexa.model.beans.Cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdUserServerCloud {
    @SerializedName("idCloudUser_FK")
    @Expose
    private String idCloudUserFK;
    @SerializedName("idiPlace_FK")
    @Expose
    private String idiPlaceFK;

    public String getIdCloudUserFK() {
        return idCloudUserFK;
    }

    public void setIdCloudUserFK(String idCloudUserFK) {
        this.idCloudUserFK = idCloudUserFK;
    }

    public String getIdiPlaceFK() {
        return idiPlaceFK;
    }

    public void setIdiPlaceFK(String idiPlaceFK) {
        this.idiPlaceFK = idiPlaceFK;
    }
}
