package com.dalmelin.memory.dump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The steps the upload service takes with a heap dump: the primitive values (where personal data lives) are
 * blanked, the dump is compressed and sent to the upload server, and once sent its files are deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class HeapDumpUploadTest {
    private static final int CLASS = 0x100, OBJECT = 0x200, ARRAY = 0x300, NAME = 0x400;

    private HttpServer server;
    private volatile byte[] received;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = readAll(exchange.getRequestBody());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(MemoryDumpUploader.SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        System.clearProperty(MemoryDumpUploader.SETTING);
        server.stop(0);
    }

    @Test
    public void sendsTheDumpWithItsPrimitiveValuesBlanked() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dump = new File(context.getCacheDir(), "oom.hprof");
        File trimmed = new File(context.getCacheDir(), "trimmed");
        File compressed = new File(context.getCacheDir(), "dump.gz");
        Files.write(dump.toPath(), hprof(
                new int[]{0x1234, 0xABCDEF}, 0x0BADCAFE, 0x5EC12E7L, "secret".toCharArray()));

        assertTrue(new HeapDumpProcessor(dump, trimmed).process());
        new DumpStorage(context).compressFile(trimmed, compressed);
        MemoryDumpUploadService service = Robolectric.setupService(MemoryDumpUploadService.class);
        new MemoryDumpUploader(new MemoryDumpInfo(compressed, 1, 64, "agent", "application/gzip", "dump", "", "", ""))
                .upload(new DumpUploadListener(service, dump, compressed, trimmed));

        byte[] expected = hprof(new int[]{0, 0}, 0x0BADCAFE, 0L, new char[6]);
        byte[] sent = gunzip(received, expected.length);
        assertArrayEquals(expected, sent);
        assertFalse(dump.exists() || trimmed.exists() || compressed.exists());
    }

    @Test
    public void copiesATruncatedDumpOnlyAsFarAsItsWholeValuesGo() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dump = new File(context.getCacheDir(), "oom.hprof");
        File trimmed = new File(context.getCacheDir(), "trimmed");
        byte[] whole = hprof(new int[]{0x1234, 0xABCDEF}, 0x0BADCAFE, 0x5EC12E7L, "secret".toCharArray());
        Files.write(dump.toPath(), Arrays.copyOf(whole, whole.length - 4));

        assertTrue(new HeapDumpProcessor(dump, trimmed).process());

        byte[] blanked = hprof(new int[]{0, 0}, 0x0BADCAFE, 0L, new char[6]);
        assertArrayEquals(Arrays.copyOf(blanked, blanked.length - 12), Files.readAllBytes(trimmed.toPath()));
    }

    /** A dump of one class with an int static, an object field and a long field, one instance of it and a char array. */
    private static byte[] hprof(int[] staticAndInt, int reference, long longValue, char[] chars) throws IOException {
        ByteArrayOutputStream heap = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(heap);
        out.writeByte(0x20);
        out.writeInt(CLASS);
        out.writeInt(1);
        for (int i = 0; i < 6; i++) {
            out.writeInt(0);
        }
        out.writeInt(16);
        out.writeShort(0);
        out.writeShort(1);
        out.writeInt(NAME);
        out.writeByte(FieldType.INT.getTypeId());
        out.writeInt(staticAndInt[0]);
        out.writeShort(3);
        for (FieldType type : new FieldType[]{FieldType.INT, FieldType.OBJECT, FieldType.LONG}) {
            out.writeInt(NAME);
            out.writeByte(type.getTypeId());
        }
        out.writeByte(0x21);
        out.writeInt(OBJECT);
        out.writeInt(1);
        out.writeInt(CLASS);
        out.writeInt(16);
        out.writeInt(staticAndInt[1]);
        out.writeInt(reference);
        out.writeLong(longValue);
        out.writeByte(0x23);
        out.writeInt(ARRAY);
        out.writeInt(1);
        out.writeInt(chars.length);
        out.writeByte(FieldType.CHAR.getTypeId());
        for (char c : chars) {
            out.writeChar(c);
        }

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream dump = new DataOutputStream(file);
        dump.write("JAVA PROFILE 1.0.3\0".getBytes(StandardCharsets.US_ASCII));
        dump.writeInt(4);
        dump.writeLong(1700000000000L);
        byte[] name = "value".getBytes(StandardCharsets.UTF_8);
        dump.writeByte(0x01);
        dump.writeInt(0);
        dump.writeInt(4 + name.length);
        dump.writeInt(NAME);
        dump.write(name);
        dump.writeByte(0x1C);
        dump.writeInt(0);
        dump.writeInt(heap.size());
        heap.writeTo(dump);
        return file.toByteArray();
    }

    private static byte[] gunzip(byte[] form, int length) throws IOException {
        int start = 0;
        while (!(form[start] == (byte) 0x1f && form[start + 1] == (byte) 0x8b)) {
            start++;
        }
        byte[] dump = readAll(new GZIPInputStream(new ByteArrayInputStream(form, start, form.length - start)));
        assertEquals(length, dump.length);
        return dump;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }
}
