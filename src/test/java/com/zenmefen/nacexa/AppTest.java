/*
 * Provides the Robolectric base class for every job test. Before each test it restarts the local
 * servers from their data files and repoints the app's static singletons at the Application
 * Robolectric has just created; after each test it stops the event-stream timer. Tests then drive
 * the real screens: cloudLogin fills the login form and waits for the list, tapIplace catches the
 * MainActivityCloud intent a row tap asks for, and openOnlineIplace chains these and builds the
 * main screen. All waiting goes through waitUntil or settle. Both alternate running the main
 * looper with short real sleeps, so network threads and main-thread callbacks both move forward.
 */
package com.zenmefen.nacexa;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.android.material.navigation.NavigationView;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.api.ServiceGeneratorRetrofitCloud;
import com.zenmefen.nacexa.connectivity.TimerSSE;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.controller.LoginActivityCloud;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.stubs.StubServers;
import com.zenmefen.nacexa.util.Foreground;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in servers run, each test starts from a fresh app, and the
 * helpers drive the app the way a user does (login form, iPlace list, drawer).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * cloudLogin submits these through the form and then waits for the cloud session and six
     * listed iPlaces, so they must name an account the local cloud server accepts.
     */
    public static final String USER = "demo@nacexa.example", PASSWORD = "demo1234";
    /**
     * UUID the subclasses use as the database key of the iPlace that openOnlineIplace opens
     * through its "Estación Centro" row.
     */
    public static final String ONLINE_IPLACE = "5f1c2a9e-7b3d-4e21-9c4a-0a1b2c3d4e01";

    static {
        // As on a phone: Retrofit then delivers its callbacks on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Reassigned in freshApp for every test, so nothing should keep a reference to it past one
     * test.
     */
    protected IplaceApplication app;

    @Before
    public void freshApp() throws Exception {
        // The stand-ins outlive a test and jobs change the site: each test starts them afresh
        // from their data files.
        Runnable stop = (Runnable) System.getProperties().remove("nacexa.stubs.stop");
        // On the first test in this JVM no servers have been started yet, so the property is
        // absent and remove returns null. Removing it before running it means the same stop action
        // never runs twice.
        if (stop != null) stop.run();
        StubServers.start();
        // Any value of APP_LOG, even an empty one, copies Android log output to the console;
        // otherwise the logs stay in ShadowLog's memory.
        if (System.getenv("APP_LOG") != null) ShadowLog.stream = System.out;
        app = (IplaceApplication) RuntimeEnvironment.getApplication();
        // The check keeps the provider from being set up again while a default FirebaseApp already
        // exists for this Application.
        if (FirebaseApp.getApps(app).isEmpty()) {
            // The host's part: Android creates the manifest's providers at start, Robolectric doesn't.
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zenmefen.nacexa.firebaseinitprovider");
        }
        // Robolectric makes a new Application per test, but the app's static singletons outlive it.
        AppDatabase.destroyInstance();
        // The static context would otherwise still point at the previous test's Application.
        setStatic(MySharedPreferences.class, "context", app);
        // Cleared so the AndroidX factory is built again around the new Application, rather than
        // handing view models the old one.
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // The app's own start may have registered a tracker on this Application already.
        if (Foreground.getInstance() != null) app.unregisterActivityLifecycleCallbacks(Foreground.getInstance());
        // Dropping the instance lets init register a new tracker on this Application. Adding the
        // app as a listener afterwards depends on that order, because getInstance is null until
        // init runs.
        setStatic(Foreground.class, "instance", null);
        Foreground.init(app);
        Foreground.getInstance().addListener(app);
        // The library's snackbar queue still holds the last test's message as shown (its timeout
        // went with the looper): a test's first message would wait behind it, held weakly, and be
        // lost if the garbage collector ran meanwhile.
        setStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // The Retrofit instance is static and outlives the test, so its interceptors still hold
        // the earlier Application in any field named context.
        Retrofit retrofit = (Retrofit) getStatic(ServiceGeneratorRetrofitCloud.class, "retrofit");
        // The cast holds because the client was built with an OkHttpClient. Every interceptor is
        // scanned, and only a field its own class declares under the name context is rewritten;
        // inherited fields are not seen.
        for (Interceptor interceptor : ((OkHttpClient) retrofit.callFactory()).interceptors()) {
            for (Field field : interceptor.getClass().getDeclaredFields()) {
                if (field.getName().equals("context")) {
                    field.setAccessible(true);
                    field.set(interceptor, app);
                }
            }
        }
    }

    @After
    public void stopStream() {
        // The timer is static, so without this it could keep running into the next test's fresh
        // app.
        TimerSSE.stopTimer();
    }

    /**
     * Works on private fields too. A field the class doesn't declare throws NoSuchFieldException,
     * so a renamed field fails freshApp at once instead of leaving stale state.
     */
    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Same lookup rules as setStatic; returns the field's current static value.
     */
    static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Runs the main looper and waits for the network threads until the condition holds (20 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Uses a wall-clock deadline because the looper's own clock is not advanced here. For
        // example, a condition that turns true on the third pass returns after about 50 ms of
        // sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Runs whatever the network threads have posted to the main looper, so their callbacks
            // take effect before each check.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last check after the deadline, so a condition that turned true during the final
        // sleep still passes; otherwise the test fails with the given description.
        assertTrue("timed out waiting for: " + what, condition.getAsBoolean());
    }

    /** A call's callback that keeps the reply's status code, or the failure, in result[0]. */
    static ApiCloudService.ApiCloudCallback answerInto(Object[] result) {
        // successful stores an Integer status code and fail stores the Throwable. Callers poll
        // result[0] != null, so the array must start with a null slot.
        return new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                result[0] = response.code();
            }

            @Override
            public void fail(Throwable t) {
                result[0] = t;
            }
        };
    }

    /** Lets time pass on the main looper (delayed posts run). */
    public static void advance(long millis) {
        // Unlike waitUntil and settle, this moves the looper's clock forward without real
        // sleeping, so only posts delayed by up to millis run.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * No condition to poll: the looper runs every 25 ms for millis of real time. Callers use it to
     * give background work a chance to arrive, or to show that nothing arrived.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether the app has told the widget to update since the broadcasts were last cleared. */
    protected boolean widgetRefreshed() {
        // Sees every broadcast recorded since the last clearBroadcastIntents, so callers clear
        // first to count only new updates.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) return true;
        }
        return false;
    }

    protected LoginActivityCloud startLogin() {
        // setup takes the activity through create, start, resume and visible before returning it.
        return Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
    }

    protected static RecyclerView iplaceList(Activity activity) {
        // Used on the login screen, whose iPlace list has this id.
        return activity.findViewById(R.id.recycler_view);
    }

    /** Types the credentials into the login form and presses the login button. */
    protected static void submitLogin(LoginActivityCloud activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.inputname)).setText(user);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        // The click returns before the login reply arrives, so callers must wait for its effect.
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** Cloud login through the form until the cloud iPlaces are listed. */
    protected LoginActivityCloud cloudLogin() {
        LoginActivityCloud activity = startLogin();
        submitLogin(activity, USER, PASSWORD);
        // Both conditions must hold. A stored session with fewer than six rows means the list is
        // still filling in.
        waitUntil("cloud iPlaces listed", () -> MySharedPreferences.isCloudLogged()
                && iplaceList(activity).getAdapter().getItemCount() == 6);
        return activity;
    }

    /** Taps the row of the given iPlace in a list and waits for MainActivityCloud to be asked for. */
    protected static Intent tapIplace(Activity activity, RecyclerView list, String name) {
        // The row may appear only after the adapter fills. findRow is then called again because
        // the view found inside the lambda is not kept.
        waitUntil("row " + name, () -> findRow(list, name) != null);
        // The click goes to the front_layout inside the row. The intent it starts is collected
        // afterwards rather than launched.
        findRow(list, name).findViewById(R.id.front_layout).performClick();
        return nextStarted(activity, MainActivityCloud.class);
    }

    /** Waits until the activity starts the given screen; other started intents are passed over. */
    protected static Intent nextStarted(Activity activity, Class<?> screen) {
        // A one-slot array lets the lambda hand the matching intent back to the caller.
        Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName() + " started", () -> {
            Intent next;
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // are dropped for good and a later nextStarted will not see them.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                // Implicit intents have no component and are skipped rather than compared.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static View findRow(RecyclerView list, String name) {
        // Robolectric runs no layout pass on its own. With a fixed 1080 by 4000 layout the
        // RecyclerView creates its child views; rows beyond that height are never bound and cannot
        // be found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Returns the first row with matching text anywhere inside it. A name that is a
            // substring of an earlier row's text would match that row instead.
            if (containsText(row, name)) return row;
        }
        return null;
    }

    protected static boolean containsText(View view, String text) {
        // Searches depth-first. A TextView matches on a substring of its text, a ViewGroup matches
        // if any descendant does, and any other view never matches.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (containsText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** From the app's start: cloud login, tap the online iPlace, and show the main screen. */
    protected ActivityController<MainActivityCloud> openOnlineIplace() {
        LoginActivityCloud login = cloudLogin();
        Intent intent = tapIplace(login, iplaceList(login), "Estación Centro");
        // Robolectric only records startActivity, so the main screen is built here from the intent
        // that tapIplace caught.
        ActivityController<MainActivityCloud> main = Robolectric.buildActivity(MainActivityCloud.class, intent).setup();
        // The update check reads the store in the background: the screen has settled once its offer
        // (the store lists a newer version) shows.
        waitUntil("update offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && containsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.get().getString(R.string.new_update_description)));
        return main;
    }

    /**
     * Picks a drawer item as a user does: open the drawer, tap the item; the screen changes once the
     * drawer has closed. The host draws no frames, so the closing slide ends at once.
     */
    protected static Fragment openDrawerItem(MainActivityCloud main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Without animation the drawer opens at once. The item is then performed through the menu,
        // as a tap on it would be.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Closing without animation lets the screen change go ahead immediately, instead of
        // waiting on a slide.
        drawer.closeDrawer(GravityCompat.START, false);
        // Gives the posted fragment change 300 ms of real time. The returned fragment is null if
        // nothing sits in the container.
        settle(300);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
