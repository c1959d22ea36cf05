/*
 * Click handler that logs a fixed message and asks the activity to show its don't-restore prompt
 * with code 11. The same prompt gets code 10 from ActionClickListener.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RetryClickListener implements View.OnClickListener {
    private static final String logTag;
    final GoogleDriveActivity activity;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char c = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 103 : 93 : 63 : 95 : 124));
            chars[i] = c;
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    RetryClickListener(GoogleDriveActivity googleDriveActivity) {
        this.activity = googleDriveActivity;
    }

    @Override
    public void onClick(View view) {
        Log.i(logTag);
        // Code 11 marks this as the retry path for the shared prompt.
        GoogleDriveActivity.showDontRestorePromptFor(this.activity, 11);
    }
}
