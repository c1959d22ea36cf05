package com.dalmelin.gdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.dalmelin.App;
import com.dalmelin.MessageStore;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.dalmelin.stub.drive.DriveServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Drive backups and restores of the message store, against the Drive stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveServiceTest {
    private static final String ACCOUNT = "user@example.com";
    private static final String CHAT = "15550001111@s.example.net";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private App app;
    private DriveServer drive;
    private ServiceController<GoogleDriveService> controller;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        drive = new DriveServer(folder.newFolder("drive"));
        System.setProperty(AccountBackupStore.URL_SETTING, drive.getUrl());
        Account account = new Account(ACCOUNT, AccountBackupStore.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, AccountBackupStore.SCOPE, "token");
        drive.addToken("token");
        GoogleDriveService.saveSelectedAccount(ACCOUNT);
        GoogleDriveService.clearErrors();
        controller = Robolectric.buildService(GoogleDriveService.class).create();
        // the phone has a chat: its message database is on file
        App.messageStore.addMessage(message("m0"));
    }

    @After
    public void tearDown() {
        controller.destroy();
        drive.close();
        System.clearProperty(AccountBackupStore.URL_SETTING);
    }

    @Test
    public void backupLandsOnDriveAndRestoresTheMessages() throws Exception {
        for (int i = 1; i < 3; i++) {
            App.messageStore.addMessage(message("m" + i));
        }
        assertEquals(10, run());
        JSONObject uploaded = driveFile(GoogleDriveService.getBackupFileName(app));
        assertNotNull(uploaded);
        assertEquals(AccountBackupStore.md5(MessageStore.databaseFile), uploaded.getString("md5Checksum"));
        assertFalse(GoogleDriveService.isBackupPending());

        MessageStore.databaseFile.delete();
        App.messageStore.reload();
        assertEquals(0, App.messageStore.getMessageCount(CHAT));
        askForRestore();
        assertEquals(10, run());
        assertEquals(3, App.messageStore.getMessageCount(CHAT));
    }

    @Test
    public void aSecondBackupUploadsOnlyWhatChanged() throws Exception {
        assertEquals(10, run());
        int files = drive.getFiles().size();
        assertEquals(10, run());
        assertEquals(files, drive.getFiles().size());
        App.messageStore.addMessage(message("new"));
        assertEquals(10, run());
        assertEquals("the replaced version is removed", files, drive.getFiles().size());
    }

    @Test
    public void errorsOfDriveBecomeTheCodesTheScreensShow() throws Exception {
        drive.setQuota(10);
        assertEquals(13, run());
        drive.setQuota(-1);
        drive.revokeToken("token");
        assertEquals(11, run());
    }

    @Test
    public void aRestoreWithoutBackupSaysSo() throws Exception {
        askForRestore();
        assertEquals(16, run());
    }

    @Test
    public void aBackupIsDueByTheChosenFrequency() throws Exception {
        GoogleDriveService.setBackupFrequency(0);
        assertFalse(GoogleDriveService.isBackupPending());
        GoogleDriveService.setBackupFrequency(4);
        assertFalse(GoogleDriveService.isBackupPending());
        GoogleDriveService.setBackupFrequency(2);
        assertTrue(GoogleDriveService.isBackupPending());
        assertEquals(10, run());
        assertFalse(GoogleDriveService.isBackupPending());
    }

    @Test
    public void theNewUserSetupAsksARegisteredUserWhoChoseNoFrequency() {
        GoogleDriveService.setBackupFrequency(0);
        assertFalse("not before the phone is registered", GoogleDriveNewUserSetupActivity.shouldShowSetup());
        App.saveRetryCount(app, 3);
        assertTrue(GoogleDriveNewUserSetupActivity.shouldShowSetup());
        GoogleDriveService.setBackupFrequency(1);
        assertFalse("a frequency and an account are chosen", GoogleDriveNewUserSetupActivity.shouldShowSetup());
    }

    /** Takes the restore screen's choice of the account's backup, as the screen hands it on (GoogleDriveUiUpdater). */
    private void askForRestore() {
        controller.get().setAccountName(ACCOUNT);
        controller.get().applyAccountInfo();
    }

    /** Starts the service as the settings screen and the alarm do, and waits for the transfer's code. */
    private int run() throws InterruptedException {
        GoogleDriveService.setErrorCode(0);
        controller.startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 30000;
        while ((GoogleDriveService.getErrorCode() == 0 || GoogleDriveService.isBackupRunning()
                || GoogleDriveService.isRestoreRunning()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        return GoogleDriveService.getErrorCode();
    }

    /** A received text message of the chat (new ids of the app's own messages need a hidden digest name). */
    private static MediaAttachment message(String id) {
        MediaAttachment m = new MediaAttachment(new Token(CHAT, false, id));
        m.setText("text " + id);
        m.timestamp = 1000;
        return m;
    }

    private JSONObject driveFile(String name) throws Exception {
        for (JSONObject file : drive.getFiles()) {
            if (name.equals(file.getString("name"))) {
                return file;
            }
        }
        return null;
    }
}
