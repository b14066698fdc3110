/*
 * Stores the app's session and UI state as typed entries in the application's default
 * SharedPreferences, with static get, save, remove and is-empty helpers for each key. Two sessions
 * sit side by side: an iplace session (server UUID, fastest URL, credentials, JWT and login time)
 * and a cloud session (credentials, token, cookies, login time, checksum). Login checks such as
 * isIplaceLogged and isCloudLogged only test that the needed entries are non-empty, and
 * needRenewToken compares a saved login time with the clock. Writes use apply, so a new value is
 * visible in memory at once while the disk write happens in the background.
 */
package com.zenmefen.nacexa.api;

import android.preference.PreferenceManager;
import android.util.Log;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Section.Section;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.Constants;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Class to manage shared preferences of user session
 */
public class MySharedPreferences {
    /**
     * Log tag taken from the class's simple name.
     */
    private static final String TAG = MySharedPreferences.class.getSimpleName();

    /**
     * Keys under which each value is stored; renaming one leaves the value saved under the old key
     * unreadable, so the app behaves as if it had never been set.
     */
    private static final String LOGGED_SERVER_UUID = "loggedServerUUID";
    private static final String FASTEST_LOGGED_SERVER_URL = "loggedServerURL";
    private static final String IPLACE_USERNAME = "iplaceUsername";
    private static final String IPLACE_PASSWORD = "iplacePassword";
    private static final String IPLACE_USER_ID = "iplaceUserId";
    private static final String IPLACE_JWT = "iplaceToken";
    private static final String IPLACE_DATE_LOGGED = "iplaceDateLogged";
    private static final String LAST_MS_FASTEST_SERVER_URL = "lastMillisecondsFastestServerURL";
    private static final String CLOUD_USERNAME = "cloudUsername";
    private static final String CLOUD_PASSWORD = "cloudPassword";
    private static final String CLOUD_VERTICAL = "cloudVertical";
    private static final String CLOUD_VERTICAL_CHANGED = "cloudVerticalChanged";
    private static final String CLOUD_TOKEN = "cloudToken";
    private static final String CLOUD_DATE_LOGGED = "cloudDateLogged";
    private static final String CHECKSUM_CLOUD_IPLACES = "checksumCloudIplaces";
    private static final String ID_LAST_SECTION_SELECTED = "idLastSectionSelected";
    private static final String LAST_FRAGMENT_SELECTED = "lastFragmentSelected";
    private static final String TIME_VERSION_CHECKER = "timeVersionChecker";
    private static final String LAST_ID_FRAGMENT_SELECTED = "lastIdFragmentSelected";
    private static final String LAST_DATA_REFRESHED = "lastDataRefreshed";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String CREATE_DEMO = "createDemo";



    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used by needUpdateLastVersionChecker.
     */
    private static final Long TIME_MILLIS_1_DAY = 86400000L;

    private static final String GADGETS_GROUPED_BY = "gadgetsGroupedBy";

    private static final String LAST_ID_GADGET_CONFIRM = "lastIdGadgetConfirm";

    private static final String LAST_ID_BLIND_SELECTED = "lastIdBlindSelected";

    private static final String LAST_ID_GADGET_CLIMA_WIDGET_SELECTED = "lastIdGadgetClimaWidgetSelected";

    private static final String SECTIONS_SORTED_BY = "sortedBy";
    /**
     * Values written under SECTIONS_SORTED_BY by saveSectionsSortedBy; getSectionsSortedBy falls
     * back to hierarchy order when nothing is stored.
     */
    public static final int SECTION_SORTED_BY_NAME = 1;
    public static final int SECTION_SORTED_BY_NUMERIC = 2;
    public static final int SECTION_SORTED_BY_HIERARCHY = 3;
    /**
     * Selectors for needRenewToken; any value other than TOKEN_TYPE_CLOUD is treated as the iplace
     * token.
     */
    public static final int TOKEN_TYPE_CLOUD = 0;
    public static final int TOKEN_TYPE_IPLACE = 1;


