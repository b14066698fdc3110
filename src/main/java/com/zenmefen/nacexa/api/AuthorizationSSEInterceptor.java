/*
 * Adds the stored iPlace JWT to each event-stream request before it proceeds.
 */
package com.zenmefen.nacexa.api;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Authorises the iPlace event stream like the REST calls: the raw iPlace JWT in the
 * Authorization header.
 */
public class AuthorizationSSEInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // The token is read again on every connection, so a renewed JWT is used by the next one.
        // header replaces any Authorization value already present.
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", MySharedPreferences.getIplaceJWT())
                .build());
    }
}
