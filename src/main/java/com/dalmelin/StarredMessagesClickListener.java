/*
 * Click listener that opens StarredMessagesActivity from the given ContactInfo. It passes the
 * contact's jid as an intent extra under a key built once in the static initializer.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class StarredMessagesClickListener implements View.OnClickListener {
    static {
        // decode the obfuscated extra key
        char[] stringCh = "".toCharArray();
        int length = stringCh.length;
        for (int i3 = 0; i3 < length; i3++) {
            char c = stringCh[i3];
            int i = i3 % 5;
            // Each character is XORed with one of five keys chosen by its position mod 5, then
            // passed through GB.StartApp.
            stringCh[i3] = (char) (c ^ (i != 0 ? i != 1 ? i != 2 ? i != 3 ? 96 : 62 : 53 : 1 : 83));
        }
        extraKey = GB.StartApp(new String(stringCh).intern());
    }

    private static final String extraKey;

    final ContactInfo contactInfo;

    StarredMessagesClickListener(ContactInfo info) {
        contactInfo = info;
    }

    @Override
    public void onClick(View view) {
        // The ContactInfo acts as both the Context for the Intent and the activity that starts it.
        contactInfo.startActivity(new Intent(contactInfo, StarredMessagesActivity.class).putExtra(extraKey, ContactInfo.getContact(contactInfo).jid));
    }
}
