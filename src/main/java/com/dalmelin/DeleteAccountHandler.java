/*
 * Main-thread Handler that reacts to message code 0 for the DeleteAccountConfirmation screen. It
 * holds the screen through a WeakReference, so a queued message does not keep the activity alive.
 * On code 0, if the referenced screen is still the current instance, dialog 1 is removed. Dialog 3
 * is then shown only when App.getStoredFlag is nonzero. Every other code is ignored.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.lang.ref.WeakReference;

final class DeleteAccountHandler extends Handler {
    private static final String[] logStrings;
    /**
     * Cleared by the garbage collector once the screen is no longer strongly held; handleMessage
     * checks for that case.
     */
    private final WeakReference confirmationRef;

    // Decodes the string constants.
    static {
        // Three entries: index 0 is logged on code 0, index 1 before dialog 3 is shown, and index
        // 2 when the screen reference is gone.
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 40;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 47;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        logStrings = decoded;
    }

    public DeleteAccountHandler(DeleteAccountConfirmation deleteAccountConfirmation) {
        // The main looper makes handleMessage run on the UI thread, which the dialog calls below
        // need.
        super(Looper.getMainLooper());
        this.confirmationRef = new WeakReference(deleteAccountConfirmation);
    }

    @Override
    public void handleMessage(android.os.Message message) {
        DeleteAccountConfirmation deleteAccountConfirmation = (DeleteAccountConfirmation) this.confirmationRef.get();
        // A cleared reference is only logged here. The null check in the condition below keeps the
        // dialog calls from running.
        if (deleteAccountConfirmation == null) {
            Log.w(logStrings[2]);
        }
        switch (message.what) {
            case 0:
                Log.i(logStrings[0]);
                // Comparing against getInstance skips screens that have since been replaced by a
                // newer instance.
                if (DeleteAccountConfirmation.getInstance() == deleteAccountConfirmation && deleteAccountConfirmation != null) {
                    deleteAccountConfirmation.removeDialog(1);
                    // A zero flag only removes dialog 1. A nonzero flag also logs a warning and
                    // shows dialog 3.
                    if (App.getStoredFlag(deleteAccountConfirmation) != 0) {
                        String logWarning;
                        logWarning = logStrings[1];
                        Log.w(logWarning);
                        deleteAccountConfirmation.showDialog(3);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
