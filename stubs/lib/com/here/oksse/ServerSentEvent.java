// Stand-in for the unserved library com.here.oksse (ServerSentEvent), written from the app's calls.
// Wraps an okhttp3.sse.EventSource and maps its callbacks onto the Listener. okhttp-sse consumes
// comments and "retry:" lines itself, so onComment and onRetryTime are never called.
package com.here.oksse;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

public class ServerSentEvent {

    public interface Listener {
        void onOpen(ServerSentEvent sse, Response response);

        void onMessage(ServerSentEvent sse, String id, String event, String message);

        void onComment(ServerSentEvent sse, String comment);

        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        /**
         * Called when the connection fails; true reconnects (with the request from onPreRetry,
         * or the same one when that gives null), false closes the stream.
         */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        void onClosed(ServerSentEvent sse);

        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }

    private final EventSource.Factory factory;
    private final Listener listener;
    private Request request;
    private EventSource source;
    private boolean closed;

    ServerSentEvent(EventSource.Factory factory, Request request, Listener listener) {
        this.factory = factory;
        this.request = request;
        this.listener = listener;
        connect();
    }

    private synchronized void connect() {
        if (!closed) {
            source = factory.newEventSource(request, new EventSourceListener() {
                @Override
                public void onOpen(EventSource eventSource, Response response) {
                    listener.onOpen(ServerSentEvent.this, response);
                }

                @Override
                public void onEvent(EventSource eventSource, String id, String type, String data) {
                    if (!isClosed()) {
                        listener.onMessage(ServerSentEvent.this, id, type, data);
                    }
                }

                @Override
                public void onClosed(EventSource eventSource) {
                    finish();
                }

                @Override
                public void onFailure(EventSource eventSource, Throwable t, Response response) {
                    if (isClosed()) {
                        return;
                    }
                    if (listener.onRetryError(ServerSentEvent.this, t, response)) {
                        Request retry = listener.onPreRetry(ServerSentEvent.this, request);
                        if (retry != null) {
                            request = retry;
                        }
                        connect();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private synchronized boolean isClosed() {
        return closed;
    }

    private void finish() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        listener.onClosed(this);
    }

    public Request request() {
        return request;
    }

    /**
     * Stops the stream; the listener hears nothing more.
     */
    public synchronized void close() {
        closed = true;
        source.cancel();
    }
}
