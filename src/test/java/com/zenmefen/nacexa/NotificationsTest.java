/*
 * Drives the app's cloud-notification path under Robolectric. Pushes are built as FCM data
 * messages and handed to the messaging service. The tests then read the results back from the
 * database, the shadow tray, scheduled alarms, launcher badge broadcasts and the notification
 * screens. The static helpers wrap those shadows so each test can assert on what the phone would
 * show; StationTest reuses push and NORTE. Login, clock advancing and the cloud and gateway stubs
 * come from AppTest, and every helper that asserts after a push relies on the clock having been
 * advanced first.
 */
package com.zenmefen.nacexa;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.zenmefen.nacexa.connectivity.AlarmReceiver;
import com.zenmefen.nacexa.controller.LoginActivityCloud;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.controller.push.MyFirebaseMessagingService;
import com.zenmefen.nacexa.db.CloudNotifications.CloudNotificationDetailDialogFragment;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.stubs.StubServers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 notifications screen, J20 push, level-4 alarm and launcher badge. */
public class NotificationsTest extends AppTest {

    /**
     * Id of the iPlace the first test calls Estación Norte. It has to be among the iPlaces stored
     * at login, because a push for an iPlace the phone does not hold is dropped.
     */
    static final String NORTE = "5f1c2a9e-7b3d-4e21-9c4a-0a1b2c3d4e02";

    /** The host's part of a push: FCM hands a data message, its "notification" a JSON string, to the service. */
    static void push(String iPlaceId, String id, int level, int code, long date, String screenShots) {
        // Title, body and description are all derived from id. The tray entry's title is the body
        // text, which is why callers look up "Cuerpo " + id rather than "Aviso " + id.
        JsonObject n = new JsonObject();
        n.addProperty("idNotification", 1);
        n.addProperty("idiPlace", iPlaceId);
        n.addProperty("notificationId", id);
        n.addProperty("title", "Aviso " + id);
        n.addProperty("body", "Cuerpo " + id);
        n.addProperty("description", "Detalle " + id);
        n.addProperty("level", level);
        n.addProperty("cloudNotificationCode", code);
        n.addProperty("screenShots", screenShots);
        n.addProperty("read", false);
        n.addProperty("launchDate", date);
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        // The whole payload travels as one JSON string under the "notification" key, not as
        // separate extras, so the service has to parse it.
        bundle.putString("notification", n.toString());
        // A new service instance is built and created for every push, so nothing an earlier
        // instance held carries over to the next call.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        // Lets the storage, badge and tray work the service started run before the caller asserts.
        advance(0);
    }

