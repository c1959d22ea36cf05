/*
 * Debounced share handler on a media row. A message with a non-null label is passed, together with
 * its label and activity, to GB.ShareCopyMenuAudio. Otherwise an error is logged and
 * invalid_media_message_download is toasted.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.DebouncedClickListener;
import com.lanvedor.util.Log;

class MediaShareClickListener extends DebouncedClickListener {
	/**
	 * Set once in the static block by XORing each character with a key chosen by its index mod 5,
	 * so indexes 0 and 5 share a key.
	 */
	private static final String logTag;

	final ConversationRowMedia media;

	// decode the log string
	static
	{
		char[] arrayOfChar1 = "".toCharArray();
		int j = arrayOfChar1.length;
		for (int k = 0; j > k; k++)
		{
			char c = arrayOfChar1[k];
			int n;
			switch (k % 5)
			{
			case 0:
				n = 0x21;
				break;
			case 1:
				n = 0x4;
				break;
			case 2:
				n = 0x7F;
				break;
			case 3:
				n = 0x6F;
				break;
			default:
				n = 0x3D;
				break;
			}
			arrayOfChar1[k] = (char)(n ^ c);
		}
		logTag = GB.StartApp(new String(arrayOfChar1).intern());
	}

	MediaShareClickListener(ConversationRowMedia paramConversationRowMedia)
	{
		this.media = paramConversationRowMedia;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		if (this.media.message.label != null)
		{
			// The context cast requires the row to sit inside a DialogToastActivity, or it throws
			// ClassCastException.
			GB.ShareCopyMenuAudio(this.media.message.label,(DialogToastActivity)this.media.getContext(),this.media.message);
			// With debugMode set, execution falls through to the error log and toast as well.
			if (!DialogToastActivity.debugMode)
			{
				return;
			}
		}
		Log.e(logTag);
		App.showToastResId(this.media.getContext(), R.string.invalid_media_message_download, 0);
	}
}
