/*
 * Builds OkHttp clients that add request logging, cookie handling and token renewal. Each call
 * makes a new client with the platform's default trust managers, OkHttp's hostname check and the
 * given timeout for both connect and read. Interceptors run in the order added: logging first,
 * then received cookies, added cookies, and AuthorizationInterceptor last, nearest the network.
 */
package com.zenmefen.nacexa.api;

import com.zenmefen.nacexa.controller.IplaceApplication;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp client fit to our needs.
 */
public class CustomOkHttpClient {

    private static final String TAG = CustomOkHttpClient.class.getSimpleName();

    /**
     * Static, so every client built here logs through the same interceptor; BASIC logs only the
     * request and response lines.
     */
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

    /**
     * timeout is in seconds; every call returns a new client, and nothing is cached.
     */
    public static OkHttpClient getCustomOkHttpClient(int timeout) {

        try {

            // The platform's trust managers, which validate certificate chains as the system does
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Install the platform's trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            // Create an ssl socket factory with the platform's trust manager
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // The first trust manager is cast to X509TrustManager, the type the default factory
            // returns.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(final String hostname, final SSLSession session) {
                    // OkHttp's own check: the certificate must name the host
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            });
            builder.connectTimeout(timeout, TimeUnit.SECONDS);
            builder.readTimeout(timeout, TimeUnit.SECONDS);
            builder.addInterceptor(logging);
            builder.addInterceptor(new ReceivedCookiesInterceptor(IplaceApplication.getInstance()));
            builder.addInterceptor(new AddCookiesInterceptor(IplaceApplication.getInstance()));
            // Added last, so its retries go straight to the network, reusing the request that
            // already carries the added cookies.
            builder.addInterceptor(new AuthorizationInterceptor());
            return builder.build();

        } catch (Exception e) {
            // Any setup failure comes out as an unchecked exception, so callers need no try/catch.
            throw new RuntimeException(e);
        }

    }

}
