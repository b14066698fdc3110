/*
 * Receives Firebase data messages and turns the JSON under the "notification" key into a
 * CloudNotification through Gson. The notification is kept only when its iPlace is already stored
 * locally. In that case it is saved, the iPlace's last connection code may be updated, open
 * screens are told to refresh, and the launcher badge is reset to the unread count. A system-tray
 * notification is posted only for iPlaces flagged to keep running in the background, and level 4
 * notifications also start a repeating alarm that targets AlarmReceiver.
 */
package com.zenmefen.nacexa.controller.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.connectivity.AlarmReceiver;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.controller.LoginActivityCloud;
import com.zenmefen.nacexa.db.CloudNotifications.CloudNotification;
import com.zenmefen.nacexa.db.CloudNotifications.Notification;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.Constants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();


    @Override
    public void onDeletedMessages() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "From: " + remoteMessage.getFrom());
        // Messages with an empty data map are only logged, so a payload that carries no data
        // produces no stored notification and no tray entry.
        if (remoteMessage.getData().size() > 0) {
            handleDefaultRemoteMessage(remoteMessage);
        }
    }


    /**
     * Process data messages to show a notification about the event in system tray
     * and send a broadcast in order to update the notifications content
     */
    private void handleDefaultRemoteMessage(RemoteMessage remoteMessage) {
        Log.i(TAG, "Message data payload: " + remoteMessage.getData());
        if (remoteMessage.getData().containsKey("notification")) {
            // Gson parsing, the database writes and the notification building all run inside this
            // try, so any failure is logged and the message is dropped without crashing the
            // service.
            try {
                Gson gson = new Gson();
                Notification notification = gson.fromJson(remoteMessage.getData().get("notification"), Notification.class);
                CloudNotification cloudNotification = new CloudNotification(notification);
                handleCloudNotification(cloudNotification);
            }catch (Exception e){
                Log.e(TAG, e.getMessage());
            }
        }
    }

    private void handleCloudNotification(CloudNotification cloudNotification) {
        AppDatabase database = AppDatabase.getInstance(IplaceApplication.getInstance());
        // A notification whose iPlace id does not match a stored iplace is silently discarded and
        // is never inserted.
        Iplace iplace = database.iplaceDao().selectByUUID(cloudNotification.getIPlaceId());

        if (iplace != null) {
            // The insert comes before the badge query on the next lines, so the unread count can
            // include this notification.
            database.cloudNotificationDao().insert(cloudNotification);

            // Only the connected and disconnected codes update the iplace row, together with the
            // notification's creation time; a null or different code leaves the iplace unchanged.
            if (cloudNotification.getCode() != null &&
                    (cloudNotification.getCode().equals(CloudNotification.CLOUD_CODE_CONNECTED) || cloudNotification.getCode().equals(CloudNotification.CLOUD_CODE_DISCONNECTED))) {
                database.iplaceDao().updateCodeNotification(cloudNotification.getCode(), cloudNotification.getCreatedAt(), cloudNotification.getIPlaceId());
            }
            // Receivers registered for this action reload their notification content from the
            // database that was just written.
            sendBroadcast(new Intent(Constants.notificationUpdateBroadcast));

            ShortcutBadger.applyCount(IplaceApplication.getInstance().getApplicationContext(), database.cloudNotificationDao().getAllCountNotificationsNotRead());


            // Without the keep-background flag the notification is still stored, counted and
            // broadcast, but nothing appears in the system tray.
            if (iplace.getKeepBackground()) {
                showNotification(cloudNotification);
            }

        }
    }

    private void showNotification(CloudNotification cloudNotification) {
        Intent intent = new Intent(this, LoginActivityCloud.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with an identical intent means every notification reuses the same
        // PendingIntent, which opens the login screen in a fresh task.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // The channel id is the notification's numeric channel id converted to text, and the
        // colour is resolved as a colour resource id through ContextCompat.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, String.valueOf(cloudNotification.getChannelId()))
                .setSmallIcon(R.drawable.ic_notifications_black_48dp)
                .setContentTitle(cloudNotification.getTitle())
                .setContentText(cloudNotification.getDescription())
                .setPriority(cloudNotification.getPriority())
                .setSound(cloudNotification.getSound())
                .setColor(ContextCompat.getColor(this, cloudNotification.getColorNotification()))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);


        // A random id means each notification is usually posted on its own instead of replacing
        // the previous one.
        notificationManager.notify(new Random().nextInt(), builder.build());

        // Level 4 notifications start a repeating alarm every minute
        if (cloudNotification.getLevel() == 4) {
            Intent intentAlarm = new Intent(this, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 3333, intentAlarm, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Cancelling the alarm registered under request code 3333 before scheduling it again
            // restarts the one-minute cycle from now, even if a level 4 alarm is already running.
            alarmManager.cancel(pendingIntent);

            pendingIntent = PendingIntent.getBroadcast(this, 3333, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP with the current time as the trigger fires the first alarm at once and
            // wakes the device for each repeat.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(),
                    TimeUnit.MINUTES.toMillis(1), pendingIntent);
        }
    }
}
