/*
 * Exercises the online iPlace's gadget lists: type and widget grouping, the section picker, search
 * ranking, pull to refresh, live updates, favourites and their limit of twelve, element charts,
 * error icons and the stored-icon loader. The static helpers at the end are also used by
 * GadgetControlsTest. gadgets() idles the main looper and returns the list inside the fragment
 * under R.id.container, and row() and names() read rows from it. sectionPicker() and openSection()
 * change section the way a user would, through the toolbar. Reads of the StubServers gateway's
 * private fields go through reflection and fail as AssertionError if those fields change.
 */
package com.zenmefen.nacexa;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.connectivity.TimerSSE;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Gadget.Gadget;
import com.zenmefen.nacexa.db.Section.GadgetSectionJoin;
import com.zenmefen.nacexa.db.Section.Section;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.stubs.StubServers;
import com.zenmefen.nacexa.util.ImageUtils;
import com.zenmefen.nacexa.util.Util;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12-J14 and J16-J18: the gadget lists of the home section and of favourites. */
// A tall screen keeps every row of a section laid out, as the rows a user touches are
@Config(qualifiers = "h1280dp")
public class GadgetsTest extends AppTest {

    @Test
    public void typeGroupingHeadsEachTypeAndCollapsedTypesStayCollapsed() {
        MainActivityCloud main = openOnlineIplace().get();
        openDrawerItem(main, R.id.nav_settings);
        ((RadioButton) main.findViewById(R.id.rb_type)).performClick();
        openDrawerItem(main, R.id.nav_home);
        View bonus = row(main, "Bono energía");
        // Under type grouping, a row's R.id.name holds the heading of its type group rather than
        // the gadget's name.
        assertEquals("Bono Nacexa", text(bonus, R.id.name));
        assertEquals("Imagen", text(row(main, "Web de la estación"), R.id.name));

        // Tapping a header hides its group's container, and leaving for favourites and coming back
        // shows that the collapsed state survives a rebuild while other groups stay open.
        tap(bonus.findViewById(R.id.header));
        assertEquals(View.GONE, row(main, "Bono energía").findViewById(R.id.container).getVisibility());
        openDrawerItem(main, R.id.nav_favorites);
        openDrawerItem(main, R.id.nav_home);
        assertEquals(View.GONE, row(main, "Bono energía").findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, row(main, "Web de la estación").findViewById(R.id.container).getVisibility());
        tap(row(main, "Bono energía").findViewById(R.id.header));
        assertEquals(View.VISIBLE, row(main, "Bono energía").findViewById(R.id.container).getVisibility());
    }

