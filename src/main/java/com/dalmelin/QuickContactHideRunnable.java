/*
 * Runnable that calls QuickContactActivity.setShowing with false on the activity held by its
 * ProfilePhotoClickListener2 source.
 */
package com.dalmelin;

class QuickContactHideRunnable
implements Runnable {
    final ProfilePhotoClickListener2 source;

    QuickContactHideRunnable(ProfilePhotoClickListener2 profilePhotoClickListener2) {
        this.source = profilePhotoClickListener2;
    }

    @Override
    public void run() {
        QuickContactActivity.setShowing(this.source.activity, false);
    }
}
