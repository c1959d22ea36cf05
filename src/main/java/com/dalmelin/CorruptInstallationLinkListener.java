/*
 * Click handler on the corrupt-installation screen. It starts an activity from an intent whose
 * action is table entry 0 and whose data URI is parsed from entry 1. The static initializer fills
 * the two-entry table once, running the same XOR routine for each slot in turn, so the table is
 * complete before any click arrives.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;

class CorruptInstallationLinkListener implements View.OnClickListener {
    final CorruptInstallationActivity activity;

    CorruptInstallationLinkListener(CorruptInstallationActivity corruptInstallationActivity) {
        this.activity = corruptInstallationActivity;
    }

    public void onClick(View v) {
        // Uri.parse does not validate its input. If no activity handles the intent, startActivity
        // throws ActivityNotFoundException, and nothing here catches it.
        this.activity.startActivity(new Intent(encodedStrings[0], Uri.parse(encodedStrings[1])));
    }

    private static final String[] encodedStrings;

    // Decodes the obfuscated string table.
    static {
        String[] strs = new String[2];
        int ix = 0;
        String str = "";
        // The first pass, with state -1, fills slot 0, moves ix to 1 and loops again. The state 0
        // pass fills slot 1 and publishes the array.
        int state = -1;
        while (true) {
            char[] cs = str.toCharArray();
            int n = 0;
            for (int csx = cs.length; csx > n; n = n + 1) {
                char c = cs[n];
                int nl;
                // Position mod 5 picks the key: 60, 40, 1, 41 or 101 for remainders 0 to 4. For
                // example, position 7 has remainder 2 and uses 1.
                switch (n % 5) {
                    case 0:
                        nl = 60;
                        break;
                    case 1:
                        nl = 40;
                        break;
                    case 2:
                        nl = 1;
                        break;
                    case 3:
                        nl = 41;
                        break;
                    default:
                        nl = 101;
                        break;
                }
                cs[n] = (char) (nl ^ c);
            }
            String decoded = GB.StartApp(new String(cs).intern());
            switch (state) {
                case 0:
                    strs[ix] = decoded;
                    // The field is assigned only once both slots are filled, because a static
                    // final field must be set exactly once.
                    encodedStrings = strs;
                    break;
                default:
                    strs[ix] = decoded;
                    ix = 1;
                    str = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
