package com.dalmelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.dalmelin.stub.mediahost.MediaHost;
import com.lanvedor.MediaData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

/** A received file is kept only when its MAC holds under the message's media key and its hash is the one sent. */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloaderTest {
    private final byte[] plain = new byte[50001];
    private final byte[] mediaKey = new byte[32];
    private MediaHost host;
    private KeyMaterial keys;

    @Before
    public void startHost() throws Exception {
        host = new MediaHost();
        Random random = new Random(3);
        random.nextBytes(plain);
        random.nextBytes(mediaKey);
        keys = MessageCryptoUtils.deriveKeys(mediaKey, App.keyInfoFor((byte) 1));
    }

    @After
    public void stopHost() throws Exception {
        host.close();
    }

    private byte[] encrypted() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new EncryptingInputStream(new ByteArrayInputStream(plain), keys);
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private MediaAttachment image(String path, byte[] hashOf) throws Exception {
        MediaData data = new MediaData();
        data.mediaKey = mediaKey;
        data.cipherKey = keys.getCipherKey();
        data.hmacKey = keys.getMacKey();
        data.iv = keys.getIv();
        data.refKey = keys.getDigestKey();
        MediaAttachment message = new MediaAttachment(new Token("15550002222@c.example", false, path));
        message.payload = data;
        message.typeCode = 1;
        message.name = "image/jpeg";
        message.label = host.url(path);
        message.caption = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(hashOf));
        return message;
    }

    private static DownloadResult download(MediaAttachment message) {
        return new MediaDownloader(message, true).runDownload(new Void[0]).result;
    }

    @Test
    public void anEncryptedFileIsDecryptedWithItsKey() throws Exception {
        host.put("/a", encrypted());
        MediaAttachment message = image("/a", plain);
        assertEquals(DownloadResult.SUCCESS, download(message));
        assertArrayEquals(plain, Files.readAllBytes(((MediaData) message.payload).file.toPath()));
    }

    @Test
    public void aChangedByteFailsTheMacAndNothingIsKept() throws Exception {
        byte[] file = encrypted();
        file[1000] ^= 1;
        host.put("/b", file);
        MediaAttachment message = image("/b", plain);
        assertEquals(DownloadResult.FAILED_BAD_MEDIA, download(message));
        assertNull(((MediaData) message.payload).file);
    }

    @Test
    public void aFileOfAnotherHashIsRefused() throws Exception {
        host.put("/c", encrypted());
        assertEquals(DownloadResult.FAILED_HASH_MISMATCH, download(image("/c", new byte[]{1, 2, 3})));
    }

    @Test
    public void aFileTheHostNoLongerHoldsIsTooOld() throws Exception {
        assertEquals(DownloadResult.FAILED_TOO_OLD, download(image("/gone", plain)));
    }
}
