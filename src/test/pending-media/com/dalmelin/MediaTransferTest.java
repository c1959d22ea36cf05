package com.dalmelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

/**
 * A media file goes to the media host where the chat server's answer points, through the app's uploader, and
 * comes back through its downloader as the same bytes, kept in the media folder of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTransferTest {
    private MediaHost host;

    @Before
    public void startHost() throws Exception {
        host = new MediaHost();
        App.me = new App.Me("1", "5550100", "15550100@c.example");
    }

    @After
    public void stopHost() throws Exception {
        host.close();
    }

    @Test
    public void anUploadedFileDownloadsBackTheSame() throws Exception {
        byte[] bytes = new byte[70000];
        new Random(7).nextBytes(bytes);
        File file = new File(App.getApplication().getFilesDir(), "clip.mp3");
        Files.write(file.toPath(), bytes);
        MediaData sentData = new MediaData();
        sentData.file = file;
        MediaAttachment sent = new MediaAttachment("15550002222@c.example", (byte[]) null, sentData);
        sent.typeCode = 2;
        sent.lastModified = bytes.length;

        MediaTransferTask upload = new MediaTransferTask(sent, false, false);
        MediaTransferTask.activeTasks.put(sent.holder, upload);
        new MediaMessage(upload).onNotify(host.url("/m/1"), null, 0);
        for (int i = 0; i < 500 && sentData.transferring; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertArrayEquals(bytes, host.file("/m/1"));
        assertTrue(sentData.transferred);
        assertEquals(2, sent.length);

        MediaData receivedData = new MediaData();
        MediaAttachment received = new MediaAttachment(new Token("15550002222@c.example", false, "A1"));
        received.payload = receivedData;
        received.typeCode = 2;
        received.name = "audio/mpeg";
        received.label = host.url("/m/1");
        received.caption = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes));
        MediaDownloader downloader = new MediaDownloader(received, false);
        OperationResult result = downloader.runDownload(new Void[0]);
        downloader.addListener(result);

        assertEquals(DownloadResult.SUCCESS, result.result);
        assertArrayEquals(bytes, Files.readAllBytes(receivedData.file.toPath()));
        assertEquals(FileStorage.getMediaDir((byte) 2, 0, false), receivedData.file.getParentFile());
        assertTrue(receivedData.transferred);
    }
}
