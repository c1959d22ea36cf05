/*
 * Debounced handler in the multiple contact picker whose tap opens the app's system settings page
 * through App.openAppSettings, with the picker as the activity.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class ContactPickerBackClickListener extends DebouncedClickListener {
	
	final MultipleContactPicker picker;

	ContactPickerBackClickListener(MultipleContactPicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onDebouncedClick(View view)
	{
		App.openAppSettings(this.picker);
	}
}
