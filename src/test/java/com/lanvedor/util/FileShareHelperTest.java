/*
 * Copies a shared file through FileShareHelper.copyToFile and checks the refusal of a file whose
 * content does not match its pdf name. InvalidHeaderException is thrown, and nothing named
 * report.pdf reaches the documents folder.
 */
package com.lanvedor.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A document the user shares is copied into the documents folder and becomes a message that carries it. Only the
 * refusal runs here: the message itself takes its id from a digest whose name is a hidden string that decodes to ""
 * (TokenGenerator.generateToken, MessageDigest.getInstance(strings[1])), so MediaAttachment.createHandle throws.
 */
@RunWith(RobolectricTestRunner.class)
public class FileShareHelperTest {
    private static final String JID = "15550002222@c.example";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void knowTheTypes() {
        // Robolectric's MimeTypeMap knows no extensions by default, so pdf is mapped to
        // application/pdf here.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    private Uri shared(String name, String content) throws Exception {
        // The file sits in the test's temporary folder and is handed over as a file Uri, the way a
        // share would be.
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    @Test
    public void refusesAPdfThatIsNone() throws Exception {
        try {
            // The content is plain text, not a PDF header, so the copy must be refused.
            FileShareHelper.copyToFile(JID, shared("report.pdf", "not a pdf"), "report.pdf");
            fail();
        } catch (InvalidHeaderException expected) {
            // The folder checked is the one FileStorage.getMediaDir returns for these arguments.
            File documents = com.dalmelin.FileStorage.getMediaDir((byte) 9, 0, false);
            assertFalse(new File(documents, "report.pdf").exists());
        }
    }
}
