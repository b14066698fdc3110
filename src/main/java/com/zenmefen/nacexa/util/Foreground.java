/*
 * Tracks whether the app is in the foreground by watching every activity's lifecycle through one
 * singleton that init registers. A resume marks the app foreground and cancels any pending
 * background check. On a real return from the background, it cancels the alarm, re-checks the
 * cloud session, runs the foreground service work and notifies listeners. A pause schedules a 500
 * ms check that switches to background and notifies listeners only if no activity resumed
 * meanwhile. The foreground, paused and check fields are the state shared between these callbacks.
 */
package com.zenmefen.nacexa.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.connectivity.AlarmReceiver;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.model.beans.Cloud.UserCloudBody;
import com.zenmefen.nacexa.model.beans.Cloud.UserCloudInfoChecksum;
import com.zenmefen.nacexa.service.ForegroundService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();
        void onBecameBackground();
    }

    private static String TAG = Foreground.class.getCanonicalName();
    private static Foreground instance;
    /**
     * Starting with foreground false makes the first resume count as a return from the background.
     * The paused flag stays true from a pause until the next resume.
     */
    private boolean foreground = false, paused = true;
    /**
     * The no-argument Handler binds to the looper of the thread running init, so init needs a
     * thread with a looper, such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * A copy-on-write list lets listeners be added while a notification loop runs, without a
     * ConcurrentModificationException.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the latest pending background check so that a resume or a later pause can cancel it.
     */
    private Runnable check;

    private Foreground() {
    }

    /**
     * Returns null until init has been called.
     */
    public static Foreground getInstance() {
        return instance;
    }

    /**
     * Later calls are ignored, so the callbacks are registered only once.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    /**
     * Nothing checks for duplicates: a listener added twice is called twice.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Sets foreground and notifies listeners unconditionally, without touching paused, the pending
     * check, the alarm or the cloud steps. Each listener's exception is caught, so one failure
     * does not skip the rest.
     */
    public void onResume() {
        foreground = true;
        for (Listener l : listeners) {
            try {
                l.onBecameForeground();
            } catch (Exception exc) {
                Log.e("Foreground", "Unhappy listener", exc);
            }
        }
    }

    /**
     * AlarmManager.cancel matches by request code and intent equality, ignoring extras, so this
     * intent and code 3333 must equal those the alarm was set with.
     */
    public static void cancelAlarmReceiver(Context context){
        Intent intent = new Intent(context, AlarmReceiver.class);

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 3333, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;

        // If activity A pauses and activity B resumes within 500 ms, this removal stops the
        // pending background switch, so moving between screens is never reported as leaving the
        // app.
        if (check != null)
            handler.removeCallbacks(check);

        if (wasBackground){
            cancelAlarmReceiver(activity);
            Log.i(TAG, "onActivityResumed");
            // Función para saber si se ha cambiado el usuario de cloud.
            if(MySharedPreferences.isCloudLogged()){
                // An expiring cloud token is renewed first, and the renewal path also fetches the
                // info. Otherwise only the info is fetched.
                if(MySharedPreferences.needRenewToken(MySharedPreferences.TOKEN_TYPE_CLOUD)){
                    renewToken(activity);
                } else {
                    getCloudInfo(activity);
                }
            }

            // Runs whether or not the cloud session exists.
            handleIplaceLogged(activity);

            for (Listener l : listeners) {
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                    Log.e(TAG, "Listener threw exception!", exc);
                }
            }
        } else {
            Log.i(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (check != null)
            handler.removeCallbacks(check);

        // Example: a pause at t with no resume fires the check at t+500, sets foreground false and
        // notifies listeners. A resume at t+200 removes it first.
        handler.postDelayed(check = () -> {
            if (foreground && paused) {
                foreground = false;
                Log.i(TAG, "went background");
                for (Listener l : listeners) {
                    try {
                        l.onBecameBackground();
                    } catch (Exception exc) {
                        Log.e(TAG, "Listener threw exception!", exc);
                    }
                }
            } else {
                Log.i(TAG, "still foreground");
            }
        }, 500);
    }

    /**
     * Logs in with the stored credentials and, only on HTTP 200, fetches the account info, logging
     * out if it reports a change. Other codes and failures just log.
     */
    private void renewToken(Activity activity){
        ApiCloudService.getInstance().loginOnCloud(new UserCloudBody(MySharedPreferences.getCloudUsername(), MySharedPreferences.getCloudPassword()), new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response res) {
                if (res.code() == 200){
                    ApiCloudService.getInstance().getUserCloudInfo(new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(Response res) {
                            UserCloudInfoChecksum userCloudInfoChecksum = ((UserCloudInfoChecksum)res.body());
                            if (userCloudInfoChecksum != null && userCloudInfoChecksum.isChanged()) {
                                IplaceApplication.logoutSimple(activity);
                            }
                        }

                        @Override
                        public void fail(Throwable t) {
                            Log.e("ERROR", "getUserCloudInfo");
                        }
                    });
                }
            }

            @Override
            public void fail(Throwable t) {
                Log.e("ERROR", "loginOnCloud");
            }
        });
    }

    /**
     * Same change check as after renewal, without logging in first. Both calls complete
     * asynchronously through their callbacks.
     */
    private void getCloudInfo(Activity activity){
        ApiCloudService.getInstance().getUserCloudInfo(new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response res) {
                UserCloudInfoChecksum userCloudInfoChecksum = ((UserCloudInfoChecksum)res.body());
                if (userCloudInfoChecksum != null && userCloudInfoChecksum.isChanged()) {
                    IplaceApplication.logoutSimple(activity);
                }
            }

            @Override
            public void fail(Throwable t) {
                Log.e("ERROR", "getUserCloudInfo");
            }
        });
    }

    private void handleIplaceLogged(Activity activity){
        ForegroundService.performOnForeground(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity){
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
