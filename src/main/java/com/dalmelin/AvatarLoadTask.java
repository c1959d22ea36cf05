/*
 * Loads a contact's avatar off the UI thread and posts it to the activity's UI thread for display.
 * doInBackground forwards to loadAvatar, which first asks for a rounded photo sized from the
 * mid-avatar dimensions.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class AvatarLoadTask extends AsyncTask {
	final CallLogActivity activity;

	AvatarLoadTask(CallLogActivity activity) {
		this.activity = activity;
	}

	public Void loadAvatar(final Void[] array) {
		final int dimensionPixelSize = activity.getResources().getDimensionPixelSize(
				R.dimen.mid_avatar_size);
		final float dimension = activity.getResources().getDimension(
				R.dimen.mid_avatar_radius);
		Bitmap bitmap = CallLogActivity.getContact(activity).getRoundedPhoto(dimensionPixelSize,
				dimension, false);
		// If there is no rounded photo, the plain photo is fetched inside the condition and scaled
		// to a size × size square with filtering. If both are null, nothing is posted.
		if (bitmap == null
				&& (bitmap = CallLogActivity.getContact(activity).getPhoto()) != null) {
			bitmap = Bitmap.createScaledBitmap(bitmap, dimensionPixelSize,
					dimensionPixelSize, true);
		}
		// A cancelled task posts nothing, so a stale image never reaches the screen.
		if (bitmap != null && !this.isCancelled()) {
			activity.runOnUiThread(new ThumbnailUpdater(this, bitmap));
		}
		return null;
	}

	@Override
	public Object doInBackground(final Object[] array) {
		return this.loadAvatar((Void[]) array);
	}
}
