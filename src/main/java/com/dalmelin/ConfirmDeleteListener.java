/*
 * Dialog click handler that carries a reason code and a number from the change-number dialog into
 * DeleteAccountConfirmation. The static block builds the two intent extra keys once. onClick puts
 * the reason under the first key and the number under the second, then starts the activity through
 * the fragment, using the fragment's activity as the intent's context.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    /**
     * Index 0 is the key for the reason extra, index 1 the key for the number extra; the receiving
     * screen has to read them with these same keys.
     */
    private static final String[] extraKeys;
    final DeleteAccountFeedback$ChangeNumberMessageDialogFragment fragment;
    final int reason;
    final String number;

    static {
        String[] result = new String[2];
        int state = -1;
        String[] array = result;
        String seed = "";
        int index = 0;
        // Two passes: state -1 fills slot 0, then state 0 fills slot 1 and publishes the array.
        // Each char is XORed with a key picked by its index mod 5 before the string is passed to
        // GB.StartApp.
        loop: while (true) {
            char[] chars = seed.toCharArray();
            int length = chars.length;
            int i = 0;
            while (length > i) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 38;
                        break;
                }
                chars[i] = (char) (key ^ c);
                i++;
            }
            seed = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    array[index] = seed;
                    extraKeys = result;
                    break loop;
                default:
                    result[index] = seed;
                    index = 1;
                    array = result;
                    seed = "";
                    state = 0;
                    break;
            }
        }
    }

    ConfirmDeleteListener(DeleteAccountFeedback$ChangeNumberMessageDialogFragment fragment, int reason, String number) {
        this.fragment = fragment;
        this.reason = reason;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button (which) is not checked, so any button given this listener starts the
        // confirmation screen.
        Intent intent = new Intent(this.fragment.getActivity(), DeleteAccountConfirmation.class);
        intent.putExtra(extraKeys[0], this.reason);
        intent.putExtra(extraKeys[1], this.number);
        this.fragment.startActivity(intent);
    }
}
