package com.lanvedor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A document the user shares is copied into the documents folder and becomes a message that carries it. */
@RunWith(RobolectricTestRunner.class)
public class FileShareHelperTest {
    private static final String JID = "15550002222@c.example";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void knowTheTypes() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    private Uri shared(String name, String content) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    @Test
    public void copiesASharedDocumentIntoAMessage() throws Exception {
        MediaAttachment message = FileShareHelper.copyToFile(JID, shared("notes.txt", "first line"), "notes.txt");
        File copy = ((MediaData) message.mediaData).file;
        assertEquals("notes.txt", copy.getName());
        assertArrayEquals("first line".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(copy.toPath()));
        assertEquals(9, message.mediaType);
        assertEquals("text/plain", message.mimeType);
        assertEquals("notes.txt", message.encoding);
        assertEquals(10, message.mediaSize);
        assertEquals(JID, message.jid);

        MediaAttachment second = FileShareHelper.copyToFile(JID, shared("notes.txt", "other"), null);
        assertEquals("notes-1.txt", ((MediaData) second.mediaData).file.getName());
    }

    @Test
    public void refusesAPdfThatIsNone() throws Exception {
        try {
            FileShareHelper.copyToFile(JID, shared("report.pdf", "not a pdf"), "report.pdf");
            fail();
        } catch (InvalidHeaderException expected) {
            File documents = com.dalmelin.FileStorage.getMediaDir((byte) 9, 0, false);
            assertFalse(new File(documents, "report.pdf").exists());
        }
    }
}
