/*
 * Rebuilds the dashboard from the local Room database every time the fragment resumes. The logged
 * server's UUID selects both the SharedPreferences file that holds the card checkboxes and the
 * rows that are queried. showDashboards assembles the cards in a fixed order and gives the list to
 * DashboardAdapter, whose click callback opens showDashboardDialog. updateWeather refreshes the
 * cached weather in the background. Like dismissing the dialog, it calls showDashboards again only
 * while the fragment is resumed. The database reads run on the calling main thread.
 */
package com.zenmefen.nacexa.db.Dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.CustomOkHttpClient;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Gadget.Gadget;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.db.Weather.WeatherDB;
import com.zenmefen.nacexa.interfaces.RestOpenWeatherApi;
import com.zenmefen.nacexa.model.beans.OpenWeatherApi.OpenWeather;
import com.zenmefen.nacexa.util.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dashboard of the logged iPlace: one card per category whose checkbox is on in Settings (the
 * *DashboardVisible preferences of the iPlace). A tap on a card lists its gadgets in a dialog.
 */
public class DashboardFragment extends Fragment {
    private static final String TAG = "DashboardFragment";

    /**
     * Created once per view; showDashboards replaces its whole data each time.
     */
    private DashboardAdapter mAdapter;
    /**
     * Set in onResume; every query and the weather lookup use it.
     */
    private String iPlaceId;
    /**
     * A file named after iPlaceId, so each iPlace keeps its own checkboxes; every visibility flag
     * defaults to true.
     */
    private SharedPreferences preferences;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The list starts empty; the cards arrive in onResume.
        mAdapter = new DashboardAdapter(getActivity(), new ArrayList<>(), this::showDashboardDialog);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every return, so Settings changes and new values show up.
        iPlaceId = MySharedPreferences.getLoggedServerUUID();
        // Read again on each resume, so a change of logged server switches both the preference
        // file and the queries.
        preferences = requireActivity().getSharedPreferences(iPlaceId, Context.MODE_PRIVATE);
        showDashboards();
        // The request runs only while the weather card is on. The card itself is first drawn from
        // the cache.
        if (preferences.getBoolean(Constants.weatherDashboardVisible, true)) {
            updateWeather();
        }
    }

    private void showDashboards() {
        List<Dashboard> dashboards = new ArrayList<>();
        // Unlike addDashboard, this card appears even with no erroneous gadgets, showing "0".
        if (preferences.getBoolean(Constants.erroneousDashboardVisible, true)) {
            List<Gadget> erroneous = Gadget.getGadgetsWithElementsAndRulesAndWidgets(
                    AppDatabase.getInstance(getActivity()).gadgetDao().selectErroneous(iPlaceId));
            dashboards.add(newDashboard("0", R.string.dashboard_erroneous, R.drawable.ic_error,
                    String.valueOf(erroneous.size()), erroneous));
        }
        // Cards with an inactive value list only the gadgets not at that value (on, open) and show
        // "shown/total"; the others list all of their gadgets and show the count.
        addDashboard(dashboards, Constants.lightsDashboardVisible, "1", R.string.dashboard_lights, R.drawable.ic_ligth, "0", 4);
        // Example: five type-10 gadgets, two of them formatted "0", give three listed gadgets and
        // the fraction "3/5".
        addDashboard(dashboards, Constants.switchsDashboardVisible, "2", R.string.dashboard_switchs, R.drawable.ic_plug, "0", 10);
        addDashboard(dashboards, Constants.networkDashboardVisible, "3", R.string.dashboard_network, R.drawable.ic_ethernet, null, 11, 51);
        if (preferences.getBoolean(Constants.weatherDashboardVisible, true)) {
            // The weather card appears even with no sensors and no cached report, and it keeps its
            // place between network and clima.
            dashboards.add(newWeatherDashboard());
        }
        addDashboard(dashboards, Constants.climaDashboardVisible, "5", R.string.dashboard_clima, R.drawable.ic_clima, null, 24);
        addDashboard(dashboards, Constants.blindsDashboardVisible, "6", R.string.dashboard_blinds, R.drawable.ic_line_weight_white_48dp,
                String.valueOf(Constants.VALUE_CLOSED_BLIND), 47);
        addDashboard(dashboards, Constants.securityDashboardVisible, "7", R.string.dashboard_security, R.drawable.ic_lock_black_24dp, "0", 3, 7, 14, 25, 36);
        addDashboard(dashboards, Constants.statesDashboardVisible, "8", R.string.dashboard_states, R.drawable.ic_state, null, 48);
        mAdapter.setData(dashboards);
    }

    /**
     * Adds the card of the given gadget types when its preference is on and the iPlace has any.
     */
    private void addDashboard(List<Dashboard> dashboards, String preference, String id, int title, int drawable,
                              String inactiveValue, int... types) {
        // When the card is off, nothing is queried.
        if (!preferences.getBoolean(preference, true)) return;

        List<Gadget> all = new ArrayList<>();
        // One query per type, joined in the order the types are given, so the dialog lists them
        // grouped by type.
        for (int type : types) {
            all.addAll(AppDatabase.getInstance(getActivity()).gadgetDao().selectByType(iPlaceId, type));
        }
        // When the iPlace has no gadget of these types, no card is added, not even an empty one.
        if (all.isEmpty()) return;
        Gadget.getGadgetsWithElementsAndRulesAndWidgets(all);

        List<Gadget> shown = new ArrayList<>();
        for (Gadget gadget : all) {
            // A gadget whose formatted value is null is always listed, because equals on the
            // inactive string returns false for null.
            if (inactiveValue == null || !inactiveValue.equals(gadget.getValueFormatted())) {
                shown.add(gadget);
            }
        }
        // Example: security with 4 gadgets, 1 at "0", gives "3/4". Network with 6 gadgets gives
        // "6".
        String fraction = inactiveValue == null ? String.valueOf(all.size()) : shown.size() + "/" + all.size();
        dashboards.add(newDashboard(id, title, drawable, fraction, shown));
    }

    /**
     * The messages are the names of the first three gadgets listed.
     */
    private Dashboard newDashboard(String id, int title, int drawable, String fraction, List<Gadget> gadgets) {
        // Slots beyond the gadget count stay null. One gadget leaves message2 and message3 null,
        // and none leaves all three null.
        String[] messages = new String[3];
        for (int i = 0; i < messages.length && i < gadgets.size(); i++) {
            messages[i] = gadgets.get(i).getName();
        }
        return new Dashboard(id, getString(title), fraction, gadgets, messages[0], messages[1], messages[2], drawable);
    }

    /**
     * Outdoor weather from the cache, with the temperature sensors as its gadgets.
     */
    private Dashboard newWeatherDashboard() {
        // All type-8 sensors are listed, whether or not a report is cached.
        List<Gadget> sensors = Gadget.getGadgetsWithElementsAndRulesAndWidgets(
                AppDatabase.getInstance(getActivity()).gadgetDao().selectByType(iPlaceId, 8));
        WeatherDB weather = AppDatabase.getInstance(getActivity()).weatherDao().selectOneByIplaceId(iPlaceId);
        // Without a cached row, the card shows "-" and no messages.
        if (weather == null) {
            return new Dashboard("4", getString(R.string.dashboard_weather), "-", sensors, null, null, null, R.drawable.ic_temp);
        }
        // Humidity and wind are format arguments of their string resources; the location name goes
        // in as it is.
        return new Dashboard("4", getString(R.string.dashboard_weather), weather.getTemperature() + "º", sensors,
                weather.getLocationName(), getString(R.string.weather_humidity, weather.getHumidity()),
                getString(R.string.weather_wind, weather.getWind()), R.drawable.ic_temp);
    }

    /**
     * Asks the weather service for the iPlace's position when the cached report is missing or
     * older than an hour, stores it and redraws the cards.
     */
    private void updateWeather() {
        WeatherDB weather = AppDatabase.getInstance(getActivity()).weatherDao().selectOneByIplaceId(iPlaceId);
        Iplace iplace = AppDatabase.getInstance(getActivity()).iplaceDao().selectByUUID(iPlaceId);
        // Without the iPlace row there are no coordinates to ask for. When the cache is still
        // fresh, the request is skipped.
        if (iplace == null || (weather != null && !weather.shouldPerformUpdate())) return;

        // A new Retrofit instance is built per call on CustomOkHttpClient's client; enqueue
        // returns at once and the reply arrives later.
        new Retrofit.Builder()
                .baseUrl(getString(R.string.openweather_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(CustomOkHttpClient.getCustomOkHttpClient(Api.TIME_OUT_HTTP))
                .build().create(RestOpenWeatherApi.class)
                .getWeatherReportCoordinates(String.valueOf(iplace.getLatitude()), String.valueOf(iplace.getLongitude()),
                        getString(R.string.openweather_api_key))
                .enqueue(new Callback<OpenWeather>() {
                    @Override
                    public void onResponse(@NonNull Call<OpenWeather> call, @NonNull Response<OpenWeather> response) {
                        // body() is null for unsuccessful responses, so both cases are logged with
                        // the status code and nothing is stored.
                        OpenWeather report = response.body();
                        if (!response.isSuccessful() || report == null) {
                            Log.e(TAG, "weather " + response.code());
                            return;
                        }
                        // Kelvin to ºC and m/s to km/h.
                        AppDatabase.getInstance(IplaceApplication.getInstance()).weatherDao().insert(new WeatherDB(report.getName(),
                                (int) Math.round(report.getMain().getTemp() - 273.15), report.getMain().getHumidity(),
                                (int) Math.round(report.getWind().getSpeed() * 3.6),
                                report.getWeather().isEmpty() ? null : report.getWeather().get(0).getIcon()));
                        // The reply may come on another thread; the cards are redrawn on the main one.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // isResumed stops a redraw after the fragment paused; onResume redraws
                            // on its own when the user returns.
                            if (isResumed()) showDashboards();
                        });
                    }

                    @Override
                    public void onFailure(@NonNull Call<OpenWeather> call, @NonNull Throwable t) {
                        Log.e(TAG, "weather " + t.getMessage());
                    }
                });
    }

    /**
     * The dialog lists the card's gadgets through AdapterDashboardDialog with the card id. Passing
     * null to setAdapter gives the items no dialog click listener.
     */
    private void showDashboardDialog(Dashboard dashboard) {
        new AlertDialog.Builder(requireActivity())
                .setTitle(dashboard.getTitle())
                .setAdapter(new AdapterDashboardDialog(getActivity(), dashboard.getGadgets(), dashboard.getId()), null)
                .setNegativeButton(R.string.close1_action, null)
                .setOnDismissListener(dialog -> {
                    if (isResumed()) showDashboards();
                })
                .show();
    }
}
