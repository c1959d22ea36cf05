package com.dalmelin.stub.imagesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Stand-in for the web image search service, which cannot be had: a plain HTTP server on this machine (127.0.0.1,
 * a free port) that searches the pictures of a folder by their file names. The app finds it through the setting
 * {@code dalmelin.imagesearch.url} (the address {@link #getUrl()} gives):
 * <ul>
 * <li>{@code GET /search?q=<words>&offset=<n>}: the pictures whose names hold every word, a page of
 * {@link #PAGE} from the offset: {@code {"results": [{"thumbnail", "url", "size"}], "more"}};</li>
 * <li>{@code GET /files/<name>}: the picture (also its thumbnail).</li>
 * </ul>
 */
public final class ImageSearchServer implements AutoCloseable {
    public static final int PAGE = 20;

    private final File folder;
    private final HttpServer server;

    public ImageSearchServer(File folder) throws IOException {
        this.folder = folder;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/search", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                search(exchange);
            }
        });
        this.server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                file(exchange);
            }
        });
        this.server.setExecutor(Executors.newCachedThreadPool());
        this.server.start();
    }

    private String root() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    /** The address of the search, for the setting. */
    public String getUrl() {
        return root() + "/search";
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = "";
        int offset = 0;
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
            if (parts[0].equals("q")) {
                query = value;
            } else if (parts[0].equals("offset")) {
                offset = Integer.parseInt(value);
            }
        }
        List<String> words = Arrays.asList(query.toLowerCase(Locale.US).trim().split("\\s+"));
        List<File> found = new ArrayList<>();
        File[] files = this.folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.US);
                boolean all = !query.trim().isEmpty();
                for (String word : words) {
                    all &= name.contains(word);
                }
                if (all) {
                    found.add(file);
                }
            }
        }
        try {
            JSONArray results = new JSONArray();
            for (int i = offset; i < Math.min(found.size(), offset + PAGE); i++) {
                File file = found.get(i);
                String url = root() + "/files/" + file.getName().replace(" ", "%20");
                results.put(new JSONObject().put("thumbnail", url).put("url", url).put("size", file.length()));
            }
            JSONObject answer = new JSONObject().put("results", results).put("more", offset + PAGE < found.size());
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, new byte[0]);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
        File file = new File(this.folder, name);
        if (!file.isFile() || !file.getParentFile().equals(this.folder)) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        this.server.stop(0);
    }
}
