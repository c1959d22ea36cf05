/*
 * On click, opens the Conversation activity for the contact held by ContactInfoState. The
 * contact's jid goes in as an extra under a key built once when the class loads.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class OpenConversationListener implements View.OnClickListener {
    final ContactInfo contactInfo;
    final ContactInfoState contact;

    OpenConversationListener(ContactInfo contactInfo, ContactInfoState contactInfoState) {
        this.contactInfo = contactInfo;
        this.contact = contactInfoState;
    }

    public void onClick(View view) {
        // The intent is built with the application context. NEW_TASK lets it start outside an
        // existing task, and CLEAR_TOP closes any activities above an existing Conversation so
        // that one comes to the front.
        this.contactInfo.startActivity(new Intent(App.getApplication().getApplicationContext(), Conversation.class).putExtra(string, ContactInfoState.getJid(this.contact)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Extra key for the jid; it is assigned once by the static initializer.
     */
    private static final String string;

    static {
        // Each character is XORed with a value picked by index mod 5, and position 4 keeps i4's
        // initial value because the default branch does not assign it. The result goes through
        // GB.StartApp and is interned.
        String obj = "";
        char[] toCharArray = obj.toCharArray();
        int i2 = 0;
        int length = toCharArray.length;
        while (length > i2) {
            int i3;
            char c = toCharArray[i2];
            int i4 = 70;
            switch (i2 % 5) {
                case 0:
                    i4 = 112;
                    i3 = i2;
                    break;
                case 1:
                    i4 = 113;
                    i3 = i2;
                    break;
                case 2:
                    i4 = 89;
                    i3 = i2;
                    break;
                case 3:
                    i4 = 81;
                    i3 = i2;
                    break;
                default:
                    i3 = i2;
                    break;
            }
            toCharArray[i2] = (char) (c ^ i4);
            i2 = i3 + 1;
        }
        string = GB.StartApp(new String(toCharArray).intern());
    }
}
