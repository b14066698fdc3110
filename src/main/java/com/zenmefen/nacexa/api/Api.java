/*
 * Static wrappers around the RestIplace Retrofit interface that run asynchronous requests against
 * the server URL saved in MySharedPreferences, authenticated with the stored JWT. Each call
 * reports to an ApiCloudCallback: successful on a 2xx reply, and fail otherwise, carrying the HTTP
 * code as the message or the transport error. Some calls first write the reply into the local
 * AppDatabase or into shared preferences, so callers see stored data by the time successful runs.
 * getMsFromIplace times raw OkHttp pings against up to two candidate URLs. When asked, it saves
 * the first URL to answer as the fastest server and broadcasts that change.
 */
package com.zenmefen.nacexa.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.AppUserSmartphone;
import com.zenmefen.nacexa.db.ChartPoint;
import com.zenmefen.nacexa.db.Element.Element;
import com.zenmefen.nacexa.db.IpetrolData;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.IplaceData;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.interfaces.RestIplace;
import com.zenmefen.nacexa.util.Constants;
import com.zenmefen.nacexa.util.ToastUtil;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@SuppressWarnings("unused")
public class Api {

    private static final String TAG = "Api";

    /**
     * Timeout given to CustomOkHttpClient for ordinary API calls. Pings below use the smaller
     * TIME_OUT_PING_HTTP, so an unreachable candidate is given up on sooner.
     */
    public static final int TIME_OUT_HTTP = 50;
    public static final int TIME_OUT_PING_HTTP = 10;
    /**
     * Path appended directly to each candidate base URL when pinging.
     */
    private final static String ENDPOINT_PING = "/api/v1/ping";