    @Test
    public void widgetGroupingListsWidgetGadgetsUnderTheirWidget() {
        MainActivityCloud main = openOnlineIplace().get();
        // Estación Norte, stored too, uses the same ids: its section 2 holds its gadget 16, here a widget gadget of Oficina
        storeOtherIplacesJoin(2, 16);
        openDrawerItem(main, R.id.nav_settings);
        ((RadioButton) main.findViewById(R.id.rb_widget)).performClick();
        openDrawerItem(main, R.id.nav_home);
        // Under widget grouping the home section lists no gadgets and shows its empty view.
        assertEquals(0, gadgets(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_gadget_list).getVisibility());

        // The root section holds no widget gadget, so it is greyed and a tap leaves it closed
        RecyclerView sections = sectionPicker(main);
        // The join stored above for the other iPlace must not lend this root a widget gadget, so
        // its count stays hidden.
        assertEquals(View.GONE, findRow(sections, "Estación").findViewById(R.id.text_view_number_gadgets).getVisibility());
        tap(findRow(sections, "Estación"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2 gadgets", text(findRow(sections, "Tienda"), R.id.text_view_number_gadgets));
        tap(findRow(sections, "Tienda"));

        // Tienda's two widget gadgets each get their own header, named after their widget.
        assertEquals(2, gadgets(main).getAdapter().getItemCount());
        assertEquals("Climatización", text(row(main, "Clima tienda"), R.id.name));
        assertEquals(View.VISIBLE, row(main, "Clima tienda").findViewById(R.id.header).getVisibility());
        assertEquals("Iluminación", text(row(main, "Luz tienda"), R.id.name));
        assertEquals(View.VISIBLE, row(main, "Luz tienda").findViewById(R.id.header).getVisibility());
    }

    @Test
    public void pullToRefreshRedrawsValuesChangedMeanwhile() throws Exception {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Oficina");
        // With the timer stopped, the pushed value for element 1800 does not reach the row, which
        // still shows 16.2.
        TimerSSE.stopTimer();
        StubServers.gateway().sse("element", "{\"elementId\":\"1800\",\"value\":\"17.3\"}");
        assertEquals("16.2", text(row(main, "Térmico cuadro"), R.id.value));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefresh);
        // setRefreshing only turns on the spinner without calling the listener, so the listener is
        // read from the private mListener field and called directly.
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Where the pull gesture ends: the layout calls its refresh listener
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil("refreshed value shown", () -> text(row(main, "Térmico cuadro"), R.id.value).equals("17.3"));
        // The refresh fetches the values again and redraws 17.3, and the spinner is switched off
        // when it is done.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void liveUpdateRedrawsTheChangedRowWhileSearching() throws Exception {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Oficina");
        // The search narrows the list to a single row, and the live event must still redraw that
        // filtered row.
        search(main, "térmico", 1);
        // The event is pushed only after the app's stream is registered on the gateway; sent any
        // earlier, it would reach no client.
        waitUntil("gateway stream open", GadgetsTest::streamOpen);
        StubServers.gateway().sse("element", "{\"elementId\":\"1800\",\"value\":\"17.3\"}");
        waitUntil("live value shown", () -> text(row(main, "Térmico cuadro"), R.id.value).equals("17.3"));
    }

    @Test
    public void sectionPickerCountsSortsAndOpensTheSection() {
        MainActivityCloud main = openOnlineIplace().get();
        RecyclerView sections = sectionPicker(main);
        // Each entry is a name and a gadget count, and the default order follows the hierarchy,
        // root first, with Oficina nested one level below Tienda.
        assertEquals(Arrays.asList("Estación 2", "Pista 8", "Tienda 6", "Oficina 9"), sectionRows(sections));
        // Hierarchy: each level is indented further
        assertTrue(indent(sections, "Oficina") > indent(sections, "Tienda"));
        assertTrue(indent(sections, "Tienda") > indent(sections, "Estación"));

        // The sort button puts the sections below the root in name order: Oficina, Pista, Tienda.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sort_by));
        assertEquals(Arrays.asList("Estación 2", "Oficina 9", "Pista 8", "Tienda 6"), sectionRows(sections));
        tap(findRow(sections, "Pista"));
        // Picking a section closes the dialog, sets the toolbar title and lists its 8 gadgets.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Pista", title(main));
        assertEquals(8, gadgets(main).getAdapter().getItemCount());
    }

    @Test
    public void searchRanksGadgetsByMatchesInNameAndSection() {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Oficina");
        // Luz oficina matches both words in its name plus its section, and it comes first.
        // Ventana, Cerradura and Calefacción match "oficina" in name and section and follow in
        // reverse name order. The five that match only the section come last, again in reverse
        // order, from Térmico down to Circuito.
        search(main, "luz oficina", 9);
        // Name and section matches add up; equal scores put the later name first
        assertEquals(Arrays.asList("Luz oficina", "Ventana oficina", "Cerradura oficina", "Calefacción oficina",
                "Térmico cuadro", "Router", "Detector inundación", "Contador general", "Circuito caldera"), names(main));
        search(main, "", 9);
        // An empty query gives back all 9 rows in the usual order, which starts with Calefacción
        // oficina.
        assertEquals("Calefacción oficina", names(main).get(0));
    }

    @Test
    public void starsAddAndRemoveFavouritesSyncedToTheCloud() {
        MainActivityCloud main = openOnlineIplace().get();
        // The two favourites held on the cloud are pulled into the database after opening, and the
        // count is taken for the logged server's UUID.
        waitUntil("cloud favourites pulled", () -> favourites() == 2);
        openSection(main, "Oficina");
        // With older broadcasts cleared, the widget check below only sees broadcasts caused by
        // this star.
        shadowOf(app).clearBroadcastIntents();
        tap(row(main, "Luz oficina").findViewById(R.id.iv_fav));
        waitUntil("added on the cloud", () -> StubServers.cloud().favorites(ONLINE_IPLACE).contains(16));
        waitUntil("snackbar", () -> shows(main, "Luz oficina añadido a favoritos"));
        // The star turns to ic_star_black_48dp once the add has succeeded.
        assertEquals(R.drawable.ic_star_black_48dp, shadowOf(((ImageView) row(main, "Luz oficina").findViewById(R.id.iv_fav)).getDrawable()).getCreatedFromResId());
        assertTrue(widgetRefreshed());

        openDrawerItem(main, R.id.nav_favorites);
        assertEquals("Favoritos", title(main));
        // Favourites lists the three gadgets, which happen to be in name order here.
        assertEquals(Arrays.asList("Clima tienda", "Luz oficina", "Luz tienda"), names(main));
        tap(row(main, "Luz tienda").findViewById(R.id.iv_fav));
        waitUntil("row removed", () -> names(main).size() == 2);
        assertEquals(Arrays.asList("Clima tienda", "Luz oficina"), names(main));
        // The cloud keeps the remaining ids with 17 before 16, where 16 is Luz oficina.
        assertEquals(Arrays.asList(17, 16), StubServers.cloud().favorites(ONLINE_IPLACE));
    }

    @Test
    public void thirteenthFavouriteIsRefused() {
        MainActivityCloud main = openOnlineIplace().get();
        waitUntil("cloud favourites pulled", () -> favourites() == 2);
        openSection(main, "Oficina");
        // Each of Oficina's 9 gadgets raises the count by one, from 2 to 11, and Caudal lavadero
        // then makes 12.
        for (String name : names(main)) {
            int before = favourites();
            tap(row(main, name).findViewById(R.id.iv_fav));
            waitUntil(name + " added", () -> favourites() == before + 1);
        }
        openSection(main, "Pista");
        tap(row(main, "Caudal lavadero").findViewById(R.id.iv_fav));
        waitUntil("twelfth added", () -> favourites() == 12);
        // The twelfth's message goes first: one queued behind it is held weakly and may be lost.
        advance(2500);
        // The thirteenth star is refused: both the local count and the cloud stay at 12.
        tap(row(main, "Compresor aire").findViewById(R.id.iv_fav));
        waitUntil("limit snackbar", () -> shows(main, "Has llegado al máximo de 12 favoritos"));
        assertEquals(12, favourites());
        assertEquals(12, StubServers.cloud().favorites(ONLINE_IPLACE).size());
    }

    @Test
    public void chartDrawsTheHistoryOfThePickedElement() {
        MainActivityCloud main = openOnlineIplace().get();
        // The value 231.0 is pushed for element 2000 before the chart opens, so the voltage chart
        // below has it in its history.
        StubServers.gateway().sse("element", "{\"elementId\":\"2000\",\"value\":\"231.0\"}");
        openSection(main, "Oficina");
        tap(row(main, "Contador general").findViewById(R.id.iv_chart));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The chart is the first WebView found in the dialog's views, and page() reads the last
        // HTML loaded into it.
        WebView chart = find(dialog.getWindow().getDecorView(), WebView.class);
        waitUntil("first chart", () -> page(chart).contains("Contador general 5"));
        assertTrue(page(chart).contains("965.0"));

        Spinner picker = find(dialog.getWindow().getDecorView(), Spinner.class);
        // The picker offers 4 elements, with Voltaje at position 2.
        assertEquals(4, picker.getCount());
        assertEquals("Voltaje", picker.getItemAtPosition(2));
        picker.setSelection(2);
        // Laying out the dialog lets the spinner report the new selection, after which the chart
        // reloads for that element.
        layout(dialog.getWindow().getDecorView());
        waitUntil("voltage chart", () -> page(chart).contains("<h4>Contador general</h4>"));
        assertTrue(page(chart).contains("229.8") && page(chart).contains("231.0") && page(chart).contains("<svg"));

        // An Aire gadget opens on its Temperatura, a line scaled to its values.
        dialog.dismiss();
        // The same push for element 1700 gives the climate chart its 22.5.
        StubServers.gateway().sse("element", "{\"elementId\":\"1700\",\"value\":\"22.5\"}");
        openSection(main, "Tienda");
        tap(row(main, "Clima tienda").findViewById(R.id.iv_chart));
        WebView air = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        waitUntil("temperature chart", () -> page(air).contains("<h4>Clima tienda</h4>"));
        assertTrue(page(air).contains("21.5") && page(air).contains("22.5") && page(air).contains("<polyline"));
    }

    @Test
    public void errorIconTellsSinceWhenTheGadgetFails() {
        MainActivityCloud main = openOnlineIplace().get();
        openSection(main, "Pista");
        // The healthy irrigation row hides the error icon, while the failing compressor shows it.
        assertEquals(View.GONE, row(main, "Riego jardinera").findViewById(R.id.image_erroneous).getVisibility());
        View icon = row(main, "Compresor aire").findViewById(R.id.image_erroneous);
        assertEquals(View.VISIBLE, icon.getVisibility());
        tap(icon);
        // Tapping the icon shows a snackbar that gives the time the error began.
        waitUntil("snackbar", () -> shows(main, "Error en Compresor aire desde "));
    }

    @Test
    public void storedIconsAreReadWithoutKeepingTheFileOpen() {
        // One 8 by 8 bitmap is saved, and then the process's open descriptors are counted through
        // /proc/self/fd, which Linux provides.
        ImageUtils.saveImageExternal(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), app, "/icons/luz_on.png");
        String[] open = new File("/proc/self/fd").list();
        // Fifty loads that each left a stream open would add about 50 descriptors, so the limit of
        // fewer than 25 new ones catches that while leaving room for unrelated ones.
        for (int i = 0; i < 50; i++) {
            ImageUtils.loadImageFromExternalStorage(app, Util.getNameResourceIcon("/icons/luz_on.png"));
        }
        assertTrue(new File("/proc/self/fd").list().length < open.length + 25);
    }

