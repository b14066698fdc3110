/*
 * Checks the app's behaviour off screen. Going to the background sets the launcher badge and
 * closes the live event stream; coming back cancels the alert alarm, re-reads cloud status and
 * reopens the stream; a restarted gateway gets its stream back. It also checks that the
 * home-screen widget lists the open iPlace's favourites and that the alert job schedules a
 * repeating alarm. Live values are pushed as gateway events and read back from the app's database,
 * while alarms, broadcasts and started activities are read from Robolectric shadows.
 */
package com.zenmefen.nacexa;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.connectivity.AlarmReceiver;
import com.zenmefen.nacexa.controller.LoginActivityCloud;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.stubs.StubServers;
import com.zenmefen.nacexa.util.NotificationJobService;
import com.zenmefen.nacexa.widget.CollectionWidgetProvider;
import com.zenmefen.nacexa.widget.CollectionWidgetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenmefen.nacexa.NotificationsTest.NORTE;
import static com.zenmefen.nacexa.NotificationsTest.alarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 background and foreground, J30 home-screen widget, J31 the alert job. */
public class BackgroundTest extends AppTest {

    /**
     * UUID of an iPlace the first test unshares from the user. Its finally block shares it back,
     * so the cloud list still has all six iPlaces afterwards.
     */
    private static final String OESTE = "5f1c2a9e-7b3d-4e21-9c4a-0a1b2c3d4e06";

    private String liveValue() {
        // The value the app has stored for element 1400 of the online iPlace, which the event
        // stream updates.
        return AppDatabase.getInstance(app).elementDao().selectElementById(ONLINE_IPLACE, "1400").getValue();
    }

    /** The site reports a new flow value until it reaches the phone over the event stream. */
    private void live(String value) {
        // Resends the event every 200 ms of real time until the stored value matches, because the
        // stream may not be open yet when the first one is sent. For example: the first pass is
        // false, the event is sent, and the next pass sees the value.
        waitUntil("live value " + value, () -> {
            if (value.equals(liveValue())) return true;
            StubServers.gateway().sse("element", "{\"elementId\":\"1400\",\"value\":\"" + value + "\"}");
            settle(200);
            return false;
        });
    }

    @Test
    public void backgroundBadgesAndStopsTheStreamForegroundCancelsTheAlarmRefreshesAndReconnects() {
        NotificationsTest.installLauncher(app);
        ActivityController<MainActivityCloud> main = openOnlineIplace();
        AppDatabase db = AppDatabase.getInstance(app);
        live("13.0");
        // A level-4 "connected" push for Estación Norte rings until the app comes back.
        NotificationsTest.push(NORTE, "n-2901", 4, 102, 1717500000000L, "");
        // The push alone schedules the alert alarm, and the iPlace's notification code becomes the
        // 102 it carried.
        assertEquals(1, alarms(app).getScheduledAlarms().size());
        assertEquals(102, db.iplaceDao().selectByUUID(NORTE).getCloudNotificationCode());
        shadowOf(app).clearBroadcastIntents();

        // Background: the launcher shows the unread count and the stream is closed.
        main.pause().stop();
        // Moves looper time forward 500 ms so delayed background handling runs.
        advance(500);
        assertEquals(Integer.valueOf(1), NotificationsTest.launcherBadge(app));
        // Sent while stopped. After a full second the stored value is still 13.0, which shows the
        // stream is closed.
        StubServers.gateway().sse("element", "{\"elementId\":\"1400\",\"value\":\"13.5\"}");
        settle(1000);
        assertEquals("13.0", liveValue());

        // Foreground: alarm off, cloud status re-read (Norte is offline there), ping and stream again.
        main.start().resume();
        // Resuming clears every scheduled alarm, including the one the push set.
        assertTrue(alarms(app).getScheduledAlarms().isEmpty());
        // 101 comes from the cloud server's own status for Norte, not from the earlier push's 102.
        waitUntil("cloud status re-read", () -> db.iplaceDao().selectByUUID(NORTE).getCloudNotificationCode() == 101);
        // live keeps resending until the reopened stream delivers the value.
        live("12.5");
        assertTrue(MySharedPreferences.isIplaceLogged());

        // A week on, the cloud session is renewed; the cloud list changed meanwhile, so the iPlace is left.
        String token = MySharedPreferences.getCloudToken();
        // Sets the login time 8 × 24 × 3600 × 1000 = 691,200,000 ms in the past. commit writes
        // synchronously, so the next resume reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("cloudDateLogged", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).commit();
        // Unshared before the resume, so the cloud list fetched after renewal lacks OESTE.
        StubServers.cloud().share(USER, OESTE, false);
        try {
            main.pause().stop();
            advance(500);
            main.start().resume();
            waitUntil("left the iPlace", () -> !MySharedPreferences.isIplaceLogged());
            assertNotEquals(token, MySharedPreferences.getCloudToken());
            assertNull(db.iplaceDao().selectByUUID(OESTE));
            // The first activity started after the renewal must be the login screen.
            assertEquals(LoginActivityCloud.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so the user always gets OESTE back.
            StubServers.cloud().share(USER, OESTE, true);
        }
    }

    @Test
    public void droppedStreamIsOpenedAgain() {
        openOnlineIplace();
        live("13.0");
        // The site's gateway restarts: the stream drops, and the session is renewed on the next call.
        ((Runnable) System.getProperties().remove("nacexa.stubs.stop")).run();
        StubServers.start();
        Object[] result = new Object[1];
        // Calls the API directly; a 200 in result[0] shows the session was renewed against the
        // restarted servers.
        Api.getIplaceData(true, answerInto(result));
        waitUntil("data fetched after renewal", () -> result[0] != null);
        assertEquals(200, result[0]);
        // A new value arriving shows the stream was opened again on the new gateway.
        live("12.0");
    }

    /** The home screen's part: it binds the widget's RemoteViewsService and reads the rows. */
    private List<String> widgetRows() {
        // Builds the service and asks it for its factory directly. onDataSetChanged must run
        // before getCount, because it loads the rows.
        Intent intent = new Intent(app, CollectionWidgetService.class);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(CollectionWidgetService.class, intent)
                .create().get().onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each RemoteViews is inflated into a throwaway parent so the row's name text can be
            // read.
            View row = factory.getViewAt(i).apply(app, new FrameLayout(app));
            rows.add(((TextView) row.findViewById(R.id.widget_row_name)).getText().toString());
        }
        return rows;
    }

