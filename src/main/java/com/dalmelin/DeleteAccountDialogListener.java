/*
 * Dialog click listener that, for any button, removes the account-deletion screen's managed dialog
 * with id 109.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DeleteAccountDialogListener implements DialogInterface.OnClickListener
{
	final DeleteAccount account;
	
	DeleteAccountDialogListener(DeleteAccount account) {
		this.account = account;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int n) {
		this.account.removeDialog(109);
	}
}
