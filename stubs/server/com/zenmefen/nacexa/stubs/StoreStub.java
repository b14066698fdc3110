// Stand-in for the app store page that the update check reads (https://play.google.com/store/apps/details?id=<pkg>),
// for tests and the start command. The latest version of each package comes from stubs/data/store.json.
package com.zenmefen.nacexa.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StoreStub {

    private final Map<String, String> versions = new ConcurrentHashMap<>();

    StoreStub(JsonObject data) {
        data.entrySet().forEach(e -> versions.put(e.getKey(), e.getValue().getAsString()));
    }

    /** Latest published version per package; a test may change it. */
    public Map<String, String> versions() {
        return versions;
    }

    void handle(HttpExchange ex) throws IOException {
        // Only the id parameter is read, so a language parameter such as hl changes nothing here,
        // while the real store page follows it.
        String pkg = StubServers.query(ex).get("id"), version = pkg == null ? null : versions.get(pkg);
        if (!ex.getRequestURI().getPath().equals("/store/apps/details") || version == null) {
            StubServers.send(ex, 404, "text/html; charset=utf-8", "<html><body>No se ha encontrado la URL solicitada.</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = "<!doctype html><html><head><title>" + pkg + "</title></head><body><div class=\"details\">"
                + "<div>Versión actual</div><span itemprop=\"softwareVersion\"> " + version + " </span></div></body></html>";
        StubServers.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
