/*
 * Builds the login request body from the device uuid, the user name and a password that is
 * normalised to the MD5 form Iplace produces.
 */
package com.zenmefen.nacexa.db;

import com.zenmefen.nacexa.db.Iplace.Iplace;

/**
 * Body of the iPlace login. The password always goes in its MD5 form, so a login typed in the
 * form and a renewal with the stored (already hashed) password send the same value.
 */
public class AppUserSmartphone {

    private String uuid;
    private String username;
    private String password;

    /**
     * A plain password and an already hashed stored password both end as the same hash, so one
     * body serves both a first login and a renewal.
     */
    public static AppUserSmartphone getAppUserSmartphone(String uuid, String username, String password) {
        AppUserSmartphone appUserSmartphone = new AppUserSmartphone();
        appUserSmartphone.uuid = uuid;
        appUserSmartphone.username = username;
        // Same rule as the stored password: an MD5 hash is kept, anything else is hashed.
        Iplace iplace = new Iplace();
        iplace.setPassword(password);
        // The temporary Iplace exists only to apply its hashing rule; nothing else in it is used.
        appUserSmartphone.password = iplace.getPasswordInMd5();
        return appUserSmartphone;
    }
}
