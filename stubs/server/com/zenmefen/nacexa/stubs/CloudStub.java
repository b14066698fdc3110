// Stand-in for the vendor's cloud API (https://cloud.vendor.example/cloudapi/api/v1/) and its camera relay
// (https://api.example/cloud/api/v1/mobile/iplace/<id>/camera/<cam>/playlist.m3u8, live HLS of silent AAC in
// MPEG-TS), for tests and the start command. Users, their iPlaces, notifications, push status, favourites and
// bonuses come from stubs/data/cloud.json and live in memory.
package com.zenmefen.nacexa.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zenmefen.nacexa.stubs.StubServers.GSON;
import static com.zenmefen.nacexa.stubs.StubServers.json;
import static com.zenmefen.nacexa.stubs.StubServers.jsonBody;
import static com.zenmefen.nacexa.stubs.StubServers.query;
import static com.zenmefen.nacexa.stubs.StubServers.send;
import static com.zenmefen.nacexa.stubs.StubServers.status;
import static com.zenmefen.nacexa.stubs.StubServers.token;

public class CloudStub {

    private static final String BASE = "/cloudapi/api/v1/";
    private static final Pattern IPLACE_CALL = Pattern.compile("(?:nacetel/iPlace|notification/iplace|iplace)/([^/]+)(/.*)?");
    private static final Pattern CAMERA = Pattern.compile("/cloud/api/v1/mobile/iplace/([^/]+)/camera/(\\d+)/(?:playlist\\.m3u8|seg(\\d+)\\.ts)");
    // A segment holds 94 AAC frames of 1024 samples at 48 kHz: 2.005 s, 180480 ticks of the 90 kHz clock
    private static final int FRAMES = 94;
    private static final byte[] SILENT_ADTS = {(byte) 0xFF, (byte) 0xF1, 0x4C, 0x40, 0x01, 0x7F, (byte) 0xFC, 0x01, 0x40, 0x20, 0x07};

    private final GatewayStub gateway;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> iPlaces = new LinkedHashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Set<String> acked = new LinkedHashSet<>();

    CloudStub(JsonObject data, GatewayStub gateway) {
        this.gateway = gateway;
        for (JsonElement u : data.getAsJsonArray("users")) {
            u.getAsJsonObject().add("devices", new JsonArray());
            users.put(u.getAsJsonObject().get("username").getAsString(), u.getAsJsonObject());
        }
        for (JsonElement i : data.getAsJsonArray("iPlaces")) {
            iPlaces.put(i.getAsJsonObject().get("idiPlace").getAsString(), i.getAsJsonObject());
        }
    }

    /** The device tokens the user has registered (B4) and not deleted (B5); an offline FCM token is null. */
    public synchronized List<String> deviceTokens(String username) {
        List<String> list = new ArrayList<>();
        users.get(username).getAsJsonArray("devices").forEach(d -> list.add(str(d.getAsJsonObject(), "token")));
        return list;
    }

    /** Ids of the notifications acknowledged as read (B10). */
    public synchronized Set<String> ackedNotificationIds() {
        return new LinkedHashSet<>(acked);
    }

    /** Takes the iPlace off the user's cloud list, or puts it back at the end, as the cloud's owner would. */
    public synchronized void share(String username, String iPlaceId, boolean shared) {
        JsonArray list = users.get(username).getAsJsonArray("iPlaces");
        list.remove(new JsonPrimitive(iPlaceId));
        if (shared) list.add(iPlaceId);
    }

    public synchronized boolean pushActivated(String iPlaceId) {
        return iPlaces.get(iPlaceId).get("push").getAsBoolean();
    }

    public synchronized List<Integer> favorites(String iPlaceId) {
        List<Integer> list = new ArrayList<>();
        iPlaces.get(iPlaceId).getAsJsonArray("favorites").forEach(f -> list.add(f.getAsInt()));
        return list;
    }

