/*
 * Stateless static helpers used across the app. They cover hashing, the keyboard and network
 * state, URL trimming, drawing of avatars and circled bitmaps, status bar and percentage colors,
 * icon headers and names, snackbars and number formatting. Several read shared app state:
 * setUpBadge queries the database, getUrlWithHeaders reads the stored iPlace JWT, and
 * getColorBasedOnValue uses the application instance to resolve colors.
 */
package com.zenmefen.nacexa.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.android.material.snackbar.Snackbar;
import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

    /**
     * Lowercase hex of 32 characters, the form Iplace.getPasswordInMd5 recognises as a hash.
     */
    public static String md5(String text) {
        try {
            // UTF-8 fixes which bytes are hashed, whatever the device's default charset is.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number. %032x pads the leading zeros that a
            // plain conversion would drop, so the length is always 32.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not reached in practice.
            return "";
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard however it was shown; the view only supplies the window
        // token.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String removePrefixHttpHttpsFromURL(String url) {
        // At most one prefix is removed. Text with neither prefix is returned unchanged.
        if (url.startsWith(Constants.PREFIX_HTTPS)) {
            return url.substring(Constants.PREFIX_HTTPS.length());
        } else if (url.startsWith(Constants.PREFIX_HTTP)) {
            return url.substring(Constants.PREFIX_HTTP.length());
        }
        return url;
    }

    /**
     * The iPlace has no picture of its own, so it is shown as a circle in the primary color with
     * the first letter of its name.
     */
    public static void setUpImagePlace(Context context, Iplace iplace, ImageView imageView) {
        // 48 dp is converted with the system density, so the bitmap size follows the screen.
        int size = convertDpToPixel(48);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A white ring keeps the circle apart from the drawer header, which is colorPrimary too.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // The colored disc has a radius 2 dp smaller, which leaves the white ring showing.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - convertDpToPixel(2), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // drawText places the baseline, so shifting by half of descent plus ascent centres the
        // letter vertically.
        canvas.drawText(iplace.getFirstCharName().toUpperCase(), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Shows the iPlace's unread notification count, or hides the badge when there are none.
     */
    public static void setUpBadge(TextView badge, Iplace iplace) {
        // Runs the database query on the calling thread.
        int count = AppDatabase.getInstance(IplaceApplication.getInstance()).cloudNotificationDao().getCountNotificationsNotReadByIplaceId(iplace.getIPlaceId());
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Colors the status bar of the activity by the last ping: red for 0 (no server answered), the
     * theme color for a good connection, yellow for medium and orange for slow.
     */
    public static void tintStatusBarDependingOnMs(Context context, long ms) {
        int color;
        // Checked from the slowest threshold down, so each value lands in the first band it
        // reaches. The bands hold only if the thresholds rise from good to medium to slow.
        if (ms >= Constants.SLOW_CONNECTION_MINIMUN_MS) {
            color = R.color.colorOrange;
        } else if (ms >= Constants.MEDIUM_CONNECTION_MINIMUN_MS) {
            color = R.color.colorYellow;
        } else if (ms >= Constants.GOOD_CONNECTION_MINIMUN_MS) {
            color = R.color.colorPrimaryDark;
        } else {
            color = R.color.colorRed;
        }
        ((Activity) context).getWindow().setStatusBarColor(ContextCompat.getColor(context, color));
    }

    /**
     * Icons on the iPlace need the same Authorization header as the REST calls.
     */
    public static GlideUrl getUrlWithHeaders(String url) {
        // The token is read when the GlideUrl is built, so a URL built earlier keeps the old token
        // after a renewal.
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Authorization", MySharedPreferences.getIplaceJWT())
                .build());
    }

    /**
     * File name for a cached icon: its path without leading slashes and with '/' turned into '_',
     * for example "/images/icons/light.png" gives "images_icons_light.png". Null when there is
     * no name.
     */
    public static String getNameResourceIcon(String partialURL) {
        if (partialURL == null) {
            return null;
        }
        // Leading slashes are removed first, so "//a/b" gives "a_b" and not "__a_b". A path made
        // only of slashes leaves an empty name.
        String name = partialURL.replaceAll("^/+", "").replace('/', '_');
        return name.isEmpty() ? null : name;
    }

    /**
     * durationMs is the time the snackbar stays, in milliseconds. Errors show on red.
     */
    public static void showSnackBarMessage(String message, int durationMs, View view, boolean isError, Context context) {
        // The duration goes straight to Snackbar.make, which also accepts its LENGTH constants.
        Snackbar snackbar = Snackbar.make(view, message, durationMs);
        if (isError) {
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
        }
        snackbar.show();
    }

    /**
     * Null gives "", anything else its String.valueOf.
     */
    public static String getParsedString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * "12.3456" gives "12.35". Text that is not a number is returned unchanged.
     */
    public static String round2Decimals(String value) {
        try {
            // Uses the default locale, so the decimal separator follows the device. A null value
            // throws inside the try, and null is returned.
            return String.format("%.2f", Double.valueOf(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Color for a percentage: below 33 red, below 67 yellow, otherwise green.
     */
    public static int getColorBasedOnValue(int value) {
        int color;
        // 32 is red, 66 yellow and 67 green. Negative values fall in red and values over 100 in
        // green.
        if (value < 33) {
            color = R.color.colorRedDark;
        } else if (value < 67) {
            color = R.color.colorYellow;
        } else {
            color = R.color.colorGreenLight;
        }
        return ContextCompat.getColor(IplaceApplication.getInstance(), color);
    }

    /**
     * Crops the bitmap to the largest centred circle.
     */
    public static Bitmap getCircledBitmap(Bitmap bitmap) {
        // The output is a square on the smaller side: a 200 by 100 bitmap gives a 100 by 100
        // circle.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap only where the circle was painted, so everything outside the
        // circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // On the longer side the offset is negative, which centres the bitmap and cuts equal parts
        // off each end.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    /**
     * Only works on views whose layout params carry margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Layout params without margins are left unchanged, and no error is raised.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            // Requests a new layout so that the changed margins take effect.
            view.requestLayout();
        }
    }

    public static int convertDpToPixel(int dp) {
        // Uses the system display metrics, so no Context is needed.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
