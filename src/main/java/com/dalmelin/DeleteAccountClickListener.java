/*
 * Click handler for the delete-account confirmation screen. With no network it logs and shows
 * dialog 2; otherwise it shows dialog 1, posts message 0 to the confirmation's handler one minute
 * later, and sends a typed message built from the current language and country codes plus a string
 * extra and an int extra from the launching intent. The extra keys and the log text come from the
 * strings table that the static initializer fills once.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DeleteAccountClickListener implements android.view.View.OnClickListener {
    /**
     * Filled by the static initializer; onClick reads slots 0 to 2.
     */
    private static final String[] strings;
    final DeleteAccountConfirmation confirmation;

    static {
        // Each loop pass XORs every character of encoded with a key that cycles on position mod 5,
        // runs the result through GB.StartApp and stores it at table[index]. State then moves from
        // -1 to 0 to 1, so slots 0, 1 and 2 are filled in that order.
        String[] table = new String[3];
        String encoded = "";
        int state = -1;
        String[] result = table;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 28;
                        break;
                    default:
                        key = 66;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    table[index] = decoded;
                    index = 2;
                    table = result;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    table[index] = decoded;
                    // Once the third slot is filled, the finished array is published to strings
                    // and the loop ends.
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    encoded = "";
                    index = 1;
                    table = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    DeleteAccountClickListener(DeleteAccountConfirmation deleteaccountconfirmation) {
        confirmation = deleteaccountconfirmation;
    }

    public void onClick(View view) {
        if(!App.isNetworkConnected()) {
            Log.i(strings[1]);
            confirmation.showDialog(2);
            return;
        }
        confirmation.showDialog(1);
        // Message 0 fires 60000 ms (one minute) after dialog 1 is shown.
        DeleteAccountConfirmation.getHandler(confirmation).sendEmptyMessageDelayed(0, 60000L);
        // The int extra falls back to -1 when the intent has nothing stored under strings[0].
        App.sendTypedMessage(LocaleManager.getLanguageCode(), LocaleManager.getCountryCode(), confirmation.getIntent().getStringExtra(strings[2]), confirmation.getIntent().getIntExtra(strings[0], -1));
    }
}
