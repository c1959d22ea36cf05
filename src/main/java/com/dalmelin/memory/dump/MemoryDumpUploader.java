/*
 * upload POSTs to the configured URL: it writes five text form fields, then the dump file as the
 * last part, reporting the running byte count after each buffer. It closes the body before reading
 * the status. Only a 200 answer counts, and its headers and its body, read fully as UTF-8, go to
 * the callback. The connection is disconnected in every case, also when a step throws.
 */
package com.dalmelin.memory.dump;

import com.dalmelin.StatusCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Sends a heap dump as a multipart form POST. The server that collects dumps cannot be had: the setting
 * {@code dalmelin.dump.upload} (a URL) points the upload at one on this machine; without it the upload fails.
 * The callback hears of the bytes of the dump sent so far ({@link StatusCallback#onTimestamp}) and, once the
 * server has taken the dump, of its answer ({@link StatusCallback#onStatus}).
 */
final class MemoryDumpUploader {
    static final String SETTING = "dalmelin.dump.upload";

    private final MemoryDumpInfo info;

    MemoryDumpUploader(MemoryDumpInfo info) {
        this.info = info;
    }

    void upload(StatusCallback callback) throws IOException {
        // Read on every call, so the setting can change between uploads.
        String url = System.getProperty(SETTING);
        if (url == null) {
            throw new IOException("no upload server: " + SETTING + " is not set");
        }
        // A random UUID as the boundary keeps it from turning up inside the dump bytes in
        // practice.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            // Chunked streaming with 0 takes the default chunk size and keeps HttpURLConnection
            // from buffering the whole dump in memory to learn its length.
            connection.setChunkedStreamingMode(0);
            connection.setRequestProperty("User-Agent", info.userAgent);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {
                writeField(out, boundary, "app_version", String.valueOf(info.appVersion));
                writeField(out, boundary, "heap_size_mb", String.valueOf(info.heapMemorySizeMB));
                writeField(out, boundary, "dump_type", info.dumpType);
                writeField(out, boundary, "dump_id", info.dumpId);
                writeField(out, boundary, "description", info.description);
                // Header of the file part: the raw file bytes follow it with no encoding, so the
                // part ends only at the closing boundary written below.
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + info.fieldName
                        + "\"; filename=\"" + info.file.getName() + "\"\r\nContent-Type: " + info.mimeType + "\r\n\r\n");
                long sent = 0;
                byte[] buffer = new byte[16384];
                InputStream in = new BufferedInputStream(new FileInputStream(info.file));
                try {
                    // Example: a 40,000-byte file read in full 16,384-byte buffers reports 16384,
                    // 32768 and 40000; shorter reads just give more, smaller steps.
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        sent += read;
                        callback.onTimestamp(sent);
                    }
                } finally {
                    in.close();
                }
                // The leading CRLF ends the file part, and the two trailing dashes mark the final
                // boundary; without it the form is unfinished.
                out.writeBytes("\r\n--" + boundary + "--\r\n");
            } finally {
                // The body is closed before getResponseCode, so the last chunk is sent before the
                // answer is awaited.
                out.close();
            }
            // Any status other than 200, even another 2xx, counts as a refusal.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("upload refused: HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            // Reached only after the whole answer body was read; a read failure throws past it.
            callback.onStatus(connection.getHeaderFields(), body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Writes one text part: the boundary line, the header, a blank line, the value as UTF-8, then
     * CRLF. writeBytes keeps only the low byte of each char, so boundary and field names must be
     * ASCII, while the value goes through UTF-8.
     */
    private static void writeField(DataOutputStream out, String boundary, String name, String value) throws IOException {
        out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
