/*
 * Opens an external page about encryption when the dialog's button is pressed, then dismisses the
 * dialog. The intent action and the URL pieces come from a three-entry string table built once at
 * class load. The URL joins entry 0, the language code, entry 2 and the country code, in that
 * order.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gb.atnfas.GB;

class EncryptionLearnMoreListener implements DialogInterface.OnClickListener {
    /**
     * Slot 1 holds the intent action. Slots 0 and 2 are the URL prefix and the text placed between
     * the language code and the country code.
     */
    private static final String[] intentStrings;
    final ChatInfoActivity$EncryptionExplanationDialogFragment fragment;

    static {
        // Decodes the string table when the class is loaded
        String[] decodedStrings = new String[3];
        // Three passes keyed by decodeCount (-1, 0 and then 1) fill slots 0, 1 and 2 in order. The
        // array is published to intentStrings only after the last slot is written.
        int decodeCount = -1;
        String encoded = "";
        String[] currentStrings = decodedStrings;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char currentChar = chars[i];
                int xor;
                switch (i % 5) {
                    case 0:
                        xor = 56;
                        break;
                    case 1:
                        xor = 76;
                        break;
                    case 2:
                        xor = 122;
                        break;
                    case 3:
                        xor = 72;
                        break;
                    default:
                        xor = 33;
                        break;
                }
                chars[i] = (char) (xor ^ currentChar);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (decodeCount) {
                case 0:
                    decodedStrings[index] = decoded;
                    index = 2;
                    decodedStrings = currentStrings;
                    decodeCount = 1;
                    encoded = "";
                    continue;
                case 1:
                    decodedStrings[index] = decoded;
                    intentStrings = currentStrings;
                    break;
                default:
                    decodedStrings[index] = decoded;
                    index = 1;
                    decodedStrings = currentStrings;
                    decodeCount = 0;
                    encoded = "";
                    continue;
            }
            break;
        }
    }

    EncryptionLearnMoreListener(ChatInfoActivity$EncryptionExplanationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is not checked, so any button launches the page. Dismissal follows
        // the launch attempt in the same handler.
        App.startActivitySafely(this.fragment.getContext(), new Intent(intentStrings[1], Uri.parse(intentStrings[0] + LocaleManager.getLanguageCode() + intentStrings[2] + LocaleManager.getCountryCode())));
        this.fragment.dismiss();
    }
}
