// Stand-in for the site's iPlace gateway (REST API, server-sent events, icons, camera snapshots and MJPEG,
// notification screenshots), reached at http://127.0.0.1:8089 and through its cloud tunnel
// https://<idiPlace>.cloud.vendor.example, for tests and the start command. The site comes from
// stubs/data/gateway.json: each gadget there lists its element values, sections, rules and widget, and the
// elements and join rows the app stores are built from that.
package com.zenmefen.nacexa.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zenmefen.nacexa.stubs.CloudStub.str;
import static com.zenmefen.nacexa.stubs.StubServers.GSON;
import static com.zenmefen.nacexa.stubs.StubServers.image;
import static com.zenmefen.nacexa.stubs.StubServers.json;
import static com.zenmefen.nacexa.stubs.StubServers.jsonBody;
import static com.zenmefen.nacexa.stubs.StubServers.query;
import static com.zenmefen.nacexa.stubs.StubServers.send;
import static com.zenmefen.nacexa.stubs.StubServers.status;
import static com.zenmefen.nacexa.stubs.StubServers.token;

public class GatewayStub {

    private static final Pattern CALL = Pattern.compile("(\\w+) /api/v1/(element|rule|task)/([^/]+)/(\\w+)");
    private static final String[] DATA_KEYS = {"values", "in", "ruleIds", "widgetId", "status"};
    // The chart kinds the app asks for; each gets the element's last day of values.
    private static final Set<String> CHARTS = Set.of("line", "bar", "binary");

    final String id;
    private final JsonObject site;
    private final JsonObject structure = new JsonObject();
    private final long sync;
    private long clock;
    private final Map<String, JsonObject> elements = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> gadgets = new HashMap<>();
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private final Set<String> jwts = new HashSet<>();
    private final List<BlockingQueue<String>> streams = new CopyOnWriteArrayList<>();
    private Boolean notificationAllowed;
    private boolean smartphoneDeleted;

