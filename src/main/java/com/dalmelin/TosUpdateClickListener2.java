/*
 * Debounced button on the terms-update details screen. It sets RESULT_OK, saves and sends the
 * negation of the checkbox state, then closes the activity.
 */
package com.dalmelin;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.lanvedor.util.DebouncedClickListener;

class TosUpdateClickListener2 extends DebouncedClickListener
{
	final TosUpdateDetailsActivity activity;
	final CheckBox checkBox;

	TosUpdateClickListener2(TosUpdateDetailsActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onDebouncedClick(View view) {
		// Set result OK before leaving
		activity.setResult(Activity.RESULT_OK);
		// Both calls get the negated checkbox, so a checked box passes false.
		DisplayHelper.saveSetting(activity.getBaseContext(), !checkBox.isChecked());
		App.sendPresence(!checkBox.isChecked());
		// finish() comes last, after the result has been set.
		activity.finish();
	}
}
