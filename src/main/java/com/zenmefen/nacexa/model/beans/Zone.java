/*
 * Read-only holder of an iPlace's latitude and longitude, kept as boxed Doubles so that a missing
 * coordinate stays null rather than reading as 0.
 */
package com.zenmefen.nacexa.model.beans;

import java.io.Serializable;

/**
 * Position of an iPlace as the login reply gives it. Either coordinate may be missing.
 */
public class Zone implements Serializable {

    private Double latitude;
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
