/*
 * Dialog button handler that removes dialog 2 from the main activity and then finishes that
 * activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

class MainExitClickListener implements DialogInterface.OnClickListener {
	final Main mainActivity;

	MainExitClickListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.mainActivity.removeDialog(2);
		this.mainActivity.finish();
	}
}
