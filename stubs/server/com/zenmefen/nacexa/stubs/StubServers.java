// Starter of the stand-in servers, for tests and the start command: on loopback it runs one HTTPS server on
// 127.0.0.1:443 (self-signed certificate) that dispatches by Host to the vendor's cloud API, the cloud camera relay,
// the app store page, the weather API and the iPlace cloud tunnels, and one plain HTTP server on 127.0.0.1:8089, the
// iPlace gateway's local address. Host names reach 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file).
package com.zenmefen.nacexa.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServers {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String OWNER = "nacexa.stubs.owner", STOP = "nacexa.stubs.stop";
    private static final char[] PASS = "nacexa".toCharArray();
    private static CloudStub cloud;
    private static GatewayStub gateway;
    private static StoreStub store;
    private static WeatherStub weather;

    interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    /**
     * Idempotent. Each Robolectric sandbox loads its own copy of this class, so servers started by another copy are
     * stopped first and this one starts afresh from the data files.
     */
    public static synchronized void start() {
        Properties p = System.getProperties();
        if (p.get(OWNER) == StubServers.class) return;
        if (p.get(STOP) instanceof Runnable) ((Runnable) p.get(STOP)).run();
        try {
            File dir = new File(System.getProperty("nacexa.stubs.data", "stubs/data"));
            gateway = new GatewayStub(read(dir, "gateway.json"));
            cloud = new CloudStub(read(dir, "cloud.json"), gateway);
            store = new StoreStub(read(dir, "store.json"));
            weather = new WeatherStub(read(dir, "weather.json"));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "nacexa-stub");
                t.setDaemon(true);
                return t;
            });
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", ex -> serve(ex, route(ex)));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
            http.createContext("/", ex -> serve(ex, gateway::handle));
            https.setExecutor(pool);
            http.setExecutor(pool);
            https.start();
            http.start();
            p.put(STOP, (Runnable) () -> {
                https.stop(0);
                http.stop(0);
                pool.shutdownNow();
                p.remove(OWNER);
            });
            p.put(OWNER, StubServers.class);
        } catch (Exception e) {
            throw new IllegalStateException("stub servers: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub servers on https://127.0.0.1:443 and http://127.0.0.1:8089");
        Thread.currentThread().join();
    }

    public static CloudStub cloud() {
        return cloud;
    }

    public static GatewayStub gateway() {
        return gateway;
    }

    public static StoreStub store() {
        return store;
    }

    public static WeatherStub weather() {
        return weather;
    }

    private static Handler route(HttpExchange ex) {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        switch (host) {
            case "cloud.vendor.example":
                return cloud::handle;
            case "api.example":
                return cloud::camera;
            case "play.google.com":
                return store::handle;
            case "api.openweathermap.org":
                return weather::handle;
        }
        if (host.endsWith(".cloud.vendor.example")) {
            String id = host.substring(0, host.indexOf('.'));
            // The tunnel reaches the gateway only while the cloud sees its iPlace online
            // and, going through the cloud, it answers later than the site's local address.
            if (id.equals(gateway.id) && cloud.isOnline(id)) return e -> {
                Thread.sleep(200);
                gateway.handle(e);
            };
            return e -> send(e, 502, "text/plain", "iPlace not connected".getBytes(StandardCharsets.UTF_8));
        }
        return e -> send(e, 404, "text/plain", new byte[0]);
    }

    private static void serve(HttpExchange ex, Handler handler) {
        try {
            handler.handle(ex);
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // headers already sent: the connection is closed below
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Makes the keystore once, and lets the JVM's own clients (HttpURLConnection, plain OkHttp) trust it as they
     * trust the real servers' certificates.
     */
    private static SSLContext tls() throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), "nacexa-stubs.p12");
        if (!file.exists()) {
            File tmp = File.createTempFile("nacexa-stubs", ".p12");
            tmp.delete();
            // The one self-signed certificate covers every stubbed host name, whereas the real
            // public hosts present certificates signed by public authorities, so clients reach
            // these servers only through the trust store built below.
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=cloud.vendor.example", "-ext", "SAN=dns:cloud.vendor.example,dns:*.cloud.vendor.example,"
                    + "dns:api.example,dns:play.google.com,dns:api.openweathermap.org,dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", tmp.getPath(), "-storepass", "nacexa", "-keypass", "nacexa")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stub", keys.getCertificate("stub"));
        File trustFile = new File(file.getParent(), "nacexa-stubs-trust-" + ProcessHandle.current().pid() + ".p12");
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, PASS);
        }
        trustFile.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "nacexa");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        // From here on, HttpsURLConnection's default socket factory trusts only the stub
        // certificate, unlike the JDK default, which trusts the public authorities in the JDK's
        // own trust store; the trustStore properties set above reach only SSL contexts the JVM
        // creates later.
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return server;
    }

    private static JsonObject read(File dir, String name) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(dir, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                else if (!pair.isEmpty()) q.put(decode(pair), "");
            }
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The request body as JSON, or JsonNull when it is empty or not JSON. */
    static JsonElement jsonBody(HttpExchange ex) throws IOException {
        try {
            return JsonParser.parseString(body(ex));
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    /** The bearer or raw token of the Authorization header, or "" without one. */
    static String token(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth == null ? "" : auth.replaceFirst("^Bearer ", "").trim();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void status(HttpExchange ex, int code) throws IOException {
        send(ex, code, "text/plain", new byte[0]);
    }

    /** A small picture drawn from seed: a coloured field with a white bar whose place moves with the seed. */
    static byte[] image(String format, int width, int height, int seed) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(seed, 360) / 360f, 0.5f, 0.8f));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillRect(Math.floorMod(seed * 8, width), height / 3, Math.max(1, width / 8), height / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
