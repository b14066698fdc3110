/*
 * Runs one blocking HTTP GET in doInBackground and pulls the version out of the page HTML with a
 * regular expression. The caller gets the String through the usual AsyncTask result path. The
 * request uses a one-off client built from the app's custom client, so the app's shared client is
 * not changed.
 */
package com.zenmefen.nacexa.util;

import android.os.AsyncTask;
import android.util.Log;

import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.CustomOkHttpClient;
import com.zenmefen.nacexa.controller.IplaceApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the latest version that the store page lists for this package. The result is null on any
 * failure or when the page shows no version.
 */
public class VersionChecker extends AsyncTask<Void, Void, String> {

    private static final String TAG = "VersionChecker";
    /**
     * Captures the text between the end of the softwareVersion tag and the next '<'. The lazy
     * group and \s* trim the spaces around it, and only the first match is used.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<]*?)\\s*<");

    @Override
    protected String doInBackground(Void... voids) {
        // The app's client without its interceptors, so the store page gets no iPlace token and
        // its cookies do not replace the stored cloud cookies.
        OkHttpClient.Builder builder = CustomOkHttpClient.getCustomOkHttpClient(Api.TIME_OUT_HTTP).newBuilder();
        // Clears only this builder's list; the client it was copied from keeps its interceptors.
        builder.interceptors().clear();
        Request request = new Request.Builder()
                .url("https://play.google.com/store/apps/details?id=" + IplaceApplication.getInstance().getPackageName() + "&hl=en")
                .build();
        // try-with-resources closes the response and its body on every path.
        try (Response response = builder.build().newCall(request).execute()) {
            Matcher matcher = VERSION_PATTERN.matcher(response.body().string());
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return null;
        }
    }
}
