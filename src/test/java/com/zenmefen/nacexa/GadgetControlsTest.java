/*
 * Works each kind of gadget control in the online iPlace's sections and checks the value the
 * StubServers gateway stores for the row's element, then the row's own redraw. Rows come from
 * GadgetsTest's row, text and tap helpers. The local click and type helpers act on a row's view
 * and then idle the main looper, so dialogs and posted work are in place before the next read.
 * Some tests call TimerSSE.stopTimer, so that a row can change only through its own handling of a
 * reply. sent() reads the gateway's private history by reflection to see every value sent, not
 * just the last one.
 */
package com.zenmefen.nacexa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.zenmefen.nacexa.connectivity.TimerSSE;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.stubs.StubServers;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zenmefen.nacexa.GadgetsTest.openSection;
import static com.zenmefen.nacexa.GadgetsTest.row;
import static com.zenmefen.nacexa.GadgetsTest.shows;
import static com.zenmefen.nacexa.GadgetsTest.tap;
import static com.zenmefen.nacexa.GadgetsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: each gadget control sends its request to the gateway and the row shows the new state. */
// A tall screen keeps every row of a section laid out, as the rows a user touches are
@Config(qualifiers = "h1280dp")
public class GadgetControlsTest extends AppTest {

    @Test
    public void switchesRunTheirRuleAskingFirstWhenTheGadgetSaysSo() {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Oficina");
        // The heating asks before it runs: the first tap opens a confirmation, and its negative
        // button leaves the row on off.
        click(main, "Calefacción oficina", R.id.rb_on);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¿Quieres ejecutar esta acción?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(radio(main, "Calefacción oficina", R.id.rb_off).isChecked());
        click(main, "Calefacción oficina", R.id.rb_on);
        // The positive button runs the rule, which sets element 200 to "1"; only after that does
        // the row show on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("heating on", () -> value("200").equals("1"));
        waitUntil("row on", () -> radio(main, "Calefacción oficina", R.id.rb_on).isChecked());

        openSection(main, "Pista");
        // The irrigation switch runs its rule without asking, so the click goes straight to
        // element 800.
        click(main, "Riego jardinera", R.id.rb_on);
        waitUntil("irrigation on", () -> value("800").equals("1"));
        assertTrue(radio(main, "Riego jardinera", R.id.rb_on).isChecked());
    }

    @Test
    public void doorBlindsAndImageGadgetsRunTheirRules() {
        MainActivityCloud main = openOnlineIplace().get();
        // The image gadget's state icon starts a view intent for its web address instead of
        // calling the gateway.
        tap(row(main, "Web de la estación").findViewById(R.id.iv_state));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());

        openSection(main, "Oficina");
        // Without live updates the icon shows what the row itself makes of the reply
        TimerSSE.stopTimer();
        // Once the lock opens and element 1100 reads "1", the door icon has to change from the
        // reply alone, since the stream is stopped.
        click(main, "Cerradura oficina", R.id.button_open);
        waitUntil("lock opened", () -> value("1100").equals("1"));
        waitUntil("open icon", () -> shadowOf(((ImageView) row(main, "Cerradura oficina").findViewById(R.id.iv_door)).getDrawable())
                .getCreatedFromResId() == R.drawable.door_opened);
        tap(row(main, "Router").findViewById(R.id.iv_state));
        // Tapping the router's state icon restarts it, and element 2400 ends at "0".
        waitUntil("router restarted", () -> value("2400").equals("0"));

