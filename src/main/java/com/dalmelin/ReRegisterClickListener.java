/*
 * Handles a button in the failed-login dialog by logging a fixed message and resetting the account
 * through the fragment's activity. The button index is ignored. The message is built once in the
 * static initializer.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ReRegisterClickListener implements DialogInterface.OnClickListener {
    private static final String strings;
    final DialogToastActivity$LoginFailedDialogFragment fragment;

    ReRegisterClickListener(DialogToastActivity$LoginFailedDialogFragment dialogToastActivity$LoginFailedDialogFragment) {
        this.fragment = dialogToastActivity$LoginFailedDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Log.i(strings);
        // The activity is looked up at click time, so the fragment must still be attached; a
        // detached fragment's getActivity returns null.
        OverlayAlert.resetAccount(this.fragment.getActivity());
    }

    static {
        // XORs each char with a key chosen by its index modulo 5; index 6, for example, uses the
        // case-1 key. The interned result goes through GB.StartApp.
        char c;
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        int i2 = 0;
        int key;
        while (length > i2) {
            c = toCharArray[i2];
            switch (i2 % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 75;
                    break;
            }
            toCharArray[i2] = (char) (key ^ c);
            i2++;
        }
        strings = GB.StartApp(new String(toCharArray).intern());
    }
}
