/*
 * Dialog button handler that submits the name through RegisterName.callSubmitName first and only
 * then removes dialog 1.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RegisterNameClickListener implements DialogInterface.OnClickListener {
	final RegisterName registerName;

	RegisterNameClickListener(RegisterName registerName) {
		this.registerName = registerName;
	}

	public void onClick(DialogInterface dialog, int which) {
		RegisterName.callSubmitName(this.registerName);
		this.registerName.removeDialog(1);
	}
}
