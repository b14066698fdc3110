/*
 * Runs a chain of asynchronous calls, each started from the previous one's success: ping, login,
 * iPlace data, optional iPetrol data, then finish, optional cloud bonuses and done. The ping must
 * come first because the login and the fetches after it use the URL that the ping saves. The
 * ProgressDialog and LoginCallback are captured and passed down the chain. Every path, success or
 * failure, ends in finish or done, so the dialog is dismissed and the callback is called once per
 * login attempt.
 */
package com.zenmefen.nacexa.service;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.connectivity.TimerSSE;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.util.ToastUtil;

import retrofit2.Response;

public class LoginService {

    /**
     * Gets the final result once per performLoginOnIplace call, after the progress dialog has been
     * dismissed.
     */
    public interface LoginCallback {
        void onLogin(boolean success);
    }

    /**
     * Pings ip1 and ip2 (the first to answer becomes the server URL), logs in with the iPlace's
     * user, then fetches its data, in full when it needs a sync, and its iPetrol data when the
     * login reply says it has some, and this month's Nacexa bonuses when logged to the cloud. A
     * progress dialog shows meanwhile. On success the event stream is restarted against the new
     * server. An unreachable server or a failed login shows a toast.
     */
    public static void performLoginOnIplace(Iplace iplace, Activity activity, LoginCallback callback) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(activity.getString(R.string.load));
        // Not cancelable, so the user cannot close the dialog; only a path of the chain dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Api.getMsFromIplace(new String[]{iplace.getIp1(), iplace.getIp2()}, true, new Api.PingCallback() {
            @Override
            public void onSuccess(long[] pings) {
                Api.login(iplace.getIPlaceId(), iplace.getUsername(), iplace.getPassword(), new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {
                        // Read from the login reply at this point, because the getIplaceData
                        // callback receives its own Response. The variable is effectively final,
                        // so the nested callbacks can capture it.
                        boolean hasIpetrolData = ((Iplace) response.body()).isIpetrolData();
                        // isNeedSync selects a full fetch. A failure here ends the login as
                        // failed, and no toast is shown on this path.
                        Api.getIplaceData(iplace.isNeedSync(), new ApiCloudService.ApiCloudCallback() {
                            @Override
                            public void successful(Response response) {
                                if (hasIpetrolData) {
                                    // The service station data is optional, so its result does
                                    // not change the answer.
                                    Api.getIpetrolData(iplace.getMode(), new ApiCloudService.ApiCloudCallback() {
                                        @Override
                                        public void successful(Response response) {
                                            finish(progressDialog, callback, true);
                                        }

                                        @Override
                                        public void fail(Throwable errorMessage) {
                                            finish(progressDialog, callback, true);
                                        }
                                    });
                                } else {
                                    finish(progressDialog, callback, true);
                                }
                            }

                            @Override
                            public void fail(Throwable errorMessage) {
                                finish(progressDialog, callback, false);
                            }
                        });
                    }

                    @Override
                    public void fail(Throwable errorMessage) {
                        // An error message of "401" means the server refused the credentials; any
                        // other failure is reported as an unreachable server.
                        ToastUtil.toast(IplaceApplication.getInstance(), "401".equals(errorMessage.getMessage())
                                ? R.string.incorrect_credentials : R.string.could_not_connect_server, true);
                        finish(progressDialog, callback, false);
                    }
                });
            }

            @Override
            public void onFail() {
                // The ping answers on an OkHttp thread.
                ToastUtil.toast(IplaceApplication.getInstance(), R.string.could_not_connect_server, true);
                activity.runOnUiThread(() -> finish(progressDialog, callback, false));
            }
        });
    }

    /**
     * All paths end here. A failure, or a session not logged to the cloud, skips the bonus fetch.
     * When the bonuses are fetched, their result is ignored and success stays true.
     */
    private static void finish(ProgressDialog progressDialog, LoginCallback callback, boolean success) {
        if (!success || !MySharedPreferences.isCloudLogged()) {
            done(progressDialog, callback, success);
            return;
        }
        // The drawer shows the Nacexa bonus group only when this month's bonuses are stored.
        ApiCloudService.getInstance().getNacexaBonus(MySharedPreferences.getLoggedServerUUID(), new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                done(progressDialog, callback, true);
            }

            @Override
            public void fail(Throwable errorMessage) {
                done(progressDialog, callback, true);
            }
        });
    }

    /**
     * Dismisses the dialog first so that it closes on both outcomes, restarts the stream and
     * refreshes the widget only on success, and reports to the caller last.
     */
    private static void done(ProgressDialog progressDialog, LoginCallback callback, boolean success) {
        progressDialog.dismiss();
        if (success) {
            // Stopping first closes any stream still open to the previous server before the new
            // one starts.
            TimerSSE.stopTimer();
            TimerSSE.startTimer();
            // The widget shows the favourites of the iPlace now logged in.
            MainActivityCloud.updateWidgetFavorites();
        }
        callback.onLogin(success);
    }
}
