/*
 * Dialog button handler that puts a fixed string on the system clipboard when the button is
 * pressed. On API levels below 11 it uses the old text clipboard service. On newer levels it sets
 * a plain-text ClipData labelled "textlabel" and then passes R.string.copypassdone to GB.MakeText.
 */
package com.gb.atnfas.CodesOther;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Build;

import com.gb.atnfas.GB;
import com.dalmelin.R;

public class CopyTextClickListener implements android.content.DialogInterface.OnClickListener {

    Activity activity;
    String text = "";

	/**
	 * The text argument is stored as the text to copy; any string works.
	 */
	public CopyTextClickListener(Activity activity2, String text) {
		activity = activity2;
		this.text = text;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(DialogInterface dialog, int which) {
		// The branch follows the running API level, because ClipData and the android.content
		// clipboard class exist only from API 11; the message call sits inside the newer branch
		// alone.
		if (Build.VERSION.SDK_INT < 11) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
					.getSystemService(activity.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
					.getSystemService(activity.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("textlabel", text);
			clipboard.setPrimaryClip(clip);
			GB.MakeText(R.string.copypassdone);
		}
	}



}
