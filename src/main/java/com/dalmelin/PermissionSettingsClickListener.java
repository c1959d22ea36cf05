/*
 * Debounced handler in the conversations list that opens the app's system settings page through
 * App.openAppSettings for the fragment's host activity.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class PermissionSettingsClickListener extends DebouncedClickListener {
	
	final ConversationsFragment fragment;

	PermissionSettingsClickListener(ConversationsFragment conversationsFragment)
	{
		this.fragment = conversationsFragment;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		App.openAppSettings(this.fragment.getActivity());
	}
}