    GatewayStub(JsonObject site) {
        this.site = site;
        id = site.get("iPlaceId").getAsString();
        sync = clock = System.currentTimeMillis();
        structure.addProperty("iPlaceId", id);
        Map<Integer, String> sectionNames = new HashMap<>();
        for (JsonElement s : own("sections")) {
            sectionNames.put(s.getAsJsonObject().get("sectionId").getAsInt(), str(s.getAsJsonObject(), "name"));
        }
        JsonArray gadgetList = new JsonArray(), sectionJoins = new JsonArray(), ruleJoins = new JsonArray(), widgetJoins = new JsonArray();
        Map<Integer, Integer> widgetSizes = new HashMap<>();
        for (JsonElement e : site.getAsJsonArray("gadgets")) {
            JsonObject g = e.getAsJsonObject(), gadget = g.deepCopy();
            int gadgetId = g.get("gadgetId").getAsInt();
            for (String key : DATA_KEYS) gadget.remove(key);
            gadget.addProperty("iPlaceId", id);
            gadget.addProperty("favorite", false);
            if (!gadget.has("confirm")) gadget.addProperty("confirm", false);
            gadgetList.add(gadget);
            gadgets.put(gadgetId, gadget);
            JsonArray values = g.getAsJsonArray("values"), in = g.getAsJsonArray("in");
            for (int pos = 0; pos < values.size(); pos++) {
                JsonObject el = new JsonObject();
                el.addProperty("elementId", String.valueOf(gadgetId * 100 + pos));
                el.addProperty("iPlaceId", id);
                el.add("value", values.get(pos));
                el.addProperty("updatedValue", sync);
                el.addProperty("status", pos == 0 && g.has("status") ? g.get("status").getAsInt() : 1);
                el.addProperty("updatedStatus", sync);
                el.addProperty("sectionName", sectionNames.get(in.get(0).getAsInt()));
                el.addProperty("gadgetId", gadgetId);
                // The app counts an element's position from 1
                el.addProperty("position", pos + 1);
                el.addProperty("name", str(g, "name") + (pos == 0 ? "" : " " + (pos + 1)));
                elements.put(str(el, "elementId"), el);
                record(el);
            }
            for (JsonElement section : in) sectionJoins.add(join("sectionId", section.getAsInt(), gadgetId));
            JsonArray ruleIds = g.has("ruleIds") ? g.getAsJsonArray("ruleIds") : new JsonArray();
            for (int i = 0; i < ruleIds.size(); i++) {
                // The app reads a gadget's rules by position, highest first
                JsonObject join = join("ruleId", ruleIds.get(i).getAsInt(), gadgetId);
                join.addProperty("position", ruleIds.size() - 1 - i);
                ruleJoins.add(join);
            }
            if (g.has("widgetId")) {
                int widgetId = g.get("widgetId").getAsInt();
                JsonObject join = join("widgetId", widgetId, gadgetId);
                join.addProperty("position", widgetSizes.merge(widgetId, 1, Integer::sum) - 1);
                join.addProperty("elementId", String.valueOf(gadgetId * 100));
                widgetJoins.add(join);
            }
        }
        structure.add("gadgets", gadgetList);
        structure.add("gadgetSectionJoins", sectionJoins);
        structure.add("gadgetRuleJoins", ruleJoins);
        structure.add("widgetElementJoins", widgetJoins);
        Map<Integer, String> ruleNames = new HashMap<>();
        JsonArray rules = new JsonArray();
        for (JsonElement r : site.getAsJsonArray("rules")) {
            JsonObject rule = r.getAsJsonObject().deepCopy();
            rule.remove("sets");
            rule.addProperty("iPlaceId", id);
            rules.add(rule);
            ruleNames.put(rule.get("ruleId").getAsInt(), str(rule, "name"));
        }
        structure.add("rules", rules);
        for (JsonElement c : own("cameras")) {
            c.getAsJsonObject().addProperty("url", "http://127.0.0.1:8089/StreamSvr?id=" + c.getAsJsonObject().get("cameraId").getAsInt());
        }
        own("widgets");
        for (JsonElement t : own("tasks")) {
            JsonObject task = t.getAsJsonObject();
            JsonArray triggers = new JsonArray(), taskRules = new JsonArray();
            for (JsonElement expression : task.getAsJsonArray("triggers")) {
                JsonObject trigger = child(task, "taskTriggerId", triggers.size() + 1);
                trigger.add("expression", expression);
                triggers.add(trigger);
            }
            for (JsonElement ruleId : task.getAsJsonArray("ruleIds")) {
                JsonObject rule = child(task, "taskRuleId", ruleId.getAsInt());
                rule.addProperty("name", ruleNames.get(ruleId.getAsInt()));
                taskRules.add(rule);
            }
            task.remove("triggers");
            task.remove("ruleIds");
            task.add("taskTriggers", triggers);
            task.add("taskRules", taskRules);
        }
        structure.add("sections", site.get("sections"));
        structure.add("cameras", site.get("cameras"));
        structure.add("widgets", site.get("widgets"));
        structure.add("tasks", site.get("tasks"));
        for (String kind : new String[]{"tank", "pump", "pricePole"}) {
            String children = kind.equals("tank") ? "tankDeliveries" : kind.equals("pump") ? "fuellingOptions" : "priceOptions";
            for (JsonElement e : own(kind + "s")) {
                JsonObject o = e.getAsJsonObject();
                // Children point at the parent's widget id, so its own id follows it
                o.add(kind + "Id", o.get(kind + "WidgetId"));
                o.addProperty("updated", sync);
                o.addProperty("sync", sync);
                for (JsonElement c : o.getAsJsonArray(children)) {
                    c.getAsJsonObject().addProperty("iPlaceId", id);
                    c.getAsJsonObject().add(kind + "Id", o.get(kind + "WidgetId"));
                }
            }
        }
    }

    /** The stored value of an element (A6 and rules change it). */
    public synchronized String value(String elementId) {
        return str(elements.get(elementId), "value");
    }

    public synchronized boolean taskActivated(int taskId) {
        return task(taskId).get("activated").getAsBoolean();
    }

    /** The last body of A8, or null when the app never sent one. */
    public synchronized Boolean notificationAllowed() {
        return notificationAllowed;
    }

    public synchronized boolean smartphoneDeleted() {
        return smartphoneDeleted;
    }

    /** Forgets every JWT issued, so the next call answers 401 auth_error_renew_jwt and the app logs in again. */
    public synchronized void expireJwts() {
        jwts.clear();
    }

    /**
     * Applies a change as the site would report it and sends it on the open SSE streams. event is element, tank,
     * pump or pricePole (json names the object by elementId or its widget id, and carries the fields that changed,
     * options matched by their id) or tankDelivery (a delivery log added to the tank named by tankId).
     */
    public synchronized void sse(String event, String json) {
        JsonObject change = JsonParser.parseString(json).getAsJsonObject(), target;
        if (event.equals("tankDelivery")) {
            target = change;
            target.addProperty("iPlaceId", id);
            find("tanks", "tankWidgetId", change.get("tankId")).getAsJsonArray("tankDeliveries").add(target);
        } else {
            target = event.equals("element") ? elements.get(str(change, "elementId")) : find(event + "s", event + "WidgetId", change.get(event + "WidgetId"));
            if (target == null) throw new IllegalArgumentException("no " + event + " in " + json);
            merge(target, change);
            if (event.equals("element")) {
                if (change.has("value")) target.addProperty("updatedValue", tick());
                if (change.has("status")) target.addProperty("updatedStatus", tick());
                record(target);
            } else {
                target.addProperty("updated", tick());
            }
        }
        emit(event, target);
    }

