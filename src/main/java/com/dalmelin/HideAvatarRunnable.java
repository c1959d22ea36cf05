/*
 * Runnable that hides the profile screen's progress view, but only when the current user has
 * neither a full nor a thumbnail photo version.
 */
package com.dalmelin;

import android.view.View;

class HideAvatarRunnable implements Runnable {

    final ProfileInfoActivity activity_;

    HideAvatarRunnable(ProfileInfoActivity activity) {
        activity_ = activity;
    }


    @Override
   public void run() {

        // A nonzero value in either version field leaves the progress view untouched.
        if (ProfileInfoActivity.getCurrentUser(activity_).fullPhotoVersion != 0 || ProfileInfoActivity.getCurrentUser(activity_).thumbPhotoVersion != 0)
            return;
        ProfileInfoActivity.getProgressView(activity_).setVisibility(View.INVISIBLE);
    }
}
