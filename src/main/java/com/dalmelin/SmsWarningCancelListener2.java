/*
 * Cancel listener that finishes the given SmsDefaultAppWarning activity whenever its dialog is
 * cancelled.
 */
package com.dalmelin;

import android.content.DialogInterface;

class SmsWarningCancelListener2 implements DialogInterface.OnCancelListener
{
	final SmsDefaultAppWarning warning;

	SmsWarningCancelListener2(SmsDefaultAppWarning warning)
	{
		this.warning = warning;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		warning.finish();
	}

}
