/*
 * On click, reads free external storage and logs it with the request code. If any space is free,
 * it sets the activity's service to state 10 and accepts the backup; the request code is only used
 * in the log.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.util.Log;

import java.util.Locale;

class FrequencyClickListener implements View.OnClickListener {
    private static final String TAG;
    final int requestCode;
    final GoogleDriveActivity activity;

    static {
        TAG = GB.StartApp("".intern());
    }

    FrequencyClickListener(GoogleDriveActivity googleDriveActivity, int code) {
        activity = googleDriveActivity;
        requestCode = code;
    }

    @Override
    public void onClick(View v) {
        long externalFreeBytes = App.getExternalFreeBytes();
        Log.i(String.format(Locale.ENGLISH, TAG, requestCode, externalFreeBytes));
        // With zero or negative free bytes nothing happens after the log line, so the click has no
        // visible effect.
        if(externalFreeBytes > 0) {
            GoogleDriveActivity.getService(activity).setState(10);
            GoogleDriveActivity.acceptBackupFor(activity);
        }
    }
}
