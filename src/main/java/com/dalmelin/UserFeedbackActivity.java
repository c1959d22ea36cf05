/*
 * An activity base that collects user feedback: it builds the intent that opens
 * DescribeProblemActivity, runs a SystemStatusTask off the main thread to submit a message, and
 * creates two dialogs by ID. The static initializer must finish filling extraKeys before start2
 * reads it, and start2 depends on which slot holds which key.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;

public class UserFeedbackActivity extends DialogToastActivity {

    /**
     * Dialog ID for the progress dialog that onCreateDialog builds.
     */
    static final int DESCRIBE_PROBLEM = 122;
    /**
     * Dialog ID for the alert that onCreateDialog builds.
     */
    static final int SENDSTATUS = 123;

    /**
     * Holds three extra keys, filled once by the static initializer: slot 0 for the help item,
     * slot 1 for the account status, slot 2 for the contact country code.
     */
    private static final String[] extraKeys;

    // Decodes the intent extra keys used by start2.
    static {
        String[] keys = new String[3];
        String encoded = "";
        // The state field drives three passes: -1 fills slot 0, 0 fills slot 1, 1 fills slot 2 and
        // then publishes the array.
        int state = -1;
        String[] result = keys;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // Each character is XORed with one of five keys, chosen by its position modulo 5,
                // so the key sequence repeats every five characters.
                switch (pos % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 42;
                        break;
                    case 3:
                        key = 125;
                        break;
                    default:
                        key = 10;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    keys[index] = decoded;
                    encoded = "";
                    // The next pass fills slot 2, so slot 1 is filled last-but-one.
                    index = 2;
                    keys = result;
                    state = 1;
                    continue;
                case 1:
                    keys[index] = decoded;
                    extraKeys = result;
                    break;
                default:
                    keys[index] = decoded;
                    encoded = "";
                    index = 1;
                    keys = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    public static void start2(Context context, String helpItem, String contactCountryCode, Integer accountStatus) {
        Intent intent = new Intent(context, DescribeProblemActivity.class);
        intent.putExtra(extraKeys[0], helpItem);
        intent.putExtra(extraKeys[2], contactCountryCode);
        // A null status adds no extra, so the receiving activity cannot find that key at all.
        if (accountStatus != null) {
            intent.putExtra(extraKeys[1], accountStatus);
        }
        context.startActivity(intent);
    }

    protected void submitFeedback(String message) {
        // Runs the status task on the executor with no parameters, so the caller does not wait for
        // the submission to finish.
        AsyncExecutors.executeTask(new SystemStatusTask(this, this, false, false, message), new String[0]);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DESCRIBE_PROBLEM:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.register_connecting));
                progressDialog.setIndeterminate(true);
                // Not cancelable, so the user cannot dismiss it while the connection attempt is
                // running.
                progressDialog.setCancelable(false);
                return progressDialog;
            case SENDSTATUS:
                dialog = new AlertDialog.Builder(this).setMessage(R.string.settings_network_service_unavailable).setPositiveButton(R.string.ok_short, new UserFeedbackDialogListener(this)).create();
                break;
            default:
                // Any other ID is handled by DialogToastActivity.
                return super.onCreateDialog(id);
        }
        return dialog;
    }
}
