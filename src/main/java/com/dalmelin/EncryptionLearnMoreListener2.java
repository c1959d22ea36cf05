/*
 * Handles the "learn more" button of the encryption-change dialog. On click it builds a URI from
 * the locale and starts an activity with that URI, then dismisses the dialog fragment.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gb.atnfas.GB;

class EncryptionLearnMoreListener2 implements DialogInterface.OnClickListener
{
    /**
     * Three values filled once by the static block: index 1 is the intent action, and indexes 2
     * and 0 wrap the language code in the URI.
     */
    private static final String[] strings;
    final ConversationRowDivider$EncryptionChangeDialogFragment fragment;
    
    static {
        // Fills slots 0, 1 and 2 in order. Each pass XORs every character with a five-position
        // repeating key and passes the result to GB.StartApp. The pass with n = 1 stores the array
        // and exits.
        final String[] value = new String[3];
        String s = "";
        int n = -1;
        String[] values = value;
        int n2 = 0;
    decodeLoop:
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; length > i; ++i) {
                final char c = charArray[i];
                char c2 = '\0';
                switch (i % 5) {
                    case 0: {
                        c2 = '5';
                        break;
                    }
                    case 1: {
                        c2 = 'H';
                        break;
                    }
                    case 2: {
                        c2 = '\u001d';
                        break;
                    }
                    case 3: {
                        c2 = '5';
                        break;
                    }
                    default: {
                        c2 = '\n';
                        break;
                    }
                }
                charArray[i] = (char)(c ^ c2);
            }
            final String app = GB.StartApp(new String(charArray).intern());
            switch (n) {
                default: {
                    value[n2] = app;
                    s = "";
                    n2 = 1;
                    values = value;
                    n = 0;
                    continue;
                }
                case 0: {
                    value[n2] = app;
                    s = "";
                    n2 = 2;
                    values = value;
                    n = 1;
                    continue;
                }
                case 1: {
                    value[n2] = app;
                    strings = values;
                    break decodeLoop;
                }
            }
        }
    }
    
    EncryptionLearnMoreListener2(final ConversationRowDivider$EncryptionChangeDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // The URI is strings[2], then the language code, then strings[0], then the country code. A
        // language of "en" and a country of "US" give strings[2] + "en" + strings[0] + "US".
        App.startActivitySafely(this.fragment.getContext(), new Intent(EncryptionLearnMoreListener2.strings[1], Uri.parse(EncryptionLearnMoreListener2.strings[2] + LocaleManager.getLanguageCode() + EncryptionLearnMoreListener2.strings[0] + LocaleManager.getCountryCode())));
        // Dismissing after the start closes the dialog whether or not an activity opened.
        this.fragment.dismiss();
    }
}
