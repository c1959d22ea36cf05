/*
 * Opens BroadcastDetails for a tapped broadcast list row. The row's jid is passed as an intent
 * extra under a key that is built once, when the class loads.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gb.atnfas.GB;

class BroadcastItemClickListener2 implements AdapterView.OnItemClickListener {
    private static final String extraKey;
    final Broadcasts activity;

    static {
        // Each character is XORed with a mask that cycles through five values by index. The result
        // is interned and passed through GB.StartApp to give the extra key.
        char[] chars = "".toCharArray();
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            int c;
            switch (i % 5) {
                case 0:
                    c = 77;
                    break;
                case 1:
                    c = 51;
                    break;
                case 2:
                    c = 21;
                    break;
                case 3:
                    c = 96;
                    break;
                default:
                    c = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ c);
        }
        extraKey = GB.StartApp(new String(chars).intern());
    }

    BroadcastItemClickListener2(Broadcasts b) {
        activity = b;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each row view's tag must be a MediaAttachment whose holder carries the jid; otherwise
        // the cast or the field access throws.
        com.dalmelin.protocol.MediaAttachment holder = (com.dalmelin.protocol.MediaAttachment) view.getTag();
        Intent intent = new Intent(activity,  com.dalmelin.BroadcastDetails.class);
        intent.putExtra(extraKey, holder.holder.jid);
        activity.startActivity(intent);
    }
}
