package com.dalmelin;

import android.view.View;

class HideAvatarRunnable implements Runnable {

    final ProfileInfoActivity activity_;

    HideAvatarRunnable(ProfileInfoActivity activity) {
        activity_ = activity;
    }


    @Override
   public void run() {

        if (ProfileInfoActivity.getCurrentUser(activity_).photoId != 0 || ProfileInfoActivity.getCurrentUser(activity_).thumbId != 0)
            return;
        ProfileInfoActivity.getProgressView(activity_).setVisibility(View.INVISIBLE);
    }
}
