/*
 * Drives the online iPlace's dashboard under Robolectric and checks what its card dialogs send to
 * the StubServers gateway. cards() switches the drawer to the dashboard and returns its card list.
 * tapCard() clicks the card that lists a gadget and hands off to dialogRow(), which lays the
 * AlertDialog's ListView out so its rows exist before it searches them. The tests click row
 * buttons and watch the element values the gateway stores, rows leaving the dialog, card counts
 * redrawing and a failed button being re-enabled. They also check that settings pick the cards and
 * that a stored weather report is reused for an hour.
 */
package com.zenmefen.nacexa;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Element.Element;
import com.zenmefen.nacexa.db.Gadget.Gadget;
import com.zenmefen.nacexa.db.Rule.GadgetRuleJoin;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.db.Weather.WeatherDB;
import com.zenmefen.nacexa.stubs.StubServers;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J26: the dashboard of the online iPlace, from the drawer. */
public class DashboardTest extends AppTest {

    /**
     * Every call shows the dashboard again through StationTest.show and returns the RecyclerView
     * of that fresh view, so the settings test calls it a second time to get the list built under
     * the new settings.
     */
    static RecyclerView cards(MainActivityCloud main) {
        return StationTest.show(main, R.id.nav_dashboard).findViewById(R.id.recycler_view);
    }

    /** Taps the card that lists the gadget and returns the dialog's row of that gadget. */
    static View tapCard(RecyclerView cards, String gadget) {
        // When no card holds the text, findRow gives null and the test fails here with a
        // NullPointerException rather than an assertion message.
        findRow(cards, gadget).performClick();
        // The cast holds only because cards open an androidx AlertDialog, and getLatestDialog
        // returns the newest dialog, so the lookup has to follow the click directly.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        return dialogRow(list, gadget);
    }

