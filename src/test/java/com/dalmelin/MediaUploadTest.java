package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.StoredRecord;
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
import java.util.Collections;

/**
 * An upload goes where the chat server's answer points: the app asks the media host there how much of the file
 * it holds, and keeps the address for a later try. The digest its upload form carries is named by one of the
 * app's hidden strings, which read as empty here, so the upload then ends unsent, as the app ends a failed one.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUploadTest {
    private MediaHost host;
    private MediaData data;
    private MediaAttachment message;
    private MediaTransferTask upload;

    @Before
    public void startUpload() throws Exception {
        host = new MediaHost();
        File file = new File(App.getApplication().getFilesDir(), "clip.mp3");
        Files.write(file.toPath(), new byte[30000]);
        data = new MediaData();
        data.file = file;
        message = new MediaAttachment(new Token("15550002222@c.example", true, "S1"));
        message.payload = data;
        message.typeCode = 2;
        upload = new MediaTransferTask(message, false, false);
        MediaTransferTask.activeTasks.put(message.holder, upload);
    }

    @After
    public void stopHost() throws Exception {
        host.close();
    }

    private void awaitEnd() throws InterruptedException {
        for (int i = 0; i < 500 && data.transferring; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(data.transferring);
    }

    @Test
    public void theAnswerSendsTheUploadToTheHostItNames() throws Exception {
        new MediaMessage(upload).onNotify(host.url("/m/1"), null, 0);
        awaitEnd();
        assertTrue(host.requests().contains("POST /m/1"));
        assertEquals(host.url("/m/1"), data.uploadUrl);
        assertFalse(data.transferred);
        assertEquals(0, message.length);
    }

    @Test
    public void anErrorAnswerEndsTheUploadWithoutTheHost() throws Exception {
        new MediaMessage(upload).onCode(500);
        awaitEnd();
        assertEquals(Collections.emptyList(), host.requests());
        assertFalse(data.transferred);
        assertEquals(0, message.length);
        assertFalse(MediaTransferTask.isActive(message));
    }

    @Test
    public void anAnswerThatTheHostHoldsTheFileButNamesNoPathEndsTheUploadAsFailed() throws Exception {
        StoredRecord info = new StoredRecord();
        info.url = host.url("/m/1");
        info.size = 30000;
        new MediaMessage(upload).onResponse(info);
        awaitEnd();
        assertFalse(data.transferred);
        assertEquals(0, message.length);
    }
}
