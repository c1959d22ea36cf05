/*
 * Debounced cancel handler on the permission request screen. A tap finishes the held
 * RequestPermissionActivity without requesting anything.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class PermissionCancelClickListener extends DebouncedClickListener {
	
	final RequestPermissionActivity activity;

	PermissionCancelClickListener(RequestPermissionActivity requestPermissionActivity)
	{
		this.activity = requestPermissionActivity;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		this.activity.finish();
	}
}