    @Test
    public void widgetListsTheFavouritesAndFollowsTheIplaceSession() {
        // Placed without re-creating its views on each update: Robolectric's re-creation runs the
        // looper inside the provider, which a phone's home screen does not.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(CollectionWidgetProvider.class, R.layout.collection_widget);
        // No iPlace is open yet, so the widget has no rows.
        assertEquals(Arrays.asList(), widgetRows());

        shadowOf(app).clearBroadcastIntents();
        MainActivityCloud main = openOnlineIplace().get();
        // Opening the iPlace broadcasts a widget update.
        assertTrue(widgetRefreshed());
        assertEquals(Arrays.asList("Clima tienda", "Luz tienda"), widgetRows());

        shadowOf(app).clearBroadcastIntents();
        // Leaving the iPlace through the drawer's menu item empties the widget and broadcasts
        // again.
        openDrawerItem(main, R.id.nav_go_to_menu);
        assertTrue(widgetRefreshed());
        assertEquals(Arrays.asList(), widgetRows());

        // Opening it again, already synced, refreshes the widget with its favourites.
        shadowOf(app).clearBroadcastIntents();
        LoginActivityCloud login = startLogin();
        // Uses a new login screen with no form submitted; tapIplace waits for the list that the
        // still-valid cloud session loads.
        tapIplace(login, iplaceList(login), "Estación Centro");
        assertTrue(widgetRefreshed());
        assertEquals(Arrays.asList("Clima tienda", "Luz tienda"), widgetRows());
    }

    @Test
    public void enqueuedAlertWorkSchedulesTheRepeatingAlarm() throws Exception {
        Intent alert = new Intent(app, AlarmReceiver.class);
        // enqueueWork schedules a job rather than running the work, so exactly one pending job
        // must name NotificationJobService.
        NotificationJobService.enqueueWork(app, alert);
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(NotificationJobService.class.getName(), jobs.get(0).getService().getClassName());

        // The host runs the job: it creates the service and hands it the enqueued work.
        NotificationJobService service = Robolectric.buildService(NotificationJobService.class).create().get();
        // onHandleWork is protected, so it is invoked through reflection with the same intent the
        // job was given.
        Method work = NotificationJobService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, alert);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(app).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(60000, scheduled.get(0).getIntervalMs());
        // Compared with the clock after the work ran, so the first ring falls more than 5 s ahead
        // rather than at once.
        assertTrue(scheduled.get(0).getTriggerAtMs() > System.currentTimeMillis() + 5000);
        ShadowPendingIntent operation = shadowOf(scheduled.get(0).operation);
        assertTrue(operation.isBroadcast());
        assertEquals(10001, operation.getRequestCode());
        assertEquals(AlarmReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());
    }
}
