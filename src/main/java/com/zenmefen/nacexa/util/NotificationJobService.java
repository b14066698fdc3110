/*
 * For each enqueued intent, schedules a repeating wake-up alarm that broadcasts that intent, first
 * 10 s from now and then every minute.
 */
package com.zenmefen.nacexa.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.zenmefen.nacexa.controller.IplaceApplication;

import java.util.concurrent.TimeUnit;

public class NotificationJobService extends JobIntentService {
    /**
     * JobIntentService requires the same job ID on every enqueue for this class.
     */
    static final int JOB_ID = 1000;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        AlarmManager alarmManager = (AlarmManager)IplaceApplication.getInstance().getSystemService(Context.ALARM_SERVICE);

        if(alarmManager != null) {
            // A fixed request code with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and
            // updates its extras. setRepeating then replaces the earlier alarm instead of adding
            // one. First trigger: now + 10,000 ms, then every 60,000 ms.
            alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10),
                    TimeUnit.MINUTES.toMillis(1),
                    PendingIntent.getBroadcast(
                            IplaceApplication.getInstance(),
                            Constants.notificationAlertRequestCode,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}
