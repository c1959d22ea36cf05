/*
 * Debounced handler in the permissions dialog that dismisses the dialog, then opens the app's
 * system settings page for the fragment's host activity.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class PermissionDialogSettingsClickListener extends DebouncedClickListener {
	
	final RequestPermissionsDialogFragment fragment;

	PermissionDialogSettingsClickListener(RequestPermissionsDialogFragment requestPermissionsDialogFragment)
	{
		this.fragment = requestPermissionsDialogFragment;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		this.fragment.dismiss();
		App.openAppSettings(this.fragment.getActivity());
	}
}
