package com.dalmelin.stub.places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Stand-in for the place search services (Facebook, Google and Foursquare place search), which cannot be had: a plain
 * HTTP server on this machine (127.0.0.1, a free port) that searches the places it is given by name. The app finds it
 * through the setting {@code dalmelin.places.url} (the address {@link #getUrl()} gives) and sends each service's
 * search to {@code <url>/<service>/search?...}.
 * <p>
 * The client's parameter and field names are hidden strings that read as empty: the server takes the values by their
 * order (the point, the radius, the words searched for), and answers under the empty name, in the one form the client
 * can read with every name empty, {@code {"": {"": [place, ...]}}}, each place as {@code {"id", "name", "location":
 * {"lat", "lng", "address", "city"}, "url"}}. The hidden separator joins the point's latitude and longitude into one
 * value that cannot be split again, so the server lists its places by their names, at most {@link #LIMIT}; the app
 * orders them by distance. {@link #requests()} counts the searches it answered.
 */
public final class PlacesServer implements AutoCloseable {
    public static final int LIMIT = 30;

    private final List<JSONObject> places = new ArrayList<>();
    private final HttpServer server;
    private int requests;

    public PlacesServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", this::search);
        this.server.setExecutor(Executors.newCachedThreadPool());
        this.server.start();
    }

    /** Adds a place that searches can find. */
    public synchronized PlacesServer add(String id, String name, double lat, double lng, String address, String city) {
        try {
            JSONObject location = new JSONObject().put("lat", lat).put("lng", lng).put("address", address).put("city", city);
            this.places.add(new JSONObject().put("id", id).put("name", name).put("location", location)
                    .put("url", getUrl() + "/place/" + id));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** The root address, for the setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    public synchronized int requests() {
        return this.requests;
    }

    private void search(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/search")) {
            answer(exchange, 404, "");
            return;
        }
        List<String> values = new ArrayList<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            values.add(parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String words = values.size() > 2 ? values.get(2).toLowerCase(Locale.US).trim() : "";
        JSONArray found = new JSONArray();
        synchronized (this) {
            this.requests++;
            for (JSONObject place : this.places) {
                String name = place.optString("name").toLowerCase(Locale.US);
                boolean all = true;
                for (String word : words.isEmpty() ? new String[0] : words.split("\\s+")) {
                    all &= name.contains(word);
                }
                if (all && found.length() < LIMIT) {
                    found.put(place);
                }
            }
        }
        try {
            answer(exchange, 200, new JSONObject().put("", new JSONObject().put("", found)).toString());
        } catch (JSONException e) {
            answer(exchange, 500, "");
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        this.server.stop(0);
    }
}
