/*
 * Exercises the main screen that openOnlineIplace reaches: drawer navigation, the header's rows
 * for other iPlaces, connectivity and ping broadcasts, the back key, the once-a-day update offer
 * and the settings screen. Drawer taps go through pick, which opens the drawer without animation,
 * fires the menu item, then draws the window frame by frame until the close finishes and the
 * fragment is swapped. Cloud pushes reach MyFirebaseMessagingService through push, and broadcasts
 * go out on the application context, after which advance or waitUntil lets the screen react. Tests
 * stop timers, change StubServers state or replace the AsyncTask executor partway through, so the
 * order of steps inside each test matters.
 */
package com.zenmefen.nacexa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.connectivity.TimerSSE;
import com.zenmefen.nacexa.controller.LoginActivityCloud;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.controller.PetrolStationFragment;
import com.zenmefen.nacexa.controller.SettingsFragment;
import com.zenmefen.nacexa.controller.push.MyFirebaseMessagingService;
import com.zenmefen.nacexa.db.Camera.CameraFragment;
import com.zenmefen.nacexa.db.CloudNotifications.CloudNotificationFragment;
import com.zenmefen.nacexa.db.Dashboard.DashboardFragment;
import com.zenmefen.nacexa.db.Gadget.GadgetFragment;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Iplace.IplaceDao;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusFragment;
import com.zenmefen.nacexa.db.Task.TasksFragment;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.stubs.StubServers;
import com.zenmefen.nacexa.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7-J11 and J27: the main screen's drawer, header, connection state, back key, update check and settings. */
public class MainScreenTest extends AppTest {

    /**
     * UUID of Estación Norte, the first other iPlace in the header. It is used as the target of a
     * pushed message.
     */
    private static final String NORTE = "5f1c2a9e-7b3d-4e21-9c4a-0a1b2c3d4e02";

    private static DrawerLayout drawer(MainActivityCloud main) {
        return main.findViewById(R.id.drawer_layout);
    }

