/*
 * Runs off the main thread, since GoogleAuthUtil.getToken blocks on the network; every answer is
 * stored on the activity through setSelectedAccount, and screen changes are posted with
 * runOnUiThread. Except in the consent and Play services cases, it ends by opening the activity's
 * picker-done condition so that a thread waiting on it goes on.
 */
package com.dalmelin.gdrive;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * Asks Google for a Drive token of the account the user picked on the restore screen. With a token the
 * account is taken; when Google wants the user's consent first, its screen opens and its answer comes back
 * through onActivityResult with the given request code; otherwise no account is taken, and the screen says
 * why: Play services are missing, the account cannot be used, or there is no network.
 */
final class ChatEntry implements Runnable {
    final String accountName;
    final GoogleDriveActivity host;
    final GoogleDriveActivity picker;
    final GoogleDriveActivity presenter;
    final int requestCode;

    ChatEntry(GoogleDriveActivity activity, String accountName, int requestCode) {
        this.accountName = accountName;
        this.host = activity;
        this.picker = activity;
        this.presenter = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        try {
            // The token itself is not kept; only that one was granted matters here.
            GoogleAuthUtil.getToken(host, accountName, AccountBackupStore.SCOPE, null);
            GoogleDriveActivity.setSelectedAccount(host, accountName);
        } catch (GooglePlayServicesAvailabilityException e) {
            GoogleDriveActivity.setSelectedAccount(host, null);
            host.runOnUiThread(new PlayServicesChecker(this));
            return;
        } catch (UserRecoverableAuthException e) {
            // Returns without opening the picker condition: the consent screen's result continues
            // the flow in onActivityResult.
            host.startActivityForResult(e.getIntent(), requestCode);
            return;
        } catch (IOException e) {
            Log.errorWithException("gdrive/restore no token for " + GoogleDriveHelper.maskName(accountName), e);
            GoogleDriveActivity.setSelectedAccount(host, null);
            host.runOnUiThread(new NetworkUnavailableNotifyTask(this));
        } catch (GoogleAuthException | RuntimeException e) {
            Log.errorWithException("gdrive/restore no token for " + GoogleDriveHelper.maskName(accountName), e);
            GoogleDriveActivity.setSelectedAccount(host, null);
            host.runOnUiThread(new AccountAccessErrorRunnable(this));
        }
        // Reached after success and after the IOException and other-failure catches.
        GoogleDriveActivity.getPickerDone(picker).open();
    }
}
