/*
 * Starts the photo picker for the new group screen it was built with, handing over that screen's
 * temporary photo file.
 */
package com.dalmelin;

import android.view.View;

/** The photo button of the new group screen: lets the user pick the group's photo. */
class ChangePhotoClickListener implements View.OnClickListener {
    final NewGroup group;

    ChangePhotoClickListener(NewGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        ProfilePhotoUtils.startPhotoPicker(NewGroup.getTempPhoto(this.group), this.group, 12);
    }
}