    private static Menu menu(MainActivityCloud main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /** Lets the drawer's slide run frame by frame (the host draws the window while it animates). */
    private static void animate(MainActivityCloud main) {
        // The drawer slides only as the window is drawn. Each pass moves the clock one 16 ms frame
        // and draws the decor view onto an offscreen 1080x1920 bitmap.
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // The loop runs while the drawer is open or still partly visible. It is capped at 60
        // frames, about 960 ms, so a drawer that never closes cannot hang the test.
        for (int i = 0; i < 60 && (drawer(main).isDrawerOpen(GravityCompat.START) || drawer(main).isDrawerVisible(GravityCompat.START)); i++) {
            advance(16);
            decor.draw(canvas);
        }
    }

    /** Opens the drawer, taps the item and lets the drawer close, which swaps the screen. */
    private static Fragment pick(MainActivityCloud main, int id) {
        // Opening without animation puts the drawer fully open at once, and the menu action then
        // starts the close. The new fragment is read only after animate and a further 100 ms.
        drawer(main).openDrawer(GravityCompat.START, false);
        menu(main).performIdentifierAction(id, 0);
        animate(main);
        advance(100);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String title(MainActivityCloud main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static TextView withText(View view, String text) {
        // Searches the view tree depth first for the first TextView whose text equals the string
        // exactly, and returns null if none matches. Buttons are TextViews, so this also finds
        // action buttons such as Settings and Reconnect.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean streamTimerRunning() {
        try {
            // Reads TimerSSE's static timer field by reflection; non-null means the event stream
            // timer is set. A reflection failure is rethrown as an AssertionError rather than read
            // as false.
            return getStatic(TimerSSE.class, "timer") != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A message pushed by the cloud, handed to the app's messaging service as the host does. */
    private void push(String iPlaceId, String id, int code, long when) {
        // The payload is built by string concatenation, so the ids must not contain quotes. code
        // and when are inserted unquoted, as JSON numbers.
        String json = "{\"notificationId\":\"" + id + "\",\"idiPlace\":\"" + iPlaceId + "\",\"title\":\"Conexión\","
                + "\"body\":\"iPlace desconectado\",\"description\":\"Sin conexión con la nube\",\"level\":3,"
                + "\"cloudNotificationCode\":" + code + ",\"launchDate\":" + when + ",\"read\":false}";
        // onMessageReceived is called directly on the test thread. Idling the main looper
        // afterwards runs whatever the service posted, so callers can assert right after push
        // returns.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("cloud").addData("notification", json).build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndGoToMenuLogsOut() {
        // The controller is kept for the later pause and resume.
        ActivityController<MainActivityCloud> controller = openOnlineIplace();
        MainActivityCloud main = controller.get();
        assertEquals("Estación", title(main));
        // Closing the drawer with no other item chosen keeps the screen as it is.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        drawer(main).openDrawer(GravityCompat.START, false);
        drawer(main).closeDrawer(GravityCompat.START);
        animate(main);
        advance(100);
        // assertSame proves that closing the drawer put no new fragment in place of the home one.
        assertSame(home, main.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(menu(main).findItem(R.id.nav_petrol_station).isVisible());
        assertTrue(menu(main).findItem(R.id.nav_nacexa_bonus).isVisible());

        // Each entry pairs a drawer item id with the expected title resource and fragment class.
        // The items are picked in turn, each from the screen the previous pick left.
        Object[][] items = {
                {R.id.nav_favorites, R.string.favorites, GadgetFragment.class},
                {R.id.nav_dashboard, R.string.dashboard, DashboardFragment.class},
                {R.id.nav_notifications, R.string.notifications, CloudNotificationFragment.class},
                {R.id.nav_tasks, R.string.task, TasksFragment.class},
                {R.id.nav_videovigilance, R.string.item_cameras, CameraFragment.class},
                {R.id.nav_petrol_station, R.string.service_station, PetrolStationFragment.class},
                {R.id.nav_nacexa_bonus, R.string.nacexa_bonus, NacexaBonusFragment.class},
                {R.id.nav_settings, R.string.action_settings, SettingsFragment.class}};
        for (Object[] item : items) {
            Fragment shown = pick(main, (Integer) item[0]);
            assertEquals(item[2], shown.getClass());
            assertEquals(main.getString((Integer) item[1]), title(main));
        }
        // Home brings back GadgetFragment and the iPlace name as the title.
        assertEquals(GadgetFragment.class, pick(main, R.id.nav_home).getClass());
        assertEquals("Estación", title(main));

        // Without station or bonus data the two groups are hidden on the next resume.
        AppDatabase db = AppDatabase.getInstance(app);
        // Station data spans three tables, Tank, Pump and PricePole, and all three are emptied
        // with raw SQL. Bonus rows are removed only for this iPlace.
        db.nacexaBonusDao().deleteByIplaceId(ONLINE_IPLACE);
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM Tank");
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM Pump");
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM PricePole");
        controller.pause().resume();
        assertFalse(menu(main).findItem(R.id.nav_petrol_station).isVisible());
        assertFalse(menu(main).findItem(R.id.nav_nacexa_bonus).isVisible());

        // Go to menu ends the iPlace session and starts LoginActivityCloud; the started intent is
        // read from the application's shadow.
        pick(main, R.id.nav_go_to_menu);
        assertFalse(MySharedPreferences.isIplaceLogged());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivityCloud.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void headerShowsOtherIplacesWithBadgeAndWarningAndShowMoreSearches() {
        MainActivityCloud main = openOnlineIplace().get();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header names the logged iPlace and shows the other iPlaces in three fixed rows, each
        // with its own warning icon.
        assertTrue(containsText(header.findViewById(R.id.tvServerName), "Estación Centro"));
        // This order is the order of the rows server1 to server3.
        String[] others = {"Estación Norte", "Estación Sur", "Lavadero Este"};
        int[] rows = {R.id.server1, R.id.server2, R.id.server3};
        int[] warnings = {R.id.imageViewWarning1, R.id.imageViewWarning2, R.id.imageViewWarning3};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, header.findViewById(rows[i]).getVisibility());
            assertTrue(containsText(header.findViewById(rows[i]), others[i]));
            // The cloud sees these iPlaces offline.
            assertEquals(View.VISIBLE, header.findViewById(warnings[i]).getVisibility());
        }
        // Before any push, the logged iPlace shows no warning and the first row shows no badge.
        assertEquals(View.GONE, header.findViewById(R.id.imageViewWarning).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.badge_notification1).getVisibility());

        // A push for Estación Norte puts its unread count on its badge.
        push(NORTE, "p-1", 201, System.currentTimeMillis());
        assertEquals(View.VISIBLE, header.findViewById(R.id.badge_notification1).getVisibility());
        // The badge shows the unread count as text, here 1 after one push.
        assertEquals("1", ((TextView) header.findViewById(R.id.badge_notification1)).getText().toString());

        // Tapping one logs in to it: Estación Norte is offline, so the app says so and stays.
        header.findViewById(R.id.server1).performClick();
        // The refused login leaves the session on ONLINE_IPLACE.
        waitUntil("login refused", () -> main.getString(R.string.could_not_connect_server).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ONLINE_IPLACE, MySharedPreferences.getLoggedServerUUID());

        // The fourth shows under "show more", whose list is searchable.
        assertEquals(View.VISIBLE, header.findViewById(R.id.show_more).getVisibility());
        header.findViewById(R.id.show_more).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // The show more list holds five entries; searching "Tienda" leaves only Tienda Oeste.
        assertEquals(5, list.getAdapter().getCount());
        ((SearchView) dialog.findViewById(R.id.search_view)).setQuery("Tienda", false);
        waitUntil("search applied", () -> list.getAdapter().getCount() == 1);
        assertEquals("Tienda Oeste", ((Iplace) list.getAdapter().getItem(0)).getName());
        // The toast is reset so the wait below can only be met by a toast from this login attempt.
        // Picking the entry closes the dialog first.
        ShadowToast.reset();
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        waitUntil("login tried", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void connectionStateShowsWarningSnackbarsAndReconnects() {
        ActivityController<MainActivityCloud> controller = openOnlineIplace();
        // The cloud tells that this iPlace lost its connection; the screen shows it when rebuilt.
        long lost = 1717500000000L;
        push(ONLINE_IPLACE, "p-2", 101, lost);
        // recreate rebuilds the activity, which then shows the loss that was pushed. The returned
        // instance replaces the old main for the rest of the test.
        MainActivityCloud main = controller.recreate().get();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.imageViewWarning).getVisibility());
        // Tapping the warning opens a dialog showing when the connection was lost.
        header.findViewById(R.id.frame_layout_image_warning).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(DateUtils.getUpdateDateString(lost), ((TextView) dialog.findViewById(R.id.text_view_updated)).getText().toString());
        dialog.dismiss();

        View container = main.findViewById(R.id.containerView);
        int red = ContextCompat.getColor(main, R.color.colorRed);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network is saved here so it can be restored later.
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network, followed by the CONNECTIVITY_ACTION broadcast, turns the
        // status bar red and shows a bar whose settings action opens the system settings.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        advance(500);
        assertEquals(red, main.getWindow().getStatusBarColor());
        assertNotNull(withText(container, main.getString(R.string.activate_the_connection)));
        withText(container, main.getString(R.string.action_settings)).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Back online: the bar is dismissed, the tint restored and the event stream, stopped here so
        // that its start shows, started again.
        TimerSSE.stopTimer();
        shadowOf(connectivity).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        advance(1000);
        assertEquals(ContextCompat.getColor(main, R.color.colorPrimaryDark), main.getWindow().getStatusBarColor());
        assertNull(withText(container, main.getString(R.string.activate_the_connection)));
        // A running timer after the wait proves that coming back online restarted the stream.
        assertTrue(streamTimerRunning());

        // No server answered the last ping: a red bar whose Reconnect pings again.
        MySharedPreferences.saveMillisecondsFastestServerURL(0);
        // The screen rereads the stored fastest ping time when it receives this broadcast.
        app.sendBroadcast(new Intent("es.zenmefen.androidiplace.FASTEST_PING_UPDATED"));
        advance(500);
        assertEquals(red, main.getWindow().getStatusBarColor());
        assertNotNull(withText(container, main.getString(R.string.connection_unavaliable)));
        // The timer is stopped again so the wait below shows that Reconnect restarted it. A
        // positive ping time shows that a new ping ran.
        TimerSSE.stopTimer();
        withText(container, main.getString(R.string.reconnect)).performClick();
        waitUntil("pinged again and stream restarted", () -> MySharedPreferences.getMillisecondsFastestServerURL() > 0
                && streamTimerRunning());
    }

    @Test
    public void warningFollowsTheCloudStatusOfTheLoggedIplace() {
        MainActivityCloud main = openOnlineIplace().get();
        View warning = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.imageViewWarning);
        assertEquals(View.GONE, warning.getVisibility());
        push(ONLINE_IPLACE, "p-3", 101, System.currentTimeMillis());
        // The warning shows right after the push, because push idles the main looper.
        assertEquals(View.VISIBLE, warning.getVisibility());

        // The fastest way to the iPlace now goes through the cloud, so the cloud reaches it again.
        MySharedPreferences.saveLoggedFastestServerURL(AppDatabase.getInstance(app).iplaceDao().selectByUUID(ONLINE_IPLACE).getIp2());
        app.sendBroadcast(new Intent("es.zenmefen.androidiplace.FASTEST_PING_UPDATED"));
        advance(100);
        assertEquals(View.GONE, warning.getVisibility());
    }

    @Test
    public void backClosesTheDrawerThenAsksToSignOut() {
        MainActivityCloud main = openOnlineIplace().get();
        // The latest dialog before any back press. Comparing against it shows the first back press
        // opens no dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        drawer(main).openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes the drawer; animate lets the close run.
        main.onBackPressed();
        animate(main);
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        // With the drawer closed, back asks whether to leave. The negative button keeps the
        // session; the positive button ends it and starts LoginActivityCloud.
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.check_exit), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MySharedPreferences.isIplaceLogged());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(MySharedPreferences.isIplaceLogged());
        assertEquals(LoginActivityCloud.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateIsOfferedOnceADayWhenTheStoreHasANewerVersion() {
        ActivityController<MainActivityCloud> controller = openOnlineIplace();
        MainActivityCloud main = controller.get();
        // Reaching the main screen leaves the update offer showing. Confirming it opens the market
        // page for this package.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(containsText(offer.getWindow().getDecorView(), main.getString(R.string.new_update_description)));
        ((androidx.appcompat.app.AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.zenmefen.nacexa", shadowOf(main).getNextStartedActivity().getDataString());

        // Not again the same day.
        controller.pause().resume();
        settle(500);
        assertEquals(offer, ShadowDialog.getLatestDialog());

        // A day later the store still lists 1.33.0, this version: no offer.
        String pkg = app.getPackageName(), latest = StubServers.store().versions().get(pkg);
        StubServers.store().versions().put(pkg, "1.33.0");
        try {
            // 86400000 ms is one day; with another 1000 ms taken off, the next resume finds the
            // check due. The stored time moving past dayAgo proves a check ran, and the unchanged
            // dialog proves no offer was made.
            long dayAgo = System.currentTimeMillis() - 86400000L - 1000;
            PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("timeVersionChecker", dayAgo).commit();
            controller.pause().resume();
            settle(500);
            assertTrue(MySharedPreferences.getLastUpdateVersionChecker() > dayAgo);
            assertEquals(offer, ShadowDialog.getLatestDialog());
        } finally {
            StubServers.store().versions().put(pkg, latest);
        }

        // A slow store (its answer held back here, 5 s at most) holds up neither the screen nor the offer.
        CountDownLatch answer = new CountDownLatch(1);
        // From here every AsyncTask runs on its own thread, which first waits up to five seconds
        // for the latch. The resume below therefore returns before the store's answer is handled.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }).start());
        // A check time of 0 makes the check due.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("timeVersionChecker", 0).commit();
        controller.pause().resume();
        // While the answer is held back no new dialog appears. After countDown the task runs, and
        // a new offer must be shown.
        assertEquals(offer, ShadowDialog.getLatestDialog());
        answer.countDown();
        waitUntil("offer after the store answered", () -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsSaveDashboardAndGroupingAndShowConnectionVersionAndSound() {
        MainActivityCloud main = openOnlineIplace().get();
        RecyclerView gadgets = main.findViewById(R.id.recycler_view);
        // The home list starts with two gadgets.
        assertEquals(2, gadgets.getAdapter().getItemCount());
        View settings = pick(main, R.id.nav_settings).getView();
        assertEquals("Estación Centro", ((TextView) settings.findViewById(R.id.label_iplace_detail)).getText().toString());
        // The address label depends on the route: a fastest URL containing ".cloud." shows the
        // cloud_connected text; otherwise the local address is shown without its scheme.
        String address = MySharedPreferences.getLoggedFastestServerURL().contains(".cloud.")
                ? main.getString(R.string.cloud_connected) : "127.0.0.1:8089";
        assertEquals(address, ((TextView) settings.findViewById(R.id.label_iplace_ip_detail)).getText().toString());
        assertEquals("1.33.0", ((TextView) settings.findViewById(R.id.label_iplace_version_detail)).getText().toString());

        // The dashboard choice is kept for this iPlace and shown again.
        settings.findViewById(R.id.item_dashboard).performClick();
        AlertDialog dashboard = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dashboard.findViewById(R.id.checkBoxLights)).performClick();
        dashboard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(app.getSharedPreferences(ONLINE_IPLACE, 0).getBoolean("lightsDashboardVisible", true));
        assertTrue(app.getSharedPreferences(ONLINE_IPLACE, 0).getBoolean("securityDashboardVisible", false));
        // Reopening the dialog reads the saved choice back.
        settings.findViewById(R.id.item_dashboard).performClick();
        assertFalse(((CheckBox) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.checkBoxLights)).isChecked());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The sound item opens the app details page for this package.
        settings.findViewById(R.id.item_sound_notification).performClick();
        Intent sound = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sound.getAction());
        assertEquals("package:com.zenmefen.nacexa", sound.getDataString());

        // Grouped by widget, the home list holds only gadgets that belong to a widget: none here.
        settings.findViewById(R.id.rb_widget).performClick();
        assertEquals("widget", MySharedPreferences.getGadgetsGroupedBy());
        pick(main, R.id.nav_home);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void settingsPushSwitchFollowsTheCloudAndRefreshAllLogsInAgain() {
        MainActivityCloud main = openOnlineIplace().get();
        IplaceDao iplaces = AppDatabase.getInstance(app).iplaceDao();
        // The switch state is read from the cloud asynchronously. Each wait also needs isEnabled,
        // so no step runs until the previous request's result is applied.
        Switch push = pick(main, R.id.nav_settings).getView().findViewById(R.id.switchNotifAlways);
        waitUntil("push status read", () -> push.isEnabled() && push.isChecked());

        push.performClick();
        waitUntil("push off on the cloud", () -> !StubServers.cloud().pushActivated(ONLINE_IPLACE) && push.isEnabled());
        assertFalse(push.isChecked());
        // Turning push off also clears keepBackground on the local row.
        assertFalse(iplaces.selectByUUID(ONLINE_IPLACE).getKeepBackground());
        push.performClick();
        waitUntil("push on on the cloud", () -> StubServers.cloud().pushActivated(ONLINE_IPLACE) && push.isEnabled()
                && iplaces.selectByUUID(ONLINE_IPLACE).getKeepBackground());

        // Refresh all logs in again: a new session token and the data fetched anew.
        String token = MySharedPreferences.getIplaceJWT();
        main.findViewById(R.id.item_refresh_all_name).performClick();
        // The progress dialog closes when the new login finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("logged in again", () -> !progress.isShowing());
        assertFalse(token.equals(MySharedPreferences.getIplaceJWT()));

        // The cloud's status wins over a stale local copy.
        iplaces.updateKeepBackground(0, ONLINE_IPLACE);
        // Leaving settings and opening them again reads the cloud afresh, which sets
        // keepBackground back to true.
        pick(main, R.id.nav_home);
        Switch again = pick(main, R.id.nav_settings).getView().findViewById(R.id.switchNotifAlways);
        waitUntil("cloud status shown", () -> again.isChecked() && iplaces.selectByUUID(ONLINE_IPLACE).getKeepBackground());

        // The cloud refuses the change (the iPlace is no longer shared): the switch goes back and can be used again.
        StubServers.cloud().share(USER, ONLINE_IPLACE, false);
        // After unsharing, the next change fails. The switch goes back to checked, and the cloud
        // keeps push on.
        waitUntil("switch usable", again::isEnabled);
        again.performClick();
        waitUntil("switch back and usable", () -> again.isEnabled() && again.isChecked());
        assertTrue(StubServers.cloud().pushActivated(ONLINE_IPLACE));
    }

    @Test
    public void settingsWithoutTheIplaceRowRefreshAndPushDoNotCrash() {
        MainActivityCloud main = openOnlineIplace().get();
        // With the logged iPlace's row deleted, settings, refresh and push have no row to read;
        // the test only requires that nothing throws.
        AppDatabase.getInstance(app).iplaceDao().delete(ONLINE_IPLACE);
        View settings = pick(main, R.id.nav_settings).getView();
        settings.findViewById(R.id.item_refresh_all_name).performClick();
        ShadowLooper.idleMainLooper();

        // The cloud can't be reached: the switch goes back.
        ((Runnable) System.getProperties().remove("nacexa.stubs.stop")).run();
        Switch push = settings.findViewById(R.id.switchNotifAlways);
        // With the servers stopped the change fails, and the switch ends enabled and unchecked.
        push.performClick();
        waitUntil("switch back", () -> push.isEnabled() && !push.isChecked());
    }
}
