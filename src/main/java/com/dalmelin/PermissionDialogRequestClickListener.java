/*
 * Debounced handler in the permissions dialog. It dismisses the dialog, then requests the stored
 * permission array from the fragment's host activity through
 * RequestPermissionActivity.requestPermissions.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class PermissionDialogRequestClickListener extends DebouncedClickListener {
	
	final RequestPermissionsDialogFragment fragment;

	final String[] permissions;

	PermissionDialogRequestClickListener(RequestPermissionsDialogFragment requestPermissionsDialogFragment, String[] paramArrayOfString)
	{
		this.fragment = requestPermissionsDialogFragment;
		this.permissions = paramArrayOfString;
	}
	
	@Override
	public void onDebouncedClick(View paramView)
	{
		this.fragment.dismiss();
		RequestPermissionActivity.requestPermissions(this.fragment.getActivity(), this.permissions);
	}
}
