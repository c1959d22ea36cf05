/*
 * Opens a help page when the dialog button is clicked. It builds a URL from a prefix, the current
 * language code, the country code and a suffix. It starts an activity for that URL through
 * App.startActivitySafe with the fragment's context. The intent action and both URL pieces come
 * from strings, filled when the class loads.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gb.atnfas.GB;

class IdentityChangeLearnMoreListener implements DialogInterface.OnClickListener {
    final ConversationRowDivider$IdentityChangeDialogFragment fragment;

    IdentityChangeLearnMoreListener(ConversationRowDivider$IdentityChangeDialogFragment conversationRowDivider$IdentityChangeDialogFragment) {
        this.fragment = conversationRowDivider$IdentityChangeDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The order is strings[2], the language code, the country code, then strings[1]. The
        // locale codes are read at click time, so a locale change after the dialog opens is
        // reflected.
        String url = strings[2] + LocaleManager.getLanguageCode() + "" + LocaleManager.getCountryCode() + strings[1];
        // strings[0] supplies the intent action and the assembled text is parsed as the data URI.
        Intent intent = new Intent(strings[0], Uri.parse(url));
        App.startActivitySafe(this.fragment.getContext(), intent);
    }

    /**
     * Judging by their use in onClick, index 0 is the action, 1 the URL suffix and 2 the URL
     * prefix.
     */
    private static final String[] strings;

    static {
        String[] encoded = new String[]{"", "", ""};
        strings = new String[encoded.length];
        // Each entry is XORed character by character with a key picked by index mod 5 and then
        // passed through GB.StartApp.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                int key;
                char c = chars[i];
                switch (i % 5) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 45;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            strings[n] = GB.StartApp(new String(chars).intern());
        }
    }
}
