package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class ContactPickerBackClickListener extends DebouncedClickListener {
	
	final MultipleContactPicker picker;

	ContactPickerBackClickListener(MultipleContactPicker paramMultipleContactsPicker)
	{
		this.picker = paramMultipleContactsPicker;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		App.openAppSettings(this.picker);
	}
}