    static View dialogRow(ListView list, String gadget) {
        // A ListView only makes child views for rows it has laid out, and nothing lays this dialog
        // out on its own, so without measure and layout getChildCount stays 0 and every search
        // returns null.
        list.measure(0, 0);
        // Rows below the 2000 pixel height get no child view, so such a row would read as removed.
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containsText(list.getChildAt(i), gadget)) return list.getChildAt(i);
        }
        // Null means no laid-out row holds the text; the tests read it as the gadget's row having
        // left the list after its action.
        return null;
    }

    @Test
    public void cardsOpenDialogsWhoseActionsReachTheGateway() {
        MainActivityCloud main = openOnlineIplace().get();
        RecyclerView cards = cards(main);
        // Cards fill in after the screen opens, so the test waits for the lights card before
        // reading its count, which later drops to 0/1 once the light is off.
        waitUntil("cards", () -> findRow(cards, "Luces encendidas") != null);
        assertTrue(containsText(findRow(cards, "Luces encendidas"), "1/1"));
        assertTrue(containsText(findRow(cards, "Errores"), "Compresor aire"));

        // Lights: "off" runs the light's rule on the gateway and the row goes.
        View light = tapCard(cards, "Luz tienda");
        light.findViewById(R.id.tvClose).performClick();
        // The gateway keeps its values by element id, and element 100 belongs to the shop light,
        // gadget 1, the same element storeLight copies for each new light.
        waitUntil("light off", () -> "0".equals(StubServers.gateway().value("100")));
        ListView lights = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        waitUntil("row removed", () -> dialogRow(lights, "Luz tienda") == null);
        ShadowDialog.getLatestDialog().dismiss();
        settle(100);
        // The count drops from 1/1 to 0/1 only after the dialog is dismissed and the list has
        // settled.
        waitUntil("card redrawn", () -> containsText(findRow(cards, "Luces encendidas"), "0/1"));

        // Blinds: "down" sends 100 to the blind's second element.
        View blind = tapCard(cards, "Persiana tienda");
        // Before anything is pressed, the blind's row shows its current 40%.
        assertTrue(containsText(blind, "40%"));
        blind.findViewById(R.id.tvClose).performClick();
        // The down action writes 100 to element 1301, the blind's second element, and the row then
        // leaves the list just as the light's did.
        waitUntil("blind down", () -> "100".equals(StubServers.gateway().value("1301")));
        ListView blinds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        waitUntil("row removed", () -> dialogRow(blinds, "Persiana tienda") == null);
    }

    @Test
    public void dialogButtonsActOnTheirOwnGadgetAndComeBackAfterAFailure() {
        MainActivityCloud main = openOnlineIplace().get();
        // Two more lights on: one switched by the marquee's rule, one the gateway lists without a rule
        storeLight(26, "Luz marquesina", 7);
        storeLight(27, "Luz almacén", null);
        RecyclerView cards = cards(main);
        // Both extra lights are written straight into the database, so reaching 3/3 shows that the
        // card counts from the stored gadgets.
        waitUntil("cards", () -> containsText(findRow(cards, "Luces encendidas"), "3/3"));

        // Two rules run before either reply: each reply removes its own row.
        View shop = tapCard(cards, "Luz tienda");
        ListView lights = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The marquee's row is read before either click, so both clicks land on the rows as they
        // stood while both requests were still open.
        View marquee = dialogRow(lights, "Luz marquesina");
        shop.findViewById(R.id.tvClose).performClick();
        marquee.findViewById(R.id.tvClose).performClick();
        // Each reply has to remove the row of the gadget that sent it; a reply that removed
        // whatever row now sat at its old position would take the wrong one.
        waitUntil("both rows removed", () -> dialogRow(lights, "Luz tienda") == null && dialogRow(lights, "Luz marquesina") == null);
        assertEquals("0", StubServers.gateway().value("100"));
        assertEquals("0", StubServers.gateway().value("700"));
        // The light without a rule now sits on a row that had one: its grey button runs nothing.
        dialogRow(lights, "Luz almacén").findViewById(R.id.tvClose).performClick();
        // The pause gives any wrongly run rule time to reach the gateway, so elements 100 and 700
        // stay at 0 and the row stays in the list.
        settle(500);
        assertNotNull(dialogRow(lights, "Luz almacén"));
        assertEquals("0", StubServers.gateway().value("100"));
        assertEquals("0", StubServers.gateway().value("700"));
        ShadowDialog.getLatestDialog().dismiss();
        settle(100);

        // A blind whose "down" fails gets its button back.
        GadgetsTest.stopStandIns();
        tapCard(cards, "Persiana tienda");
        settle(100);
        ListView blinds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View down = dialogRow(blinds, "Persiana tienda").findViewById(R.id.tvClose);
        down.performClick();
        // The button is disabled as soon as it is pressed and comes back enabled, with its "Bajar"
        // text, once the failed reply returns.
        assertFalse(down.isEnabled());
        waitUntil("button back", () -> down.isEnabled() && "Bajar".equals(((android.widget.TextView) down).getText().toString()));
    }

    /** Stores one more lit light like the shop light, on the given rule or on none. */
    private void storeLight(int gadgetId, String name, Integer ruleId) {
        AppDatabase db = AppDatabase.getInstance(app);
        // Gadget 1 serves as the template: its row is read, given the new id and name, and
        // inserted as a new gadget.
        Gadget light = db.gadgetDao().select(1, ONLINE_IPLACE);
        light.setGadgetId(gadgetId);
        light.setName(name);
        db.gadgetDao().insert(light);
        Element element = db.elementDao().selectElementById(ONLINE_IPLACE, "100");
        // The element id is gadgetId times 100, so gadget 26 gets element "2600" and gadget 27
        // gets "2700", each copied from element 100.
        element.setElementId(String.valueOf(gadgetId * 100));
        element.setGadgetId(gadgetId);
        db.elementDao().insert(element);
        // A null ruleId stores no GadgetRuleJoin, which yields a light without any rule.
        if (ruleId != null) {
            GadgetRuleJoin join = new GadgetRuleJoin();
            join.setRuleId(ruleId);
            join.setGadgetId(gadgetId);
            join.setIPlaceId(ONLINE_IPLACE);
            db.gadgetRuleDao().insertAll(Collections.singletonList(join));
        }
    }

    @Test
    public void settingsChooseTheCardsAndWeatherIsCachedForAnHour() {
        MainActivityCloud main = openOnlineIplace().get();
        RecyclerView cards = cards(main);
        // The test waits for both the city and the temperature, and by then exactly one weather
        // request has reached the stub.
        waitUntil("weather card", () -> containsText(findRow(cards, "Tiempo"), "Madrid") && containsText(findRow(cards, "Tiempo"), "19º"));
        assertEquals(1, StubServers.weather().requests());

        // Settings: the lights checkbox off.
        StationTest.show(main, R.id.nav_settings).findViewById(R.id.item_dashboard).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) dialog.findViewById(R.id.checkBoxLights)).setChecked(false);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(100);

        RecyclerView again = cards(main);
        waitUntil("cards", () -> findRow(again, "Tiempo") != null);
        // With the lights box unchecked, only that card is gone while the blinds card stays.
        assertNull(findRow(again, "Luces encendidas"));
        assertTrue(findRow(again, "Persianas abiertas") != null);
        settle(500);
        // Showing the dashboard again within the hour reuses the stored report, so the request
        // count stays at one.
        assertEquals("cached weather used", 1, StubServers.weather().requests());

        // An hour later the report is asked for again.
        WeatherDB weather = AppDatabase.getInstance(app).weatherDao().selectOneByIplaceId(ONLINE_IPLACE);
        // Moving the stored update time back 61 minutes puts it just past the one-hour limit.
        weather.setUpdated(System.currentTimeMillis() - 61 * 60 * 1000);
        AppDatabase.getInstance(app).weatherDao().insert(weather);
        // Going home and then showing the dashboard again makes it read the stale report and ask
        // the weather server a second time.
        StationTest.show(main, R.id.nav_home);
        cards(main);
        waitUntil("weather asked again", () -> StubServers.weather().requests() == 2);
    }
}