    // ---- helpers, shared with GadgetControlsTest

    /** The stand-in servers' own stop hook: the gateway and the cloud become unreachable. */
    static void stopStandIns() {
        ((Runnable) System.getProperties().remove("nacexa.stubs.stop")).run();
    }

    static String title(MainActivityCloud main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    static RecyclerView gadgets(MainActivityCloud main) {
        // Idling first lets pending fragment transactions finish, so the fragment under
        // R.id.container is the current one.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.recycler_view);
    }

    static View row(MainActivityCloud main, String name) {
        View row = findRow(gadgets(main), name);
        // A missing row fails with the gadget's name instead of a later NullPointerException.
        assertNotNull("row " + name, row);
        return row;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The gadget names in list order. */
    static List<String> names(MainActivityCloud main) {
        RecyclerView list = gadgets(main);
        // Only laid-out children are read, so a list taller than the screen would yield only its
        // visible names, which is why these tests run on a tall screen.
        findRow(list, ""); // lays the list out
        List<String> names = new ArrayList<>();
        // Names come from R.id.type_name, because in grouped lists R.id.name holds the group
        // heading.
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.type_name));
        return names;
    }

    /** Taps the toolbar's sections button; returns the dialog's list. */
    static RecyclerView sectionPicker(MainActivityCloud main) {
        // A phone has been up for long before the 2 s double-tap guard
        advance(2500);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_navigation, 0);
        // Idling lets the dialog show before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().findViewById(R.id.listSections);
    }

    static void openSection(MainActivityCloud main, String name) {
        // The title check confirms that the picker closed onto the chosen section.
        tap(findRow(sectionPicker(main), name));
        assertEquals(name, title(main));
    }

    private static List<String> sectionRows(RecyclerView sections) {
        findRow(sections, ""); // lays the list out
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            View row = sections.getChildAt(i);
            // The count's " gadgets" suffix is dropped, so an entry reads like "Pista 8".
            rows.add(text(row, R.id.type_name) + " " + text(row, R.id.text_view_number_gadgets).replace(" gadgets", ""));
        }
        return rows;
    }

    private static int indent(RecyclerView sections, String name) {
        // The indent is the left margin of the row's item_list, which grows with each level of the
        // hierarchy.
        return ((LinearLayout.LayoutParams) findRow(sections, name).findViewById(R.id.item_list).getLayoutParams()).leftMargin;
    }

    /** Types into the toolbar's search field and waits for the filtered list. */
    static void search(MainActivityCloud main, String query, int rows) {
        ((SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        // Passing false sets the query without submitting it, as typing does, and the wait ends
        // once the adapter holds the given number of rows.
        waitUntil("search " + query, () -> gadgets(main).getAdapter().getItemCount() == rows);
    }

    /** A finger's tap at the middle of the view: down and up, delivered as the window would. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A view that is not laid out has zero size, and it then gets the tap at 0,0.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart is well under the long-press timeout, so the view takes it as a
        // click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static boolean shows(MainActivityCloud main, String text) {
        // Idling first lets pending snackbars show, and the whole decor view is searched for the
        // text.
        ShadowLooper.idleMainLooper();
        return containsText(main.getWindow().getDecorView(), text);
    }

    static void layout(View view) {
        // The width is exactly 1080 and the height at most 1920, and the view is then laid out at
        // its measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The search is depth first and returns the first match in child order, or null when none
        // exists.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** True once the app's live stream is open on the gateway. */
    static boolean streamOpen() {
        try {
            Field streams = StubServers.gateway().getClass().getDeclaredField("streams");
            streams.setAccessible(true);
            // streams is the gateway's private list of open streams, and a non-empty list means at
            // least one client stream is open.
            return !((List<?>) streams.get(StubServers.gateway())).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the section, the gadget and their join under Estación Norte, copied from the online iPlace. */
    private void storeOtherIplacesJoin(int sectionId, int gadgetId) {
        // The section, gadget and join are copied from the online iPlace with only the iPlace id
        // changed, so both iPlaces share these section and gadget ids.
        String other = "5f1c2a9e-7b3d-4e21-9c4a-0a1b2c3d4e02";
        AppDatabase db = AppDatabase.getInstance(app);
        Section section = db.sectionDao().selectById(sectionId, ONLINE_IPLACE);
        section.setIPlaceId(other);
        db.sectionDao().insertAll(Collections.singletonList(section));
        Gadget gadget = db.gadgetDao().select(gadgetId, ONLINE_IPLACE);
        gadget.setIPlaceId(other);
        db.gadgetDao().insert(gadget);
        GadgetSectionJoin join = new GadgetSectionJoin();
        join.setSectionId(sectionId);
        join.setGadgetId(gadgetId);
        join.setIPlaceId(other);
        db.gadgetSectionDao().insertAll(Collections.singletonList(join));
    }

    private int favourites() {
        // Counts the favourites stored for the iPlace whose UUID is saved as the logged server.
        return AppDatabase.getInstance(app).gadgetDao().countFavorites(MySharedPreferences.getLoggedServerUUID());
    }

    private static String page(WebView chart) {
        ShadowLooper.idleMainLooper();
        // Gives an empty string until something has been loaded, and after that the HTML of the
        // last loadDataWithBaseURL call.
        return String.valueOf(shadowOf(chart).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(chart).getLastLoadDataWithBaseURL().data);
    }
}
