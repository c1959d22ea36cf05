/*
 * Debounced handler in the location picker that opens the app's system settings page, casting the
 * picker to Activity for App.openAppSettings.
 */
package com.dalmelin;

import android.app.Activity;
import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class LocationPickerBackClickListener extends DebouncedClickListener {
	
	final LocationPicker2 picker;

	LocationPickerBackClickListener(LocationPicker2 paramLocationPicker)
	{
		picker = paramLocationPicker;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		App.openAppSettings((Activity)this.picker);
	}
}
