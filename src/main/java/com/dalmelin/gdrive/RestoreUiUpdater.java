/*
 * Puts the Google Drive activity into its restore-preparation state when run. It hides the error
 * info and the restore actions and shows the restore animation, the progress bar and the progress
 * text. It then starts the animation and sets the text to the preparation message.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.dalmelin.R;

class RestoreUiUpdater implements Runnable {
    final GoogleDriveActivity activity;

    RestoreUiUpdater(GoogleDriveActivity googleDriveActivity) {
        activity = googleDriveActivity;
    }

    @Override
    public void run() {
        // Looks up the animation view on the first run and caches it in the activity. Later lines
        // dereference it, so this step must come first.
        if (GoogleDriveActivity.getAnimationView(activity) == null) {
            GoogleDriveActivity.setAnimationView(activity, (GoogleDriveRestoreAnimationView) activity.findViewById(R.id.google_drive_restore_animation_view));
        }
        activity.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(View.GONE);
        activity.findViewById(R.id.restore_actions_view).setVisibility(View.GONE);
        GoogleDriveActivity.getAnimationView(activity).setVisibility(View.VISIBLE);
        GoogleDriveActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        GoogleDriveActivity.getProgressInfo(activity).setVisibility(View.VISIBLE);
        GoogleDriveActivity.getAnimationView(activity).playAnimation();
        GoogleDriveActivity.getProgressInfo(activity).setText(R.string.activity_gdrive_restore_messages_preparation_message);
    }
}
