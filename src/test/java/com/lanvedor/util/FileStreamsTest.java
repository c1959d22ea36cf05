package com.lanvedor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The file streams: a file replaced whole or not at all; the debug log writer. */
@RunWith(RobolectricTestRunner.class)
public class FileStreamsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aReplaceThatCannotLandKeepsTheOldFile() throws IOException {
        TempFileProvider tmp = new TempFileProvider(folder.newFolder("tmp"));
        File target = folder.newFile("stats");
        AtomicFileOutputStream out = new AtomicFileOutputStream(tmp, target);
        out.write(new byte[]{1, 2});
        out.close();
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(target.toPath()));

        out = new AtomicFileOutputStream(tmp, target);
        out.write(new byte[]{3});
        for (File f : tmp.getDirectory().listFiles()) f.delete();  // the system empties the cache folder
        try {
            out.close();
            fail();
        } catch (IOException expected) {
        }
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aPartOfAStringIsLoggedFromItsOffset() {
        LogWriter writer = new LogWriter();
        writer.write("hello world", 6, 5);
        writer.flush();
        String logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg;
        assertTrue(logged, logged.endsWith(" world") && !logged.contains("hello"));
    }
}
