package com.dalmelin.stub.mediahost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the media host, which cannot be had: a plain HTTP/1.1 server on this machine (127.0.0.1, a free
 * port) that keeps the files the app uploads, one for each path, and serves them back. The chat server's answer
 * to an upload's request names the URL to upload to; here whoever runs the host hands its {@link #url} on.
 * <ul>
 * <li>{@code POST <path>}: the app's upload form, as its uploader writes it. The app's part and field names are
 * hidden strings that read as empty, so the form is its boundary, then its parts, each the boundary, its (empty)
 * name, its value, parted by CRLF; a file part's head holds the count of bytes the app left out because the host
 * holds them already, and its bytes follow the CRLF. A form whose first part is empty asks how much of the file
 * the host holds; else its first part is the file: the host keeps the bytes it held up to that count, then the
 * new ones. Either way it answers with the length it now holds, under the one (empty) name the app reads.</li>
 * <li>{@code GET <path>}: the file kept for the path, or 404.</li>
 * </ul>
 * Header lines with an empty name (as the app's uploader sends them) are taken as they come. It keeps the
 * requests it got (method and path), for whoever runs it to look at.
 */
public final class MediaHost implements AutoCloseable {
    private final ServerSocket serverSocket;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public MediaHost() throws IOException {
        serverSocket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "media-host-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** The address of a path on the host. */
    public String url(String path) {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + path;
    }

    /** Keeps a file for a path, as an upload of it would. */
    public void put(String path, byte[] file) {
        files.put(path, file);
    }

    /** The file kept for a path, or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** The requests it got, as {@code "<method> <path>"}. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread session = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "media-host-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] request = line(in).split(" ");
            long length = 0;
            boolean chunked = false;
            for (String header; !(header = line(in)).isEmpty(); ) {
                String lower = header.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-length:")) {
                    length = Long.parseLong(lower.substring(15).trim());
                } else if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) {
                    chunked = true;
                }
            }
            String path = request[1];
            requests.add(request[0] + " " + path);
            if ("GET".equals(request[0])) {
                byte[] file = files.get(path);
                answer(s.getOutputStream(), file == null ? 404 : 200, file == null ? new byte[0] : file);
            } else {
                byte[] body = chunked ? chunks(in) : exactly(in, (int) length);
                byte[] held = store(path, body);
                answer(s.getOutputStream(), 200, ("{\"\":" + held.length + "}").getBytes(StandardCharsets.US_ASCII));
            }
        } catch (IOException | RuntimeException e) {
            // the app sees the connection close
        }
    }

    /** Takes the file part of a form, if it has one, and gives what the host now holds for the path. */
    private byte[] store(String path, byte[] body) {
        byte[] held = files.getOrDefault(path, new byte[0]);
        int headEnd = indexOf(body, new byte[]{13, 10}, 0);
        if (headEnd < 0) {
            return held;
        }
        byte[] boundary = boundaryOf(body, headEnd);
        int end = indexOf(body, concat(new byte[]{13, 10}, boundary), headEnd);
        if (end < 0) {
            end = body.length;
        }
        if (end == headEnd) {
            return held;
        }
        String count = new String(body, boundary.length, headEnd - boundary.length, StandardCharsets.US_ASCII).trim();
        int kept = count.isEmpty() ? 0 : (int) Math.min(Long.parseLong(count), held.length);
        byte[] file = concat(Arrays.copyOf(held, kept), Arrays.copyOfRange(body, headEnd + 2, end));
        files.put(path, file);
        return file;
    }

    /** The boundary that opens the form: what comes before its first part's head, a UUID (36 characters). */
    private static byte[] boundaryOf(byte[] body, int headEnd) {
        return Arrays.copyOf(body, Math.min(36, headEnd));
    }

    private static void answer(OutputStream out, int code, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/json"
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static byte[] exactly(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        for (int done = 0; done < length; ) {
            int read = in.read(data, done, length - done);
            if (read == -1) {
                throw new IOException("body cut short");
            }
            done += read;
        }
        return data;
    }

    private static byte[] chunks(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; ) {
            body.write(exactly(in, size));
            line(in);
        }
        while (!line(in).isEmpty()) {
            // trailer lines
        }
        return body.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