        openSection(main, "Pista");
        click(main, "Toldo pista", R.id.button_bajar);
        // The awning's down button sends 100 to element 1200, and its up button sends 0.
        waitUntil("awning down", () -> value("1200").equals("100"));
        click(main, "Toldo pista", R.id.button_subir);
        waitUntil("awning up", () -> value("1200").equals("0"));
        click(main, "Toldo pista", R.id.button_stop);
        // The buttons act as push buttons: the reply releases them
        waitUntil("stop released", () -> !radio(main, "Toldo pista", R.id.button_stop).isChecked());
    }

    @Test
    public void variatorAndLabelSendTheirValues() {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Pista");
        click(main, "Caudal lavadero", R.id.button_subir);
        // One up press moves element 1400 from its stored 12.5 to 13.0, one step of 0.5, and the
        // row's field then shows the same value.
        waitUntil("one step up", () -> value("1400").equals("13.0"));
        waitUntil("row shows it", () -> text(row(main, "Caudal lavadero"), R.id.etvalue).equals("13.0"));
        // The decimal comma in "20,5" reaches the gateway as 20.5.
        type(main, "Caudal lavadero", "20,5");
        waitUntil("typed value", () -> value("1400").equals("20.5"));

        // The label sends its typed text unchanged.
        type(main, "Rótulo", "Cerrado por obras");
        waitUntil("label text", () -> value("1500").equals("Cerrado por obras"));
    }

    @Test
    public void repeatedPressesStepOnFromTheValueLastSent() {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Pista");
        // Without live updates only the row itself carries the value on
        TimerSSE.stopTimer();
        click(main, "Caudal lavadero", R.id.button_subir);
        waitUntil("first step shown", () -> text(row(main, "Caudal lavadero"), R.id.etvalue).equals("13.0"));
        // The second press steps on from the 13.0 the row last sent, so it sends 13.5; stepping
        // from the stored 12.5 again would send 13.0 a second time.
        click(main, "Caudal lavadero", R.id.button_subir);
        waitUntil("second step", () -> value("1400").equals("13.5"));

        openSection(main, "Tienda");
        // The section change may start the stream again, so it is stopped once more before the
        // climate presses.
        TimerSSE.stopTimer();
        // The set point moves in steps of 0.1 from the last value sent: the first press shows 22.1
        // and the second sends 22.2.
        click(main, "Clima tienda", R.id.button_subir);
        waitUntil("first step shown", () -> text(row(main, "Clima tienda"), R.id.desired_value).equals("22.1"));
        click(main, "Clima tienda", R.id.button_subir);
        waitUntil("second step", () -> value("1701").equals("22.2"));
    }

    @Test
    public void heldVariatorButtonSendsOnlyTheValueReachedOnRelease() {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Pista");
        View up = row(main, "Caudal lavadero").findViewById(R.id.button_subir);
        long now = SystemClock.uptimeMillis();
        // A touch down kept past the tap and long-press timeouts counts as a hold, and during it
        // the row climbs from 12.5 to 14.0, three steps of 0.5.
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        advance(ViewConfiguration.getTapTimeout());
        advance(ViewConfiguration.getLongPressTimeout());
        waitUntil("held three steps up", () -> text(row(main, "Caudal lavadero"), R.id.etvalue).equals("14.0"));
        // The up event carries the original down time, so it ends the same gesture.
        up.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        advance(ViewConfiguration.getPressedStateDuration());
        // Only the value reached on release is sent: a value of 14.0 or more has to show up in the
        // history.
        waitUntil("reached value sent", () -> sent("1400").stream().anyMatch(v -> v >= 14.0));
        settle(500);
        // One step above the stored value is what a plain tap would have sent
        assertFalse(sent("1400").contains(13.0));
    }

    @Test
    public void switchWithoutRulesRunsNoOtherGadgetsRule() {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Oficina");
        // The search rebinds the rows: the detector gets the row the heating had
        GadgetsTest.search(main, "detector", 1);
        // The newest dialog is noted before the click; if the detector's switch ran the heating's
        // rule, a new confirmation would replace it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(main, "Detector inundación", R.id.rb_on);
        // The heating's rule would ask for confirmation
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dimmerClimateAndAdjustableBlindSetTheirValues() {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Oficina");
        click(main, "Luz oficina", R.id.image_button_lock_row);
        // Dragging to the full width after the row's lock button ends with element 1600 at 90, the
        // bar's top value.
        drag(row(main, "Luz oficina").findViewById(R.id.seekBar), 1f);
        waitUntil("full brightness", () -> value("1600").equals("90"));
        waitUntil("row shows it", () -> text(row(main, "Luz oficina"), R.id.value).equals("90"));

        openSection(main, "Tienda");
        click(main, "Clima tienda", R.id.button_subir);
        waitUntil("set point up", () -> value("1701").equals("22.1"));
        waitUntil("row shows it", () -> text(row(main, "Clima tienda"), R.id.desired_value).equals("22.1"));

        click(main, "Persiana tienda", R.id.button_bajar_adjust);
        waitUntil("blind down", () -> value("1300").equals("100"));
        tap(row(main, "Persiana tienda").findViewById(R.id.tv_percentage_blind));
        AlertDialog percent = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) percent.findViewById(R.id.seekBar)).setProgress(3);
        percent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("blind at 75", () -> value("1300").equals("75"));
        waitUntil("row shows it", () -> text(row(main, "Persiana tienda"), R.id.tv_percentage_blind).equals("75"));
    }

    @Test
    public void failedRequestsRevertTheRowAndTellTheUser() {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Oficina");
        // With the servers stopped, the heating's rule fails, the row falls back to off and the
        // message names the gadget.
        GadgetsTest.stopStandIns();
        click(main, "Calefacción oficina", R.id.rb_on);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("rule failure told", () -> shows(main, "No se pudo ejecutar Calefacción oficina"));
        assertTrue(radio(main, "Calefacción oficina", R.id.rb_off).isChecked());

        click(main, "Luz oficina", R.id.image_button_lock_row);
        drag(row(main, "Luz oficina").findViewById(R.id.seekBar), 1f);
        waitUntil("value failure told", () -> shows(main, "No se pudo cambiar el valor de Luz oficina"));
        // The dimmer's drag fails as well, and the row goes back to 45, its value before the drag.
        assertEquals("45", text(row(main, "Luz oficina"), R.id.value));
    }

    private static String value(String elementId) {
        return StubServers.gateway().value(elementId);
    }

    /** The values the gateway has stored for the element, in order. */
    @SuppressWarnings("unchecked")
    private static List<Double> sent(String elementId) {
        List<Double> values = new ArrayList<>();
        // The history is read while holding the gateway object's monitor, so code that
        // synchronises on the gateway cannot change it mid-loop.
        synchronized (StubServers.gateway()) {
            try {
                // history is a private map from element id to the JSON points received, and if the
                // field is renamed, the read fails as an AssertionError.
                Field history = StubServers.gateway().getClass().getDeclaredField("history");
                history.setAccessible(true);
                // An element that never got a value has no list, so get returns null and the loop
                // throws; callers only ask about elements they have just set.
                for (JsonObject point : ((Map<String, List<JsonObject>>) history.get(StubServers.gateway())).get(elementId)) {
                    // Each point's "value" is read as a double, so "13.0" and "13" compare as
                    // equal.
                    values.add(point.get("value").getAsDouble());
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return values;
    }

    private static RadioButton radio(MainActivityCloud main, String gadget, int id) {
        return row(main, gadget).findViewById(id);
    }

    private static void click(MainActivityCloud main, String gadget, int id) {
        row(main, gadget).findViewById(id).performClick();
        // Idling the main looper after the click lets posted UI work and dialogs appear before the
        // test reads them.
        ShadowLooper.idleMainLooper();
    }

    /** Types into the row's field and presses the keyboard's Done. */
    private static void type(MainActivityCloud main, String gadget, String text) {
        EditText field = row(main, gadget).findViewById(R.id.etvalue);
        field.setText(text);
        // Done runs the field's editor action listener, which is where the typed value is acted
        // on.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
    }

    /** A finger on the bar's thumb moved to the given fraction of its width, then lifted. */
    private static void drag(SeekBar bar, float to) {
        long now = SystemClock.uptimeMillis();
        // The finger starts on the thumb, at the progress fraction of the width: progress 30 of a
        // 60 maximum on a 600 pixel bar starts at 300.
        float y = bar.getHeight() / 2f, from = bar.getWidth() * bar.getProgress() / (float) bar.getMax(), end = bar.getWidth() * to;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        // Down, move and up, 100 ms apart, make up a single drag that ends on release at the
        // target fraction.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, end, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, end, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
