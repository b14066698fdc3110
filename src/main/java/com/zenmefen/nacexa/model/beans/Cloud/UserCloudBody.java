/*
 * Holds a username and password pair that is fixed at construction and read back through the two
 * getters.
 */
package com.zenmefen.nacexa.model.beans.Cloud;

/**
 * Credentials sent to the cloud login.
 */
public class UserCloudBody {

    private String username;
    private String password;

    public UserCloudBody(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
