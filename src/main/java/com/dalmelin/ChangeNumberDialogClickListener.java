/*
 * Handles a dialog button press by logging a fixed message and then starting the
 * ChangeNumberOverview activity from the fragment's host activity. The message text is computed
 * once, in the static initializer, when the class loads.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ChangeNumberDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Set only in the static initializer below and read on each click.
     */
    private static final String strings;
    final DeleteAccountFeedback$ChangeNumberMessageDialogFragment fragment;

    ChangeNumberDialogClickListener(DeleteAccountFeedback$ChangeNumberMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        Log.i(strings);
        // The launch context is whatever getActivity() returns at click time, not one captured at
        // construction.
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), ChangeNumberOverview.class));
    }

    // Decodes the obfuscated string.
    static {
        // Each character is XORed with a key picked by its position modulo 5 (80, 35, 127, 52, 55
        // for remainders 0 to 4), then the string is interned and passed to GB.StartApp.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int pos = 0;
        while (length > pos) {
            char c = charArray[pos];
            charArray[pos] = (char) (c ^ (pos % 5 != 0 ? pos % 5 != 1 ? pos % 5 != 2 ? pos % 5 != 3 ? 55 : 52 : 127 : 35 : 80));
            pos++;
        }
        strings = GB.StartApp(new String(charArray).intern());
    }
}
