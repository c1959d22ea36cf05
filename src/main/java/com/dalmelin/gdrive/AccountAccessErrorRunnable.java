/*
 * Reports that a chat entry's account cannot be accessed. run logs an error made of a text prefix
 * followed by the owner's account name, then passes a string resource to the owner's host through
 * onIndexChanged. The prefix is built once, when the class loads.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.lanvedor.util.Log;

class AccountAccessErrorRunnable implements Runnable {
    /**
     * Supplies both the account name for the log line and the host that receives the message
     * resource.
     */
    final ChatEntry owner;

    AccountAccessErrorRunnable(ChatEntry owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The prefix is joined directly to the raw account name, with no separator added here.
        Log.e(text + owner.accountName);
        owner.host.onIndexChanged(R.string.settings_gdrive_unable_to_access_this_account);
    }

    /**
     * Set once by the static block below and shared by every instance.
     */
    private static final String text;

    static {
        String encoded = "";
        char[] chars = encoded.toCharArray();
        // Each character is XORed with a mask picked by its index modulo 5 (index 0, 5, 10… uses
        // 90 and index 4, 9… uses 15). The interned result then goes through GB.StartApp.
        for (int i = 0, length = chars.length; length > i; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 15;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        String retStr = new String(chars);
        text = GB.StartApp(retStr.intern());
    }
}
