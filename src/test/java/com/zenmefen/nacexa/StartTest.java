/*
 * Checks the first screen a fresh install opens: the login form, logo and version, with neither a
 * cloud nor an iPlace session. It also checks the importance given to the level channels that
 * start-up creates.
 */
package com.zenmefen.nacexa;

import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.LoginActivityCloud;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher shows the logo, the version and the login form, with no session open. */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsLoginFormLogoAndVersion() {
        LoginActivityCloud activity = startLogin();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputname).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_password).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.ic_logo)).getDrawable());
        // Only checks that the version text contains the version string; any surrounding text is
        // allowed.
        assertTrue(((TextView) activity.findViewById(R.id.app_version)).getText().toString().contains("1.33.0"));
        assertFalse(MySharedPreferences.isCloudLogged());
        assertFalse(MySharedPreferences.isIplaceLogged());
        // Only the storage permission request follows; no iPlace screen opens.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // Nothing else has been started, so no iPlace screen follows the request.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notificationChannelsTakeTheImportanceOfTheirLevel() {
        startLogin();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Channels "1" to "3" take low, default and high importance in order; the channel "4" used
        // for level-4 pushes is not checked here.
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("1").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("2").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("3").getImportance());
    }
}
