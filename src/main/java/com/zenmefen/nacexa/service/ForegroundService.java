/*
 * Reconnects a logged iPlace when the app returns to the foreground, by chaining calls that are
 * defined elsewhere. Api.getMsFromIplace does the ping, IplaceApplication handles the token and
 * TimerSSE the event stream. The one static method holds no state of its own.
 */
package com.zenmefen.nacexa.service;

import android.app.Activity;

import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.connectivity.TimerSSE;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Iplace.Iplace;

public class ForegroundService {

    /**
     * Runs on every background to foreground switch. With an iPlace logged, both its addresses are
     * pinged again. The ping saves the fastest URL and broadcasts the result (a failure brings up
     * the reconnect snackbar). On success the token is renewed when a week old, against that URL,
     * and the event stream, stopped when the app went to background, is opened again.
     */
    public static void performOnForeground(Activity activity) {
        // Without a logged iPlace there is no address to ping.
        if (!MySharedPreferences.isIplaceLogged()) {
            return;
        }
        // A logged UUID without its row logs out, and there is nothing to reconnect.
        Iplace iplace = IplaceApplication.getLoggedIplace();
        if (iplace == null) {
            return;
        }

        Api.getMsFromIplace(new String[]{iplace.getIp1(), iplace.getIp2()}, true, new Api.PingCallback() {
            @Override
            public void onSuccess(long[] pings) {
                IplaceApplication.checkValidityAndRenewJWT();
                // Stopping before starting leaves exactly one timer running, even if an earlier
                // one was still active.
                TimerSSE.stopTimer();
                TimerSSE.startTimer();
            }

            // Left empty because the ping already reports the failure through its broadcast.
            @Override
            public void onFail() {
            }
        });
    }
}
