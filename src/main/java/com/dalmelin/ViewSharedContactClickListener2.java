/*
 * Debounced handler on a shared-contact row that opens ViewSharedContactActivity. It passes the
 * contact's shared names, contact keys and message text as extras, under three keys set once by
 * the static block.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.DebouncedClickListener;

class ViewSharedContactClickListener2 extends DebouncedClickListener {
	/**
	 * Extra keys: index 1 carries the shared names, index 2 the contact keys, and index 0 the
	 * message text.
	 */
	private static final String[] extraKeys;

	final ConversationRowContact contact;

	// decode the string table
	static
	{
		String[] arrayOfString1 = new String[3];
		String str1 = "";
		int i = -1;
		String[] arrayOfString2 = arrayOfString1;
		int j = 0;
		// Slots fill in the order 0, 1, 2 as i moves from -1 through 0 to 1; case 1 fills the last
		// slot and publishes the array. Each character is XORed with a key chosen by its index mod
		// 5, so indexes 2 and 7 share one.
		while (true)
		{
			char[] arrayOfChar = str1.toCharArray();
			int m = arrayOfChar.length;
			for (int k = 0; m > k; k++)
			{
				char c = arrayOfChar[k];
				int n;
				switch (k % 5)
				{
				case 0:
					n = 0x44;
					break;
				case 1:
					n = 0x59;
					break;
				case 2:
					n = 0x5C;
					break;
				case 3:
					n = 0x5C;
					break;
				default:
					n = 0x76;
					break;
				}
				arrayOfChar[k] = (char)(n ^ c);
			}
			String str2 = GB.StartApp(new String(arrayOfChar).intern());
			switch (i)
			{
			case 0:
				arrayOfString1[j] = str2;
				j = 2;
				arrayOfString1 = arrayOfString2;
				str1 = "";
				i = 1;
				continue;
			case 1:
				arrayOfString1[j] = str2;
				extraKeys = arrayOfString2;
				break;
			default:
				arrayOfString1[j] = str2;
				str1 = "";
				j = 1;
				arrayOfString1 = arrayOfString2;
				i = 0;
				continue;
			}
			break;
		}
	}

	private ViewSharedContactClickListener2(ConversationRowContact contact)
	{
		this.contact = contact;
	}

	/**
	 * The access argument is not used; the row is stored by the private constructor.
	 */
	ViewSharedContactClickListener2(ConversationRowContact contact, ConversationRowContactAccess access)
	{
		this(contact);
	}

	@Override
	public void onDebouncedClick(View view)
	{
		Intent intent = new Intent(this.contact.getContext(), ViewSharedContactActivity.class);
		intent.putStringArrayListExtra(extraKeys[1], ConversationRowContact.getSharedNames(this.contact));
		intent.putStringArrayListExtra(extraKeys[2], ConversationRowContact.getContactKeys(this.contact));
		// The text is read from the row's message at tap time, so it matches whatever message the
		// row holds at that moment.
		intent.putExtra(extraKeys[0], this.contact.message.getText());
		this.contact.getContext().startActivity(intent);
	}
}
