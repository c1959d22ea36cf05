/*
 * Off the main thread, renders the shared contact's profile image to a 96-pixel bitmap; then, on
 * the main thread, sets it as the activity's avatar and turns on select-all.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class SharedContactAvatarTask extends AsyncTask<Void, Void, Bitmap> {
    final ViewSharedContactActivity activity;

    SharedContactAvatarTask(ViewSharedContactActivity _activity) {
        this.activity = _activity;
    }

    @Override
    protected Bitmap doInBackground(Void[] unused) {
        return ViewSharedContactActivity.getProfileImage(this.activity).toBitmap(96, 0.0f, true);
    }

    @Override
    protected void onPostExecute(Bitmap shadowedBitmap) {
        // A null bitmap leaves both the avatar and the select-all state unchanged.
        if (shadowedBitmap != null) {
            ViewSharedContactActivity.setAvatar(this.activity, shadowedBitmap);
            ViewSharedContactActivity.setSelectAllChecked(this.activity, true);
        }
    }
}
