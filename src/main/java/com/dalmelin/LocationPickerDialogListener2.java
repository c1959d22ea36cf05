/*
 * Dialog button handler for the location picker. It starts an activity for an intent action fixed
 * when the class loads, using request code 0, and then removes the picker's managed dialog 2.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class LocationPickerDialogListener2
        implements DialogInterface.OnClickListener {
    /**
     * Intent action built once in the static block and used for every click.
     */
    private static final String intentAction;
    final LocationPicker2 picker;

    // Decodes the obfuscated intent action when the class is loaded
    static {
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            // Each character is XORed with one of five keys, chosen by its position modulo 5.
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        // The joined characters pass through GB.StartApp and are interned before being stored.
        intentAction = GB.StartApp(new String(chars).intern());
    }

    LocationPickerDialogListener2(LocationPicker2 picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int btn) {
        // The result of the started activity comes back to the picker under request code 0.
        picker.startActivityForResult(new Intent(intentAction), 0);
        picker.removeDialog(2);
    }
}
