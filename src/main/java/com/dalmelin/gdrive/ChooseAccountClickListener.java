/*
 * Click handler that, on click, runs a RestoreRequestRunnable built from this listener, with its
 * activity and account name, on a background executor.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

class ChooseAccountClickListener implements View.OnClickListener {
    final String accountName;
    final GoogleDriveActivity activity;

    ChooseAccountClickListener(GoogleDriveActivity drive, String account) {
        activity = drive;
        accountName = account;
    }

    @Override
    public void onClick(View v) {
        AsyncExecutors.execute(new RestoreRequestRunnable(this));
    }
}
