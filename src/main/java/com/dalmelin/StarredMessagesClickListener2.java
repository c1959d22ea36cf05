/*
 * Click handler that opens the starred messages screen for the list chat's contact and passes that
 * contact's jid under an extra key built once in the static initializer.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class StarredMessagesClickListener2 implements View.OnClickListener {

    /**
     * Name of the intent extra that carries the contact's jid.
     */
    private static final String extraKey;

    final ListChatInfo info;

    StarredMessagesClickListener2(ListChatInfo listchatinfo) {
        super();
        info = listchatinfo;
    }

    public void onClick(View view) {
        // The contact is read at click time, so the screen's current contact is the one sent.
        Intent intent = (new Intent(info, StarredMessagesActivity.class)).putExtra(extraKey, ListChatInfo.getListContact(info).jid);
        info.startActivity(intent);
    }
    static {
        // Decode the XOR-obfuscated constant
        char[] chars = "".toCharArray();
        int len = chars.length;
        // Each character is XORed with a key byte chosen by its index modulo 5; the result is
        // interned and passed through GB.StartApp.
        for(int i=0; len>i; i++)
        {
            int key;
            char c = chars[i];
            switch(i%5)
            {
                case 0: key = 0x2d; break;
                case 1: key = 0xa; break;
                case 2: key = 0x8; break;
                case 3: key = 0x47; break;
                default: key = 0x3f; break;
            }
            chars[i] = (char)(c^key);
        }
        extraKey = GB.StartApp(new String(chars).intern());
    }
}
