/*
 * Captures cookies from responses on the way back. Each response is inspected after the chain has
 * produced it, and its Set-Cookie lines are written to the default SharedPreferences under
 * PREF_COOKIES.
 */
package com.zenmefen.nacexa.api;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.zenmefen.nacexa.util.Constants;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the Set-Cookie values of the last response that carried any, replacing those stored
 * before. AddCookiesInterceptor sends them back and MySharedPreferences.isCloudLogged needs them.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    private final Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // The request passes through untouched; only the response is examined.
        Response originalResponse = chain.proceed(chain.request());

        // A response without Set-Cookie leaves the stored set alone. A response with any replaces
        // the whole set, so a cookie it does not repeat is dropped.
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            // The full header lines are kept, attributes included; AddCookiesInterceptor strips
            // those later. Repeated identical lines collapse into one entry.
            HashSet<String> cookies = new HashSet<>(originalResponse.headers("Set-Cookie"));
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // next request already reads the new set.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(Constants.PREF_COOKIES, cookies).apply();
        }
        return originalResponse;
    }
}
