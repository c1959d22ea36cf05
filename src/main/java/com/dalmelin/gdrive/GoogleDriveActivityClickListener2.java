/*
 * On a click, logs a fixed message and asks the activity to show its don't-restore prompt. It
 * passes the int 11 through unchanged.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class GoogleDriveActivityClickListener2 implements View.OnClickListener {
    final GoogleDriveActivity activity;

    GoogleDriveActivityClickListener2(GoogleDriveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.i(LOG_MESSAGE);
        GoogleDriveActivity.showDontRestorePromptFor(activity, 11);
    }

    private static final String LOG_MESSAGE = GB.StartApp("");
}
