/*
 * Click handler for a VoipNotAllowedActivity that closes the activity and opens the stored url
 * with an intent whose action is built once at class load.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;

class UrlClickListener implements View.OnClickListener {

    private static final String intentAction;

    static {
        // Each char is XORed with a key cycling over index modulo 5, and the string is then
        // interned and passed through GB.StartApp.
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 24;
                    break;
                }
                case 1: {
                    key = 76;
                    break;
                }
                case 2: {
                    key = 26;
                    break;
                }
                case 3: {
                    key = 18;
                    break;
                }
                default: {
                    key = 57;
                    break;
                }
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        intentAction = GB.StartApp(new String(chars).intern());
    }

    final VoipNotAllowedActivity activity;
    final String url;

    UrlClickListener(VoipNotAllowedActivity voipNotAllowedActivity, String url) {
        this.activity = voipNotAllowedActivity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The activity is finished before the intent starts, so back navigation does not return to
        // it.
        this.activity.finish();
        this.activity.startActivity(new Intent(intentAction, Uri.parse(this.url)));
    }
}
