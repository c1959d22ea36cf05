/*
 * Click handler that shows an EmojiEditTextDialog with the settings dialog title, prefilled from
 * App.getRegistrationId2, and hands its result to a ProfileNameSaveListener.
 */
package com.dalmelin;

import android.view.View;

class ProfileNameClickListener implements android.view.View.OnClickListener {
    final ProfileInfoActivity activity;

    ProfileNameClickListener(ProfileInfoActivity profileinfoactivity) {
        activity = profileinfoactivity;
    }

    public void onClick(View view) {
        ProfileNameSaveListener save = new ProfileNameSaveListener(this);
        (new EmojiEditTextDialog(activity, R.string.settings_dialog_title, App.getRegistrationId2(activity), save, 25, 0, R.string.no_empty_name)).show();
    }
}
