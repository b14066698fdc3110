/*
 * Application subclass that keeps a static reference to itself, so code without a Context can
 * reach the app, and reacts to foreground and background changes reported by Foreground. Going to
 * the background logs session values, sets the launcher badge to the unread notification count and
 * stops the SSE timer. Both static logout helpers stop the SSE timer, cancel the alarm receiver,
 * clear session values and start the login screen in a cleared task; JWT renewal and the
 * logged-place lookup fall back to logging out when they fail.
 */
package com.zenmefen.nacexa.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.connectivity.TimerSSE;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.Constants;
import com.zenmefen.nacexa.util.Foreground;

import java.util.HashSet;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Response;

public class IplaceApplication extends Application implements Foreground.Listener {

    /**
     * Set in onCreate; getInstance returns null before the application is created.
     */
    private static IplaceApplication instance;

    public static IplaceApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        Foreground.init(this);
        // Registers this object so onBecameForeground and onBecameBackground are called.
        Foreground.getInstance().addListener(this);
    }

    @Override
    public void onBecameForeground() {
        // An empty default set means a missing preference logs a size of 0.
        Set<String> cookies = PreferenceManager.getDefaultSharedPreferences(this).getStringSet(Constants.PREF_COOKIES, new HashSet<String>());
        Log.d("cookies foreground:", String.valueOf(cookies.size()));
    }

    @Override
    public void onBecameBackground() {
        MySharedPreferences.printUserSessionValues();

        // The badge count comes from a database query that runs on the thread delivering this
        // callback.
        ShortcutBadger.applyCount(getApplicationContext(), AppDatabase.getInstance(IplaceApplication.getInstance()).cloudNotificationDao().getAllCountNotificationsNotRead());

        Set<String> cookies = PreferenceManager.getDefaultSharedPreferences(this).getStringSet(Constants.PREF_COOKIES, new HashSet<String>());
        Log.d("cokie background befor:", String.valueOf(cookies.size()));

        cookies = PreferenceManager.getDefaultSharedPreferences(this).getStringSet(Constants.PREF_COOKIES, new HashSet<String>());
        Log.d("cookie background aftr:", String.valueOf(cookies.size()));
        // The stream is closed while the app is in the background, and the timer stays stopped
        // until startTimer is called again.
        TimerSSE.stopTimer();
    }

    public static void actionLogout(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.signout));
        builder.setMessage(context.getResources().getString(R.string.check_exit));
        // Yes runs the full logout; the negative button's null listener just dismisses the dialog.
        builder.setPositiveButton(context.getResources().getString(R.string.check_yes),
                (dialogInterface, i) -> IplaceApplication.logoutFromIplace());
        builder.setNegativeButton(context.getResources().getString(R.string.check_no), null);
        AlertDialog alert = builder.show();

        // The message view exists only after show(), so it is looked up on the dialog that show()
        // returned.
        TextView messageText = alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.START);

        // The title view id is resolved by name from the framework package at run time; it may not
        // be found, so the view is checked for null.
        int titleId = context.getResources().getIdentifier("alertTitle", "id", "android");
        TextView dialogTitle = alert.findViewById(titleId);
        if (dialogTitle != null) {
            dialogTitle.setGravity(Gravity.START);
        }
    }

    public static void logoutFromIplace() {
        // The stream and alarms are stopped before the session values are cleared.
        TimerSSE.stopTimer();
        Foreground.cancelAlarmReceiver(IplaceApplication.getInstance());
        MySharedPreferences.removeIplaceSessionValues();
        Intent intent = new Intent(IplaceApplication.getInstance(), LoginActivityCloud.class);
        // NEW_TASK is needed because the activity is started from the application context;
        // CLEAR_TOP removes activities above an existing login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        MySharedPreferences.removeIdLastSectionSelected();
        IplaceApplication.getInstance().startActivity(intent);
        MainActivityCloud.updateWidgetFavorites();
    }

    /**
     * Same steps as logoutFromIplace, but the login screen is started before the last section id
     * is cleared, and the transition animation is turned off when an activity is given.
     */
    public static void logoutSimple(Activity activity) {
        TimerSSE.stopTimer();
        Foreground.cancelAlarmReceiver(IplaceApplication.getInstance());
        MySharedPreferences.removeIplaceSessionValues();
        Intent intent = new Intent(IplaceApplication.getInstance(), LoginActivityCloud.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        IplaceApplication.getInstance().startActivity(intent);
        MySharedPreferences.removeIdLastSectionSelected();
        if (activity != null) {
            // Passing 0 for both animations shows the switch to the login screen without a
            // transition.
            activity.overridePendingTransition(0, 0);
        }
        MainActivityCloud.updateWidgetFavorites();
    }

    public static void checkValidityAndRenewJWT() {
        // Logs in again with the stored server UUID and credentials only when renewal is due;
        // success does nothing more here, and failure logs the user out.
        if (MySharedPreferences.needRenewToken(MySharedPreferences.TOKEN_TYPE_IPLACE)) {
            Api.login(MySharedPreferences.getLoggedServerUUID(), MySharedPreferences.getIplaceUsername(), MySharedPreferences.getIplacePassword(),
                    new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(Response response) {}

                        @Override
                        public void fail(Throwable e) {
                            IplaceApplication.logoutFromIplace();
                        }
                    });
        }
    }

    /**
     * Return the logged Iplace from the database.
     * If it does not exist, the user is logged out and redirected to the login screen.
     * @return Iplace
     */
    public static Iplace getLoggedIplace() {
        // Looks up the place whose UUID matches the stored logged server UUID.
        Iplace iplace = AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());

        if (iplace != null) {
            return iplace;
        }

        // After logging out, null is returned, so every caller has to handle a null place.
        IplaceApplication.logoutFromIplace();
        return null;
    }

}
