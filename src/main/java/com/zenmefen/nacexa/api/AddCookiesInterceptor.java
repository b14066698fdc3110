/*
 * Adds the stored cookies to every request that passes through this interceptor. Each call reads
 * the PREF_COOKIES set from the default SharedPreferences, so cookies saved by
 * ReceivedCookiesInterceptor are sent with the next request. Each cookie is cut to its first part,
 * and the parts are joined into one header.
 */
package com.zenmefen.nacexa.api;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.zenmefen.nacexa.util.Constants;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies stored by ReceivedCookiesInterceptor in one Cookie header, each as its
 * name=value part without the Set-Cookie attributes.
 */
public class AddCookiesInterceptor implements Interceptor {

    /**
     * Used only to open the default SharedPreferences on each request.
     */
    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // An absent key yields the empty default set, so no Cookie header is added and the request
        // goes out as it came.
        Set<String> cookies = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(Constants.PREF_COOKIES, new HashSet<String>());
        Request.Builder builder = chain.request().newBuilder();

        StringBuilder header = new StringBuilder();
        // The order follows the set's iteration order, which the header does not rely on.
        for (String cookie : cookies) {
            if (header.length() > 0) {
                header.append("; ");
            }
            // The split limit of 2 keeps only the text before the first semicolon. For example,
            // "SESSION=abc; Path=/; HttpOnly" becomes "SESSION=abc", and two cookies give
            // "SESSION=abc; lang=es".
            header.append(cookie.split(";", 2)[0].trim());
        }
        if (header.length() > 0) {
            // header replaces any Cookie header the request already had instead of adding a second
            // one.
            builder.header("Cookie", header.toString());
        }
        return chain.proceed(builder.build());
    }
}
