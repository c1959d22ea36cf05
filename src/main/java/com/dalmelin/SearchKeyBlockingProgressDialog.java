/*
 * Progress dialog that swallows the search key press so it never reaches the default dialog
 * handling. Every other key goes to ProgressDialog as usual.
 */
package com.dalmelin;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;


public class SearchKeyBlockingProgressDialog extends ProgressDialog {

	public SearchKeyBlockingProgressDialog(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;	//	ignore the search key while the dialog is shown
		else
			return super.onKeyDown(keyCode, event);
	}

}
