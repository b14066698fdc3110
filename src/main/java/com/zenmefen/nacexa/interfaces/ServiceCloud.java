/*
 * Declares the cloud endpoints that Retrofit turns into calls. Login posts a UserCloudBody and
 * reads the reply as a flat string map. The checksum call posts a caller-built body and returns a
 * UserCloudInfoChecksum with a checksum, a changed flag and lists of user iPlaces and connection
 * states. Notification, bonus, push-status and favorite calls carry no header at all.
 */
package com.zenmefen.nacexa.interfaces;

import com.zenmefen.nacexa.db.CloudNotifications.CloudNotification;
import com.zenmefen.nacexa.db.CloudNotifications.NotificationAck;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonus;
import com.zenmefen.nacexa.model.beans.Cloud.UserCloudBody;
import com.zenmefen.nacexa.model.beans.Cloud.UserCloudInfo;
import com.zenmefen.nacexa.model.beans.Cloud.UserCloudInfoChecksum;
import com.zenmefen.nacexa.model.beans.Cloud.UserDeviceCloud;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths are relative to the cloud base URL. Account calls carry the token, while iPlace-scoped
 * calls take the id in the path.
 */
public interface ServiceCloud {

    /**
     * rememberme=true is fixed in the path string, so Retrofit sends it as a query parameter on
     * every login.
     */
    @POST("login?rememberme=true")
    Call<Map<String, String>> login(@Body UserCloudBody userCloudBody);

    @GET("cloud_user_iplace")
    Call<List<UserCloudInfo>> getUserInfo(@Header("Authorization") String authorization);

    /**
     * An okhttp3 RequestBody goes out exactly as the caller built it, bypassing the Retrofit
     * converter, so the caller sets its content and media type.
     */
    @POST("cloud_user_iplace/checksum")
    Call<UserCloudInfoChecksum> getUserInfoChecksum(@Header("Authorization") String authorization, @Body RequestBody checksumRequest);

    @PUT("cloud_user_device")
    Call<Void> updateUserDevice(@Header("Authorization") String authorization, @Body UserDeviceCloud userDeviceCloud);

    /**
     * The token to remove is passed as a query parameter, since this DELETE sends no body.
     */
    @DELETE("cloud_user_device")
    Call<Void> deleteDeviceToken(@Header("Authorization") String authorization, @Query("token") String token);

    /**
     * from and to are boxed, so a null bound is dropped from the URL and the range is left open on
     * that side.
     */
    @GET("nacetel/iPlace/{iPlaceId}/bonus")
    Call<List<NacexaBonus>> getNacexaBonus(@Path("iPlaceId") String iPlaceId, @Query("from") Long from, @Query("to") Long to);

    @GET("notification/iplace/{iPlaceId}")
    Call<List<CloudNotification>> getCloudNotifications(@Path("iPlaceId") String iPlaceId, @Query("from") Long from, @Query("limit") Integer limit);

    @GET("notification/iplace/{iPlaceId}/push_status")
    Call<Map<String, Boolean>> getPushStatus(@Path("iPlaceId") String iPlaceId, @Query("deviceToken") String deviceToken);

    /**
     * activated is boxed; if it is null, Retrofit omits it and the server gets only the device
     * token.
     */
    @PUT("notification/iplace/{iPlaceId}/push_status")
    Call<Map<String, Boolean>> setPushStatus(@Path("iPlaceId") String iPlaceId, @Query("deviceToken") String deviceToken, @Query("activated") Boolean activated);

    @POST("notification/iplace/{iPlaceId}/ack")
    Call<Void> insertNotificationsAsRead(@Path("iPlaceId") String iPlaceId, @Body NotificationAck ack);

    @GET("iplace/{id}/gadget/favorite")
    Call<List<Integer>> getFavorites(@Path("id") String iPlaceId);

    /**
     * The whole map is the body, each key mapping to a list of integers, while getFavorites on the
     * same path returns a bare list of integers.
     */
    @PUT("iplace/{id}/gadget/favorite")
    Call<Void> updateFavorite(@Path("id") String iPlaceId, @Body Map<String, List<Integer>> favorites);

}
