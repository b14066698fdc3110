/*
 * Drives the login screen under Robolectric against the StubServers cloud and gateway. Each test
 * starts from a fresh login activity or a finished cloud login. It then taps, swipes and types
 * search queries on real views, waits for the asynchronous replies, and checks
 * MySharedPreferences, the app database and view visibility. The local iPlace test runs add, edit,
 * tap and delete on one row, so each step depends on the state the previous step left. stopServers
 * removes its hook from the system properties, so it can run only once for each start of the
 * servers.
 */
package com.zenmefen.nacexa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.connectivity.MyInstanceIDListenerService;
import com.zenmefen.nacexa.controller.LoginActivityCloud;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Gadget.GadgetFragment;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Iplace.IplaceLocalActivity;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.stubs.StubServers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J2-J6 and J21: the cloud and iPlace logins from the login screen. */
public class LoginTest extends AppTest {

    @Test
    public void cloudLoginListsTheUsersIplaces() {
        // The cloud account is expected to list six iPlaces. searchNarrowsTheIplaceList counts on
        // the same six rows.
        LoginActivityCloud activity = cloudLogin();
        assertTrue(MySharedPreferences.isCloudLogged());
        assertEquals(6, iplaceList(activity).getAdapter().getItemCount());
        // The session cookie the cloud set is kept (ReceivedCookiesInterceptor) for the cookie-authenticated calls.
        assertEquals(1, MySharedPreferences.getCloudCookies().size());
        // Only the cookie's name prefix is checked; its value is never compared.
        assertTrue(MySharedPreferences.getCloudCookies().iterator().next().startsWith("SESSION="));
        // After login the credential form is hidden, and the logout button and the logged user's
        // name are shown instead.
        assertEquals(View.GONE, activity.findViewById(R.id.inputLayout_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(USER, ((TextView) activity.findViewById(R.id.tvUsernameLogged)).getText().toString());
    }

    @Test
    public void loginFormErrorsEachShowTheirToast() {
        // Three failures run in order on one activity: an empty password, a wrong password, then
        // an unreachable server. The empty password toast is asserted without waiting, so it is
        // shown before any request. The server stop must come last, because the test cannot undo
        // it.
        LoginActivityCloud activity = startLogin();
        submitLogin(activity, USER, "");
        assertEquals(activity.getString(R.string.empty_credentials), ShadowToast.getTextOfLatestToast());

        submitLogin(activity, USER, "wrong");
        // The 401 toast arrives asynchronously, hence the wait. Afterwards the button is enabled
        // again and the password field is cleared, so the user can retry.
        waitUntil("401 toast", () -> activity.getString(R.string.incorrect_credentials).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MySharedPreferences.isCloudLogged());
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        assertEquals("", ((EditText) activity.findViewById(R.id.input_password)).getText().toString());

        // From here on no server answers, so even the correct credentials end in the connection
        // toast and the form stays visible.
        stopServers();
        submitLogin(activity, USER, PASSWORD);
        waitUntil("unreachable toast", () -> activity.getString(R.string.could_not_connect_server).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MySharedPreferences.isCloudLogged());
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputLayout_name).getVisibility());
    }

