package com.zenmefen.nacexa.connectivity;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated. Note that this is also called when the InstanceID token
     * is initially generated.
     */
    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only whether a token exists is logged, never the token value itself.
        Log.d(TAG, "Refreshed token: " + (refreshedToken != null));
    }
}
