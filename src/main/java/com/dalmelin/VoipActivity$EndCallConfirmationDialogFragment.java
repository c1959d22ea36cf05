/*
 * Builds a cancelable confirmation dialog that is shown before a call ends. A caller gets an
 * instance from create, which stores the message in the fragment's argument bundle. Later,
 * onCreateDialog reads the message back and shows it in an AlertDialog with a continue button and
 * a hang-up button. Each button has its own listener, and each listener is handed this fragment.
 * The bundle keys come from the strings table, which the static initializer fills when the class
 * loads.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;

/**
 * Asks user for confirmation before ending a call
 */
public class VoipActivity$EndCallConfirmationDialogFragment extends DialogFragment {
    /**
     * Bundle keys, filled in index order by the static initializer; entry 0 is used when the
     * message is written and entry 1 when it is read.
     */
    private static final String[] strings;

    /**
     * The message goes into the arguments bundle rather than a field, so the framework can
     * re-create the fragment with the same arguments after a configuration change.
     */
    private static DialogFragment createWithMessage(String message) {
        VoipActivity$EndCallConfirmationDialogFragment fragment = new VoipActivity$EndCallConfirmationDialogFragment();

        Bundle args = new Bundle();
        args.putString(strings[0], message);
        fragment.setArguments(args);

        return fragment;
    }

    static DialogFragment create(String message) {
        return createWithMessage(message);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments().getString(strings[1]);

        // The positive button continues and the negative button hangs up; only the listeners
        // decide what each does, and both receive this fragment.
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.btn_continue, new EndCallDialogDismisser(this))
                .setNegativeButton(R.string.hang_up, new EndCallDialogClickListener(this))
                .create();
    }

    static {
        // Runs once at class load. Each pass XORs the characters of a source string with a key
        // chosen by position from a cycle of five values, passes the result through GB.StartApp
        // and stores it at the current index. Because step starts at -1, the default branch fills
        // index 0 first; case 0 then fills index 1, publishes the array to strings and exits.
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
                        key = 15;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 105;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 77;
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
