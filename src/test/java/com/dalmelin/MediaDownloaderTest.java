/*
 * Serves encrypted media from a local MediaHost and checks how MediaDownloader handles it. Each
 * test seeds a random 50001-byte file and a media key, and derives the cipher, MAC, IV and digest
 * keys from that key. It then encrypts the file with EncryptingInputStream and builds a
 * MediaAttachment pointing at the host. One test goes through MessageSendQueue and waits for the
 * file to land in the media folder. The others call runDownload directly and check the failure
 * result for a flipped byte, a wrong hash and a missing path.
 */
package com.dalmelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.dalmelin.stub.mediahost.MediaHost;
import com.lanvedor.MediaData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

/**
 * A received media file comes from the media host through the download queue, decrypted with the message's media
 * key; it is kept only when its MAC holds and its hash is the one the message names.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloaderTest {
    private final byte[] plain = new byte[50001];
    private final byte[] mediaKey = new byte[32];
    private MediaHost host;
    private KeyMaterial keys;

    @Before
    public void startHost() throws Exception {
        host = new MediaHost();
        // A fixed seed gives the same file and key on every run, so any failure reproduces.
        Random random = new Random(3);
        random.nextBytes(plain);
        random.nextBytes(mediaKey);
        // The key info is taken for type code 1, the same type code the attachments below carry.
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
        // Copies until read returns -1, so out holds the whole encrypted stream.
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
        // label holds the URL the downloader fetches. caption holds the Base64 SHA-256 of hashOf,
        // which the download compares with the decrypted file; passing bytes other than plain
        // makes the two hashes differ.
        message.label = host.url(path);
        message.caption = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(hashOf));
        return message;
    }

    private static DownloadResult download(MediaAttachment message) {
        // runDownload is called on the test thread with an empty argument array, and only the
        // result field of what it returns is used.
        return new MediaDownloader(message, true).runDownload(new Void[0]).result;
    }

    @Test
    public void aQueuedFileIsFetchedAndDecryptedIntoTheMediaFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is marked as mounted and given free blocks, so the download has room to
        // write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        host.put("/media/queued-image", encrypted());
        MediaAttachment message = image("/media/queued-image", plain);
        MediaData data = (MediaData) message.payload;
        MessageSendQueue.getInstance().enqueueMessage(message);
        // Polls up to 500 times, 10 ms apart, running the main looper each round so the queue's
        // callbacks are delivered, and stops as soon as the payload is marked as transferred.
        for (int i = 0; i < 500 && !data.transferred; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertArrayEquals(plain, Files.readAllBytes(data.file.toPath()));
        // The file's folder must equal FileStorage.getMediaDir for the same type code 1, and the
        // payload's downloader must be cleared once the download is done.
        assertEquals(FileStorage.getMediaDir((byte) 1, 0, false), data.file.getParentFile());
        assertNull(data.downloader);
    }

    @Test
    public void aChangedByteFailsTheMacAndNothingIsKept() throws Exception {
        byte[] file = encrypted();
        // Flipping one bit of byte 1000 keeps the length unchanged, so only the MAC check can
        // catch the change.
        file[1000] ^= 1;
        host.put("/b", file);
        MediaAttachment message = image("/b", plain);
        assertEquals(DownloadResult.FAILED_BAD_MEDIA, download(message));
        // A failed download leaves the payload with no file.
        assertNull(((MediaData) message.payload).file);
    }

    @Test
    public void aFileOfAnotherHashIsRefused() throws Exception {
        host.put("/c", encrypted());
        assertEquals(DownloadResult.FAILED_HASH_MISMATCH, download(image("/c", new byte[]{1, 2, 3})));
    }

    @Test
    public void aFileTheHostNoLongerHoldsIsTooOld() throws Exception {
        // Nothing was put at /gone, so the host has no file there; the download is expected to
        // report this as FAILED_TOO_OLD.
        assertEquals(DownloadResult.FAILED_TOO_OLD, download(image("/gone", plain)));
    }
}
