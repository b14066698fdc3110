// Stand-in for the OpenWeatherMap current weather API (https://api.openweathermap.org/data/2.5/weather), for tests
// and the start command. Cities, their coordinates and weather come from stubs/data/weather.json; temperatures are
// in kelvin, as the real API gives them when no units are asked for.
package com.zenmefen.nacexa.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public class WeatherStub {

    private final JsonObject data;
    private int requests;

    WeatherStub(JsonObject data) {
        this.data = data;
    }

    /** How many weather requests arrived. */
    public synchronized int requests() {
        return requests;
    }

    void handle(HttpExchange ex) throws IOException {
        synchronized (this) {
            requests++;
        }
        Map<String, String> q = StubServers.query(ex);
        String key = q.get("appid");
        if (!ex.getRequestURI().getPath().equals("/data/2.5/weather")) {
            StubServers.status(ex, 404);
            return;
        }
        // The app's key is empty, so only a wrong non-empty key is refused
        if (key != null && !key.isEmpty() && !key.equals(data.get("appid").getAsString())) {
            error(ex, 401, "Invalid API key. Please see https://openweathermap.org/faq#error401 for more info.");
            return;
        }
        JsonObject city = null;
        if (q.containsKey("q")) {
            // Only the name before the first comma is matched, ignoring case; the real API also
            // uses the state and country codes after it.
            String name = q.get("q").split(",")[0].trim();
            for (JsonElement c : data.getAsJsonArray("cities")) {
                if (c.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) city = c.getAsJsonObject();
            }
        } else if (q.containsKey("lat") && q.containsKey("lon")) {
            try {
                // A point gets the stored city nearest to it, while the real API reports the
                // weather at the point itself.
                double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon")), best = Double.MAX_VALUE;
                // The city of the data nearest to the point
                for (JsonElement c : data.getAsJsonArray("cities")) {
                    double d = Math.pow(c.getAsJsonObject().get("lat").getAsDouble() - lat, 2) + Math.pow(c.getAsJsonObject().get("lon").getAsDouble() - lon, 2);
                    if (d < best) {
                        best = d;
                        city = c.getAsJsonObject();
                    }
                }
            } catch (NumberFormatException e) {
                error(ex, 400, "wrong latitude or longitude");
                return;
            }
        } else {
            error(ex, 400, "Nothing to geocode");
            return;
        }
        if (city == null) {
            error(ex, 404, "city not found");
            return;
        }
        JsonObject out = new JsonObject(), coord = new JsonObject(), weather = new JsonObject(), main = new JsonObject(), wind = new JsonObject();
        coord.add("lon", city.get("lon"));
        coord.add("lat", city.get("lat"));
        for (String field : new String[]{"id", "main", "description", "icon"}) weather.add(field, city.get(field));
        JsonArray weatherList = new JsonArray();
        weatherList.add(weather);
        main.add("temp", city.get("temp"));
        main.add("humidity", city.get("humidity"));
        wind.add("speed", city.get("wind"));
        out.add("coord", coord);
        out.add("weather", weatherList);
        out.add("main", main);
        out.add("wind", wind);
        out.addProperty("dt", System.currentTimeMillis() / 1000);
        out.add("name", city.get("name"));
        out.addProperty("cod", 200);
        StubServers.json(ex, 200, out);
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("cod", String.valueOf(code));
        out.addProperty("message", message);
        StubServers.json(ex, code, out);
    }
}