    /**
     * A new Retrofit instance is built on every call, so a newly saved fastest server URL applies
     * to the next request. An invalid saved URL makes Builder.baseUrl throw synchronously in the
     * caller rather than reaching the callback.
     */
    private static RestIplace getRestIplaceService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MySharedPreferences.getLoggedFastestServerURL())
                .addConverterFactory(GsonConverterFactory.create())
                .client(CustomOkHttpClient.getCustomOkHttpClient(TIME_OUT_HTTP))
                .build();
        return retrofit.create(RestIplace.class);
    }
    /**
     * Same as getRestIplaceService but with an explicit base URL, used when the target must differ
     * from the saved fastest server.
     */
    private static RestIplace getRestIplaceServiceWithUrl(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(CustomOkHttpClient.getCustomOkHttpClient(TIME_OUT_HTTP))
                .build();
        return retrofit.create(RestIplace.class);
    }

    /**
     * Sends the task id and the new status with the JWT. A non-2xx reply reaches fail with its
     * code as text, for example "404".
     */
    public static void setTaskStatus(String iPlaceId, Boolean taskStatus,
                                     final ApiCloudService.ApiCloudCallback apiCloudCallback) {

        getRestIplaceService().setTaskStatus(MySharedPreferences.getIplaceJWT(), iPlaceId, taskStatus)
                .enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (response.isSuccessful()) {
                            apiCloudCallback.successful(response);
                        } else {
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        apiCloudCallback.fail(t);
                    }
                });
    }

    /**
     * No id is sent; the JWT alone tells the server which device record to remove.
     */
    public static void deleteSmartphone(final ApiCloudService.ApiCloudCallback apiCloudCallback){
        getRestIplaceService().deleteSmartphone(MySharedPreferences.getIplaceJWT()).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    apiCloudCallback.successful(response);
                } else {
                    apiCloudCallback.fail(new Throwable("" + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                apiCloudCallback.fail(t);
            }
        });
    }

    /**
     * Chooses the target server before sending the device status, then maps the reply exactly like
     * the other void calls.
     */
    public static void setSmartphoneStatus(Boolean status,
                                           final ApiCloudService.ApiCloudCallback apiCloudCallback) {

        String serverUrl = MySharedPreferences.getLoggedFastestServerURL();
        // When cloud login is active but the saved fastest URL is not the cloud connection, the
        // status goes to the logged Iplace's cloud URL. With no logged Iplace it falls back to the
        // fastest URL.
        if (MySharedPreferences.isCloudLogged() && !MySharedPreferences.isFastestServerURLConnectedToCloud()){
            Iplace iplace = IplaceApplication.getLoggedIplace();
            if (iplace != null){
                serverUrl = iplace.getCloudUrl();
            }
        }
        getRestIplaceServiceWithUrl(serverUrl).setDeviceStatus(MySharedPreferences.getIplaceJWT(), status)
                .enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (response.isSuccessful()) {
                            apiCloudCallback.successful(response);
                        } else {
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        apiCloudCallback.fail(t);
                    }
                });
    }

    public static void executeRule(String id,
                                   final ApiCloudService.ApiCloudCallback apiCloudCallback) {

        // An empty JSONObject is sent as the request body, so the rule id in the path is the only
        // input.
        getRestIplaceService().executeRule(MySharedPreferences.getIplaceJWT(), id, new JSONObject())
                .enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (response.isSuccessful()) {
                            apiCloudCallback.successful(response);
                        } else {
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        apiCloudCallback.fail(t);
                    }
                });
    }

    /**
     * Builds its own Retrofit instead of using getRestIplaceService, because it needs the scalars
     * converter.
     */
    public static void setValue(String id, String value, final ApiCloudService.ApiCloudCallback apiCloudCallback){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MySharedPreferences.getLoggedFastestServerURL())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(CustomOkHttpClient.getCustomOkHttpClient(TIME_OUT_HTTP))
                .build();

        RestIplace restIplace = retrofit.create(RestIplace.class);

        // The raw value is wrapped in an AppSetValue object so it travels as a JSON body.
        AppSetValue appSetValue = new AppSetValue();
        appSetValue.setValue(value);

        restIplace.setValue(MySharedPreferences.getIplaceJWT(), id, appSetValue)
                .enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (response.isSuccessful()) {
                            apiCloudCallback.successful(response);
                        } else {
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        apiCloudCallback.fail(t);
                    }
                });
    }

    /**
     * The ping is always stored, but the URL only when it is non-empty. A failure call with (0,
     * null) therefore resets the ping to 0 and keeps the last known fastest URL.
     */
    private static void saveFastestServerUrlAndPing(long ping, String url){
        MySharedPreferences.saveMillisecondsFastestServerURL(ping);

        if (url != null && !url.isEmpty()) {
            MySharedPreferences.saveLoggedFastestServerURL(url);
        }

        // Broadcast through the application context so any registered receiver can refresh what it
        // shows about the fastest server.
        final Intent intent = new Intent(Constants.fastestPingUpdated);
        IplaceApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Fires one asynchronous GET per URL without waiting; the replies race. onFail runs only on
     * the second failure, so it needs two failing URLs. One failure followed by one success
     * reports onSuccess.
     */
    public static void getMsFromIplace(final String [] urls, final boolean saveValues, final Api.PingCallback pingCallback){
        // urls may hold at most two entries, because each reply writes into pings at its own
        // index and pings has only two slots. Entries are joined straight to ENDPOINT_PING, so a
        // trailing '/' on a URL gives a double slash in the path.
        final long [] pings = {0, 0};
        // The first failure only sets this flag. A failure that finds it already set is treated as
        // the last chance and reports onFail.
        final AtomicBoolean firstRequestFailed = new AtomicBoolean(false);
        // Only the first successful reply is reported and saved. A later success still fills its
        // slot in pings, which the caller already holds, but triggers no callback.
        final AtomicBoolean firstRequestSucceeded = new AtomicBoolean(false);
        for (int i = 0; i < urls.length; i++) {
            try {
                URL urlToExecute = new URL(urls[i] + ENDPOINT_PING);
                // Copy of the loop index captured by the callback, so each reply writes into its
                // own slot of pings and picks its own URL.
                final int finalI = i;
                Request request = new Request.Builder()
                        .url(urlToExecute.toString())
                        .get()
                        .build();
                // Uses the short ping timeout; a timeout arrives in onFailure and counts as a
                // failure.
                CustomOkHttpClient.getCustomOkHttpClient(TIME_OUT_PING_HTTP).newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                        Log.e(TAG, "" + e.getMessage());
                        if (!firstRequestFailed.getAndSet(true)){
                            // Only counted: the other URL may still answer
                        } else {
                            if (saveValues){
                                saveFastestServerUrlAndPing(0, null);
                            }
                            pingCallback.onFail();
                        }
                    }

                    @Override
                    public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) {
                        // Only the status and the send and receive stamps are read, not the body.
                        response.close();
                        if (response.isSuccessful()) {

                            // Round trip measured by OkHttp's own send and receive stamps, for
                            // example sent at 1000 and received at 1085 gives a ping of 85.
                            long timeBeforeRequest = response.sentRequestAtMillis();
                            long timeAfterRequest = response.receivedResponseAtMillis();
                            pings[finalI] = timeAfterRequest - timeBeforeRequest;

                            // compareAndSet lets exactly one successful reply through, even when
                            // both replies land at the same time on different threads.
                            if (firstRequestSucceeded.compareAndSet(false, true)) {
                                if (saveValues) {
                                    // The first URL to answer successfully is saved as the
                                    // fastest, with its own round trip time.
                                    saveFastestServerUrlAndPing(pings[finalI], urls[finalI]);
                                }
                                pingCallback.onSuccess(pings);
                            }

                        } else {
                            // A non-2xx status is counted like a transport error and takes part in
                            // the same two-failure rule.
                            if (!firstRequestFailed.getAndSet(true)){
                                // Only counted: the other URL may still answer
                            } else {
                                if (saveValues){
                                    saveFastestServerUrlAndPing(0, null);
                                }
                                pingCallback.onFail();
                            }
                        }
                    }
                });
            } catch (IOException e) {
                // new URL throws MalformedURLException, a subclass of IOException, so a malformed
                // entry counts as a failure without sending anything.
                if (!firstRequestFailed.getAndSet(true)){
                    // Only counted: the other URL may still answer
                } else {
                    if (saveValues){
                        saveFastestServerUrlAndPing(0, null);
                    }
                    pingCallback.onFail();
                }
            }
        }
    }

    /**
     * The mode string is passed to the server. On a 2xx reply with a body, the data is written to
     * the database before successful runs.
     */
    public static void getIpetrolData(String mode, final ApiCloudService.ApiCloudCallback apiCloudCallback) {
        getRestIplaceService().getIpetrolData(MySharedPreferences.getIplaceJWT(), mode)
                .enqueue(new retrofit2.Callback<IpetrolData>() {
                    @Override
                    public void onResponse(@NonNull Call<IpetrolData> call, @NonNull Response<IpetrolData> response) {
                        try {
                            if (response.isSuccessful()) {

                                IpetrolData ipetrolData = response.body();

                                if (ipetrolData != null) {
                                    IplaceApplication iplaceApplication = IplaceApplication.getInstance();

                                    // When the server answers in MODE_FORCE, existing data is
                                    // cleared first so the insert replaces it rather than adding
                                    // to it. A null mode throws here and ends in the catch below.
                                    if (ipetrolData.getMode().equals(Constants.MODE_FORCE)){
                                        ipetrolData.clearIpetrolInDatabase(iplaceApplication);
                                    }

                                    ipetrolData.insertOnDatabase(iplaceApplication);

                                    apiCloudCallback.successful(response);
                                } else {
                                    // A 2xx reply without a body reaches fail with a Throwable
                                    // that has no message.
                                    apiCloudCallback.fail(new Throwable());
                                }
                            } else {
                                Log.w(TAG, "response not success");
                                apiCloudCallback.fail(new Throwable("" + response.code()));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "" + e.getLocalizedMessage());
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<IpetrolData> call, @NonNull Throwable t) {
                        apiCloudCallback.fail(t);
                        Log.e(TAG, "" + t.getLocalizedMessage());
                    }
                });
    }

    /**
     * fullRefresh is unboxed, so it must not be null. On an incremental refresh the stored Iplace
     * must exist, because its timestamps are read synchronously before the request is sent.
     */
    public static void getIplaceData(final Boolean fullRefresh, final ApiCloudService.ApiCloudCallback apiCloudCallback) {
        RestIplace restIplace = getRestIplaceService();

        final Context context = IplaceApplication.getInstance();

        final AppDatabase db = AppDatabase.getInstance(context);

        Iplace iplace = db.iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());

        Long lastSync = null;
        if (!fullRefresh){
            lastSync = iplace.getSyncAt();
        }
        // A full refresh sends null for both timestamps, asking the server for everything.
        // Otherwise the stored updatedAt and syncAt let it send only what changed.
        Long lastUpdate = fullRefresh ? null : iplace.getUpdatedAt();

        restIplace.getIplaceData(MySharedPreferences.getIplaceJWT(), lastUpdate, lastSync)
                .enqueue(new retrofit2.Callback<IplaceData>() {
                    @Override
                    public void onResponse(@NonNull Call<IplaceData> call, @NonNull Response<IplaceData> response) {
                        try {
                            if (response.isSuccessful()) {

                                IplaceData iplaceData = response.body();

                                if (iplaceData != null) {

                                    // Si el Iplace ha sido sincronizado
                                    if (iplaceData.getSync() != null) {

                                        db.iplaceDao().updateNeedSync(false, iplaceData.getiPlaceId());
                                        db.iplaceDao().updateSyncAt(iplaceData.getSync(), iplaceData.getiPlaceId());
                                        db.iplaceDao().updateUpdatedAt(iplaceData.getSync(), iplaceData.getiPlaceId());

                                        iplaceData.clearAndInsertAllInDatabase(context);

                                        if (MySharedPreferences.isCloudLogged()){
                                            // Under cloud login, favourite gadgets are refreshed
                                            // as well; the empty lambda means nothing waits for
                                            // that result.
                                            ApiCloudService.getInstance().getFavoriteGadgets(() -> {});
                                        }

                                        apiCloudCallback.successful(response);

                                    // Si el Iplace no ha sido sincronizado
                                    } else {
                                        // Without a sync stamp the reply is a partial update and
                                        // is merged into the stored data instead of replacing it.
                                        iplaceData.updateIplaceData(context);
                                        apiCloudCallback.successful(response);
                                    }

                                    // Runs after successful in both branches, so the refresh time
                                    // is stored even if the callback starts more work.
                                    MySharedPreferences.saveLastDataRefreshed();

                                } else {
                                    apiCloudCallback.fail(new Throwable());
                                }
                            } else {
                                // Unlike most other calls here, a non-2xx reply reaches fail with
                                // no status code in the message.
                                apiCloudCallback.fail(new Throwable());
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "" + e.getLocalizedMessage());
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<IplaceData> call, @NonNull Throwable t) {
                        Log.e(TAG, "" + t.getLocalizedMessage());
                        // A transport failure also shows a toast before fail runs, so callers need
                        // not show their own connection message.
                        ToastUtil.toast(IplaceApplication.getInstance(), R.string.could_not_connect_server, true);
                        apiCloudCallback.fail(t);
                    }
                });
    }

    /**
     * The stored Iplace is read synchronously and must exist; its updatedAt and the filter are
     * sent so the server can limit the reply.
     */
    public static void getIplaceFavoritesData(String favoritesFilter, final ApiCloudService.ApiCloudCallback apiCloudCallback) {
        RestIplace restIplace = getRestIplaceService();

        Iplace iplace = AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());

        restIplace.getIplaceFavoritesData(MySharedPreferences.getIplaceJWT(), iplace.getUpdatedAt(), favoritesFilter)
                .enqueue(new retrofit2.Callback<List<Element>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<Element>> call, @NonNull Response<List<Element>> response) {
                        try {
                            if (response.isSuccessful()) {

                                List<Element> elementList = response.body();

                                if (elementList != null) {

                                    AppDatabase db = AppDatabase.getInstance(IplaceApplication.getInstance());

                                    // Each returned element updates only the value and status
                                    // columns of the local row matched by element id and Iplace
                                    // id. Elements missing from the list keep their stored values.
                                    for (Element element : elementList){
                                        db.elementDao().updateElement(element.getValue(), element.getUpdatedValue(), element.getStatus(), element.getUpdatedStatus(), element.getElementId(), element.getIPlaceId());
                                    }

                                    MySharedPreferences.saveLastDataRefreshed();

                                    apiCloudCallback.successful(response);

                                } else {
                                    apiCloudCallback.fail(new Throwable());
                                }
                            } else {
                                apiCloudCallback.fail(new Throwable());
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "" + e.getLocalizedMessage());
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<Element>> call, @NonNull Throwable t) {
                        Log.e(TAG, "" + t.getLocalizedMessage());
                        // Same message as getIplaceData, but the toast flag passed here is false
                        // instead of true.
                        ToastUtil.toast(IplaceApplication.getInstance(), R.string.could_not_connect_server, false);
                        apiCloudCallback.fail(t);
                    }
                });
    }

    /**
     * Nothing is stored; the caller reads the chart points from the Response passed to successful.
     */
    public static void getChartData(String elementId, String chartType, int gadgetId, final ApiCloudService.ApiCloudCallback apiCloudCallback){
        RestIplace restIplace = getRestIplaceService();

        restIplace.getChartData(MySharedPreferences.getIplaceJWT(), elementId, chartType, gadgetId)
                .enqueue(new retrofit2.Callback<List<ChartPoint>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ChartPoint>> call, @NonNull Response<List<ChartPoint>> response) {

                        if (response.isSuccessful()) {
                            apiCloudCallback.successful(response);
                        } else {
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ChartPoint>> call, @NonNull Throwable t) {
                        apiCloudCallback.fail(t);
                    }
                });
    }

    /**
     * Login goes to the saved fastest server URL, so that URL must be set first. The device uuid
     * and credentials are sent together as one AppUserSmartphone body.
     */
    public static void login(String uuid, final String username, final String password, final ApiCloudService.ApiCloudCallback apiCloudCallback) {

        RestIplace restIplace = getRestIplaceService();

        restIplace.login(AppUserSmartphone.getAppUserSmartphone(uuid, username, password))
                .enqueue(new Callback<Iplace>() {
                    @Override
                    public void onResponse(@NonNull Call<Iplace> call, @NonNull final Response<Iplace> response) {
                        if (response.isSuccessful()) {

                            Iplace iplace = response.body();
                            if (iplace != null) {
                                // Session details are saved before successful runs, so the
                                // callback can already use them.
                                MySharedPreferences.saveLoggedServerUUID(uuid);
                                MySharedPreferences.saveIplaceUsername(username);

                                // The plain password is set on the returned Iplace only so its MD5
                                // form can be read back and stored; the plain text is not saved in
                                // preferences.
                                iplace.setPassword(password);
                                MySharedPreferences.saveIplacePassword(iplace.getPasswordInMd5());

                                MySharedPreferences.saveIplaceDateLogged();

                                // A new token and its date are saved only when the reply carries
                                // one, otherwise any previously stored token stays.
                                if (iplace.getJwt() != null) {
                                    MySharedPreferences.saveIplaceTokenAndDate(iplace.getJwt());
                                }

                                // Coordinates update the local Iplace only when both latitude and
                                // longitude parse; if either is missing, nothing is written.
                                if ((iplace.getLatitudeParsed() != null) && (iplace.getLongitudeParsed() != null)) {
                                    AppDatabase db = AppDatabase.getInstance(IplaceApplication.getInstance());
                                    db.iplaceDao().updatePartialIplace(uuid, iplace.getLatitudeParsed(), iplace.getLongitudeParsed());
                                }

                                apiCloudCallback.successful(response);
                            } else {
                                Log.e(TAG, "ERROR");
                                apiCloudCallback.fail(new Throwable("" + response.code()));
                            }
                        } else {
                            Log.e(TAG, "ERROR");
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Iplace> call, @NonNull Throwable t) {
                        Log.e(TAG, "ERROR");
                        apiCloudCallback.fail(t);
                    }
                });
    }

    /**
     * pings holds one slot per pinged URL, in the order given. A slot is 0 until that URL has answered
     * successfully.
     */
    public interface PingCallback{
        /**
         * Runs at most once per getMsFromIplace call, for the first successful reply.
         */
        void onSuccess(long [] pings);
        /**
         * Runs at most once per getMsFromIplace call, after the second failure.
         */
        void onFail();
    }
}