    JsonObject camera(int cameraId) {
        for (JsonElement c : site.getAsJsonArray("cameras")) {
            if (c.getAsJsonObject().get("cameraId").getAsInt() == cameraId) return c.getAsJsonObject();
        }
        return null;
    }

    void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/api/v1/sse") && ex.getRequestMethod().equals("GET")) {
            stream(ex);
        } else if (path.equals("/StreamSvr")) {
            cameraStream(ex);
        } else {
            // A ping over a real link takes some milliseconds; the app reads a 0 ms round trip as "no server"
            if (path.equals("/api/v1/ping")) Thread.sleep(5);
            synchronized (this) {
                call(ex, ex.getRequestMethod() + " " + path, query(ex));
            }
        }
    }

    private void call(HttpExchange ex, String call, Map<String, String> q) throws IOException {
        if (call.equals("GET /api/v1/ping")) {
            status(ex, 200);
            return;
        }
        if (call.equals("POST /api/v1/login")) {
            login(ex);
            return;
        }
        if (call.startsWith("GET /images/")) {
            boolean png = call.endsWith(".png");
            // Icons and notification screenshots are not stored here: every image is generated by
            // image() from a seed taken from the request line's hash. A real gateway returns the
            // image file it holds.
            send(ex, 200, png ? "image/png" : "image/jpeg", image(png ? "png" : "jpg", png ? 64 : 320, png ? 64 : 240, call.hashCode()));
            return;
        }
        String token = token(ex);
        if (!jwts.contains(token)) {
            send(ex, 401, "application/json", ("{\"error\":\"" + (token.isEmpty() ? "empty_token" : "auth_error_renew_jwt") + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher m = CALL.matcher(call);
        String target = m.matches() ? m.group(1) + " " + m.group(2) + " " + m.group(4) : call;
        JsonElement body;
        switch (target) {
            case "GET /api/v1/iplacedata":
                JsonObject data = new JsonObject();
                data.addProperty("iPlaceId", id);
                long updated = q.containsKey("updated") ? Long.parseLong(q.get("updated")) : Long.MIN_VALUE;
                if (!q.containsKey("sync") || Long.parseLong(q.get("sync")) < sync) {
                    // The app's copy predates the site's layout, so the whole site goes with the layout stamp
                    data = structure.deepCopy();
                    data.addProperty("sync", sync);
                    updated = Long.MIN_VALUE;
                }
                data.add("elements", elementsSince(updated, null));
                json(ex, 200, data);
                return;
            case "GET /api/v1/element":
                Set<Integer> ids = new HashSet<>();
                for (String gadgetId : q.getOrDefault("gadgetIds", "").split("\\D+")) {
                    if (!gadgetId.isEmpty()) ids.add(Integer.parseInt(gadgetId));
                }
                json(ex, 200, elementsSince(q.containsKey("updated") ? Long.parseLong(q.get("updated")) : Long.MIN_VALUE, ids.isEmpty() ? null : ids));
                return;
            case "GET element historic":
                JsonObject element = elements.get(m.group(3));
                if (element == null || !String.valueOf(element.get("gadgetId")).equals(q.get("gadgetId")) || !CHARTS.contains(q.get("type"))) {
                    status(ex, element == null ? 404 : 400);
                    return;
                }
                long start = System.currentTimeMillis() - 86400_000L;
                List<JsonObject> all = history.get(m.group(3));
                JsonArray points = new JsonArray();
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).get("date").getAsLong() >= start) {
                        points.add(all.get(i));
                    } else if (i + 1 == all.size() || all.get(i + 1).get("date").getAsLong() > start) {
                        // The value the element held when the span began
                        JsonObject first = all.get(i).deepCopy();
                        first.addProperty("date", start);
                        points.add(first);
                    }
                }
                json(ex, 200, points);
                return;
            case "PUT element value":
                body = jsonBody(ex);
                JsonObject el = elements.get(m.group(3));
                if (el == null || !body.isJsonObject() || str(body.getAsJsonObject(), "value") == null) {
                    status(ex, el == null ? 404 : 400);
                    return;
                }
                String value = str(body.getAsJsonObject(), "value");
                setValue(el, value);
                // An adjustable blind moves to the position its command names (0 up, 100 down, -1 stop)
                if (gadgets.get(el.get("gadgetId").getAsInt()).get("type").getAsInt() == 47 && el.get("position").getAsInt() == 2 && !value.equals("-1")) {
                    setValue(elements.get(String.valueOf(el.get("gadgetId").getAsInt() * 100)), value);
                }
                status(ex, 200);
                return;
            case "POST rule execution":
                JsonObject rule = find("rules", "ruleId", new JsonPrimitive(Integer.parseInt(m.group(3))));
                if (rule == null) {
                    status(ex, 404);
                    return;
                }
                for (Map.Entry<String, JsonElement> set : rule.getAsJsonObject("sets").entrySet()) {
                    JsonObject linked = elements.get(set.getKey());
                    String v = set.getValue().getAsString();
                    setValue(linked, v.equals("toggle") ? (str(linked, "value").equals("0") ? "1" : "0") : v);
                }
                status(ex, 200);
                return;
            case "PUT task status":
                body = jsonBody(ex);
                JsonObject task = task(Integer.parseInt(m.group(3)));
                if (task == null || !body.isJsonPrimitive() || !body.getAsJsonPrimitive().isBoolean()) {
                    status(ex, task == null ? 404 : 400);
                    return;
                }
                task.add("activated", body);
                status(ex, 200);
                return;
            case "PUT /api/v1/smartphone/notification-allowed":
                body = jsonBody(ex);
                if (!body.isJsonPrimitive() || !body.getAsJsonPrimitive().isBoolean()) {
                    status(ex, 400);
                    return;
                }
                notificationAllowed = body.getAsBoolean();
                status(ex, 200);
                return;
            case "DELETE /api/v1/smartphone":
                // The smartphone's registration goes, and its session with it
                smartphoneDeleted = true;
                jwts.remove(token);
                status(ex, 200);
                return;
            case "GET /api/v1/ipetroldata":
                String mode = q.get("mode");
                if (!"force".equals(mode) && !"normal".equals(mode)) {
                    status(ex, 400);
                    return;
                }
                JsonObject petrol = new JsonObject();
                petrol.addProperty("iPlaceId", id);
                petrol.addProperty("mode", mode);
                for (String list : new String[]{"tanks", "pumps", "pricePoles"}) petrol.add(list, site.get(list));
                json(ex, 200, petrol);
                return;
            default:
                status(ex, 404);
        }
    }

    private void login(HttpExchange ex) throws IOException {
        JsonElement body = jsonBody(ex);
        JsonObject user = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String uuid = str(user, "uuid"), password = str(user, "password"), plain = str(site, "password");
        // The app sends the password plain, or as the lowercase MD5 hex it keeps for re-logins
        if (!str(site, "username").equals(str(user, "username")) || !(plain.equals(password) || CloudStub.md5(plain).equals(password))
                || (uuid != null && !uuid.isEmpty() && !uuid.equals(id))) {
            status(ex, 401);
            return;
        }
        String jwt = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        jwts.add(jwt);
        JsonObject iplace = new JsonObject(), zone = new JsonObject();
        iplace.addProperty("iPlaceId", id);
        iplace.add("name", site.get("name"));
        iplace.add("username", site.get("username"));
        iplace.addProperty("jwt", jwt);
        iplace.addProperty("tokenCreatedAt", System.currentTimeMillis());
        iplace.addProperty("ipetrolData", site.getAsJsonArray("pumps").size() + site.getAsJsonArray("tanks").size() > 0);
        for (String c : new String[]{"latitude", "longitude"}) {
            iplace.add(c, site.get(c));
            zone.add(c, site.get(c));
        }
        iplace.add("zone", zone);
        json(ex, 200, iplace);
    }

    /** The SSE stream: each change goes out as it happens, and a comment every 15 s keeps the line open. */
    private void stream(HttpExchange ex) throws IOException, InterruptedException {
        boolean signed;
        synchronized (this) {
            signed = jwts.contains(token(ex));
        }
        if (!signed || !"2".equals(query(ex).get("type"))) {
            status(ex, signed ? 400 : 401);
            return;
        }
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        streams.add(queue);
        try {
            ex.getResponseHeaders().set("Content-Type", "text/event-stream");
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            String message = ": open\n\n";
            while (true) {
                out.write(message.getBytes(StandardCharsets.UTF_8));
                out.flush();
                message = queue.poll(15, TimeUnit.SECONDS);
                if (message == null) message = ": keep-alive\n\n";
            }
        } catch (IOException closed) {
            // the app closed the stream
        } finally {
            streams.remove(queue);
        }
    }

    /** A camera's JPEG snapshot (preview=yes, or a still camera), or the MJPEG stream of a type 1 camera. */
    private void cameraStream(HttpExchange ex) throws IOException, InterruptedException {
        Map<String, String> q = query(ex);
        JsonObject camera;
        synchronized (this) {
            if (!jwts.contains(q.getOrDefault("t", ""))) {
                status(ex, 401);
                return;
            }
            camera = q.getOrDefault("id", "").matches("\\d+") ? camera(Integer.parseInt(q.get("id"))) : null;
        }
        if (camera == null) {
            status(ex, 404);
        } else if ("yes".equals(q.get("preview")) || camera.get("type").getAsInt() != 1) {
            // The snapshot is a generated 320×240 JPEG seeded by the current second, not a frame
            // captured from the camera as a real gateway would send.
            send(ex, 200, "image/jpeg", image("jpg", 320, 240, (int) (System.currentTimeMillis() / 1000)));
        } else {
            ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            try {
                for (int frame = 0; ; frame++) {
                    // The MJPEG frames are generated images seeded by a frame counter that starts
                    // at 0, sent about two a second, rather than the camera's live picture.
                    byte[] jpeg = image("jpg", 320, 240, frame);
                    out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(jpeg);
                    out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    Thread.sleep(500);
                }
            } catch (IOException closed) {
                // the viewer went away
            }
        }
    }

    private void setValue(JsonObject element, String value) {
        element.addProperty("value", value);
        element.addProperty("updatedValue", tick());
        record(element);
        emit("element", element);
    }

    private void emit(String event, JsonObject data) {
        String message = "event: " + event + "\ndata: " + GSON.toJson(data) + "\n\n";
        for (BlockingQueue<String> queue : streams) queue.add(message);
    }

    /** Keeps the element's numeric values over time for the history call. */
    private void record(JsonObject element) {
        try {
            JsonObject point = new JsonObject();
            point.addProperty("date", element.get("updatedValue").getAsLong());
            point.addProperty("value", Double.parseDouble(str(element, "value")));
            history.computeIfAbsent(str(element, "elementId"), k -> new ArrayList<>()).add(point);
        } catch (NumberFormatException | NullPointerException notNumeric) {
            history.computeIfAbsent(str(element, "elementId"), k -> new ArrayList<>());
        }
    }

    private JsonArray elementsSince(long updated, Set<Integer> gadgetIds) {
        JsonArray list = new JsonArray();
        for (JsonObject e : elements.values()) {
            if ((gadgetIds == null || gadgetIds.contains(e.get("gadgetId").getAsInt()))
                    && Math.max(e.get("updatedValue").getAsLong(), e.get("updatedStatus").getAsLong()) > updated) {
                list.add(e);
            }
        }
        return list;
    }

    /** A strictly rising clock, so every change is newer than the stamp the app keeps. */
    private long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private JsonObject task(int taskId) {
        return find("tasks", "taskId", new JsonPrimitive(taskId));
    }

    private JsonObject find(String list, String key, JsonElement value) {
        for (JsonElement e : site.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Copies the fields of change into target; arrays of objects are matched item by item on their first field. */
    private static void merge(JsonObject target, JsonObject change) {
        for (Map.Entry<String, JsonElement> e : change.entrySet()) {
            if (e.getValue().isJsonArray() && target.has(e.getKey())) {
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    String key = item.getAsJsonObject().keySet().iterator().next();
                    for (JsonElement old : target.getAsJsonArray(e.getKey())) {
                        if (old.getAsJsonObject().get(key).equals(item.getAsJsonObject().get(key))) merge(old.getAsJsonObject(), item.getAsJsonObject());
                    }
                }
            } else {
                target.add(e.getKey(), e.getValue());
            }
        }
    }

    private JsonArray own(String list) {
        JsonArray array = site.getAsJsonArray(list);
        array.forEach(o -> o.getAsJsonObject().addProperty("iPlaceId", id));
        return array;
    }

    private JsonObject join(String key, int value, int gadgetId) {
        JsonObject join = new JsonObject();
        join.addProperty(key, value);
        join.addProperty("gadgetId", gadgetId);
        join.addProperty("iPlaceId", id);
        return join;
    }

    private JsonObject child(JsonObject task, String key, int value) {
        JsonObject child = new JsonObject();
        child.addProperty("iPlaceId", id);
        child.add("taskId", task.get("taskId"));
        child.addProperty(key, value);
        return child;
    }
}
