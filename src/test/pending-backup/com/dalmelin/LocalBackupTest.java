package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmelin.protocol.MediaAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The nightly local backup of the message store (StoreBackupTask, which AlarmService runs) and the restore
 * that opens the store from it (UploadTask's call, which VerifyMessageStoreActivity starts).
 * Waits for MessageStore.backup and MessageStore.restoreMessages (stores part).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupTest {
    private static final String CHAT = "15550001111@s.example.net";

    @Test
    public void theNightlyBackupGivesTheMessagesBack() throws Exception {
        App.messageStore.addMessage(new MediaAttachment(CHAT, "kept", null));
        assertEquals(BackupResult.SUCCESS, new StoreBackupTask(false).runBackup(new Void[0]));
        assertTrue(App.messageStore.getBackupFile().exists());

        MessageStore.databaseFile.delete();
        App.messageStore.reload();
        assertEquals(0, App.messageStore.getMessageCount(CHAT));
        assertEquals(RestoreResult.SUCCESS, App.messageStore.restoreMessages(false, null));
        assertEquals(1, App.messageStore.getMessageCount(CHAT));
    }
}
