// Stand-in for the unserved library com.here.oksse (OkSse), written from the app's calls; the
// stream itself is handled by okhttp-sse (okhttp3.sse).
package com.here.oksse;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.sse.EventSources;

public class OkSse {
    private final OkHttpClient client;

    public OkSse(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Opens the stream at once; events reach the listener on OkHttp's threads.
     */
    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        return new ServerSentEvent(EventSources.createFactory(client), request, listener);
    }
}
