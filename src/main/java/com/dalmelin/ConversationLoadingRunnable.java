/*
 * Runnable that toggles the small progress bar on one conversation's row in a
 * ConversationsFragment, looked up by jid. It logs the jid, then shows the bar when showProgress
 * is true or hides it otherwise. If no row view is found, it logs a warning with the list's first
 * and last visible positions and its item count. Its log texts come from a three-entry table built
 * once in the static block.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ConversationLoadingRunnable
implements Runnable {
    final String jid;
    final ConversationsFragment fragment;
    final boolean showProgress;
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Three passes of the loop fill the table. Each pass XORs every character with a key that
        // repeats every five positions, interns the result, passes it through GB.StartApp and
        // stores it at slot n3. n2 steps from -1 to 0 to 1 to pick slots 0, 1 and 2, and the third
        // pass assigns strings and leaves the loop.
        String[] stringArray = new String[3];
        String string2 = "";
        int n2 = -1;
        String[] stringArray2 = stringArray;
        int n3 = 0;
        while (true) {
            char[] cArray = string2.toCharArray();
            int n4 = cArray.length;
            for (int n5 = 0; n4 > n5; n5++) {
                char c2 = cArray[n5];
                int n;
                switch (n5 % 5) {
                    case 0:
                        n = 23;
                        break;
                    case 1:
                        n = 41;
                        break;
                    case 2:
                        n = 69;
                        break;
                    case 3:
                        n = 70;
                        break;
                    default:
                        n = 125;
                        break;
                }
                cArray[n5] = (char)(c2 ^ n);
            }
            String string3 = new String(cArray).intern();
            string3 = GB.StartApp(string3);
            switch (n2) {
                default: {
                    stringArray[n3] = string3;
                    string2 = "";
                    n3 = 1;
                    stringArray2 = stringArray;
                    n2 = 0;
                    continue;
                }
                case 0: {
                    stringArray[n3] = string3;
                    n3 = 2;
                    stringArray2 = stringArray;
                    string2 = "";
                    n2 = 1;
                    continue;
                }
                case 1: {
                    stringArray[n3] = string3;
                    strings = stringArray2;
                    break;
                }
            }
            break;
        }
    }

    ConversationLoadingRunnable(ConversationsFragment conversationsFragment, String string2, boolean bl2) {
        this.fragment = conversationsFragment;
        this.jid = string2;
        this.showProgress = bl2;
    }

    @Override
    public void run() {
        boolean bl2 = DialogToastActivity.debugMode;
        Log.i(strings[1] + this.jid);
        // A null result means the jid's row is not currently present, which leads to the warning
        // at the end.
        View view = ConversationsFragment.findConversationView(this.fragment, this.jid);
        if (view != null) {
            // When debugMode is set, neither return is taken: the bar is shown and then hidden,
            // and the warning is logged as well.
            if (this.showProgress) {
                view.findViewById(R.id.progressbar_small).setVisibility(View.VISIBLE);
                if (!bl2) {
                    return;
                }
            }
            view.findViewById(R.id.progressbar_small).setVisibility(View.GONE);
            if (!bl2) {
                return;
            }
        }
        // The first and last visible positions are joined with no separator; for example, 3 and 9
        // appear as "39".
        Log.w(strings[2] + this.jid + " " + ConversationsFragment.getConversationsList(this.fragment).getFirstVisiblePosition() + "" + ConversationsFragment.getConversationsList(this.fragment).getLastVisiblePosition() + strings[0] + ConversationsFragment.getConversationsList(this.fragment).getCount() + "");
    }
}