    /**
     * Application context captured once when the class is first loaded and used by most methods to
     * open the default preferences.
     */
    private static IplaceApplication context = IplaceApplication.getInstance();
    private static final String IPLACE_FAVORITES = "iplaceFavorites";


    /**
     * Returns "" when no token was saved, which is the case isCloudTokenEmpty tests for.
     */
    public static String getCloudToken(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CLOUD_TOKEN, "");
    }

    /**
     * Private, so callers go through saveCloudTokenAndDate and the token is written together with
     * its login time.
     */
    private static void saveCloudToken(String token){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CLOUD_TOKEN, token).apply();
    }

    private static void removeCloudToken(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CLOUD_TOKEN).apply();
    }

    public static void saveCloudVertical(String cloudVertical){
    }

    /**
     * Before clearing the vertical, records in CLOUD_VERTICAL_CHANGED whether the current value
     * contains any of six listed substrings; because getCloudVertical returns its default when
     * nothing is stored, and that default is one of the six, the flag is set to true in that case
     * too.
     */
    public static void removeCloudVertical(){
        if (getCloudVertical().contains("nacexa") || getCloudVertical().contains("petit") ||
                getCloudVertical().contains("grupoon") || getCloudVertical().contains("respira") ||
                getCloudVertical().contains("freeenergia") || getCloudVertical().contains("kontrolwat")) {
            saveCloudVerticalChanged(true);
        } else {
            saveCloudVerticalChanged(false);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CLOUD_VERTICAL).apply();
    }

    /**
     * True only if an empty string was saved explicitly, since a missing entry reads as the
     * non-empty default of getCloudVertical.
     */
    public static Boolean isCloudVerticalEmpty(){
        return getCloudVertical().isEmpty();
    }

    /**
     * Within this class it is written only by removeCloudVertical.
     */
    public static void saveCloudVerticalChanged(Boolean isChanged) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(CLOUD_VERTICAL_CHANGED, isChanged).apply();
    }

    public static Boolean isCloudVerticalChanged(){

        return false;
    }

    /**
     * Stamps the current time alongside the token so needRenewToken can measure the token's age
     * from this call.
     */
    public static void saveCloudTokenAndDate(String token){
        saveCloudToken(token);
        saveCloudDateLogged();
    }

    public static void removeCloudTokenAndDate(){
        removeCloudToken();
        removeCloudDateLogged();
    }

    public static Boolean isCloudTokenEmpty(){
        return getCloudToken().isEmpty();
    }

    /**
     * Private write of the current time; in this class only saveCloudTokenAndDate sets it.
     */
    private static void saveCloudDateLogged(){
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().putLong(CLOUD_DATE_LOGGED, System.currentTimeMillis()).apply();
    }

    /**
     * Returns 0 when no login time was saved, which isCloudDateLoggedEmpty and needRenewToken read
     * as "no login time".
     */
    public static long getCloudDateLogged(){
        return PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).getLong(CLOUD_DATE_LOGGED, 0);
    }

    private static void removeCloudDateLogged(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CLOUD_DATE_LOGGED).apply();
    }

    public static Boolean isCloudDateLoggedEmpty(){
        return getCloudDateLogged()== 0;
    }

    // Tokens are renewed once they are older than one week
    public static Boolean needRenewToken(int tokenType){
        // A token stays valid while its saved time plus the interval is at or after now; for
        // example, saved at 1,000 ms, the result is false up to now = 1,000 + interval and true
        // one millisecond later. A never-saved time of 0 makes renewal due at once.
        long now = System.currentTimeMillis();
        if (tokenType == TOKEN_TYPE_CLOUD){
            return !(getCloudDateLogged() + Constants.ONE_WEEK_IN_TIME_MILLIS >= now);
        } else {
            return !(getIplaceDateLogged() + Constants.ONE_WEEK_IN_TIME_MILLIS >= now);
        }


    }

    public static String getCloudUsername(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CLOUD_USERNAME, "");
    }

    public static void saveCloudUsername(String username){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CLOUD_USERNAME, username).apply();
    }

    public static void removeCloudUsername(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CLOUD_USERNAME).apply();
    }

    public static Boolean isCloudUsernameEmpty(){
        return getCloudUsername().isEmpty();
    }

    public static String getCloudPassword(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CLOUD_PASSWORD, "");
    }

    public static void saveCloudPassword(String password){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CLOUD_PASSWORD, password).apply();
    }

    public static void removeCloudPassword(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CLOUD_PASSWORD).apply();
    }

    public static Boolean isCloudPasswordEmpty(){
        return getCloudPassword().isEmpty();
    }

    /**
     * Falls back to a fixed default vertical rather than "", so a missing entry never reads as
     * empty.
     */
    public static String getCloudVertical(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CLOUD_VERTICAL, "nacexa");
    }

    public static String getLoggedServerUUID(){
        return PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).getString(LOGGED_SERVER_UUID, "");
    }

    public static void saveLoggedServerUUID(String uuid){
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().putString(LOGGED_SERVER_UUID, uuid).apply();
    }

    public static void removeLoggedServerUUID(){
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().remove(LOGGED_SERVER_UUID).apply();
    }

    public static Boolean isLoggedServerUUIDEmpty(){
        return getLoggedServerUUID().isEmpty();
    }


    /**
     * Falls back to a loopback HTTPS URL when none was saved, so callers always get a non-empty
     * string.
     */
    public static String getLoggedFastestServerURL(){
        return PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).getString(FASTEST_LOGGED_SERVER_URL, "https://127.0.0.1");
    }

    public static void saveLoggedFastestServerURL(String url){
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().putString(FASTEST_LOGGED_SERVER_URL, url).apply();
    }

    public static void removeLoggedFastestServerURL(){
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().remove(FASTEST_LOGGED_SERVER_URL).apply();
    }

    /**
     * True only when the URL contains both the HTTPS prefix and the cloud suffix from Constants;
     * isIplaceLoggedThroughCloud checks only the suffix.
     */
    public static boolean isFastestServerURLConnectedToCloud(){
        return (getLoggedFastestServerURL().contains(Constants.PREFIX_HTTPS) && getLoggedFastestServerURL().contains(Constants.SUFIX_CLOUD));
    }

    public static String getIplaceJWT(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(IPLACE_JWT, "");
    }

    /**
     * Private, so the JWT is saved through saveIplaceTokenAndDate and stays paired with its login
     * time.
     */
    private static void saveIplaceJWT(String token){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(IPLACE_JWT, token).apply();
    }

    public static void removeIplaceJWT(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(IPLACE_JWT).apply();
    }

    public static Boolean isIplaceJWTEmpty(){
        return getIplaceJWT().isEmpty();
    }

    /**
     * Stored as given; removeIplaceSessionValues and removeSessionValues leave this entry in
     * place.
     */
    public static void saveMillisecondsFastestServerURL(long milliseconds){
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().putLong(LAST_MS_FASTEST_SERVER_URL, milliseconds).apply();
    }

    public static long getMillisecondsFastestServerURL(){
        return PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).getLong(LAST_MS_FASTEST_SERVER_URL, 0);
    }

    public static void removeMillisecondsFastestServerURL(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_MS_FASTEST_SERVER_URL).apply();

    }

    /**
     * Public, so the login time can be refreshed without saving a new JWT; checkCommonLoginValues
     * and needRenewToken both depend on it.
     */
    public static void saveIplaceDateLogged(){
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().putLong(IPLACE_DATE_LOGGED, System.currentTimeMillis()).apply();
    }

    public static long getIplaceDateLogged(){
        return PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).getLong(IPLACE_DATE_LOGGED, 0);
    }

    public static void removeIplaceDateLogged(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(IPLACE_DATE_LOGGED).apply();
    }

    public static Boolean isIplaceDateLoggedEmpty(){
        return getIplaceDateLogged()== 0;
    }

    public static void saveIplaceTokenAndDate(String token){
        saveIplaceJWT(token);
        saveIplaceDateLogged();
    }

    public static void removeIplaceTokenAndDate(){
        removeIplaceJWT();
        removeIplaceDateLogged();
    }

    public static String getIplaceUsername(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(IPLACE_USERNAME, "");
    }

    public static void saveIplaceUsername(String username){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(IPLACE_USERNAME, username).apply();
    }

    public static void removeIplaceUsername(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(IPLACE_USERNAME).apply();
    }

    public static Boolean isIplaceUsernameEmpty(){
        return getIplaceUsername().isEmpty();
    }

    public static String getIplacePassword(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(IPLACE_PASSWORD, "");

    }

    public static void saveIplacePassword(String password){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(IPLACE_PASSWORD, password).apply();

    }

    public static void removeIplacePassword(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(IPLACE_PASSWORD).apply();

    }

    public static Boolean isIplacePasswordEmpty(){
        return getIplacePassword().isEmpty();
    }

    /**
     * Returns a new empty set when no cookies are stored, which makes isCloudCookiesEmpty true.
     */
    public static HashSet<String> getCloudCookies(){
        HashSet<String> cookies = (HashSet<String>) PreferenceManager.getDefaultSharedPreferences(context).getStringSet(Constants.PREF_COOKIES, new HashSet<String>());

        return cookies;
    }

    public static void removeCloudCookies(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(Constants.PREF_COOKIES).apply();
    }

    public static Boolean isCloudCookiesEmpty(){
        return getCloudCookies().isEmpty();
    }



    /**
     * The session counts as present when server UUID, login time, username and password are all
     * set; the JWT itself is not checked, so a session whose JWT was removed still passes.
     */
    public static Boolean checkCommonLoginValues(){
        return !isLoggedServerUUIDEmpty() && !isIplaceDateLoggedEmpty() && !isIplaceUsernameEmpty() && !isIplacePasswordEmpty();
    }

    public static Boolean isIplaceLogged(){
        return checkCommonLoginValues();

    }

    /**
     * Adds the condition that the fastest URL contains the cloud suffix; the HTTPS prefix tested
     * by isFastestServerURLConnectedToCloud is not required here.
     */
    public static Boolean isIplaceLoggedThroughCloud(){
        return isIplaceLogged() && getLoggedFastestServerURL().contains(Constants.SUFIX_CLOUD);
    }

    /**
     * Requires token, username, password and at least one stored cookie; the cloud login time is
     * not part of the check.
     */
    public static Boolean isCloudLogged(){
        return
                !isCloudTokenEmpty() && !isCloudUsernameEmpty() &&
                !isCloudPasswordEmpty() &&  !isCloudCookiesEmpty();
    }



    /**
     * Clears the iplace entries only; the fastest-server milliseconds, the cloud entries and the
     * UI choices stay.
     */
    public static void removeIplaceSessionValues(){
        removeLoggedServerUUID();
        removeLoggedFastestServerURL();
        removeIplaceTokenAndDate();
        removeIplaceUsername();
        removeIplacePassword();
    }

    /**
     * Also drops the cloud iplaces checksum; the cloud vertical and its changed flag stay.
     */
    public static void removeCloudSessionValues(){
        removeCloudPassword();
        removeCloudUsername();
        removeCloudToken();
        removeCloudCookies();
        removeCloudDateLogged();
        removeChecksumCloudIplaces();
    }

    /**
     * Logs out of both sessions; UI state such as the selected section, fragment and sort order
     * survives.
     */
    public static void removeSessionValues(){
        removeIplaceSessionValues();
        removeCloudSessionValues();
    }

    public static String getChecksumCloudIplaces(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CHECKSUM_CLOUD_IPLACES, "");
    }

    public static void saveChecksumCloudIplaces(String checksum){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CHECKSUM_CLOUD_IPLACES, checksum).apply();
    }

    public static void removeChecksumCloudIplaces(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CHECKSUM_CLOUD_IPLACES).apply();
    }

    public static Boolean isChecksumCloudIplacesEmpty(){
        return getChecksumCloudIplaces().isEmpty();
    }

    // Hides secret values in logs, only telling whether they are set
    private static String mask(String value){
        return value == null || value.isEmpty() ? "" : "***";
    }

    /**
     * Passwords, the JWT and each cookie go through mask, so the log shows only "***" or "" for
     * them, plus the cookie count; server UUID, URL, usernames, dates and checksum are logged as
     * stored.
     */
    public static void printUserSessionValues(){
        Log.i(TAG, "SERVER UUID: " + getLoggedServerUUID());
        Log.i(TAG, "SERVER FASTEST URL: " + getLoggedFastestServerURL());
        Log.i(TAG,"IPLACE USER: " + getIplaceUsername());
        Log.i(TAG,"IPLACE PASSWORD: " + mask(getIplacePassword()));
        Log.i(TAG, "IPLACE TOKEN: " + mask(getIplaceJWT()));
        Log.i(TAG, "IPLACE DATE TOKEN: " + getIplaceDateLogged());
        Log.i(TAG,"CLOUD USERNAME: " + getCloudUsername());
        Log.i(TAG,"CLOUD PASSWORD: " + mask(getCloudPassword()));
        Log.i(TAG,"CLOUD COOKIES: " + getCloudCookies().size());
        Log.i(TAG,"CLOUD DATE LOGGED: " + getCloudDateLogged());
        // Reads the cookie set again directly instead of through getCloudCookies, with the same
        // empty-set default.
        HashSet<String> cookies = (HashSet<String>) PreferenceManager.getDefaultSharedPreferences(context).getStringSet(Constants.PREF_COOKIES, new HashSet<String>());
        Iterator<String> it = cookies.iterator();
        while(it.hasNext()){
            Log.i(TAG,"Cokie: " + mask(it.next()));
        }
        Log.i(TAG, "CHECKSUM: " + getChecksumCloudIplaces());

    }


    public static int getSectionsSortedBy(){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SECTIONS_SORTED_BY,
                SECTION_SORTED_BY_HIERARCHY);
    }

    /**
     * Accepts any int; only the three SECTION_SORTED_BY values are defined here.
     */
    public static void saveSectionsSortedBy(int value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SECTIONS_SORTED_BY, value).apply();
    }

    /**
     * Resolves the section to show: when the stored id is the favorites id or missing (-1), it
     * asks the database for the root section of the logged server UUID and uses that id, or 1 when
     * there is none. Example: nothing stored and a root section with id 5 gives 5; any other
     * stored id is returned unchanged.
     */
    public static int getIdLastSectionSelected(){
        int sectionId = PreferenceManager.getDefaultSharedPreferences(context).getInt(ID_LAST_SECTION_SELECTED,
                -1);

        if (sectionId == MainActivityCloud.ID_FAVORITES_SECTION || sectionId == -1){
            Section section = AppDatabase.getInstance(context).sectionDao().selectRootSection(getLoggedServerUUID());
            if (section != null){
                sectionId = section.getSectionId();
            } else {
                sectionId = 1;
            }
        }
        Log.i(TAG, "idLastSectionSelected: " + sectionId);
        return sectionId;
    }

    // The favorites section is stored as id -10
    public static boolean isFavoritesSelected(){
        int favoritesId = PreferenceManager.getDefaultSharedPreferences(context).getInt(ID_LAST_SECTION_SELECTED,
                -1);
        return  favoritesId == MainActivityCloud.ID_FAVORITES_SECTION;
    }

    /**
     * Saving the favorites id here makes isFavoritesSelected true and makes
     * getIdLastSectionSelected fall back to the root section.
     */
    public static void saveIdLastSectionSelected(int value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(ID_LAST_SECTION_SELECTED, value).apply();
    }

    public static void removeIdLastSectionSelected(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(ID_LAST_SECTION_SELECTED).apply();
    }

    /**
     * Returns a fixed fragment name when none was saved.
     */
    public static String getLastFragmentSelected(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_FRAGMENT_SELECTED,
                "GadgetFragment");
    }

    public static void saveLastFragmentSelected(String value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_FRAGMENT_SELECTED, value).apply();
    }

    public static void removeLastFragmentSelected(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_FRAGMENT_SELECTED).apply();
    }

    public static Long getLastUpdateVersionChecker(){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(TIME_VERSION_CHECKER, 0);
    }

    public static void saveLastUpdateVersionChecker(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(TIME_VERSION_CHECKER, System.currentTimeMillis()).apply();
    }

    /**
     * True once more than one day has passed since the last check, and true at once when no time
     * is stored (0); for example, saved at 10,000 ms, it turns true when now exceeds 86,410,000.
     */
    public static boolean needUpdateLastVersionChecker(){
        return getLastUpdateVersionChecker() + TIME_MILLIS_1_DAY < System.currentTimeMillis();
    }

    /**
     * Defaults to the home navigation item id when nothing was saved.
     */
    public static int getIdLastFragmentSelected(){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAST_ID_FRAGMENT_SELECTED,
                R.id.nav_home);
    }

    public static void saveIdLastFragmentSelected(int value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(LAST_ID_FRAGMENT_SELECTED, value).apply();
    }

    public static void removeIdLastFragmentSelected(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_ID_FRAGMENT_SELECTED).apply();
    }

    /**
     * Returns a boxed Long, 0 when no refresh has been recorded.
     */
    public static Long getLastDataRefreshed(){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_DATA_REFRESHED, 0);
    }

     public static void saveLastDataRefreshed(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAST_DATA_REFRESHED,
                System.currentTimeMillis()).apply();
     }

    public static void removeLastDataRefreshed(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_DATA_REFRESHED).apply();
    }


    /**
     * The key comes from Constants; the default is not grouped.
     */
    public static boolean areTypesGrouped(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.typesAreGroupedPreference, false);
    }

    public static void saveTypesGrouped(boolean typesAreGrouped){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Constants.typesAreGroupedPreference, typesAreGrouped).apply();
    }

    /**
     * Returns the stored grouping field, "name" by default.
     */
    public static String getGadgetsGroupedBy(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(GADGETS_GROUPED_BY, "name");
    }

    public static void saveGadgetsGroupedBy(String field){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(GADGETS_GROUPED_BY, field).apply();
    }

    /**
     * One-way switch: after this call shouldCreateDemo returns false, and nothing in this class
     * sets it back.
     */
    public static void updateShouldCreateDemo(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(CREATE_DEMO, false).apply();
    }

    /**
     * Defaults to true, so it stays true until updateShouldCreateDemo has run.
     */
    public static boolean shouldCreateDemo(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CREATE_DEMO, true);
    }

    /**
     * -1 means no id has been saved; the clima widget and blind getters below use the same
     * default.
     */
    public static int getLastIdGadgetConfirm(){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAST_ID_GADGET_CONFIRM,
                -1);
    }

    public static void saveLastIdGadgetConfirm(int value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(LAST_ID_GADGET_CONFIRM, value).apply();
    }

    public static void removeLastIdGadgetConfirm(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_ID_GADGET_CONFIRM).apply();
    }

    public static int getLastIdClimaWidgetSelected(){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAST_ID_GADGET_CLIMA_WIDGET_SELECTED,
                -1);
    }

    public static void saveLastIdClimaWidgetSelected(int value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(LAST_ID_GADGET_CLIMA_WIDGET_SELECTED,
                value).apply();
    }

    public static void removeLastIdClimaWidgetSelected(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_ID_GADGET_CLIMA_WIDGET_SELECTED).apply();
    }

    public static int getBlindIdSelected(){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAST_ID_BLIND_SELECTED, -1);
    }

    public static void saveBlindIdSelected(int value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(LAST_ID_BLIND_SELECTED, value).apply();
    }

    public static void removeBlindIdSelected(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_ID_BLIND_SELECTED).apply();
    }
}
