/*
 * Shows a status message in a cancelable dialog with a single OK button. When the dialog goes
 * away, it closes the hosting activity unless a call is still in progress. create stores the text
 * in the argument bundle, onCreateDialog reads it back to build the AlertDialog, and onDismiss
 * asks Voip.isInCall before finishing. The bundle keys come from the strings table, which the
 * static initializer fills when the class loads.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;

/**
 * Displays status message in dialog box.
 */
public class VoipActivity$MessageDialogFragment extends DialogFragment {
    /**
     * Bundle keys, filled by the static initializer; entry 0 is used to write the message and
     * entry 1 to read it.
     */
    private static final String[] strings;

    /**
     * Keeping the text in the arguments bundle lets the framework rebuild the dialog with the same
     * message after the fragment is re-created.
     */
    private static DialogFragment createWithMessage(String messageText) {
        VoipActivity$MessageDialogFragment fragment = new VoipActivity$MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString(strings[0], messageText);
        fragment.setArguments(args);

        return fragment;
    }

    static DialogFragment create(String messageText) {
        return createWithMessage(messageText);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments().getString(strings[1]);

        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new MessageDialogDismissListener(this))
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The activity is finished only when the fragment is still attached to one (getActivity is
        // not null) and no call is active; in every other case dismissal leaves the activity open.
        if (!(getActivity() == null || Voip.isInCall())) {
            getActivity().finish();
        }
    }

    static {
        // Runs the same two-pass decoding loop as the end-call fragment. The default branch stores
        // the first result at index 0, case 0 stores the second at index 1 and then assigns the
        // array to strings.
        String[] result = new String[2];
        int step = -1;
        String[] target = result;
        int index = 0;
        while (true) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 42;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 127;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = decoded;
                    strings = result;
                    break;
                default:
                    target[index] = decoded;
                    index = 1;
                    target = result;
                    step = 0;
                    continue;
            }
            break;
        }
    }
}
