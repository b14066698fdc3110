/*
 * After an HTTP 401, retries a request once with a fresh token, and the way it renews depends on
 * the URL. Cloud URLs (those containing Constants.SUFIX_CLOUD) log in again with the credentials
 * saved by loginOnCloud, store the new token, re-register the device and resend with a Bearer
 * header. Other URLs are iPlace requests: their error body is read, and only set error texts
 * trigger a login against the stored fastest server URL before resending with the bare JWT. A
 * login rejected with 401 logs the user out. No URL containing "login" is ever retried.
 */
package com.zenmefen.nacexa.api;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.AppUserSmartphone;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.interfaces.RestIplace;
import com.zenmefen.nacexa.model.beans.Cloud.UserCloudBody;
import com.zenmefen.nacexa.util.Constants;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Renews the session token on 401 responses and retries the request with the new Authorization header.
 */
public class AuthorizationInterceptor implements Interceptor {
    private static final String TAG = AuthorizationInterceptor.class.getSimpleName();
    /**
     * Error text in an iPlace 401 body asking for a new JWT; "empty_token" triggers the same
     * renewal.
     */
    private static final String NEED_RENEW_JWT_MESSAGE = "auth_error_renew_jwt";
    private static final String NO_NEED_RENEW_JWT_MESSAGE = "auth_error_no_renew_jwt";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        // The request always runs first; renewal is tried only after seeing its response.
        Response originalResponse = chain.proceed(chain.request());

        try {
            // Get original Request
            Request originalRequest = chain.request();

            // Any other status passes through untouched.
            if (originalResponse.code() == 401) {

                // Get url of request
                String url = originalRequest.url().toString();

                // Skip Authorization interceptor if org request is for login.
                if (!url.contains("login")) {

                    // Iplace cloud Auth Header.
                    if (url.contains(Constants.SUFIX_CLOUD)) {

                        // Uses the username and password saved by loginOnCloud.
                        UserCloudBody userCloudBody = new UserCloudBody(MySharedPreferences.getCloudUsername(), MySharedPreferences.getCloudPassword());

                        Call<Map<String, String>> call = ApiCloudService.serviceCloud.login(userCloudBody);
                        // execute blocks this thread until the login reply arrives.
                        retrofit2.Response<Map<String, String>> loginCloudResponse = call.execute();

                        if (loginCloudResponse.isSuccessful()) {
                            // Get user info
                            Map<String, String> loggedUserBody = loginCloudResponse.body();

                            if (loggedUserBody != null) {
                                MySharedPreferences.saveCloudTokenAndDate(loggedUserBody.get("token"));

                                // Save login data for automatic re-logins
                                MySharedPreferences.saveCloudUsername(userCloudBody.getUsername());
                                MySharedPreferences.saveCloudPassword(userCloudBody.getPassword());

                                // Device registration is enqueued, so it does not hold up the
                                // retried request.
                                ApiCloudService.getInstance().updateUserDevice(null, MySharedPreferences.getCloudToken());

                                // New Request
                                Request originalRequestWithTokenHeader = originalRequest.newBuilder()
                                        .header("Authorization", "Bearer " + MySharedPreferences.getCloudToken())
                                        .method(originalRequest.method(), originalRequest.body())
                                        .build();

                                // Closes the 401 response so its connection is released before the
                                // retry.
                                originalResponse.close();
                                return chain.proceed(originalRequestWithTokenHeader);
                            }
                            // A successful login with no body leaves the original 401 to be
                            // returned.
                            return originalResponse;
                        } else if (loginCloudResponse.code() == 401) {
                            IplaceApplication.logoutFromIplace();
                        }
                        // Any refused cloud login reaches this line; the outer catch logs it and
                        // the original 401 is returned.
                        throw new IOException();
                    } else {

                        try {
                            ResponseBody responseBody = originalResponse.body();
                            if (responseBody != null) {
                                // Reads the whole error body into memory to look for the renewal
                                // markers.
                                String bodyString = responseBody.string();
                                // Reading closed the body, so the response handed back carries the text read
                                originalResponse = originalResponse.newBuilder().body(ResponseBody.create(responseBody.contentType(), bodyString)).build();

                                if (bodyString != null) {

                                    // Only these markers trigger renewal. A 401 with any other
                                    // body, e.g. one containing NO_NEED_RENEW_JWT_MESSAGE, is
                                    // returned as is.
                                    if (bodyString.contains(NEED_RENEW_JWT_MESSAGE) || bodyString.contains("empty_token")) {

                                        // A one-off Retrofit instance aimed at the stored fastest
                                        // server URL, logging in with the saved server UUID,
                                        // iPlace username and password.
                                        Call<Iplace> call = new Retrofit.Builder()
                                                .baseUrl(MySharedPreferences.getLoggedFastestServerURL())
                                                .addConverterFactory(GsonConverterFactory.create())
                                                .client(CustomOkHttpClient.getCustomOkHttpClient(Api.TIME_OUT_HTTP))
                                                .build().create(RestIplace.class).login(
                                                        AppUserSmartphone.getAppUserSmartphone(MySharedPreferences.getLoggedServerUUID(),
                                                                MySharedPreferences.getIplaceUsername(),
                                                                MySharedPreferences.getIplacePassword()));

                                        retrofit2.Response<Iplace> loginResponse = call.execute();

                                        if (loginResponse.isSuccessful()) {

                                            // Get user info
                                            Iplace loggedUserResponse = loginResponse.body();

                                            if (loggedUserResponse != null) {
                                                // The new JWT is stored so later requests pick it
                                                // up.
                                                MySharedPreferences.saveIplaceTokenAndDate(loggedUserResponse.getJwt());

                                                // New Request
                                                Request originalRequestWithTokenHeader = originalRequest.newBuilder()
                                                        .header("Authorization", loggedUserResponse.getJwt())
                                                        .method(originalRequest.method(), originalRequest.body())
                                                        .build();

                                                // Unlike the cloud branch, the header carries the
                                                // bare JWT with no "Bearer " prefix.
                                                return chain.proceed(originalRequestWithTokenHeader);
                                            }

                                        } else if (loginResponse.code() == 401) {
                                            // Login refused: the user is logged out and the
                                            // rebuilt original 401 is returned at the end.
                                            IplaceApplication.logoutFromIplace();
                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while renewing the iPlace session ends it
                            e.printStackTrace();
                            IplaceApplication.logoutFromIplace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so renewal never turns into an exception for the caller.
            Log.e(TAG, "" + e.getMessage());
        }

        // Original call
        return originalResponse;
    }

}
