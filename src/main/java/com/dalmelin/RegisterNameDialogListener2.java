/*
 * Dialog click listener for the RegisterName screen that logs a decoded tag and then removes
 * dialog 109, whichever button was clicked.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RegisterNameDialogListener2 implements DialogInterface.OnClickListener {
    private static final String logTag;
    final RegisterName activity;

    static {
        // Decodes a single string: each char is XORed with a key chosen by its position mod 5, and
        // the result is passed through GB.StartApp and kept as logTag.
        char[] c_arr = "".toCharArray();
        int c_arr_length = c_arr.length;
        for (int i2 = 0; c_arr_length > i2; i2++) {
            char c = c_arr[i2];
            int i;
            switch (i2 % 5) {
                case 0:
                    i = 73;
                    break;
                case 1:
                    i = 87;
                    break;
                case 2:
                    i = 77;
                    break;
                case 3:
                    i = 66;
                    break;
                default:
                    i = 17;
                    break;
            }
            c_arr[i2] = (char) (i ^ c);
        }
        logTag = GB.StartApp(new String(c_arr).intern());
    }

    RegisterNameDialogListener2(RegisterName registerName) {
        this.activity = registerName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Log.i(logTag);
        // removeDialog also drops the managed dialog's saved state, so the next showDialog(109)
        // builds it again through onCreateDialog.
        this.activity.removeDialog(109);
    }
}
