/*
 * Debounced click handler on the profile screen that opens the ChangeNumberOverview activity,
 * using the held ProfileInfoActivity as both the Intent context and the launcher.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class ChangeNumberClickListener2 extends DebouncedClickListener {

	final ProfileInfoActivity activity;

	ChangeNumberClickListener2(ProfileInfoActivity activity2)
	{
		this.activity = activity2;
	}

	@Override
	public void onDebouncedClick(View view)
	{
		Intent intent = new Intent(this.activity, ChangeNumberOverview.class);
		this.activity.startActivity(intent);
	}
}
