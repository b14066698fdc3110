/*
 * Keeps one server-sent-event stream open to the logged-in server and writes each pushed update
 * into the local database. A static Timer fires at once and then every 15 seconds, and each tick
 * opens a new stream only when none is held, the timer is still running and a session is logged
 * in. Incoming events are decoded from JSON by event name and applied to element, tank,
 * delivery-log, pump and price-pole data; element changes are also broadcast. startTimer,
 * stopTimer, each tick and onClosed all lock on the class, since they share the static timer and
 * sse fields.
 */
package com.zenmefen.nacexa.connectivity;

import android.content.Intent;
import android.util.Log;

import com.zenmefen.nacexa.api.AddCookiesInterceptor;
import com.zenmefen.nacexa.api.AuthorizationSSEInterceptor;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Element.Element;
import com.zenmefen.nacexa.db.PricePole.PriceOption;
import com.zenmefen.nacexa.db.PricePole.PricePole;
import com.zenmefen.nacexa.db.Pump.FuellingOption;
import com.zenmefen.nacexa.db.Pump.Pump;
import com.zenmefen.nacexa.db.Tank.Tank;
import com.zenmefen.nacexa.db.Tank.TankDeliveryLog;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.Constants;
import com.google.gson.Gson;
import com.here.oksse.OkSse;
import com.here.oksse.ServerSentEvent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TimerSSE {

    private static final String TAG = TimerSSE.class.getSimpleName();

    /**
     * Null while stopped; startTimer creates it and stopTimer cancels and clears it, and each tick
     * checks it so a tick waiting on the lock does nothing after a stop.
     */
    private static Timer timer;

    /**
     * Period in milliseconds, so a closed stream is reopened at most about 15 seconds later.
     */
    private static final int TIME_INTERVAL = 15000;

    private static final String ENDPOINT_SSE_LOCAL = "/api/v1/sse?type=2";

    /**
     * The open stream, or null. A non-null value blocks new streams; it is cleared by onClosed or
     * stopTimer.
     */
    private static ServerSentEvent sse;

    public static synchronized void startTimer() {
        Log.i(TAG, "Calling startTimer");

        // Repeat calls while a timer exists do nothing, so at most one timer runs; with a delay of
        // 0 the first tick opens a stream right away.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    Log.i(TAG, "Timer run");
                    //Send SSE petition
                    // Under the lock of startTimer and stopTimer, so a stream is opened only while a
                    // timer runs and is never left open once stopTimer has cleared it.
                    synchronized (TimerSSE.class) {
                        if (sse == null && timer != null && MySharedPreferences.isIplaceLogged()) {

                            // The URL is rebuilt on every tick, so a change of stored server is
                            // picked up by the next stream.
                            Request request = new Request.Builder().url(MySharedPreferences.getLoggedFastestServerURL() + ENDPOINT_SSE_LOCAL).build();

                            OkHttpClient.Builder okSseBuilder = new OkHttpClient.Builder();
                            okSseBuilder.addInterceptor(new AuthorizationSSEInterceptor());
                            okSseBuilder.addInterceptor(new AddCookiesInterceptor(IplaceApplication.getInstance()));
                            // A read timeout of 0 turns the timeout off, so long gaps between
                            // events do not drop the stream.
                            okSseBuilder.readTimeout(0, TimeUnit.SECONDS);
                            OkHttpClient client = okSseBuilder.build();

                            OkSse okSse = new OkSse(client);
                            // The handle is stored while the lock is held, so a stopTimer that
                            // runs after this tick always finds and closes it.
                            sse = okSse.newServerSentEvent(request, new ServerSentEvent.Listener() {
                                @Override
                                public void onOpen(ServerSentEvent sse, Response response) {
                                    Log.d(TAG, "onOpen");
                                }

                                @Override
                                public void onMessage(ServerSentEvent sse, String id, String event, String message) {
                                    // Events without a name are ignored, and names not matched by
                                    // the switch fall through with no effect.
                                    if (event != null) {
                                        try {
                                            switch (event) {
                                                case "element":
                                                    Element element = new Gson().fromJson(message, Element.class);
                                                    // The element row is matched by element id and place
                                                    // id; the broadcast then carries the element id so
                                                    // listeners can refresh just that element.
                                                    AppDatabase.getInstance(IplaceApplication.getInstance()).elementDao().updateElement(element.getValue(),
                                                            element.getUpdatedValue(), element.getStatus(), element.getUpdatedStatus(),
                                                            element.getElementId(), element.getIPlaceId());

                                                    Intent intent = new Intent(Constants.domoticUpdateBroadcast);
                                                    intent.putExtra("id", element.getElementId());
                                                    IplaceApplication.getInstance().sendBroadcast(intent);

                                                    break;
                                                case "tank":
                                                    Tank tank = new Gson().fromJson(message, Tank.class);
                                                    // Tank readings overwrite the existing row matched
                                                    // by tank id and place id.
                                                    AppDatabase.getInstance(IplaceApplication.getInstance()).tankDao().updateTank(tank.getTemperature(),
                                                            tank.getProductVolume(), tank.getProductHeight(), tank.getWaterVolume(),
                                                            tank.getWaterHeight(), tank.getUpdated(), tank.getTankId(),
                                                            tank.getIPlaceId());
                                                    break;
                                                case "tankDelivery":
                                                    TankDeliveryLog tankDeliveryLog = new Gson().fromJson(message, TankDeliveryLog.class);
                                                    // Delivery logs are inserted as new rows rather than
                                                    // updating an existing one.
                                                    AppDatabase.getInstance(IplaceApplication.getInstance()).tankDao().insertTankDeliveryLog(tankDeliveryLog);
                                                    break;
                                                case "pump":
                                                    Pump pump = new Gson().fromJson(message, Pump.class);

                                                    // Each fuelling option is updated by place, option
                                                    // and pump id before the pump row itself; a null
                                                    // option list skips straight to the pump update.
                                                    if (pump.getFuellingOptions()!= null) {
                                                        for (FuellingOption fuellingOption : pump.getFuellingOptions()) {
                                                            AppDatabase.getInstance(IplaceApplication.getInstance()).pumpDao().updateFuellingOption(fuellingOption.getStatus(),
                                                                    fuellingOption.getVolumeToday(), pump.getIPlaceId(), fuellingOption.getFuellingOptionId(), pump.getPumpId());
                                                        }
                                                    }

                                                    AppDatabase.getInstance(IplaceApplication.getInstance()).pumpDao().updatePump(pump.getStatus(), pump.getMode(), pump.getVolumeToday(),
                                                            pump.getMoneyToday(), pump.getUpdated(), pump.getPumpId(), pump.getIPlaceId());
                                                    break;
                                                case "pricePole":
                                                    PricePole pricePole = new Gson().fromJson(message, PricePole.class);

                                                    // Each price option is updated by pole, place and
                                                    // option id before the pole row; a null option list
                                                    // skips straight to the pole update.
                                                    if (pricePole.getPriceOptions()!= null) {
                                                        for (PriceOption priceOption : pricePole.getPriceOptions()) {
                                                            AppDatabase.getInstance(IplaceApplication.getInstance()).pricePoleDao().updatePriceOption(priceOption.getPrice(), pricePole.getPricePoleId(),
                                                                    pricePole.getIPlaceId(), priceOption.getPriceOptionId());
                                                        }
                                                    }

                                                    AppDatabase.getInstance(IplaceApplication.getInstance()).pricePoleDao().updatePricePole(pricePole.getStatus(), pricePole.getUpdated(),
                                                            pricePole.getPricePoleId(), pricePole.getIPlaceId());
                                                    break;
                                            }
                                        } catch (Exception e) {
                                            // Any exception from parsing or from the database
                                            // writes is logged with the raw message and the event
                                            // is dropped; the stream stays open for later events.
                                            Log.e(TAG, "Could not parse: " + message);
                                        }
                                    }
                                }

                                @Override
                                public void onComment(ServerSentEvent sse, String comment) {
                                    Log.d(TAG, "onComment");
                                }

                                // All retry hooks return false or null. No retry request is built
                                // here: once a stream has closed, the next tick opens a new one.
                                @Override
                                public boolean onRetryTime(ServerSentEvent sse, long milliseconds) {
                                    Log.i(TAG, "onRetryTime");
                                    return false;
                                }

                                @Override
                                public boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response) {
                                    Log.e(TAG, "onRetryError");
                                    return false;
                                }

                                @Override
                                public void onClosed(ServerSentEvent sse) {
                                    Log.d(TAG, "onClosed");
                                    synchronized (TimerSSE.class) {
                                        // The field is cleared only if it still holds this stream,
                                        // so a late close of an old stream never wipes a newer one
                                        // opened by a later tick.
                                        if (TimerSSE.sse == sse) {
                                            TimerSSE.sse = null;
                                        }
                                    }
                                }

                                @Override
                                public Request onPreRetry(ServerSentEvent sse, Request originalRequest) {
                                    Log.i(TAG, "onPreRetry");
                                    return null;
                                }
                            });
                        }
                    }
                }
            }, 0, TIME_INTERVAL);
        }
    }

    public static synchronized void stopTimer() {
        Log.i(TAG, "Calling stopTimer");

        // Runs under the class lock, so no tick can be opening a stream while the timer is
        // cancelled and cleared.
        if (timer != null) {
            timer.cancel();
            timer = null;
            Log.i(TAG, "Timer stopped");
        }

        // Any open stream is closed and forgotten, so a later startTimer begins with none held.
        if (sse != null) {
            sse.close();
            sse = null;
        }
    }
}
