/*
 * Handles failure messages for a photo update on the given looper. Each message shows a toast,
 * with different text for groups and for contacts, and hides the progress bar.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class PhotoUpdateHandler extends Handler {
    final ViewProfilePhoto photoView;

    PhotoUpdateHandler(ViewProfilePhoto viewProfilePhoto, Looper looper) {
        super(looper);
        this.photoView = viewProfilePhoto;
    }

    @Override
    public void handleMessage(Message message) {
        int string;
        App app = App.getApplication();
        if (ViewProfilePhoto.getContact(this.photoView).isGroup()) {
            string = R.string.failed_update_photo;
        } else {
            string = R.string.failed_update_profile_photo;
        }
        App.showToastResId(app, string, 0);
        // The message's contents are never read, so every message is handled as a failure.
        this.photoView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }
}
