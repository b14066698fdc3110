/*
 * Wraps the cloud REST endpoints in asynchronous Retrofit calls, each enqueued on serviceCloud and
 * answered through one of the nested callback interfaces. Before the caller's callback fires,
 * successful replies are copied into the Room database (iPlaces, favorites, notifications,
 * bonuses) or into MySharedPreferences, so a callback can read the stored state straight away.
 * Login stores the token and the credentials used, then registers the device. Later calls read the
 * token or the logged server UUID from MySharedPreferences, so a login or a stored session must
 * come first. Transport failures are logged and handed to the callback's fail method.
 */
package com.zenmefen.nacexa.api;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.CloudNotifications.CloudNotification;
import com.zenmefen.nacexa.db.CloudNotifications.NotificationAck;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonus;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusItem;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.interfaces.ServiceCloud;
import com.zenmefen.nacexa.model.beans.Cloud.ConnectionStatusIplace;
import com.zenmefen.nacexa.model.beans.Cloud.UserCloudBody;
import com.zenmefen.nacexa.model.beans.Cloud.UserCloudInfo;
import com.zenmefen.nacexa.model.beans.Cloud.UserCloudInfoChecksum;
import com.zenmefen.nacexa.model.beans.Cloud.UserDeviceCloud;
import com.zenmefen.nacexa.util.Constants;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCloudService {
    private static final String TAG = ApiCloudService.class.getSimpleName();
    /**
     * Created on the first getInstance call; the class holds no instance fields, so every instance
     * behaves the same.
     */
    private static ApiCloudService apiCloudService;
    /**
     * Shared Retrofit service; AuthorizationInterceptor also calls it directly for its synchronous
     * cloud re-login.
     */
    public static final ServiceCloud serviceCloud = ServiceGeneratorRetrofitCloud.createService(ServiceCloud.class);
    /**
     * Page size sent with every notification fetch: at most 100 per request.
     */
    private static final int LIMIT_NOTIFICATIONS = 100;

    public static ApiCloudService getInstance() {
        if (apiCloudService == null) {
            apiCloudService = new ApiCloudService();
        }
        return apiCloudService;
    }

    /**
     * Login to iPlace cloud and get a JWT(Json Web Token) in return.
     **/
    public void loginOnCloud(final UserCloudBody userCloudBody, final ApiCloudCallback apiCloudCallback) {

        Call<Map<String, String>> call = serviceCloud.login(userCloudBody);
        call.enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(@NonNull Call<Map<String, String>> call, @NonNull Response<Map<String, String>> response) {
                // Only an HTTP 200 with a body stores the session, yet every status still reaches
                // successful, so callers must check the response code themselves.
                if (response.code() == 200) {
                    Map<String, String> responseBody = response.body();

                    if (responseBody != null) {

                        // If the body has no "token" key, get yields null and that null is what
                        // gets saved and later sent.
                        MySharedPreferences.saveCloudTokenAndDate(responseBody.get("token"));

                        // "vertical" is optional: it is saved only when present and non-null, so a
                        // value stored earlier survives a login that omits it.
                        if (responseBody.containsKey("vertical")) {
                            if (responseBody.get("vertical") != null) {
                                MySharedPreferences.saveCloudVertical(responseBody.get("vertical"));
                            }
                        }

                        // Save login data for automatic re-logins
                        MySharedPreferences.saveCloudUsername(userCloudBody.getUsername());
                        // Stored so AuthorizationInterceptor can log in again on its own when a
                        // cloud request returns 401.
                        MySharedPreferences.saveCloudPassword(userCloudBody.getPassword());

                        // Registers this device's push token with the fresh JWT straight away;
                        // with no callback, its result is only logged on failure.
                        getInstance().updateUserDevice(null, responseBody.get("token"));
                    }
                }

                // Called for every completed HTTP exchange whatever the status; fail only covers
                // transport or conversion errors.
                apiCloudCallback.successful(response);
            }

            @Override
            public void onFailure(@NonNull Call<Map<String, String>> call, @NonNull Throwable t) {
                Log.e(TAG, "" + t.getMessage());

                apiCloudCallback.fail(t);
            }
        });
    }

    /**
     * Gets the user's cloud iPlaces and their connection status.
     */
    public void getUserCloudInfo(final ApiCloudCallback apiCloudCallback) {

        // The last stored checksum is sent as the plain-text body, and the reply's changed flag
        // decides below whether the local iPlace list is rebuilt.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), MySharedPreferences.getChecksumCloudIplaces());
        // The token is sent as stored, without the "Bearer " prefix that updateUserDevice adds.
        Call<UserCloudInfoChecksum> call = serviceCloud.getUserInfoChecksum(MySharedPreferences.getCloudToken(), requestBody);
        MySharedPreferences.printUserSessionValues();
        call.enqueue(new Callback<UserCloudInfoChecksum>() {
            @Override
            public void onResponse(@NonNull Call<UserCloudInfoChecksum> call, @NonNull Response<UserCloudInfoChecksum> response) {
                if (response.code() == 200) {
                    UserCloudInfoChecksum cloudInfo = response.body();
                    if (cloudInfo != null) {
                        // When unchanged, the stored iPlaces are kept as they are and only the
                        // connection statuses below are applied.
                        if (cloudInfo.isChanged()) {
                            // Save new checksum
                            MySharedPreferences.saveChecksumCloudIplaces(cloudInfo.getChecksum());

                            if (cloudInfo.getCloudUseriPlaces() != null) {
                                // Get list of received iPlaces UUID
                                List<String> iPlacesReceived = new ArrayList<>();
                                // Collects the received UUIDs so that local rows the server no
                                // longer lists can be found.
                                for (UserCloudInfo iPlaceReceived : cloudInfo.getCloudUseriPlaces()) {
                                    iPlacesReceived.add(iPlaceReceived.getIPlace().getIdiPlace());
                                }

                                // Delete iPlaces in the DB that no longer exist
                                for (Iplace iplaceDB : AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().selectAllCloud()) {
                                    // Only rows returned by selectAllCloud are candidates.
                                    // Example: local A, B, C and received A, C deletes B.
                                    if (!iPlacesReceived.contains(iplaceDB.getIPlaceId())) {
                                        AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().delete(iplaceDB.getIPlaceId());
                                    }
                                }

                                // Save received iPlaces to the database
                                for (UserCloudInfo userCloudInfo : cloudInfo.getCloudUseriPlaces()) {
                                    // Each received iPlace is rebuilt with fixed flags, typed
                                    // TYPE_CLOUD and first marked CLOUD_CODE_CONNECTED; the status
                                    // loop below then sets the real connection code.
                                    Iplace iPlace = new Iplace(
                                            userCloudInfo.getIPlace().getIdiPlace(),
                                            userCloudInfo.getLocalUser(),
                                            userCloudInfo.getLocalPassword(),
                                            userCloudInfo.getLocalURL(),
                                            userCloudInfo.getCloudURL(),
                                            userCloudInfo.getIPlace().getIPlaceName(),
                                            0,
                                            true,
                                            null,
                                            null,
                                            true,
                                            Iplace.TYPE_CLOUD,
                                            Iplace.CLOUD_CODE_CONNECTED,
                                            null);
                                    AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().insert(iPlace);
                                }
                            }
                        }
                        // Update connection status of the iPlaces
                        if (cloudInfo != null) {
                            // Runs whether or not the list changed. A status of 0 maps to
                            // CLOUD_CODE_DISCONNECTED and any other value, e.g. 1, to
                            // CLOUD_CODE_CONNECTED, stored with the time of the last change.
                            for (ConnectionStatusIplace connectionStatusIplace : cloudInfo.getConnectionStatus()) {
                                int status = (connectionStatusIplace.getStatus() == 0) ? Iplace.CLOUD_CODE_DISCONNECTED : Iplace.CLOUD_CODE_CONNECTED;
                                AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().updateCodeNotification(status, connectionStatusIplace.getLastStatusChange(), connectionStatusIplace.getIdiPlace());
                            }
                        }
                    }
                }

                // As in loginOnCloud, reached for every HTTP status, after any database work is
                // done.
                apiCloudCallback.successful(response);
            }

            @Override
            public void onFailure(@NonNull Call<UserCloudInfoChecksum> call, @NonNull Throwable t) {
                Log.e(TAG, "" + t.getMessage());

                apiCloudCallback.fail(t);
            }
        });
    }


    /**
     * Updates or inserts the user device info.
     */
    public void updateUserDevice(@Nullable final ApiCloudCallback apiCloudCallback, @Nullable String jwtToken) {

        // A null token falls back to the stored one, so callers outside the login flow can leave
        // it out.
        if (jwtToken == null) {
            jwtToken = MySharedPreferences.getCloudToken();
        }

        // Device record: the current Firebase push token, the fixed value 2 and the handset model
        // name.
        UserDeviceCloud userDeviceCloud = new UserDeviceCloud(
                FirebaseInstanceId.getInstance().getToken(),
                2,
                Build.MODEL);

        // Unlike getUserCloudInfo, this endpoint gets the token with the "Bearer " prefix.
        Call<Void> call = serviceCloud.updateUserDevice("Bearer " + jwtToken, userDeviceCloud);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {

                // The callback is optional; with null, success passes silently and a failure is
                // only logged.
                if (apiCloudCallback != null) {
                    apiCloudCallback.successful(response);
                }

            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if (apiCloudCallback != null) {
                    apiCloudCallback.fail(t);
                }

                Log.e(TAG, "" + t.getMessage());

            }
        });
    }

    /**
     * Deletes one device token.
     */
    public void deleteDeviceTokenOnCloud(@Nullable String jwt) {

        // Falls back to the stored token when none is given.
        if (jwt == null) {
            jwt = MySharedPreferences.getCloudToken();
        }

        // Fire-and-forget: there is no callback, so a non-2xx reply is logged as a warning and a
        // transport error as an error.
        Call<Void> call = serviceCloud.deleteDeviceToken("Bearer " + jwt, FirebaseInstanceId.getInstance().getToken());
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    Log.w(TAG, "deleteDeviceTokenOnCloud fail: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "deleteDeviceTokenOnCloud fail: " + t.getMessage());
            }
        });

    }


    /**
     * Get the favorites for the user-iPlace.
     */
    public void getFavoriteGadgets(@NonNull final ApiSimpleCallback apiSimpleCallback) {

        // Favorites are keyed by the logged server UUID; the body is a list of gadget ids.
        Call<List<Integer>> call = serviceCloud.getFavorites(MySharedPreferences.getLoggedServerUUID());
        call.enqueue(new Callback<List<Integer>>() {
            @Override
            public void onResponse(@NonNull Call<List<Integer>> call, @NonNull Response<List<Integer>> response) {
                if (response.isSuccessful()) {
                    List<Integer> favorites = response.body();
                    if (favorites != null) {

                        // Only listed gadgets are set to favorite; gadgets missing from the list
                        // keep the flag already stored.
                        for (Integer favorite : favorites) {
                            AppDatabase.getInstance(IplaceApplication.getInstance()).gadgetDao().updateFavorite(true, favorite, MySharedPreferences.getLoggedServerUUID());
                        }
                    }
                }

                // ApiSimpleCallback carries no result: the caller only learns that the request
                // ended, and failure below is reported the same way.
                apiSimpleCallback.response();

            }

            @Override
            public void onFailure(@NonNull Call<List<Integer>> call, @NonNull Throwable t) {
                apiSimpleCallback.response();
            }
        });

    }

    /**
     * Get notifications from the cloud.
     */
    public static void getCloudNotifications(final ApiCloudCallback apiCloudCallback) {

        // Newest stored creation time for this iPlace, sent with the page size of 100; it is a
        // boxed Long, so a null from the DAO is passed on as is.
        Long lastNotification = AppDatabase.getInstance(IplaceApplication.getInstance()).cloudNotificationDao().selectLastCreatedNotificationByIplaceId(MySharedPreferences.getLoggedServerUUID());

        Call<List<CloudNotification>> call = serviceCloud.getCloudNotifications(MySharedPreferences.getLoggedServerUUID(), lastNotification, LIMIT_NOTIFICATIONS);
        call.enqueue(new Callback<List<CloudNotification>>() {
            @Override
            public void onResponse(@NotNull Call<List<CloudNotification>> call, @NotNull Response<List<CloudNotification>> response) {

                if (response.isSuccessful()) {
                    List<CloudNotification> cloudNotificationList = response.body();
                    AppDatabase db = AppDatabase.getInstance(IplaceApplication.getInstance());
                    if (cloudNotificationList != null) {
                        // The rows are inserted before the broadcast so receivers that reload the
                        // list see them; an empty list still triggers the broadcast.
                        db.cloudNotificationDao().insertAll(cloudNotificationList);

                        // Send broadcast to update the notification list
                        Intent intent = new Intent(Constants.notificationUpdateBroadcast);
                        IplaceApplication.getInstance().sendBroadcast(intent);
                    }
                }

                apiCloudCallback.successful(response);
            }

            @Override
            public void onFailure(@NotNull Call<List<CloudNotification>> call, Throwable t) {
                Log.e(TAG, "" + t.getMessage());

                apiCloudCallback.fail(t);
            }
        });
    }

    /**
     * Marks the corresponding notifications as read.
     */
    public static void insertNotificationAsRead(final ApiCloudCallback apiCloudCallback, List<String> messageIdList) {

        // A null list sends nothing and never calls the callback, so a caller waiting on it gets
        // no answer.
        if (messageIdList != null) {
            // The acknowledgement carries the message ids, this device's push token and the
            // current time in epoch milliseconds.
            NotificationAck notificationAck = new NotificationAck(messageIdList, FirebaseInstanceId.getInstance().getToken(), System.currentTimeMillis());

            Call<Void> call = serviceCloud.insertNotificationsAsRead(MySharedPreferences.getLoggedServerUUID(), notificationAck);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    apiCloudCallback.successful(response);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    apiCloudCallback.fail(t);
                }
            });
        }
    }

    /**
     * Gets the bonus of the current month.
     */
    public void getNacexaBonus(@NonNull String iplaceUuid, final ApiCloudCallback apiCloudCallback) {

        // Current month interval
        Calendar calendarMonthStart = Calendar.getInstance();
        // Start of month: today at 00:00:00.000, then the day is set to 1. Example: a call on day
        // 17 at 15:42 gives day 1 of that month at 00:00 local time.
        calendarMonthStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarMonthStart.clear(Calendar.MINUTE);
        calendarMonthStart.clear(Calendar.SECOND);
        calendarMonthStart.clear(Calendar.MILLISECOND);
        calendarMonthStart.set(Calendar.DAY_OF_MONTH, 1);

        Calendar calendarMonthEnd = Calendar.getInstance();
        calendarMonthEnd.set(Calendar.HOUR_OF_DAY, 0);
        calendarMonthEnd.clear(Calendar.MINUTE);
        calendarMonthEnd.clear(Calendar.SECOND);
        calendarMonthEnd.clear(Calendar.MILLISECOND);
        calendarMonthEnd.set(Calendar.DAY_OF_MONTH, 1);
        // Same midnight on day 1, moved one month on; Calendar.add rolls the year, so a call in
        // the last month of a year ends at the first day of the next year.
        calendarMonthEnd.add(Calendar.MONTH, 1);

        // Both bounds are epoch milliseconds in the device's time zone, and the end is the first
        // instant of the following month.
        Call<List<NacexaBonus>> call = serviceCloud.getNacexaBonus(iplaceUuid, calendarMonthStart.getTimeInMillis(), calendarMonthEnd.getTimeInMillis());
        call.enqueue(new Callback<List<NacexaBonus>>() {
            @Override
            public void onResponse(@NotNull Call<List<NacexaBonus>> call, @NotNull Response<List<NacexaBonus>> response) {
                if (response.isSuccessful()) {

                    List<NacexaBonus> nacexaBonuses = response.body();
                    AppDatabase db = AppDatabase.getInstance(IplaceApplication.getInstance());
                    if (nacexaBonuses != null) {
                        // Only when a body arrived are the old bonuses of the logged iPlace
                        // removed before the new ones are inserted, so the table holds just this
                        // reply.
                        db.nacexaBonusDao().deleteByIplaceId(MySharedPreferences.getLoggedServerUUID());
                        db.nacexaBonusDao().insertAll(nacexaBonuses);
                        for (NacexaBonus nacexaBonus : nacexaBonuses) {
                            // Items are saved through their own DAO and linked to their parent by
                            // its id; items named "DATOS" are not stored.
                            for (NacexaBonusItem nacexaBonusItem : nacexaBonus.getNacexaBonusItemList()) {
                                if (!nacexaBonusItem.getName().equals("DATOS")) {
                                    nacexaBonusItem.setNacexaBonusId(nacexaBonus.getNacexaBonusId());
                                    db.nacexaBonusItemDao().insert(nacexaBonusItem);
                                }
                            }
                        }
                    }
                }
                apiCloudCallback.successful(response);
            }

            @Override
            public void onFailure(@NotNull Call<List<NacexaBonus>> call, @NotNull Throwable t) {
                Log.e(TAG, "" + t.getMessage());

                apiCloudCallback.fail(t);
            }
        });
    }

    /**
     * Updates the list of favorites for the user-iPlace.
     */
    public void updateFavoriteGadgets(List<Integer> favoritesIdList, final ApiResultCallback apiResultCallback) {

        // The favorite ids are wrapped in a map under the single key gadgetIds, as the full list
        // for the logged iPlace.
        Map<String, List<Integer>> map = new HashMap<>();
        map.put("gadgetIds", favoritesIdList);

        Call<Void> call = serviceCloud.updateFavorite(MySharedPreferences.getLoggedServerUUID(), map);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Here a non-2xx reply counts as failure, unlike the ApiCloudCallback methods,
                // which pass every reply to successful.
                if (response.isSuccessful()) {
                    apiResultCallback.success();
                } else {
                    apiResultCallback.fail();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                apiResultCallback.fail();

                Log.e(TAG, "" + t.getMessage());
            }
        });

    }

    /**
     * Sets the push status for a user and device.
     */
    public void setPushStatus(Boolean status, final ApiCloudCallback apiCloudCallback) {

        // The setting is keyed by logged server UUID plus this device's Firebase token; the reply
        // map goes to the caller unread.
        Call<Map<String, Boolean>> call = serviceCloud.setPushStatus(MySharedPreferences.getLoggedServerUUID(), FirebaseInstanceId.getInstance().getToken(), status);

        call.enqueue(new Callback<Map<String, Boolean>>() {
            @Override
            public void onResponse(Call<Map<String, Boolean>> call, Response<Map<String, Boolean>> response) {

                apiCloudCallback.successful(response);

            }

            @Override
            public void onFailure(Call<Map<String, Boolean>> call, Throwable t) {

                Log.e(TAG, "" + t.getMessage());

                apiCloudCallback.fail(t);
            }
        });

    }

    /**
     * Gets the push status for a user and device.
     */
    public void getPushStatus(final ApiCloudCallback apiCloudCallback) {

        // Same key pair as setPushStatus; the caller reads the Boolean map from the response
        // itself.
        Call<Map<String, Boolean>> call = serviceCloud.getPushStatus(MySharedPreferences.getLoggedServerUUID(), FirebaseInstanceId.getInstance().getToken());

        call.enqueue(new Callback<Map<String, Boolean>>() {
            @Override
            public void onResponse(Call<Map<String, Boolean>> call, Response<Map<String, Boolean>> response) {

                apiCloudCallback.successful(response);

            }

            @Override
            public void onFailure(Call<Map<String, Boolean>> call, Throwable t) {

                Log.e(TAG, "" + t.getMessage());

                apiCloudCallback.fail(t);
            }
        });

    }

    /**
     * Callback for methods that return the raw Retrofit response: successful for any HTTP reply,
     * fail for transport or conversion errors.
     */
    public interface ApiCloudCallback {
        void successful(Response response);

        void fail(Throwable errorMessage);
    }

    /**
     * Completion-only callback, used by getFavoriteGadgets and called once whether the request
     * worked or not.
     */
    public interface ApiSimpleCallback {
        void response();
    }

    /**
     * Outcome-only callback: success for a 2xx reply, fail for any other status or a transport
     * error.
     */
    public interface ApiResultCallback {
        void success();

        void fail();
    }

    public interface completion {
        void response(Boolean error);
    }

}
