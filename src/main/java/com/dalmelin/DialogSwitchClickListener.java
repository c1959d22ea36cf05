/*
 * Handles the restore dialog button by swapping managed dialog 105 for dialog 106 on the
 * restorer's activity, logging a fixed message in between.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DialogSwitchClickListener implements DialogInterface.OnClickListener {

    /**
     * Built once at class load and written to the log on every click.
     */
    private static final String logTag;
    // Decodes the obfuscated log message.
    static {
        // Each char is XORed with a key chosen by index modulo 5 from five fixed values. The text
        // then passes through GB.StartApp.
        String encoded = "";
        char[] cl = encoded.toCharArray();
        int cl_len = cl.length;

        for(int i = 0; cl_len > i; ++i) {
            char c = cl[i];
            byte t;
            switch (i % 5) {
                case 0:
                    t = 12;
                    break;
                case 1:
                    t = 11;
                    break;
                case 2:
                    t = 24;
                    break;
                case 3:
                    t = 119;
                    break;
                default:
                    t = 104;
            }

            cl[i] = (char)(c ^ t);
        }

        logTag = GB.StartApp(new String(cl).intern());
    }


    final MessageStoreRestorer activity;

    DialogSwitchClickListener(MessageStoreRestorer activity) {
        super();
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // removeDialog drops the managed dialog and its saved state. Removing 105 before showing
        // 106 means 105 is rebuilt from scratch if it is shown again.
        MessageStoreRestorer.getActivity(this.activity).removeDialog(105);
        Log.i(logTag);
        MessageStoreRestorer.getActivity(this.activity).showDialog(106);
    }
}
