package com.dalmelin.memory.dump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalmelin.StatusCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A heap dump goes to the upload server the setting names, as a form with the dump and its facts. */
public class MemoryDumpUploaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private int status = 200;
    private volatile String received;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dumps", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            received = exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("ISO-8859-1");
            byte[] answer = "taken".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(MemoryDumpUploader.SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/dumps");
    }

    @After
    public void stopServer() {
        System.clearProperty(MemoryDumpUploader.SETTING);
        server.stop(0);
    }

    private MemoryDumpInfo dump(byte[] content) throws IOException {
        File file = folder.newFile("dump.gz");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return new MemoryDumpInfo(file, 451077, 192, "agent/1", "application/gzip", "file", "hprof", "", "oom");
    }

    @Test
    public void sendsTheDumpWithItsFactsAndHearsTheAnswer() throws IOException {
        byte[] content = new byte[40000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        Callback callback = new Callback();
        new MemoryDumpUploader(dump(content)).upload(callback);

        assertEquals(content.length, callback.sent);
        assertEquals("taken", callback.answer);
        String boundary = received.substring(received.indexOf("boundary=") + 9, received.indexOf('\n'));
        assertTrue(received.contains("name=\"app_version\"\r\n\r\n451077\r\n"));
        assertTrue(received.contains("name=\"heap_size_mb\"\r\n\r\n192\r\n"));
        assertTrue(received.contains("name=\"dump_id\"\r\n\r\noom\r\n"));
        String part = "name=\"file\"; filename=\"dump.gz\"\r\nContent-Type: application/gzip\r\n\r\n";
        int start = received.indexOf(part) + part.length();
        assertEquals(new String(content, StandardCharsets.ISO_8859_1), received.substring(start, start + content.length));
        assertTrue(received.endsWith("\r\n--" + boundary + "--\r\n"));
    }

    @Test
    public void failsWhenTheServerRefusesTheDumpOrNoneIsSet() throws IOException {
        status = 500;
        Callback callback = new Callback();
        try {
            new MemoryDumpUploader(dump(new byte[10])).upload(callback);
            fail("a refused dump counted as sent");
        } catch (IOException expected) {
        }
        assertEquals(null, callback.answer);

        System.clearProperty(MemoryDumpUploader.SETTING);
        try {
            new MemoryDumpUploader(new MemoryDumpInfo(folder.newFile(), 1, 1, "", "", "", "", "", "")).upload(callback);
            fail("a dump was sent with no server set");
        } catch (IOException expected) {
        }
    }

    private static final class Callback implements StatusCallback {
        long sent;
        String answer;

        @Override
        public void onStatus(Map map, String str) {
            answer = str;
        }

        @Override
        public void onTimestamp(long j) {
            sent = j;
        }
    }
}
