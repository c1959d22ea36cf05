/*
 * Click handler on a shared contact's phone entry. It builds a contact id from the entry's jidUser
 * plus a suffix fixed when the class loads, and looks that id up in the contact store. When a
 * contact is found it starts a VoIP call marked as coming from the contact card; when none
 * matches, the click does nothing.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.CallFromUi;

class PhoneMessageClickListener
        implements View.OnClickListener {
    /**
     * Text appended to the phone's jidUser to form the lookup key.
     */
    private static final String suffix;
    final ViewSharedContactActivity activity;
    final unnamed.Param phone;

    // Decodes the obfuscated suffix when the class is loaded
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            // Each character is XORed with one of five keys, chosen by its position modulo 5.
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        // The joined characters pass through GB.StartApp and are interned before being stored.
        suffix = GB.StartApp(new String(chars).intern());
    }

    PhoneMessageClickListener(ViewSharedContactActivity activity, unnamed.Param phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        Contact contact = App.contactStore.findContact(phone.jidUser + suffix);
        // The call is started only for a known contact.
        if (contact != null) {
            App.startVoipCall(contact, activity, CallFromUi.CONTACT_VCARD, true);
        }
    }
}