    synchronized boolean isOnline(String iPlaceId) {
        return iPlaces.containsKey(iPlaceId) && iPlaces.get(iPlaceId).get("online").getAsBoolean();
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), call = ex.getRequestMethod() + " " + path.replaceFirst("^" + BASE, "");
        Map<String, String> q = query(ex);
        if (!path.startsWith(BASE)) {
            status(ex, 404);
        } else if (call.equals("POST login")) {
            login(ex);
        } else if (call.startsWith("POST cloud_user_iplace") || call.startsWith("GET cloud_user_iplace") || call.endsWith("cloud_user_device")) {
            JsonObject user = tokens.get(token(ex));
            if (user == null) {
                status(ex, 401);
            } else if (call.equals("POST cloud_user_iplace/checksum")) {
                String checksum = md5(GSON.toJson(infos(user)));
                JsonObject out = new JsonObject();
                out.addProperty("checksum", checksum);
                out.addProperty("changed", !checksum.equals(StubServers.body(ex).trim()));
                if (out.get("changed").getAsBoolean()) out.add("cloudUseriPlaces", infos(user));
                JsonArray status = new JsonArray();
                for (JsonElement id : user.getAsJsonArray("iPlaces")) {
                    JsonObject s = new JsonObject();
                    s.add("idiPlace", id);
                    s.addProperty("status", isOnline(id.getAsString()) ? 1 : 0);
                    s.add("lastStatusChange", iPlaces.get(id.getAsString()).get("statusUpdate"));
                    status.add(s);
                }
                out.add("connectionStatus", status);
                json(ex, 200, out);
            } else if (call.equals("GET cloud_user_iplace")) {
                json(ex, 200, infos(user));
            } else if (call.equals("PUT cloud_user_device")) {
                JsonElement device = jsonBody(ex);
                if (!device.isJsonObject() || str(device.getAsJsonObject(), "model") == null || !device.getAsJsonObject().has("type")) {
                    status(ex, 400);
                    return;
                }
                removeDevices(user, str(device.getAsJsonObject(), "token"));
                user.getAsJsonArray("devices").add(device);
                status(ex, 200);
            } else if (call.equals("DELETE cloud_user_device")) {
                status(ex, removeDevices(user, q.get("token")) ? 200 : 404);
            } else {
                status(ex, 404);
            }
        } else {
            iPlaceCall(ex, call.substring(call.indexOf(' ') + 1), q);
        }
    }

    private void login(HttpExchange ex) throws IOException {
        JsonElement body = jsonBody(ex);
        JsonObject user = body.isJsonObject() ? users.get(str(body.getAsJsonObject(), "username")) : null;
        if (user == null || !user.get("password").getAsString().equals(str(body.getAsJsonObject(), "password"))) {
            status(ex, 401);
            return;
        }
        String token = UUID.randomUUID().toString(), session = UUID.randomUUID().toString();
        tokens.put(token, user);
        sessions.put(session, user);
        ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/; HttpOnly");
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.add("vertical", user.get("vertical"));
        json(ex, 200, out);
    }

    /** Calls scoped to one iPlace, authenticated by the session cookie that the login set. */
    private void iPlaceCall(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        JsonObject user = null;
        for (String cookie : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String part : cookie.split("[;,]")) {
                if (part.trim().startsWith("SESSION=") && sessions.containsKey(part.trim().substring(8))) {
                    user = sessions.get(part.trim().substring(8));
                }
            }
        }
        Matcher m = IPLACE_CALL.matcher(path);
        if (user == null) {
            status(ex, 401);
            return;
        }
        if (!m.matches()) {
            status(ex, 404);
            return;
        }
        String id = m.group(1), call = ex.getRequestMethod() + " " + path.replace(id, "{id}");
        if (!user.getAsJsonArray("iPlaces").contains(new JsonPrimitive(id))) {
            status(ex, 403);
            return;
        }
        JsonObject iPlace = iPlaces.get(id);
        switch (call) {
            case "GET nacetel/iPlace/{id}/bonus":
                if (!q.containsKey("from") || !q.containsKey("to") || Long.parseLong(q.get("from")) >= Long.parseLong(q.get("to"))) {
                    status(ex, 400);
                    return;
                }
                // A bonus runs for a month: "month" counts from the current one (0 this month, -1 the last).
                JsonArray bonus = new JsonArray();
                for (JsonElement b : iPlace.getAsJsonArray("bonus")) {
                    long start = YearMonth.now().plusMonths(b.getAsJsonObject().get("month").getAsInt())
                            .atDay(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    if (start >= Long.parseLong(q.get("from")) && start < Long.parseLong(q.get("to"))) bonus.add(b.deepCopy());
                }
                bonus.forEach(b -> {
                    b.getAsJsonObject().addProperty("iPlaceId", id);
                    b.getAsJsonObject().getAsJsonArray("nacexaBonusItemList").forEach(i -> i.getAsJsonObject().add("nacexaBonusId", b.getAsJsonObject().get("nacexaBonusId")));
                });
                json(ex, 200, bonus);
                return;
            case "GET notification/iplace/{id}":
                long from = q.containsKey("from") ? Long.parseLong(q.get("from")) : Long.MIN_VALUE;
                int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 100;
                List<JsonObject> list = new ArrayList<>();
                iPlace.getAsJsonArray("notifications").forEach(n -> {
                    if (n.getAsJsonObject().get("createdAt").getAsLong() > from) list.add(n.getAsJsonObject().deepCopy());
                });
                list.sort((a, b) -> Long.compare(a.get("createdAt").getAsLong(), b.get("createdAt").getAsLong()));
                JsonArray out = new JsonArray();
                for (JsonObject n : list.subList(0, Math.min(limit, list.size()))) {
                    n.addProperty("iPlaceId", id);
                    n.addProperty("read", acked.contains(str(n, "notificationId")));
                    out.add(n);
                }
                json(ex, 200, out);
                return;
            case "PUT notification/iplace/{id}/push_status":
                if (!"true".equals(q.get("activated")) && !"false".equals(q.get("activated"))) {
                    status(ex, 400);
                    return;
                }
                iPlace.addProperty("push", Boolean.parseBoolean(q.get("activated")));
                // falls through: both answer the stored status
            case "GET notification/iplace/{id}/push_status":
                JsonObject push = new JsonObject();
                push.add("activated", iPlace.get("push"));
                json(ex, 200, push);
                return;
            case "POST notification/iplace/{id}/ack":
                JsonElement ack = jsonBody(ex);
                if (!ack.isJsonObject() || !ack.getAsJsonObject().has("notificationIds") || !ack.getAsJsonObject().has("readDate")) {
                    status(ex, 400);
                    return;
                }
                Set<String> known = new LinkedHashSet<>();
                iPlace.getAsJsonArray("notifications").forEach(n -> known.add(str(n.getAsJsonObject(), "notificationId")));
                ack.getAsJsonObject().getAsJsonArray("notificationIds").forEach(n -> {
                    if (known.contains(n.getAsString())) acked.add(n.getAsString());
                });
                status(ex, 200);
                return;
            case "GET iplace/{id}/gadget/favorite":
                json(ex, 200, iPlace.get("favorites"));
                return;
            case "PUT iplace/{id}/gadget/favorite":
                JsonElement fav = jsonBody(ex);
                if (!fav.isJsonObject() || !fav.getAsJsonObject().has("gadgetIds") || !fav.getAsJsonObject().get("gadgetIds").isJsonArray()) {
                    status(ex, 400);
                    return;
                }
                JsonArray ids = new JsonArray();
                fav.getAsJsonObject().getAsJsonArray("gadgetIds").forEach(g -> ids.add(g.getAsInt()));
                iPlace.add("favorites", ids);
                status(ex, 200);
                return;
            default:
                status(ex, 404);
        }
    }

    /** The cloud camera relay: a live playlist of the last three segments, and the segments, for a bearer token. */
    synchronized void camera(HttpExchange ex) throws IOException {
        Matcher m = CAMERA.matcher(ex.getRequestURI().getPath());
        JsonObject user = tokens.get(token(ex));
        if (!m.matches()) {
            status(ex, 404);
        } else if (user == null || !ex.getRequestHeaders().getFirst("Authorization").startsWith("Bearer ")) {
            status(ex, 401);
        } else if (!user.getAsJsonArray("iPlaces").contains(new JsonPrimitive(m.group(1)))) {
            status(ex, 403);
        } else if (!isOnline(m.group(1))) {
            status(ex, 502);
        } else if (!m.group(1).equals(gateway.id) || gateway.camera(Integer.parseInt(m.group(2))) == null) {
            status(ex, 404);
        } else if (m.group(3) != null) {
            // Each segment is built on demand from its sequence number alone and holds only the
            // silent audio stream, whichever camera is asked for. A real camera relay would carry
            // that camera's picture.
            send(ex, 200, "video/mp2t", segment(Long.parseLong(m.group(3))));
        } else {
            long now = System.currentTimeMillis() * 48 / (FRAMES * 1024);
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:" + (now - 2) + "\n");
            for (long seq = now - 2; seq <= now; seq++) playlist.append("#EXTINF:2.005,\nseg").append(seq).append(".ts\n");
            send(ex, 200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** MPEG-TS segment number seq: PAT, PMT (one ADTS AAC stream on PID 0x100) and one PES of silent frames. */
    static byte[] segment(long seq) {
        long pts = seq * FRAMES * 1920 & 0x1FFFFFFFFL;
        int length = 8 + FRAMES * SILENT_ADTS.length;
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        pes.writeBytes(new byte[]{0, 0, 1, (byte) 0xC0, (byte) (length >> 8), (byte) length, (byte) 0x80, (byte) 0x80, 5,
                (byte) (0x21 | pts >> 29 & 0x0E), (byte) (pts >> 22), (byte) (pts >> 14 | 1), (byte) (pts >> 7), (byte) (pts << 1 | 1)});
        for (int i = 0; i < FRAMES; i++) pes.writeBytes(SILENT_ADTS);
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        packets(ts, 0, psi(new byte[]{0, (byte) 0xB0, 13, 0, 1, (byte) 0xC1, 0, 0, 0, 1, (byte) 0xF0, 0}));
        packets(ts, 0x1000, psi(new byte[]{2, (byte) 0xB0, 18, 0, 1, (byte) 0xC1, 0, 0, (byte) 0xE1, 0, (byte) 0xF0, 0, 0x0F, (byte) 0xE1, 0, (byte) 0xF0, 0}));
        packets(ts, 0x100, pes.toByteArray());
        return ts.toByteArray();
    }

    private static void packets(ByteArrayOutputStream ts, int pid, byte[] payload) {
        for (int off = 0, cc = 0; off < payload.length; cc++) {
            int n = Math.min(184, payload.length - off), stuffing = 184 - n;
            ts.writeBytes(new byte[]{0x47, (byte) ((off == 0 ? 0x40 : 0) | pid >> 8), (byte) pid, (byte) ((stuffing > 0 ? 0x30 : 0x10) | cc & 15)});
            if (stuffing > 0) ts.write(stuffing - 1);
            if (stuffing > 1) ts.write(0);
            for (int i = 2; i < stuffing; i++) ts.write(0xFF);
            ts.write(payload, off, n);
            off += n;
        }
    }

    /** A PSI section behind its pointer field, closed by the MPEG-2 CRC-32. */
    private static byte[] psi(byte[] section) {
        int crc = -1;
        for (byte b : section) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        byte[] out = Arrays.copyOf(new byte[1], section.length + 5);
        System.arraycopy(section, 0, out, 1, section.length);
        for (int i = 0; i < 4; i++) out[section.length + 1 + i] = (byte) (crc >>> 24 - 8 * i);
        return out;
    }

    /** The user's iPlaces as UserCloudInfo: the relation, the local credentials and the iPlace record. */
    private JsonArray infos(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("iPlaces")) {
            JsonObject i = iPlaces.get(id.getAsString()), info = new JsonObject(), key = new JsonObject(), record = new JsonObject();
            key.add("idCloudUser_FK", user.get("id"));
            key.add("idiPlace_FK", id);
            info.add("id", key);
            info.add("localUser", i.get("localUser"));
            info.add("localPassword", i.get("localPassword"));
            for (String field : new String[]{"idiPlace", "iPlaceName", "ipAddress", "port", "macAddress", "statusUpdate"}) {
                record.add(field, i.get(field));
            }
            record.addProperty("tunnelStatus", isOnline(id.getAsString()) ? 1 : 0);
            info.add("iPlace", record);
            list.add(info);
        }
        return list;
    }

    private static boolean removeDevices(JsonObject user, String token) {
        JsonArray devices = user.getAsJsonArray("devices");
        int before = devices.size();
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (Objects.equals(str(devices.get(i).getAsJsonObject(), "token"), token)) devices.remove(i);
        }
        return devices.size() < before;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
