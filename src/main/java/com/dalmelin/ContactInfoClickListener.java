/*
 * Opens the Conversation screen for the contact shown in a ContactInfo screen, passing the
 * contact's jid as an intent extra. The extra key is built once in the static initializer.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class ContactInfoClickListener implements View.OnClickListener
{
	private static final String extraKey;
	
	static {
		// XORs each char with a key chosen by its index modulo 5, then passes the interned string
		// through GB.StartApp.
		final char[] charArray = "".toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			final char c = charArray[i];
			int n;
			switch (i % 5) {
				case 0: {
					n = 73;
					break;
				}
				case 1: {
					n = 79;
					break;
				}
				case 2: {
					n = 49;
					break;
				}
				case 3: {
					n = 72;
					break;
				}
				default: {
					n = 34;
					break;
				}
			}
			charArray[i] = (char)(n ^ c);
		}
		extraKey = GB.StartApp(new String(charArray).intern());
	}

    ContactInfoClickListener(final ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }
    
    final ContactInfo contactInfo;
    
    @Override
    public void onClick(final View view) {
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing Conversation in the task
        // instead of stacking another copy. NEW_TASK allows the intent to be built from the
        // application context.
        final Intent addFlags = new Intent(App.getApplication().getApplicationContext(), (Class)Conversation.class).putExtra(ContactInfoClickListener.extraKey, ContactInfo.getContact(this.contactInfo).jid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.contactInfo.startActivity(addFlags);
    }
}
