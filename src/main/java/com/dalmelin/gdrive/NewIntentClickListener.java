/*
 * Click handler that sends the presenter's settings activity a new Intent whose action is a fixed
 * string. That string is built once from a per-position XOR and GB.StartApp.
 */
package com.dalmelin.gdrive;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class NewIntentClickListener implements View.OnClickListener {
    private static final String logTag;
    final GoogleDriveProgressPresenter host;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char c = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 62 : 35 : 96 : 22 : 104));
            chars[i] = c;
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    NewIntentClickListener(GoogleDriveProgressPresenter googleDriveProgressPresenter) {
        this.host = googleDriveProgressPresenter;
    }

    @Override
    public void onClick(View view) {
        // onNewIntent is called directly on the activity rather than through startActivity, so the
        // intent is handled within this click callback.
        this.host.settingsActivity.onNewIntent(new Intent(logTag));
    }
}
