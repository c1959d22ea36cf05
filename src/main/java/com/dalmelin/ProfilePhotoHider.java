/*
 * Runnable that makes the progress view INVISIBLE, keeping its layout space. It does so only when
 * the current user's full and thumbnail photo versions are both 0.
 */
package com.dalmelin;

import android.view.View;

class ProfilePhotoHider implements Runnable {
    final ProfilePhotoReminder reminder;

    ProfilePhotoHider(ProfilePhotoReminder profilePhotoReminder) {
        this.reminder = profilePhotoReminder;
    }

    @Override
    public void run() {
        if (ProfilePhotoReminder.getCurrentUser(this.reminder).fullPhotoVersion == 0 && ProfilePhotoReminder.getCurrentUser(this.reminder).thumbPhotoVersion == 0) {
            ProfilePhotoReminder.getProgressView(this.reminder).setVisibility(View.INVISIBLE);
        }
    }
}
