/*
 * Click listener that starts ProfilePhotoUtils' photo picker for the profile activity's current
 * user, passing the activity and the code 12.
 */
package com.dalmelin;

import android.view.View;

class ProfileInfoClickListener2 implements View.OnClickListener {
    final ProfileInfoActivity profileActivity;

    ProfileInfoClickListener2(ProfileInfoActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        ProfilePhotoUtils.startPhotoPicker(ProfileInfoActivity.getCurrentUser(this.profileActivity), this.profileActivity, 12);
    }
}
