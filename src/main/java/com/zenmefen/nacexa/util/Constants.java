/*
 * Shared compile-time constants: the cloud REST base address and host pieces, connection-speed
 * thresholds in milliseconds, broadcast action names, preference key names, display mode strings
 * and an alarm request code.
 */
package com.zenmefen.nacexa.util;

public class Constants {

    public static final String REST_URL_CLOUD = "https://cloud.vendor.example/VendorCloud/api/v1/";
    public static final int VALUE_CLOSED_BLIND = 100;
    /**
     * The thresholds rise in order, 1, 1000 and 2000 ms, each naming the start of a speed band.
     */
    public static final int GOOD_CONNECTION_MINIMUN_MS = 1;
    public static final int MEDIUM_CONNECTION_MINIMUN_MS = 1000;
    public static final int SLOW_CONNECTION_MINIMUN_MS = 2000;
    /**
     * Broadcast actions are matched as exact text, so a sender and a receiver must use these same
     * strings.
     */
    public static final String fastestPingUpdated = "es.zenmefen.androidiplace.FASTEST_PING_UPDATED";
    public static final String domoticUpdateBroadcast = "es.zenmefen.androidiplace.DOMOTIC_UPDATE";
    public static final String notificationUpdateBroadcast = "es.zenmefen.androidiplace.NOTIFICATION_UPDATE";
    /**
     * One week: 7 × 24 × 3600 × 1000 = 604,800,000 ms, well inside the int maximum of about 2.1
     * billion.
     */
    public static final int ONE_WEEK_IN_TIME_MILLIS = 604800000; // IN MILLIS
    /**
     * The suffix starts with a dot so it can follow a bare host label directly.
     */
    public static final String SUFIX_CLOUD = ".cloud.vendor.example";
    public static final String PREFIX_HTTP = "http://";
    public static final String PREFIX_HTTPS = "https://";

    /**
     * PREFS
     */
    public static final String PREF_COOKIES ="PREF_COOKIES" ;

    /**
     * Prefs Dashboard
     */
    public static final String securityDashboardVisible = "securityDashboardVisible";
    /**
     * Like the security key above, each key's stored text equals its field name, so renaming a
     * field keeps saved preferences but editing a string orphans them.
     */
    public static final String networkDashboardVisible = "networkDashboardVisible";
    public static final String weatherDashboardVisible = "weatherDashboardVisible";
    public static final String lightsDashboardVisible = "lightsDashboardVisible";
    public static final String climaDashboardVisible = "climaDashboardVisible";
    public static final String blindsDashboardVisible = "blindsDashboardVisible";
    public static final String statesDashboardVisible = "statesDashboardVisible";
    public static final String switchsDashboardVisible = "switchsDashboardVisible";
    public static final String erroneousDashboardVisible = "erroneousDashboardVisible";

    // Preference Types are Grouped
    public static final String typesAreGroupedPreference = "typesAreGrouped";


    //modes

    public static final String MODE_FORCE = "force";
    /**
     * This value does not match its field name, so compare against the constant rather than a
     * literal.
     */
    public static final String FORCED_VERTICAL = "nacexa";
    public static final String MODE_NORMAL = "normal";

    // Alarm

    public static final int notificationAlertRequestCode = 10001;
}
