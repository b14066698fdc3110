/*
 * Opens screens from the online iPlace's drawer and checks that they show the data from the cloud
 * and gateway stubs, and that live events from the gateway stream reach both the database and the
 * open lists. The helpers find a visible drawer item, select a station tab and return its list,
 * and read private fields by reflection for gauges and the gateway's stream list. Most checks poll
 * with waitUntil, because loading and event handling run asynchronously, and the live-event tests
 * must wait for the stream to open before sending.
 */
package com.zenmefen.nacexa;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonus;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusAdapter;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusItem;
import com.zenmefen.nacexa.db.PricePole.PriceOption;
import com.zenmefen.nacexa.db.PricePole.PricePole;
import com.zenmefen.nacexa.db.PricePole.PricePoleDao;
import com.zenmefen.nacexa.db.Task.Task;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.stubs.StubServers;
import com.zenmefen.nacexa.util.SwagPoints;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static com.zenmefen.nacexa.NotificationsTest.NORTE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J23 service station, J24 Nacexa bonus, J25 tasks, J28 live updates: from the drawer of the online iPlace. */
public class StationTest extends AppTest {

    /** Picks a visible drawer item and returns the screen it shows. */
    static View show(MainActivityCloud main, int item) {
        // Fails with a message when the menu item is hidden, instead of opening a screen the user
        // could not reach.
        assertTrue("drawer item visible", ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item).isVisible());
        // openDrawerItem returns a fragment, and the tests work on its root view.
        return openDrawerItem(main, item).getView();
    }

    static RecyclerView list(View screen, int id) {
        return screen.findViewById(id);
    }

    /** Selects a tab of the service station and returns the list it shows. */
    static RecyclerView tab(View station, int position) {
        ((TabLayout) station.findViewById(R.id.tabs)).getTabAt(position).select();
        // The container holds one child per tab, and after the switch settles only the selected
        // tab's child is VISIBLE; its recycler_view is returned.
        settle(200);
        ViewGroup container = station.findViewById(R.id.petrol_station_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) return container.getChildAt(i).findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no tab shown");
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void serviceStationShowsPumpsPricePolesAndTanks() throws Exception {
        MainActivityCloud main = openOnlineIplace().get();
        View station = show(main, R.id.nav_petrol_station);

        RecyclerView pumps = tab(station, 0);
        waitUntil("pumps with their fuelling options", () -> findRow(pumps, "Surtidor 2") != null
                && containsText(findRow(pumps, "Surtidor 1"), "Gasolina 95") && containsText(findRow(pumps, "Surtidor 1"), "300.00L"));
        View pump1 = findRow(pumps, "Surtidor 1");
        assertTrue(containsText(pump1, "autoservicio") && containsText(pump1, "1215.30€"));

        RecyclerView poles = tab(station, 1);
        waitUntil("price pole with its prices", () -> containsText(findRow(poles, "Monolito entrada"), "1.589€"));

        RecyclerView tanks = tab(station, 2);
        waitUntil("tanks", () -> findRow(tanks, "Depósito Gasolina 95") != null);
        View tank = findRow(tanks, "Depósito Gasóleo A");
        // 18250.5 of 30000 L: 61 %, in the yellow band; 3650 of 20000: 18 %, red.
        SwagPoints gauge = tank.findViewById(R.id.seekbar_point);
        // The gauge rounds: 18250.5 / 30000 is 60.8 %, shown as 61, and 3650 / 20000 is 18.25 %,
        // shown as 18.
        assertEquals(61, field(gauge, "points"));
        assertEquals(ContextCompat.getColor(main, R.color.colorYellow), field(gauge, "progressColor"));
        SwagPoints low = findRow(tanks, "Depósito Gasolina 95").findViewById(R.id.seekbar_point);
        assertEquals(18, field(low, "points"));
        assertEquals(ContextCompat.getColor(main, R.color.colorRedDark), field(low, "progressColor"));
        assertTrue(containsText(tank, "30000.0L") && containsText(tank, "16.8º"));

        tank.findViewById(R.id.show_deliveries).performClick();
        Dialog deliveries = ShadowDialog.getLatestDialog();
        RecyclerView logs = deliveries.findViewById(R.id.list_deliveries);
        assertTrue(containsText(deliveries.getWindow().getDecorView(), "Depósito Gasóleo A"));
        // The delivery dialog loads its log asynchronously; the row must show the name and the
        // volume 9968.40.
        waitUntil("delivery listed", () -> containsText(logs, "Descarga 0612") && containsText(logs, "9968.40"));

        deliveries.dismiss();
        findRow(tanks, "Depósito Gasolina 95").findViewById(R.id.show_deliveries).performClick();
        // Gasolina 95 has no deliveries, so its dialog shows the empty view.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.empty_text_view).getVisibility());
    }

    /** Waits until the app's event stream is open on the gateway. */
    static void streamOpen() {
        // Reflection into the gateway stub's streams list; a non-empty list means the app is
        // connected. Checked exceptions are rethrown unchecked because the condition cannot throw
        // them.
        waitUntil("event stream open", () -> {
            try {
                return !((List<?>) field(StubServers.gateway(), "streams")).isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void liveEventsChangeTheDatabaseAndTheOpenScreens() throws Exception {
        MainActivityCloud main = openOnlineIplace().get();
        streamOpen();
        // An element event with id "100" and value "0" has to be written for the online iPlace.
        StubServers.gateway().sse("element", "{\"elementId\": \"100\", \"value\": \"0\"}");
        waitUntil("element stored", () -> "0".equals(AppDatabase.getInstance(app).elementDao().selectElementById(ONLINE_IPLACE, "100").getValue()));

        View station = show(main, R.id.nav_petrol_station);
        RecyclerView pumps = tab(station, 0);
        waitUntil("pumps", () -> findRow(pumps, "Surtidor 1") != null);
        // Updates the pump's daily total and one fuelling option's total. Both are drawn with two
        // decimals, so 900.5 shows as "900.50L".
        StubServers.gateway().sse("pump", "{\"pumpWidgetId\": 1, \"volumeToday\": 900.5, \"fuellingOptions\": [{\"fuellingOptionId\": 2, \"volumeToday\": 388.1}]}");
        waitUntil("pump redrawn", () -> containsText(findRow(pumps, "Surtidor 1"), "900.50L") && containsText(findRow(pumps, "Surtidor 1"), "388.10L"));

        RecyclerView poles = tab(station, 1);
        waitUntil("price poles", () -> findRow(poles, "Monolito entrada") != null);
        // The event names the pole by widget id 1 and changes option 1's price to 1.399.
        StubServers.gateway().sse("pricePole", "{\"pricePoleWidgetId\": 1, \"priceOptions\": [{\"priceOptionId\": 1, \"price\": 1.399}]}");
        waitUntil("price redrawn", () -> containsText(findRow(poles, "Monolito entrada"), "1.399€"));

        RecyclerView tanks = tab(station, 2);
        waitUntil("tanks", () -> findRow(tanks, "Depósito Gasolina 95") != null);
        // The new tank volume of 15000 is drawn with one decimal as "15000.0L".
        StubServers.gateway().sse("tank", "{\"tankWidgetId\": 2, \"productVolume\": 15000.0}");
        waitUntil("tank redrawn", () -> containsText(findRow(tanks, "Depósito Gasolina 95"), "15000.0L"));
        // 15000 of 20000 L: 75 %, the gauge turns green.
        SwagPoints gauge = findRow(tanks, "Depósito Gasolina 95").findViewById(R.id.seekbar_point);
        // 15000 / 20000 is 75 %, which falls in the green band.
        assertEquals(75, field(gauge, "points"));
        assertEquals(ContextCompat.getColor(main, R.color.colorGreenLight), field(gauge, "progressColor"));
        // A delivery event for tank 2 is stored, and reopening that tank's dialog lists it.
        StubServers.gateway().sse("tankDelivery", "{\"tankDeliveryLogId\": \"d-2\", \"tankId\": 2, \"name\": \"Descarga 0613\", \"volume\": 11350.0}");
        waitUntil("delivery stored", () -> AppDatabase.getInstance(app).tankDao().selectDeliveriesFromTank(2, ONLINE_IPLACE).size() == 1);
        findRow(tanks, "Depósito Gasolina 95").findViewById(R.id.show_deliveries).performClick();
        assertTrue(findRow(ShadowDialog.getLatestDialog().findViewById(R.id.list_deliveries), "Descarga 0613") != null);
    }

    @Test
    public void pricePoleWithoutStatusIsListedAndPriceEventsStayOnTheirPole() {
        MainActivityCloud main = openOnlineIplace().get();
        streamOpen();
        // A second pole here whose status was never stored, and a pole of another iPlace with the
        // same pole id as this iPlace's first pole and the widget id of its second.
        PricePoleDao dao = AppDatabase.getInstance(app).pricePoleDao();
        // This pole's status is never stored, yet the list must still show it.
        dao.insertPricePole(pole(ONLINE_IPLACE, 2, 2, "Monolito autopista"));
        dao.insertPriceOption(option(ONLINE_IPLACE, 2, 1, 1.501));
        // Belongs to NORTE, shares pricePoleId 1 with the local first pole and widget id 2 with
        // the local second pole, so a lookup that ignores the iPlace or mixes up the two ids would
        // update the wrong pole.
        dao.insertPricePole(pole(NORTE, 1, 2, "Monolito norte"));

        RecyclerView poles = tab(show(main, R.id.nav_petrol_station), 1);
        waitUntil("both poles listed", () -> findRow(poles, "Monolito entrada") != null && findRow(poles, "Monolito autopista") != null);
        StubServers.gateway().sse("pricePole", "{\"pricePoleWidgetId\": 1, \"priceOptions\": [{\"priceOptionId\": 1, \"price\": 1.399}]}");
        // The event for widget 1 has to reach only the online iPlace's pole 1.
        waitUntil("price stored", () -> dao.selectPriceOptionsFromPricePole(1, ONLINE_IPLACE).get(0).getPrice() == 1.399);
        // Pole 2 keeps its price exactly; a delta of 0 leaves no room for any change.
        assertEquals(1.501, dao.selectPriceOptionsFromPricePole(2, ONLINE_IPLACE).get(0).getPrice(), 0);
    }

    static PricePole pole(String iPlaceId, int pricePoleId, int widgetId, String name) {
        PricePole pole = new PricePole();
        pole.setIPlaceId(iPlaceId);
        pole.setPricePoleId(pricePoleId);
        pole.setPricePoleWidgetId(widgetId);
        pole.setName(name);
        return pole;
    }

    static PriceOption option(String iPlaceId, int widgetId, int priceOptionId, double price) {
        PriceOption option = new PriceOption();
        option.setIPlaceId(iPlaceId);
        option.setPricePoleId(widgetId);
        option.setPriceOptionId(priceOptionId);
        option.setName("Gasóleo A");
        option.setPrice(price);
        return option;
    }

    @Test
    public void screenOpenedAfterTheStationFollowsTheDatabase() {
        MainActivityCloud main = openOnlineIplace().get();
        // Opens the station on its price-pole tab before leaving, so the notifications screen
        // opens after it.
        tab(show(main, R.id.nav_petrol_station), 1);
        // Leaving the station for the notifications, whose list then shows a new push
        openDrawerItem(main, R.id.nav_notifications);
        RecyclerView list = main.findViewById(R.id.list_notifications);
        NotificationsTest.push(ONLINE_IPLACE, "n-1001", 2, 201, 1717405200000L, "");
        // The newly opened list must follow the database and pick up the push without a refresh.
        waitUntil("stored notification listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void bonusOfTheMonthComesFromTheCloud() {
        MainActivityCloud main = openOnlineIplace().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The bonus item becomes visible only once the cloud's bonus data has arrived.
        waitUntil("bonus item shown", () -> nav.getMenu().findItem(R.id.nav_nacexa_bonus).isVisible());
        RecyclerView bonuses = list(show(main, R.id.nav_nacexa_bonus), R.id.recycler_view);
        waitUntil("bonus items", () -> containsText(findRow(bonuses, "Bono mensual Estación Centro"), "LLAMADAS INTERNACIONALES"));
        View bonus = findRow(bonuses, "Bono mensual Estación Centro");
        // 320 of 1000 minutes gives 32 %.
        assertTrue(containsText(bonus, "VOZ") && containsText(bonus, "32%") && containsText(bonus, "320MIN de 1000MIN"));
        assertTrue(containsText(bonus, "38%"));
        // The stub's DATOS item must not appear in the row.
        assertTrue("DATOS is not listed", !containsText(bonus, "DATOS"));

        // The row is reused for a bonus whose item has no consumption stored: none of the
        // previous item's figures stay
        NacexaBonusItem sms = new NacexaBonusItem();
        sms.setName("SMS");
        sms.setMaxConsumption(100);
        NacexaBonus other = new NacexaBonus();
        other.setName("Bono SMS");
        other.setNacexaBonusItemList(Collections.singletonList(sms));
        RecyclerView items = bonus.findViewById(R.id.recycler_view_nacexa_bonus_item);
        ((NacexaBonusAdapter.NacexaBonusViewHolder) bonuses.getChildViewHolder(bonus)).bindItem(other);
        waitUntil("item rebound", () -> containsText(findRow(bonuses, "Bono SMS"), "SMS"));
        assertTrue(!containsText(items, "32%") && !containsText(items, "320MIN"));
    }

    @Test
    public void taskSwitchSetsTheTaskOnTheGatewayAndInTheDatabase() {
        MainActivityCloud main = openOnlineIplace().get();
        RecyclerView tasks = list(show(main, R.id.nav_tasks), R.id.list_tasks);
        View night = findRow(tasks, "Apagado nocturno");
        assertTrue(containsText(night, "0 0 23 * * *") && containsText(night, "Apagar iluminación"));
        assertTrue(((Switch) night.findViewById(R.id.activated)).isChecked());
        View morning = findRow(tasks, "Riego de mañana");
        // The row shows both schedule expressions of this task and the action it switches.
        assertTrue(containsText(morning, "0 30 6 * * MON-FRI") && containsText(morning, "0 0 8 * * SAT") && containsText(morning, "Conmutar riego"));
        Switch activated = morning.findViewById(R.id.activated);
        assertTrue(!activated.isChecked());

        activated.performClick();
        // The gateway stub records task 2 as activated, and the database row at index 1 follows.
        waitUntil("task on at the site", () -> StubServers.gateway().taskActivated(2));
        waitUntil("task on in the database", () -> AppDatabase.getInstance(app).taskDao().selectAll(ONLINE_IPLACE).get(1).isActivated());
    }

    @Test
    public void taskSwitchTheSiteRefusesTurnsBack() {
        MainActivityCloud main = openOnlineIplace().get();
        // A task the site no longer has (deleted there since the last sync).
        Task gone = new Task();
        gone.setIPlaceId(ONLINE_IPLACE);
        gone.setTaskId(3);
        gone.setName("Tarea borrada");
        // Task 3 exists only in the local database; the gateway stub does not have it.
        AppDatabase.getInstance(app).taskDao().insert(gone);

        RecyclerView tasks = list(show(main, R.id.nav_tasks), R.id.list_tasks);
        Switch activated = findRow(tasks, "Tarea borrada").findViewById(R.id.activated);
        activated.performClick();
        // When the site refuses, the switch turns back off and a snackbar names the task.
        waitUntil("switch back off", () -> !((Switch) findRow(tasks, "Tarea borrada").findViewById(R.id.activated)).isChecked());
        waitUntil("snackbar", () -> containsText(main.getWindow().getDecorView(), "No se pudo cambiar el valor de Tarea borrada"));
        // The refused task, at index 2, stays not activated in the database.
        assertTrue(!AppDatabase.getInstance(app).taskDao().selectAll(ONLINE_IPLACE).get(2).isActivated());
    }
}