    /** The host's home screen: a launcher that takes badge counts by broadcast, as ShortcutBadger's default sends them. */
    static void installLauncher(Context context) {
        // Registers a home activity and a badge receiver in the shadow package manager. Without
        // their intent filters, queries for the home launcher or the badge action would resolve
        // nothing.
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        pm.addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, filter);
        ComponentName badges = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        pm.addReceiverIfNotPresent(badges);
        pm.addIntentFilterForReceiver(badges, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    /** The last count the launcher got, or null. */
    static Integer launcherBadge(Context context) {
        Integer count = null;
        // Broadcasts are visited in the order they were sent, so the value left in count is the
        // most recent badge; a broadcast without the extra reads as -1.
        for (Intent intent : shadowOf((android.app.Application) context.getApplicationContext()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) count = intent.getIntExtra("badge_count", -1);
        }
        // Null means no badge broadcast was ever sent, which is different from a count of 0.
        return count;
    }

    static List<Notification> tray(Context context) {
        // Everything currently posted through the notification manager; empty when nothing has
        // been shown.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Notification shown(Context context, String title) {
        for (Notification n : tray(context)) {
            // Returns the first notification whose EXTRA_TITLE matches, or null, so a missing
            // entry shows up as a NullPointerException in the caller.
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        return null;
    }

    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Drags the list down past the refresh threshold, as a finger does. The spinner then slides in; the host draws
     * no frames, so the end of that slide, which starts the refresh, is dispatched as its last frame would.
     */
    static void pull(View view) throws Exception {
        // All events share one timestamp. The finger goes down at y=20, then moves from 60 to 1000
        // in steps of 40 (24 moves), so the drag covers 980 px, well past the refresh distance.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 1000; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // Checks that the gesture crossed the threshold before ending the animation, so a drag
        // that fell short fails here.
        assertTrue(((SwipeRefreshLayout) view).isRefreshing());
        // View.onAnimationEnd is protected, so it is reached by reflection. The spinner child is
        // matched by its simple class name rather than by type.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((SwipeRefreshLayout) view).getChildCount(); i++) {
            View child = ((SwipeRefreshLayout) view).getChildAt(i);
            if (child.getClass().getSimpleName().equals("CircleImageView")) end.invoke(child);
        }
    }

    @Test
    public void pushIsStoredBadgedShownAndLevelFourRingsUntilTheAppOpens() {
        // Registered before any push, so every badge broadcast the app sends has a launcher
        // receiver to resolve to.
        installLauncher(app);
        ActivityController<LoginActivityCloud> login = Robolectric.buildActivity(LoginActivityCloud.class).setup();
        submitLogin(login.get(), USER, PASSWORD);
        // Waits for the six cloud iPlaces to be stored; NORTE must be one of them for the later
        // pushes to be kept.
        waitUntil("cloud iPlaces stored", () -> iplaceList(login.get()).getAdapter().getItemCount() == 6);
        // Takes the login screen out of the foreground before the pushes arrive; tapping the tray
        // entry later opens it again.
        login.pause().stop();
        advance(500);
        AppDatabase db = AppDatabase.getInstance(app);

        // A push for an iPlace this phone does not know is dropped.
        push("00000000-0000-0000-0000-000000000000", "n-x", 3, 301, 1717500000000L, "");
        // This count covers every iPlace, so 0 proves the push for the unknown id stored nothing.
        assertEquals(0, db.cloudNotificationDao().getAllCountNotificationsNotRead());
        assertTrue(tray(app).isEmpty());

        // "Disconnected" for Estación Norte: stored, status updated, badge, tray on the medium channel.
        push(NORTE, "n-2101", 2, 101, 1717500000000L, "");
        assertEquals(1, db.cloudNotificationDao().selectAllNotificationsByIplace(NORTE).size());
        Iplace norte = db.iplaceDao().selectByUUID(NORTE);
        // Besides storing the notification, the push overwrites the iPlace's status: its code
        // becomes 101 and its last status change becomes the push's launchDate.
        assertEquals(101, norte.getCloudNotificationCode());
        assertEquals(Long.valueOf(1717500000000L), norte.getLastStatusChange());
        assertEquals(Integer.valueOf(1), launcherBadge(app));
        assertEquals(1, tray(app).size());
        // The channel id is the level as text: level 2 posts on channel "2".
        assertEquals("2", shown(app, "Cuerpo n-2101").getChannelId());
        // A level-2 push schedules no alarm; only the level-4 case below does.
        assertTrue(alarms(app).getScheduledAlarms().isEmpty());

        // Level 4: tray on the max channel and a repeating alarm every minute.
        push(NORTE, "n-2102", 4, 401, 1717500060000L, "");
        // The badge counts unread notifications: n-2101 is still unread, so adding n-2102 gives 2.
        assertEquals(Integer.valueOf(2), launcherBadge(app));
        assertEquals("4", shown(app, "Cuerpo n-2102").getChannelId());
        assertEquals(0x7f0f0000, R.raw.alarm);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(app).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Repeats every 60000 ms, that is once a minute, until it is cancelled.
        assertEquals(60000, scheduled.get(0).getIntervalMs());
        // The alarm's PendingIntent targets AlarmReceiver, which is what fireAlarm will deliver
        // to.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());

        // The alarm rings: the raw sound on the alarm stream for 2 s, and the phone vibrates.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports 3000 ms and no preparation delay. Reaching END after only
        // 2000 ms therefore shows the app stopping the player, not the sound running out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Records the shadow of every MediaPlayer created from here on, so the count below
        // includes only players started by the alarm.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        alarms(app).fireAlarm(scheduled.get(0));
        advance(0);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(AudioManager.STREAM_ALARM, players.get(0).getTheAudioStreamType());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Starts at once, then five times 200 ms on and 800 ms off, 5000 ms in all.
        assertArrayEquals(new long[]{0, 200, 800, 200, 800, 200, 800, 200, 800, 200, 800}, shadowOf(vibrator).getPattern());
        advance(2000);
        // END means the player was released once the 2 s had passed.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // Tapping the tray notification opens the app, which stops the alarm.
        Intent tapped = shadowOf(shown(app, "Cuerpo n-2102").contentIntent).getSavedIntent();
        // The tray entry's content intent opens the login activity, not the main screen.
        assertEquals(LoginActivityCloud.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivityCloud.class, tapped).setup();
        // Starting the activity from that intent cancels the repeating alarm, leaving nothing
        // scheduled.
        assertTrue(alarms(app).getScheduledAlarms().isEmpty());
    }

    @Test
    public void notificationsScreenListsFiltersMarksReadAndShowsTheDetail() throws Exception {
        MainActivityCloud main = openOnlineIplace().get();
        // Lets the online iPlace's start-up work finish before the push arrives.
        advance(5000);
        // The cloud's first notification has reached the phone as a push; the drawer badge counts it.
        push(ONLINE_IPLACE, "n-1001", 2, 201, 1717405200000L, "");
        TextView badge = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notifications)
                .getActionView().findViewById(R.id.badge_notification);
        // The drawer item's action view shows the unread count as text, "1" for the one pushed
        // notification.
        assertEquals("1", badge.getText().toString());

        openDrawerItem(main, R.id.nav_notifications);
        RecyclerView list = main.findViewById(R.id.list_notifications);
        // At first the list holds only the pushed notification, read from the database.
        waitUntil("stored notification listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Pull to refresh brings the newer ones from the cloud.
        pull(main.findViewById(R.id.swiperefresh));
        waitUntil("cloud notifications listed", () -> findRow(list, "Alarma de incendio") != null);
        // The cloud adds two notifications to the pushed one, for 3 in all; these are the three
        // ids acknowledged later.
        assertEquals(3, list.getAdapter().getItemCount());

        // Level filter: only errors.
        shadowOf(main).clickMenuItem(R.id.action_filter);
        assertEquals(View.VISIBLE, main.findViewById(R.id.filter_radio_group).getVisibility());
        // Choosing the error level leaves a single row.
        main.findViewById(R.id.error).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(findRow(list, "Puerta almacén abierta") != null);

        // After 4 s all are read: locally, on the cloud, and the drawer badge clears.
        advance(4000);
        waitUntil("read acknowledged on the cloud", () -> StubServers.cloud().ackedNotificationIds()
                .containsAll(java.util.Arrays.asList("n-1001", "n-1002", "n-1003")));
        assertEquals(0, AppDatabase.getInstance(app).cloudNotificationDao().getCountNotificationsNotReadByIplaceId(ONLINE_IPLACE));
        advance(0);
        // At zero unread the badge is hidden (GONE) rather than showing "0".
        assertEquals(View.GONE, badge.getVisibility());

        // Tap: the detail with its two screenshots from the gateway.
        waitUntil("row", () -> findRow(list, "Puerta almacén abierta") != null);
        findRow(list, "Puerta almacén abierta").performClick();
        advance(0);
        // The detail is added as a fragment on android.R.id.content, not shown as a separate
        // window.
        Fragment detail = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(detail instanceof CloudNotificationDetailDialogFragment);
        assertTrue(containsText(detail.getView(), "La puerta del almacén lleva abierta más de 10 minutos."));
        LinearLayout screenShots = detail.getView().findViewById(R.id.screenshots);
        // One ImageView per screenshot. Their drawables arrive later from the gateway, hence the
        // wait below.
        assertEquals(2, screenShots.getChildCount());
        waitUntil("screenshots loaded", () -> ((ImageView) screenShots.getChildAt(0)).getDrawable() != null
                && ((ImageView) screenShots.getChildAt(1)).getDrawable() != null);
    }

    @Test
    public void pushForAnIplaceWithPushOffIsStoredButNotShown() {
        MainActivityCloud main = openOnlineIplace().get();
        openDrawerItem(main, R.id.nav_settings);
        Switch pushSwitch = main.findViewById(R.id.switchNotifAlways);
        // The switch is enabled and checked only after the cloud's push status has been loaded.
        waitUntil("cloud push status shown", () -> pushSwitch.isEnabled() && pushSwitch.isChecked());
        pushSwitch.performClick();
        // Turning push off changes two places, the cloud's push flag and the iPlace's
        // keepBackground column, and the test waits for both.
        waitUntil("push off", () -> !StubServers.cloud().pushActivated(ONLINE_IPLACE)
                && !AppDatabase.getInstance(app).iplaceDao().selectByUUID(ONLINE_IPLACE).getKeepBackground());

        // A level-4 push is still stored as unread while push is off, but nothing is posted and no
        // alarm is scheduled.
        push(ONLINE_IPLACE, "n-1901", 4, 401, 1717500000000L, "");
        assertEquals(1, AppDatabase.getInstance(app).cloudNotificationDao().getCountNotificationsNotReadByIplaceId(ONLINE_IPLACE));
        assertTrue(tray(app).isEmpty());
        assertTrue(alarms(app).getScheduledAlarms().isEmpty());

        // Turns push back on and waits for the cloud stub to report it active again.
        pushSwitch.performClick();
        waitUntil("push back on", () -> pushSwitch.isEnabled() && StubServers.cloud().pushActivated(ONLINE_IPLACE));
    }
}
