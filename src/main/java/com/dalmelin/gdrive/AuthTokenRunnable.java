/*
 * Fetches an OAuth token for one account and routes each outcome back to the settings screen. run
 * clears the auth-requested flag, asks GoogleAuthUtil.getToken for a token, stores it on the
 * settings object and, unless the request was cancelled, delivers it through onActivityResult. On
 * failure it clears the stored token and, for a live request, either posts a UI-thread runnable or
 * launches the library's recovery intent. Each path checks isRequestCancelled, so a cancelled
 * request is at most logged. Each path also opens or closes the account lock, which other code can
 * wait on.
 */
package com.dalmelin.gdrive;

import android.content.Intent;

import com.gb.atnfas.GB;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.lanvedor.util.Log;

import java.io.IOException;

class AuthTokenRunnable implements Runnable {
    final SettingsGoogleDrive settings;
    final String accountName;
    final SettingsGoogleDrive$AuthRequestDialogFragment authDialog;

    AuthTokenRunnable(SettingsGoogleDrive settings, String accountName, SettingsGoogleDrive$AuthRequestDialogFragment authDialog) {
        this.settings = settings;
        this.accountName = accountName;
        this.authDialog = authDialog;
    }

    @Override
    public void run() {
        // when set, a branch that would return also runs the step after it
        boolean fallThrough = GoogleDriveService.fallThrough;
        // Cleared first, so the flag is already false on every exit path, including each catch
        // branch.
        SettingsGoogleDrive.setAuthRequested(settings, false);
        try {
            Log.i(messages[7] + GoogleDriveHelper.maskName(accountName));
            // getToken is a blocking call that the library forbids on the main thread, so run must
            // execute on a background thread. messages[2] is passed as the scope argument.
            SettingsGoogleDrive.setAuthToken(settings, GoogleAuthUtil.getToken(settings, accountName, messages[2], null));
            Log.i(messages[8] + GoogleDriveHelper.maskName(accountName) + messages[5]);
            // The token and account name travel as intent extras under messages[9] and
            // messages[6], so onActivityResult reads them the same way on both paths.
            Intent intent = new Intent();
            intent.putExtra(messages[9], SettingsGoogleDrive.getAuthToken(settings));
            intent.putExtra(messages[6], accountName);
            boolean flag = SettingsGoogleDrive.isRequestCancelled(settings);
            if (!flag) {
                // Request code 1 and result code -1 (Activity.RESULT_OK) match the consent
                // activity started in the UserRecoverableAuthException branch, so onActivityResult
                // handles a direct success and a consent result alike.
                settings.onActivityResult(1, -1, intent);
            }
            if (flag || fallThrough) {
                Log.i(messages[0] + GoogleDriveHelper.maskName(accountName));
            }
            // Opened whether or not the result was delivered, which releases anything waiting on
            // this request.
            SettingsGoogleDrive.getAccountLock(settings).open();
            return;
        } catch (GooglePlayServicesAvailabilityException e) {
            SettingsGoogleDrive.setAuthToken(settings, null);
            boolean flag = SettingsGoogleDrive.isRequestCancelled(settings);
            if (flag) {
                SettingsGoogleDrive.getAccountLock(settings).open();
            }
            if (!flag || fallThrough) {
                settings.runOnUiThread(new GooglePlayServicesChecker(this));
            }
            Log.errorWithException(messages[11], e);
        } catch (UserRecoverableAuthException authex) {
            // The token is cleared before the cancellation check, so a later read never sees a
            // token from an earlier attempt.
            SettingsGoogleDrive.setAuthToken(settings, null);
            boolean flag = SettingsGoogleDrive.isRequestCancelled(settings);
            if (flag) {
                SettingsGoogleDrive.getAccountLock(settings).open();
            }
            if (!flag || fallThrough) {
                // Closed just before the consent screen starts, so waiters stay blocked until the
                // result comes back with request code 1.
                SettingsGoogleDrive.getAccountLock(settings).close();
                settings.startActivityForResult(authex.getIntent(), 1);
            }
        } catch (IOException e) {
            Log.errorWithException(messages[4], e);
            SettingsGoogleDrive.setAuthToken(settings, null);
            SettingsGoogleDrive.getAccountLock(settings).open();
            boolean flag = SettingsGoogleDrive.isRequestCancelled(settings);
            if (!flag) {
                settings.runOnUiThread(new NetworkErrorRunnable(this));
            }
            if (flag || fallThrough) {
                Log.i(messages[1]);
            }
        } catch (GoogleAuthException | SecurityException e) {
            Log.errorWithException(messages[3], e);
            SettingsGoogleDrive.setAuthToken(settings, null);
            SettingsGoogleDrive.getAccountLock(settings).open();
            boolean flag = SettingsGoogleDrive.isRequestCancelled(settings);
            if (!flag) {
                settings.runOnUiThread(new AccountErrorRunnable(this));
            }
            if (flag || fallThrough) {
                Log.i(messages[10]);
            }
        }
    }

    /**
     * Twelve strings, filled in slot order 0 to 11 by the static block below.
     */
    private static final String[] messages;

    static {
        String[] s = new String[12];
        String encoded = "";
        // idx starts at -1, so the first pass takes the default branch, fills slot 0 and sets idx
        // to 0. Each case k then fills slot k+1 and advances both counters. Case 10 fills slot 11
        // and leaves the loop.
        int idx = -1;
        int slot = 0;
        for (; ; ) {
            char[] ch = encoded.toCharArray();
            // The masks repeat with period 5: 51, 78, 69, 124, 65, chosen by the index modulo 5.
            for (int i = 0, length = ch.length; length > i; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                ch[i] = (char) (mask ^ ch[i]);
            }
            String decrypted = GB.StartApp(new String(ch).intern());
            switch (idx) {
                case 0:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 2;
                    idx = 1;
                    continue;
                case 1:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 3;
                    idx = 2;
                    continue;
                case 2:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 4;
                    idx = 3;
                    continue;
                case 3:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 5;
                    idx = 4;
                    continue;
                case 4:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 6;
                    idx = 5;
                    continue;
                case 5:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 7;
                    idx = 6;
                    continue;
                case 6:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 8;
                    idx = 7;
                    continue;
                case 7:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 9;
                    idx = 8;
                    continue;
                case 8:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 10;
                    idx = 9;
                    continue;
                case 9:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 11;
                    idx = 10;
                    continue;
                case 10:
                    s[slot] = decrypted;
                    break;
                default:
                    s[slot] = decrypted;
                    encoded = "";
                    slot = 1;
                    idx = 0;
                    continue;
            }
            // Reached only from case 10; every other branch uses continue to decode the next
            // string.
            break;
        }
        messages = s;
    }
}
