/*
 * On a dialog click, removes dialog 3 and finishes the Main activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

class MainDialogClickListener implements DialogInterface.OnClickListener {

	final Main main;

	MainDialogClickListener(Main main1) {
		main = main1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		main.removeDialog(3);
		main.finish();
	}
}
