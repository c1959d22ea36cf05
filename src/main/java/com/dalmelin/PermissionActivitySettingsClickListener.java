/*
 * Debounced handler on the permission request screen that opens the app's system settings page via
 * App.openAppSettings for the requesting activity.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class PermissionActivitySettingsClickListener extends DebouncedClickListener {
	
	final RequestPermissionActivity activity;

	PermissionActivitySettingsClickListener(RequestPermissionActivity requestPermissionActivity)
	{
		this.activity = requestPermissionActivity;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		App.openAppSettings(this.activity);
	}
}
