/*
 * Shows a string-resource toast from any thread by posting it to the main looper, so the call
 * returns before the toast appears.
 */
package com.zenmefen.nacexa.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * longDuration selects LENGTH_LONG. Some callers run on OkHttp threads, so the toast is posted
     * to the main thread.
     */
    public static void toast(Context context, int stringRes, boolean longDuration) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, stringRes, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
