/*
 * Click handler that starts the profile photo picker for the reminder's current user, passing the
 * reminder and the constant 12.
 */
package com.dalmelin;

import android.view.View;

class ProfilePhotoReminderClickListener
        implements View.OnClickListener
{
    final ProfilePhotoReminder reminder;

    ProfilePhotoReminderClickListener(ProfilePhotoReminder reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onClick(View view) {
        ProfilePhotoUtils.startPhotoPicker(ProfilePhotoReminder.getCurrentUser(this.reminder), this.reminder, 12);
    }
}
