/*
 * When the view is tapped, starts the SettingsGoogleDrive screen through the fragment, using the
 * fragment's current activity as the intent's context.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.dalmelin.gdrive.SettingsGoogleDrive;

class GoogleDriveClickListener implements View.OnClickListener {
    final ConversationsFragment fragment;

    GoogleDriveClickListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SettingsGoogleDrive.class));
    }
}
