/*
 * Takes the result of an account manager request and hands one value from the returned Bundle to
 * the activity's restore wait step, with the number 4. It first checks the Bundle for one key,
 * then passes another entry's value, as a string, to GoogleDriveActivity.waitForRestoreFileFor. If
 * getting the result fails with an authenticator, cancellation or I/O error, it logs the error and
 * asks the activity to request accounts again. Its four message and key strings are built once in
 * the static initializer.
 */
package com.dalmelin.gdrive;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class AccountFutureCallback implements Runnable {
    /**
     * Filled in slot order 0 to 3: slot 0 is the failure log message, slot 2 a log message, and
     * slots 1 and 3 are Bundle keys.
     */
    private static final String[] strings;
    final GoogleDriveActivity activity;
    final AccountManagerFuture future;

    AccountFutureCallback(GoogleDriveActivity googleDriveActivity, AccountManagerFuture accountManagerFuture) {
        this.activity = googleDriveActivity;
        this.future = accountManagerFuture;
    }

    @Override
    public void run() {
        try {
            // getResult blocks the calling thread until the account request finishes or fails, and
            // throws one of the three caught exceptions on failure.
            Bundle bundle = (Bundle) this.future.getResult();
            // When the key is absent it logs and stops, unless GoogleDriveService.controlFlowFlag
            // is set, in which case it goes on and reads the other entry anyway.
            if (!bundle.containsKey(strings[1])) {
                Log.e(strings[2]);
                if (!GoogleDriveService.controlFlowFlag) {
                    return;
                }
            }
            // String.valueOf turns a missing entry into the text "null" instead of throwing.
            GoogleDriveActivity.waitForRestoreFileFor(this.activity, String.valueOf(bundle.get(strings[3])), 4);
        } catch (AuthenticatorException | OperationCanceledException | IOException e) {
            Log.errorWithException(strings[0], e);
            // Any of the three failures sends the activity back to requesting accounts.
            GoogleDriveActivity.requestAccountsFor(this.activity);
        }
    }

    static {
        String initial = "";
        String[] values = new String[4];
        int index = 0;
        String source = initial;
        String[] target = values;
        int state = -1;
        // Each pass XORs every character with a key picked by its position modulo 5, passes the
        // text through GB.StartApp, and stores it. State -1 fills slot 0, state 0 fills slot 1,
        // state 1 fills slot 2, and state 2 fills slot 3 and leaves the loop.
        decode:
        while (true) {
            char[] chars = source.toCharArray();
            for (int i = 0; chars.length > i; i++) {
                char c = chars[i];
                char key = i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '&' : '9' : '\u001d' : '-' : '@';
                chars[i] = (char) (c ^ key);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    target[index] = decoded;
                    source = "";
                    index = 2;
                    target = values;
                    state = 1;
                    break;
                case 1:
                    target[index] = decoded;
                    index = 3;
                    target = values;
                    source = "";
                    state = 2;
                    break;
                case 2:
                    target[index] = decoded;
                    break decode;
                default:
                    target[index] = decoded;
                    source = "";
                    index = 1;
                    target = values;
                    state = 0;
                    break;
            }
        }
        strings = values;
    }
}