    @Test
    public void cloudLogoutDeletesTheDeviceAndShowsTheForm() {
        LoginActivityCloud activity = cloudLogin();
        // Waiting until exactly one token is registered means the later empty check shows a
        // deletion, not a token that never existed.
        waitUntil("device registered", () -> StubServers.cloud().deviceTokens(USER).size() == 1);
        activity.findViewById(R.id.btn_logout).performClick();
        // Logout first asks for confirmation, and the positive button carries it out.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed logout also clears the logged flag, the stored cookies and the cloud
        // iPlace rows, then shows the form again and hides the list.
        waitUntil("device token deleted", () -> StubServers.cloud().deviceTokens(USER).isEmpty());
        assertFalse(MySharedPreferences.isCloudLogged());
        assertTrue(MySharedPreferences.getCloudCookies().isEmpty());
        assertTrue(AppDatabase.getInstance(app).iplaceDao().selectAllCloud().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputLayout_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void searchNarrowsTheIplaceList() {
        LoginActivityCloud activity = cloudLogin();
        SearchView search = activity.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        // setQuery with submit set to false filters as the text changes. "estación" must match
        // three of the six names and "norte" only one. Clearing the query brings all six back.
        search.setQuery("estación", false);
        waitUntil("3 rows", () -> iplaceList(activity).getAdapter().getItemCount() == 3);
        search.setQuery("norte", false);
        waitUntil("1 row", () -> iplaceList(activity).getAdapter().getItemCount() == 1);
        assertTrue(findRow(iplaceList(activity), "Estación Norte") != null);
        search.setQuery("", false);
        waitUntil("all rows", () -> iplaceList(activity).getAdapter().getItemCount() == 6);
    }

    @Test
    public void tappingAnIplaceOpensTheMainScreen() {
        // The iPlace UUID is stored, the toolbar shows the iPlace's name, and GadgetFragment is
        // the first screen in the container.
        MainActivityCloud main = openOnlineIplace().get();
        assertTrue(MySharedPreferences.isIplaceLogged());
        assertEquals(ONLINE_IPLACE, MySharedPreferences.getLoggedServerUUID());
        assertEquals("Estación", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GadgetFragment);
    }

    @Test
    public void localIplacesAreAddedEditedDeletedAndOpened() {
        LoginActivityCloud login = startLogin();
        // The otherIplaces button only records a started intent. nextStarted takes that intent so
        // the activity can be built and set up by hand.
        login.findViewById(R.id.otherIplaces).performClick();
        IplaceLocalActivity local = Robolectric.buildActivity(IplaceLocalActivity.class,
                nextStarted(login, IplaceLocalActivity.class)).setup().get();
        RecyclerView list = local.findViewById(R.id.recycler_view);
        // A list with no rows shows the empty text.
        waitUntil("empty text", () -> local.findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE);

        // Add: the gateway at its local address with its local user.
        local.findViewById(R.id.add_iplace).performClick();
        // settle gives the add form time to show before its fields are looked up.
        settle(100);
        fillForm(local, "Gasolinera", "http://127.0.0.1:8089", "admin", "centro2024");
        waitUntil("row added", () -> findRow(list, "Gasolinera") != null);
        assertEquals(View.GONE, local.findViewById(R.id.empty_text_view).getVisibility());

        // Edit: swipe the row open and use its edit button.
        swipeOpen(findRow(list, "Gasolinera"));
        // The edit button lies under the front view, so the row must be swiped open first. The
        // form opens filled with the saved values, which is checked through the address field.
        findRow(list, "Gasolinera").findViewById(R.id.edit).performClick();
        settle(100);
        assertEquals("http://127.0.0.1:8089", ((EditText) local.findViewById(R.id.form_ip1)).getText().toString());
        ((EditText) local.findViewById(R.id.form_name)).setText("Gasolinera Centro");
        local.findViewById(R.id.form_save).performClick();
        waitUntil("row renamed", () -> findRow(list, "Gasolinera Centro") != null);
        // Saving the edit renames the same row; it does not add a second one.
        assertEquals(1, list.getAdapter().getItemCount());

        // Tap: logs in on the gateway and opens the main screen.
        Intent intent = tapIplace(local, list, "Gasolinera Centro");
        // A successful tap logs in on the gateway. The stored server UUID becomes the row's iPlace
        // id, and the row is no longer marked as needing sync.
        assertTrue(MySharedPreferences.isIplaceLogged());
        // The row just added is the only one of type TYPE_IPLACE.
        Iplace iplace = AppDatabase.getInstance(app).iplaceDao().selectAllIplacesByType(Iplace.TYPE_IPLACE).get(0);
        assertEquals(iplace.getIPlaceId(), MySharedPreferences.getLoggedServerUUID());
        assertFalse(iplace.isNeedSync());
        // tapIplace returns the started intent. The main screen built from it shows "Estación",
        // not the local label "Gasolinera Centro".
        MainActivityCloud main = Robolectric.buildActivity(MainActivityCloud.class, intent).setup().get();
        assertEquals("Estación", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        // Delete: swipe, confirm; the gateway forgets the smartphone and the row goes.
        swipeOpen(findRow(list, "Gasolinera Centro"));
        // Confirming the delete tells the gateway to drop this phone, removes the row and ends the
        // iPlace session.
        findRow(list, "Gasolinera Centro").findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("row deleted", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(StubServers.gateway().smartphoneDeleted());
        assertFalse(MySharedPreferences.isIplaceLogged());
    }

    @Test
    public void deviceIsRegisteredOnTheCloudAndTokenRefreshIsHandled() {
        cloudLogin();
        // Offline the messaging token is null; the cloud records the device with the phone's model.
        waitUntil("device registered", () -> StubServers.cloud().deviceTokens(USER).equals(Collections.singletonList(null)));
        // create() gives a live service instance, so onTokenRefresh can be called directly. Its
        // only visible result is the exact message logged under the tag MyInstanceIDLS.
        MyInstanceIDListenerService service = Robolectric.buildService(MyInstanceIDListenerService.class).create().get();
        service.onTokenRefresh();
        assertTrue(ShadowLog.getLogsForTag("MyInstanceIDLS").stream().anyMatch(l -> l.msg.equals("Refreshed token: false")));
    }

    @Test
    public void expiredGatewayTokenIsRenewedAndTheCallRetried() {
        openOnlineIplace();
        // On the site's network: the gateway's own 401 (through the tunnel a 401 renews the cloud session instead).
        MySharedPreferences.saveLoggedFastestServerURL("http://127.0.0.1:8089");
        String before = MySharedPreferences.getIplaceJWT();
        // After expireJwts the gateway rejects the current token. The client renews the token and
        // repeats the call, so the callback sees 200 and the stored JWT changes.
        StubServers.gateway().expireJwts();
        // A one-slot array lets the callback lambda pass its status out; null means no answer has
        // come yet.
        Object[] result = new Object[1];
        Api.getIplaceData(true, answerInto(result));
        waitUntil("data fetched after renewal", () -> result[0] != null);
        assertEquals(200, result[0]);
        assertNotEquals(before, MySharedPreferences.getIplaceJWT());
        assertTrue(MySharedPreferences.isIplaceLogged());
    }

    @Test
    public void cloudCallWithAnExpiredTokenAnswersItsStatus() {
        cloudLogin();
        // A token the cloud no longer knows: its 401 asks for no renewal and reaches the caller as a reply.
        MySharedPreferences.saveCloudTokenAndDate("expired");
        Object[] result = new Object[1];
        ApiCloudService.getInstance().getUserCloudInfo(answerInto(result));
        waitUntil("cloud answered", () -> result[0] != null);
        assertEquals(401, result[0]);
    }

    /**
     * Fills the form and presses save. The add and edit modes share these field ids, as the edit
     * step shows.
     */
    private static void fillForm(android.app.Activity activity, String name, String ip1, String user, String password) {
        ((EditText) activity.findViewById(R.id.form_name)).setText(name);
        ((EditText) activity.findViewById(R.id.form_ip1)).setText(ip1);
        ((EditText) activity.findViewById(R.id.form_username)).setText(user);
        ((EditText) activity.findViewById(R.id.form_password)).setText(password);
        activity.findViewById(R.id.form_save).performClick();
    }

    /** Drags the row's front view to the left with the finger, as a user opens it. */
    private static void swipeOpen(View row) {
        long t = SystemClock.uptimeMillis();
        // Touch points are in the row's own coordinates: the finger goes down 20 px inside the
        // right edge at mid-height. Ten moves follow, 60 px and 10 ms apart, and the finger lifts
        // 600 px to the left at 110 ms. For a row 1080 px wide, x goes from 1060 to 460.
        float y = row.getHeight() / 2f, x = row.getWidth() - 20;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 600, y, 0));
        // advance lets the row's settle animation finish. A negative left edge on the front layout
        // means the row slid open.
        advance(500);
        assertTrue("row open", row.findViewById(R.id.front_layout).getLeft() < 0);
    }

    /** Stops the stand-in servers, so the cloud refuses connections (the next test starts them afresh). */
    private static void stopServers() {
        ((Runnable) System.getProperties().remove("nacexa.stubs.stop")).run();
    }
}
