package com.dalmelin.gdrive;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * Asks Google for a Drive token of the account the user picked on the restore screen. With a token the
 * account is taken; when Google wants the user's consent first, its screen opens and its answer comes back
 * through onActivityResult with the given request code; otherwise no account is taken.
 */
class ConfirmAccountRunnable implements Runnable {
    final GoogleDriveActivity activity;
    final String accountName;
    final int requestCode;

    ConfirmAccountRunnable(GoogleDriveActivity activity, String accountName, int requestCode) {
        this.activity = activity;
        this.accountName = accountName;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        try {
            GoogleAuthUtil.getToken(activity, accountName, AccountBackupStore.SCOPE, null);
            GoogleDriveActivity.setSelectedAccount(activity, accountName);
        } catch (UserRecoverableAuthException e) {
            activity.startActivityForResult(e.getIntent(), requestCode);
            return;
        } catch (IOException | GoogleAuthException | RuntimeException e) {
            Log.errorWithException("gdrive/restore no token for " + GoogleDriveHelper.maskName(accountName), e);
            GoogleDriveActivity.setSelectedAccount(activity, null);
        }
        GoogleDriveActivity.getPickerDone(activity).open();
    }
}
