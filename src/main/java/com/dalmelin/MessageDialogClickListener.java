/*
 * On a dialog click, dismisses the held message dialog fragment.
 */
package com.dalmelin;

import android.content.DialogInterface;

class MessageDialogClickListener implements DialogInterface.OnClickListener {

	final DialogToastActivity$MessageDialogFragment fragment;

	MessageDialogClickListener(DialogToastActivity$MessageDialogFragment dialogtoastactivity_messagedialogfragment) {
		fragment = dialogtoastactivity_messagedialogfragment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		fragment.dismiss();
	}
}
