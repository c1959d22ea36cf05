package com.dalmelin.gdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.database.Observable;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.dalmelin.App;
import com.dalmelin.FileStorage;
import com.dalmelin.MessageStore;
import com.dalmelin.R;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.dalmelin.stub.drive.DriveServer;
import com.lanvedor.fieldstats.FieldStat;
import com.lanvedor.fieldstats.FieldStatsLogger;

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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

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
        GoogleDriveService.setNetworkSetting(1);
        GoogleDriveService.clearErrors();
        // a new process has no screens listening to the service; earlier tests leave theirs behind
        Field listeners = GoogleDriveService.class.getDeclaredField("observers");
        listeners.setAccessible(true);
        ((Observable<?>) listeners.get(null)).unregisterAll();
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
        File photo = media((byte) 1, "IMG-1.jpg", 3);
        File document = media((byte) 9, "notes.pdf", 5);
        assertEquals(10, run());
        JSONObject uploaded = driveFile(GoogleDriveService.getBackupFileName(app));
        assertNotNull(uploaded);
        assertEquals(AccountBackupStore.md5(MessageStore.databaseFile), uploaded.getString("md5Checksum"));
        for (File file : new File[] {photo, document}) {
            JSONObject media = driveFile(GoogleDriveHelper.toRelativePath(file.getAbsolutePath()));
            assertNotNull(file.getPath(), media);
            assertEquals(AccountBackupStore.md5(file), media.getString("md5Checksum"));
        }
        assertFalse(GoogleDriveService.isBackupPending());
        // the database names its backup's folder, and the folder is marked whole (both property names are hidden)
        String folderId = uploaded.getJSONArray("parents").getString(0);
        assertEquals(folderId, uploaded.getJSONObject("appProperties").getString(GoogleDriveService.relatedEntryType));
        for (JSONObject file : drive.getFiles()) {
            if (folderId.equals(file.getString("id"))) {
                assertEquals("true", file.getJSONObject("appProperties").getString(GoogleDriveService.relatedEntryType));
            }
        }

        MessageStore.databaseFile.delete();
        App.messageStore.reload();
        assertEquals(0, App.messageStore.getMessageCount(CHAT));
        askForRestore();
        assertEquals(10, run());
        assertEquals(3, App.messageStore.getMessageCount(CHAT));
    }

    @Test
    public void aMediaRestorePutsBackTheFilesThePhoneLacks() throws Exception {
        File photo = media((byte) 1, "IMG-1.jpg", 3);
        File document = media((byte) 9, "notes.pdf", 5);
        assertEquals(10, run());
        // the phone lost its media (a new phone): the restore puts the messages back, the media restore the rest
        photo.delete();
        document.delete();
        askForRestore();
        assertEquals(10, run());
        GoogleDriveService.allowMediaRestoreOverCellular(); // the test's phone is on cellular data
        GoogleDriveService.startMediaRestore();
        controller.startCommand(0, 2);
        for (long deadline = System.currentTimeMillis() + 30000; GoogleDriveService.isMediaRestoreRunning()
                && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
        }
        finish();
        assertEquals(3, photo.length());
        assertEquals(5, document.length());
    }

    @Test
    public void aBackupCarriesVideosOnlyWhenTheUserIncludedThem() throws Exception {
        File video = media((byte) 3, "VID-1.mp4", 7);
        String name = GoogleDriveHelper.toRelativePath(video.getAbsolutePath());
        assertEquals(10, run());
        assertNull(driveFile(name));
        assertEquals(0, GoogleDriveService.getUploadedVideoSize(ACCOUNT));
        assertEquals(7, GoogleDriveService.getPendingVideoSize());
        GoogleDriveService.setOptionEnabled(true);
        assertEquals(10, run());
        assertNotNull(driveFile(name));
        assertEquals("the uploaded video size is kept per account", 7,
                GoogleDriveService.getUploadedVideoSize(ACCOUNT));
        assertEquals(0, GoogleDriveService.getPendingVideoSize());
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
        assertEquals("the backup's statistics", 13.0, logged(FieldStat.BACKUP_RESTORE_RESULT));
        drive.setQuota(-1);
        drive.revokeToken("token");
        assertEquals(11, run());
    }

    @Test
    public void aRestoreWithoutBackupSaysSo() throws Exception {
        askForRestore();
        assertEquals(16, run());
        assertEquals("the restore's statistics", 16.0, logged(FieldStat.BACKUP_RESTORE_RESULT));
    }

    @Test
    public void aBackupWaitsForTheNetwork() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        start();
        Thread.sleep(1500);
        assertTrue("the backup waits", GoogleDriveService.isBackupRunning());
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, finish());
        assertNotNull(driveFile(GoogleDriveService.getBackupFileName(app)));
    }

    @Test
    public void theButtonsOfABackupPausedForWifi() throws Exception {
        GoogleDriveService.setNetworkSetting(0);
        start();
        Notification paused = pausedNotification();
        // the phone is on cellular data: resume now, the network settings, not now
        assertEquals(3, paused.actions.length);
        paused.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ComponentName(app, SettingsGoogleDrive.class), shadowOf(app).getNextStartedActivity().getComponent());
        paused.actions[2].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, finish());
        assertTrue("nothing went over cellular data", drive.getFiles().isEmpty());

        // the service (kept by a screen bound to it) pauses a second backup: each button has one receiver
        start();
        pausedNotification().actions[2].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, finish());
        assertEquals(1, receiversOf(BackupNetworkSettingsReceiver.class.getName()));
        assertEquals(1, receiversOf(BackupDismissReceiver.class.getName()));
        controller.destroy();
        assertEquals("the service's end takes them away", 0,
                receiversOf(GoogleDriveNotificationManager.class.getPackage().getName()));
    }

    private Notification pausedNotification() throws InterruptedException {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification paused = null;
        for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline
                && (paused == null || paused.actions == null); Thread.sleep(20)) {
            paused = shadowOf(notifications).getNotification(8);
        }
        return paused;
    }

    /** The receivers registered now whose class name begins so. */
    private int receiversOf(String className) {
        int count = 0;
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.getBroadcastReceiver().getClass().getName().startsWith(className)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theRestoreScreensAccountCheckSaysWhyTheAccountCannotBeUsed() throws Exception {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                controller.get().onBind(null));
        Bundle calculating = new Bundle();
        calculating.putInt("", 23); // the screen's state, under its hidden name
        GoogleDriveActivity screen = Robolectric.buildActivity(GoogleDriveActivity.class).setup(calculating).get();
        Intent picked = new Intent().putExtra("", ACCOUNT); // the account picker's answer, under its hidden name
        screen.onActivityResult(3, Activity.RESULT_OK, picked);
        Dialog message = null;
        for (long deadline = System.currentTimeMillis() + 10000; message == null && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            message = ShadowDialog.getLatestDialog();
        }
        // Google gives the test's account no token
        assertEquals(app.getString(R.string.settings_gdrive_unable_to_access_this_account),
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theRestoreScreenLetsGoOfTheServiceWhenItIsDestroyed() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                controller.get().onBind(null));
        Bundle calculating = new Bundle();
        calculating.putInt("", 23); // the screen's state, under its hidden name
        Robolectric.buildActivity(GoogleDriveActivity.class).setup(calculating).destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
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

    @Test
    public void aFileListAnswerIsReadPastTheFieldsTheListDoesNotUse() throws Exception {
        assertEquals(10, run());
        StringBuffer nextPage = new StringBuffer("earlier page");
        CancelToken going = new CancelToken() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        // the field names the list looks for are hidden, so it uses none of the answer's fields
        assertNotNull(new DriveFileListTask(new AccountBackupStore(ACCOUNT, app),
                drive.getUrl() + "/drive/v3/files", going, nextPage).call());
        assertEquals(0, nextPage.length());
    }

    /** Takes the restore screen's choice of the account's backup, as the screen hands it on (GoogleDriveUiUpdater). */
    private void askForRestore() {
        controller.get().setAccountName(ACCOUNT);
        controller.get().applyAccountInfo();
    }

    /** Starts the service as the settings screen and the alarm do, and waits for the transfer's code. */
    private int run() throws InterruptedException {
        start();
        return finish();
    }

    private void start() {
        GoogleDriveService.setErrorCode(0);
        controller.startCommand(0, 1);
    }

    /** Waits until the service has done its work and stopped itself. */
    private int finish() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while ((GoogleDriveService.getErrorCode() == 0 || GoogleDriveService.isBackupRunning()
                || GoogleDriveService.isRestoreRunning() || GoogleDriveService.isServiceActive()
                || !shadowOf(controller.get()).isStoppedBySelf()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue("the service stops itself", shadowOf(controller.get()).isStoppedBySelf());
        return GoogleDriveService.getErrorCode();
    }

    /** A figure the statistics hold now (their log's file names are hidden, so nothing is written). */
    private static Object logged(FieldStat field) throws Exception {
        Field values = FieldStatsLogger.class.getDeclaredField("numberValues");
        values.setAccessible(true);
        return ((Map) values.get(null)).get(field);
    }

    /** A media file of the given type (1 images, 3 videos, 9 documents) in the app's media folder. */
    private static File media(byte type, String name, int size) throws Exception {
        File file = FileStorage.getMediaDir(type, 0, false);
        file = new File(file, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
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
