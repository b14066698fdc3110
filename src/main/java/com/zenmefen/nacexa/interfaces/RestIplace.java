/*
 * Declares the Retrofit endpoints under api/v1, from which Retrofit builds a client whose methods
 * return Call objects that send nothing until executed or enqueued. The ping and login calls take
 * no Authorization header, and every other call passes on the header string it is given. The reads
 * fetch iPlace data, favorite elements, chart history, notifications and petrol data. The writes
 * set element values, run rules, toggle notification and task status and delete the smartphone.
 */
package com.zenmefen.nacexa.interfaces;

import com.zenmefen.nacexa.api.AppSetValue;
import com.zenmefen.nacexa.db.AppUserSmartphone;
import com.zenmefen.nacexa.db.ChartPoint;
import com.zenmefen.nacexa.db.CloudNotifications.Notification;
import com.zenmefen.nacexa.db.Element.Element;
import com.zenmefen.nacexa.db.IpetrolData;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.IplaceData;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RestIplace {

    /**
     * Both timestamps are boxed, and Retrofit drops a query parameter whose value is null, so
     * passing null sends the request without updated or sync.
     */
    @GET("api/v1/iplacedata")
    Call<IplaceData> getIplaceData(@Header("Authorization") String authorization,
                                         @Query("updated") Long updated,
                                         @Query("sync") Long sync);

    /**
     * gadgetIds is one string query value, so several ids must already be joined by the caller; a
     * null updated or gadgetIds is left out of the URL.
     */
    @GET("api/v1/element")
    Call<List<Element>> getIplaceFavoritesData(@Header("Authorization") String authorization,
                                               @Query("updated") Long updated,
                                               @Query("gadgetIds") String gadgetIds);

    /**
     * The element's id goes in the path and the id of its gadget, an int, in the query. The int
     * is always sent because it cannot be null.
     */
    @GET("api/v1/element/{id}/historic")
    Call<List<ChartPoint>> getChartData(@Header("Authorization") String authorization,
                                        @Path("id") String elementId,
                                        @Query("type") String chartType,
                                        @Query("gadgetId") int gadgetId);


    /**
     * Has no parameters and no header; with a Void result there is no body to read, so success is
     * judged from the response status alone.
     */
    @GET("api/v1/ping")
    Call<Void> ping();

    /**
     * The element id fills the {id} path segment, and the AppSetValue travels as the request body,
     * written by the registered Retrofit converter.
     */
    @PUT("api/v1/element/{id}/value")
    Call<Void> setValue(@Header("Authorization") String authorization,
                        @Path("id") String elementId,
                        @Body AppSetValue setValue);

    /**
     * Sends the smartphone data as the body with no Authorization header, and the reply is
     * converted into an Iplace.
     */
    @POST("api/v1/login")
    Call<Iplace> login(@Body AppUserSmartphone appUserSmartphone);

    /**
     * The body is a JSONObject, so its wire form depends on the converter registered with
     * Retrofit.
     */
    @POST("api/v1/rule/{id}/execution")
    Call<Void> executeRule(@Header("Authorization") String authorization,
                           @Path("id") String idRule,
                           @Body JSONObject parameters);

    /**
     * The Boolean itself is the whole request body, not a field inside an object.
     */
    @PUT("api/v1/smartphone/notification-allowed")
    Call<Void> setDeviceStatus(@Header("Authorization") String authorization,
                                     @Body Boolean status);

    @DELETE("api/v1/smartphone")
    Call<Void> deleteSmartphone(@Header("Authorization") String authorization);

    /**
     * readed is an Integer rather than a boolean; when either argument is null, that query
     * parameter is omitted.
     */
    @GET("api/v1/notification")
    Call<List<Notification>> getNotifications(@Header("Authorization") String authorization,
                                               @Query("fromId") Integer gatewayNotificationId,
                                               @Query("readed") Integer readed);

    @GET("api/v1/ipetroldata")
    Call<IpetrolData> getIpetrolData(@Header("Authorization") String authorization,
                                     @Query("mode") String mode);

    /**
     * As with setDeviceStatus, the bare Boolean is the entire body, and the task id goes in the
     * path.
     */
    @PUT("api/v1/task/{id}/status")
    Call<Void> setTaskStatus(@Header("Authorization") String authorization,
                           @Path("id") String taskId,
                           @Body Boolean status);

}
