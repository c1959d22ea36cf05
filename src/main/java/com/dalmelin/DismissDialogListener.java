/*
 * Click handler removing SettingsHelp's managed dialog 102, so the activity no longer keeps or
 * restores it.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final SettingsHelp help;

	DismissDialogListener(SettingsHelp help) {
        this.help = help;
    }

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.help.removeDialog(102);
	}
}
