/*
 * Runs when the user confirms in the exit-group dialog. It logs, and if the network is connected
 * it marks the group's state changed and runs LeaveGroupCallback on AsyncExecutors; without a
 * connection it shows a failure toast instead. Either way it raises ConversationsFragment's change
 * count and dismisses the dialog. The two log messages come from a string table the static block
 * builds once.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

class ExitGroupClickListener implements DialogInterface.OnClickListener {
    /**
     * Two log strings, filled by the static block when the class loads.
     */
    private static final String[] strings;
    static {
        String[] rawParts = new String[2];
        String builtString = "";
        int caseTrigger = -1;
        String[] stringsArrayRef = rawParts;
        int outerIdx = 0;
        // Makes two passes: the first fills slot 0 and moves caseTrigger to 0, and the second
        // fills slot 1 and publishes the array.
        while (true) {
            char[] decryptedChars = builtString.toCharArray();
            int totalChars = decryptedChars.length;
            for (int i = 0; totalChars > i; i++) {
                char currentChar = decryptedChars[i];
                char keyChar;
                // Each character is XORed with one of five key values chosen by its index mod 5;
                // the result then passes through GB.StartApp.
                switch (i % 5) {
                    case 0: keyChar = 92; break;
                    case 1: keyChar = 44; break;
                    case 2: keyChar = 4; break;
                    case 3: keyChar = 56; break;
                    default: keyChar = 76; break;
                }
                decryptedChars[i] = (char) (keyChar ^ currentChar);
            }
            String decryptedString = GB.StartApp(new String(decryptedChars).intern());
            switch (caseTrigger) {
                case 0:
                    rawParts[outerIdx] = decryptedString;
                    strings = stringsArrayRef;
                    break;
                default:
                    rawParts[outerIdx] = decryptedString;
                    outerIdx = 1;
                    stringsArrayRef = rawParts;
                    builtString = "";
                    caseTrigger = 0;
                    continue;
            }
            break;
        }
    }

    final ConversationsFragment$ExitGroupDialogFragment fragment;
    final ContactRecord group;

    ExitGroupClickListener(ConversationsFragment$ExitGroupDialogFragment exitGroupDialogFragment, ContactRecord contactRecord) {
        this.fragment = exitGroupDialogFragment;
        this.group = contactRecord;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Log.i(strings[0]);
        if (App.isNetworkConnected()) {
            Log.i(strings[1] + group);
            App.notifyStateChanged(group.rawJid, true);
            // The leave runs through AsyncExecutors rather than inline, and LeaveGroupCallback
            // receives this listener.
            AsyncExecutors.execute(new LeaveGroupCallback(this));
            if (DialogToastActivity.debugMode) {
                App.showToastResId(fragment.getActivity().getBaseContext(), R.string.failed_to_leave_group, 0);
            }
        } else {
            App.showToastResId(fragment.getActivity().getBaseContext(), R.string.failed_to_leave_group, 0);
        }
        // Counted whether or not a leave was started.
        ConversationsFragment.setChangeCount(ConversationsFragment.getChangeCount() + 1);
        fragment.dismiss();
    }
}
