package com.dalmelin.stub.registration;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the registration server, which cannot be had: a plain HTTP server on this machine (127.0.0.1, a
 * free port) that the app reaches through its setting {@code dalmelin.registration.url} (the root address, see
 * {@code RegistrationUrls}). It answers the GET requests the app's {@code RegistrationClient} sends below it:
 * <ul>
 * <li>{@code register}: a number asks for a code; the server makes a six-digit code for it (the SMS the phone
 * would get, {@link #codeFor}) and answers that the request went through;</li>
 * <li>{@code code}: a code is checked; it passes when it is the last one made for that number, which is then
 * verified and the code used up;</li>
 * <li>{@code flags}: the feature flags, none.</li>
 * </ul>
 * The client's parameter names and the names of the answer's fields are among its hidden strings and read as
 * empty strings. So the server finds the values by their order, as the client adds them: the country code (one
 * to three digits) followed by the national number, and for a check, the code five places after the country
 * code. It answers one field, the status, under the empty name the client reads it by: empty for a request that
 * went through (the client's words for success are hidden too and read as empty), {@code "incorrect"} for a
 * code that does not pass, {@code "bad_param"} for a request without a number.
 */
public final class RegistrationServer implements AutoCloseable {

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> verified = Collections.synchronizedList(new ArrayList<>());

    public RegistrationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 16);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                RegistrationServer.this.handle(exchange);
            }
        });
        server.start();
    }

    /** The root address to put in the app's setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The code last sent to a number (country code and national number), or null. */
    public synchronized String codeFor(String cc, String number) {
        return codes.get(cc + "/" + number);
    }

    /** Each request so far: its path and the number it named ({@code "register 1/5551234567"}). */
    public List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The numbers whose codes passed, in order. */
    public List<String> getVerified() {
        return new ArrayList<>(verified);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            List<String> values = values(exchange.getRequestURI().getRawQuery());
            int at = numberAt(values);
            String number = at < 0 ? null : values.get(at) + "/" + values.get(at + 1);
            requests.add(path + " " + number);
            switch (path) {
                case "flags":
                    answer(exchange, 200, "{}");
                    break;
                case "register":
                    if (number == null) {
                        answer(exchange, 200, status("bad_param"));
                        break;
                    }
                    synchronized (this) {
                        codes.put(number, String.format("%06d", random.nextInt(1000000)));
                    }
                    answer(exchange, 200, status(""));
                    break;
                case "code":
                    String code = at < 0 || at + 5 >= values.size() ? null : values.get(at + 5);
                    boolean passes;
                    synchronized (this) {
                        passes = code != null && code.equals(codes.get(number));
                        if (passes) {
                            codes.remove(number);
                        }
                    }
                    if (passes) {
                        verified.add(number);
                    }
                    answer(exchange, 200, status(passes ? "" : "incorrect"));
                    break;
                default:
                    answer(exchange, 404, "{}");
                    break;
            }
        } finally {
            exchange.close();
        }
    }

    private static String status(String status) {
        return "{\"\": \"" + status + "\"}";
    }

    /** Where the country code stands: the first value of one to three digits followed by a value of digits. */
    private static int numberAt(List<String> values) {
        for (int i = 0; i + 1 < values.size(); i++) {
            if (values.get(i).matches("[0-9]{1,3}") && values.get(i + 1).matches("[0-9]+")) {
                return i;
            }
        }
        return -1;
    }

    /** The values of a query the client built: {@code ?name=value&...}, each byte not a letter or digit as %xx. */
    private static List<String> values(String query) {
        List<String> values = new ArrayList<>();
        if (query == null) {
            return values;
        }
        for (String pair : query.split("&", -1)) {
            int eq = pair.indexOf('=');
            values.add(decode(eq < 0 ? "" : pair.substring(eq + 1)));
        }
        return values;
    }

    private static String decode(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(c);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
