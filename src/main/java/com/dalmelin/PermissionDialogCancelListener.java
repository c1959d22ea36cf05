/*
 * Debounced cancel button for the VoIP permission dialog. It calls denyFragmentPermission on the
 * fragment and then dismisses the dialog.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class PermissionDialogCancelListener extends DebouncedClickListener {
	final VoipActivity$PermissionDialogFragment fragment;

	PermissionDialogCancelListener(VoipActivity$PermissionDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDebouncedClick(final View view) {
		VoipActivity$PermissionDialogFragment.denyFragmentPermission(fragment);
		fragment.dismiss();
	}
}
