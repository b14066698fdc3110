/*
 * Holds a device's token, type and model, fixed once by the constructor; there are no getters, so
 * none of the three can be read back through the class.
 */
package com.zenmefen.nacexa.model.beans.Cloud;

/**
 * Device registered on the cloud for push: its messaging token, the device type and the phone
 * model.
 */
public class UserDeviceCloud {

    private String token;
    private int type;
    private String model;

    public UserDeviceCloud(String token, int type, String model) {
        this.token = token;
        this.type = type;
        this.model = model;
    }
}
