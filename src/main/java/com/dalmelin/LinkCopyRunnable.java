/*
 * When run, copies the link listener's URL to the clipboard, clears the listener's pressed flag,
 * redraws the view and shows a short link-copied toast. The static block fills two strings: the
 * system service name and the error log message.
 */
package com.dalmelin;

import android.text.ClipboardManager;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class LinkCopyRunnable implements Runnable {

    private static final String[] strings;

    final LinkClickListener holder;
    final View view;

    // Decodes the obfuscated string table.
    static {
        String[] strArray = new String[2];
        String s = "";
        int n = -1;
        String[] stringArray = strArray;
        int n2 = 0;
        while (true) {
            char[] cArray;
            char[] cArray2 = cArray = s.toCharArray();
            int n3 = cArray.length;
            for (int i = 0; n3 > i; ++i) {
                char c = cArray[i];
                int n4 = i % 5;
                // Per-position key cycles every five characters; the same table-filling pattern as
                // FlagSet, but with two slots.
                char c2 = n4 != 0 ? (n4 != 1 ? (n4 != 2 ? (n4 != 3 ? '2' : 'r') : 'C') : '?') : '[';
                cArray[i] = (char)(c ^ c2);
            }
            String s2 = new String(cArray2).intern();
            String decrypted = GB.StartApp(s2);
            switch (n) {
                default: {
                    stringArray[n2] = decrypted;
                    n2 = 1;
                    stringArray = strArray;
                    s = "";
                    n = 0;
                    continue;
                }
                case 0: {
                    stringArray[n2] = decrypted;
                    strings = stringArray;
                }
            }
            break;
        }
    }

    LinkCopyRunnable(LinkClickListener linkClickListener, View view) {
        this.holder = linkClickListener;
        this.view = view;
    }

    @Override
	@SuppressWarnings("deprecation")
	public void run() {
        // Uses the older android.text.ClipboardManager, and the cast assumes the service named by
        // strings[1] returns that type.
        ClipboardManager clipboardManager = (ClipboardManager)this.view.getContext().getSystemService(strings[1]);
        // A NullPointerException from a null service or a null URL skips every later step. The
        // pressed flag stays set, nothing is redrawn, no toast appears, and only strings[0] is
        // logged.
        try {
            clipboardManager.setText(LinkClickListener.getUrl(this.holder).toString());
            this.holder.pressed = false;
            this.view.invalidate();
            App.showToastResId(this.view.getContext(), R.string.link_copied, 0);
        }
        catch (NullPointerException nullPointerException) {
            Log.e(strings[0]);
        }
    }

}
