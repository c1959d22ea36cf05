/*
 * Drives the Drive backup settings screen against a GoogleDriveService built by Robolectric and a
 * DriveServer kept in a temporary folder. setUp prepares the server URL property, an account with
 * a token both sides share, the selected account, a backup frequency and a network setting, and
 * makes any screen that binds the service receive this service's binder. Each test taps a button;
 * backUpNow then takes the service intent the screen started, hands it to the service and polls
 * until a result code appears. The screen's own update runs on the main looper, so tests idle it
 * before reading the views.
 */
package com.dalmelin.gdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.RequestPermissionActivity;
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

/** The Drive backup settings screen: "back up" starts the Drive service, whose backup the screen then shows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGoogleDriveTest {
    private static final String ACCOUNT = "user@example.com";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DriveServer drive;
    private ServiceController<GoogleDriveService> service;

    @Before
    public void setUp() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        drive = new DriveServer(folder.newFolder("drive"));
        // The server and the AccountManager hold the same token; revoking it on the server alone
        // makes the account fail to authenticate.
        drive.addToken("token");
        System.setProperty(AccountBackupStore.URL_SETTING, drive.getUrl());
        Account account = new Account(ACCOUNT, AccountBackupStore.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, AccountBackupStore.SCOPE, "token");
        GoogleDriveService.saveSelectedAccount(ACCOUNT);
        GoogleDriveService.setBackupFrequency(1);
        GoogleDriveService.setNetworkSetting(1);
        // Created once here; screens bind to this instance instead of creating their own.
        service = Robolectric.buildService(GoogleDriveService.class).create();
        // the system hands a screen that binds the service the service's binder
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                service.get().onBind(null));
    }

    @After
    public void tearDown() {
        service.destroy();
        drive.close();
        System.clearProperty(AccountBackupStore.URL_SETTING);
    }

    @Test
    public void backUpNowPutsTheBackupOnDriveAndTheScreenShowsIt() throws Exception {
        MediaAttachment message = new MediaAttachment(new Token("15550001111@s.example.net", false, "m"));
        message.setText("hello");
        App.messageStore.addMessage(message);
        // Before any backup the size view is hidden.
        SettingsGoogleDrive screen = Robolectric.buildActivity(SettingsGoogleDrive.class).setup().get();
        View size = screen.findViewById(R.id.gdrive_backup_size);
        assertEquals(View.GONE, size.getVisibility());

        // 10 is the code a completed backup ends with in these tests.
        assertEquals(10, backUpNow(screen));
        boolean uploaded = false;
        for (JSONObject file : drive.getFiles()) {
            // The database counts as uploaded when any stored file has the name getBackupFileName
            // gives for this screen.
            uploaded |= GoogleDriveService.getBackupFileName(screen).equals(file.getString("name"));
        }
        assertTrue("the database is on Drive", uploaded);
        // The screen hears from the service on the main looper, so it is idled before the size
        // view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, size.getVisibility());
    }

    @Test
    public void tryingAgainAfterGoogleRefusedTheAccountAsksForAnAccountWhenNoneIsChosen() throws Exception {
        SettingsGoogleDrive screen = Robolectric.buildActivity(SettingsGoogleDrive.class).setup().get();
        drive.revokeToken("token");
        // With the revoked token the backup ends with code 11, and the screen shows the matching
        // summary.
        assertEquals(11, backUpNow(screen));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.gdrive_backup_error_auth_failed_summary),
                ((TextView) screen.findViewById(R.id.google_drive_backup_error_info)).getText().toString());
        // the account is gone from the settings since: "try again" asks for one (first for leave to read the accounts)
        GoogleDriveService.saveSelectedAccount(null);
        // Tapping the error area is the "try again" action.
        screen.findViewById(R.id.google_drive_backup_error_text_views).performClick();
        assertEquals(new ComponentName(screen, RequestPermissionActivity.class),
                shadowOf(screen).getNextStartedActivity().getComponent());
    }

    /** Taps "back up", starts the Drive service as the screen asks, and waits for the backup's code. */
    private int backUpNow(SettingsGoogleDrive screen) throws InterruptedException {
        screen.findViewById(R.id.google_drive_backup_now_btn).performClick();
        Intent started = null;
        // Drains the started services so that the last one the click started is used; it stays
        // null if none was started.
        for (Intent next; (next = shadowOf(screen).getNextStartedService()) != null; ) {
            started = next;
        }
        assertNotNull("the screen starts the Drive service", started);
        // Zeroed so the loop below waits for this backup's code and not an earlier one.
        GoogleDriveService.setErrorCode(0);
        // withIntent passes the screen's own intent to onStartCommand, so the service does what
        // the screen asked for.
        service.withIntent(started).startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 30000;
        // Unlike finish in GoogleDriveServiceTest, this loop does not wait for the service to stop
        // itself.
        while ((GoogleDriveService.getErrorCode() == 0 || GoogleDriveService.isBackupRunning())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        return GoogleDriveService.getErrorCode();
    }
}
