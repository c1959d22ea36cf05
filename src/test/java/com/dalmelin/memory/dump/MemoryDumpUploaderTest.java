/*
 * Checks that MemoryDumpUploader.upload fails in two cases: an upload server that refuses the
 * dump, and no upload server set. The HttpServer on a free local port reads every request to
 * /dumps to the end and answers 500 with a short body, and upload must throw IOException without
 * passing that answer to the callback. With the URL property then cleared, upload must throw
 * IOException as well.
 */
package com.dalmelin.memory.dump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalmelin.StatusCallback;
import com.sun.net.httpserver.HttpServer;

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

/** A heap dump the upload server refuses, or with no upload server set, is not counted as sent. */
public class MemoryDumpUploaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dumps", exchange -> {
            // Draining the body lets the client finish writing before the 500 answer is sent.
            InputStream in = exchange.getRequestBody();
            while (in.read() != -1) {
            }
            byte[] answer = "taken".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The URL carries the /dumps path, so the request reaches the handler above.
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
    public void failsWhenTheServerRefusesTheDumpOrNoneIsSet() throws IOException {
        Callback callback = new Callback();
        try {
            new MemoryDumpUploader(dump(new byte[10])).upload(callback);
            fail("a refused dump counted as sent");
        } catch (IOException expected) {
        }
        // The 500 answer's body never reaches onStatus, so answer is still null.
        assertEquals(null, callback.answer);

        // With the property gone the uploader has no server URL to send to.
        System.clearProperty(MemoryDumpUploader.SETTING);
        try {
            new MemoryDumpUploader(new MemoryDumpInfo(folder.newFile(), 1, 1, "", "", "", "", "", "")).upload(callback);
            fail("a dump was sent with no server set");
        } catch (IOException expected) {
        }
    }

    /**
     * Records only the string of the last status; timestamps are ignored.
     */
    private static final class Callback implements StatusCallback {
        String answer;

        @Override
        public void onStatus(Map map, String str) {
            answer = str;
        }

        @Override
        public void onTimestamp(long j) {
        }
    }
}
