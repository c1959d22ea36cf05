/*
 * Debounced handler on the profile screen that opens the SetStatus activity, using the held
 * ProfileInfoActivity as both the Intent context and the launcher.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class SetStatusClickListener extends DebouncedClickListener {

	final ProfileInfoActivity activity;

	SetStatusClickListener(ProfileInfoActivity activity2)
	{
		this.activity = activity2;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		Intent localIntent = new Intent(this.activity, SetStatus.class);
		this.activity.startActivity(localIntent);
	}
}
