/*
 * Tests restoring the message store from a local backup, setting the external storage state
 * through Robolectric's ShadowEnvironment. With storage mounted and no backup present,
 * restoreMessages reports SUCCESS_CREATED and the new store takes a message. With storage removed,
 * the restore throws IOException.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;

/**
 * The restore of the message store from a local backup, as the start runs it (UploadTask). Writing a local
 * backup cannot be tested: its file names are hidden strings that read as empty (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreRestoreTest {
    private static final String CHAT = "15550001111@s.example.net";

    @Test
    public void aPhoneWithoutLocalBackupStartsWithANewStore() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(0, App.messageStore.getLocalBackupCount());
        // No backup exists, so the restore creates a fresh store instead of reading one; the
        // message added next shows that store works.
        assertEquals(RestoreResult.SUCCESS_CREATED, App.messageStore.restoreMessages(true, null));
        MediaAttachment m = new MediaAttachment(new Token(CHAT, false, "a"));
        m.setText("hello");
        m.timestamp = 1000;
        App.messageStore.addMessage(m);
        assertEquals(1, App.messageStore.getMessageCount(CHAT));
    }

    @Test(expected = IOException.class)
    public void noRestoreWhileTheStorageOfTheBackupsIsAway() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Only the storage state differs from the first test; the call is expected to throw rather
        // than return a result.
        App.messageStore.restoreMessages(true, null);
    }
}
