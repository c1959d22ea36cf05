/*
 * Click handler for an account entry. On click it runs an AccountAddTask, built from this listener
 * and so holding its account name and activity, on a background executor.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

class AccountPickClickListener implements View.OnClickListener {
    final String accountName;
    final GoogleDriveActivity activity;

    AccountPickClickListener(GoogleDriveActivity drive, String name) {
        accountName = name;
        activity = drive;
    }

    @Override
    public void onClick(View v) {
        AsyncExecutors.execute(new AccountAddTask(this));
    }
}
