/*
 * Loads its layout, then attaches UpdateLinkListener to the update button, which has to exist in
 * that layout.
 */
package com.dalmelin;

import android.os.Bundle;

/** Tells that this build of the app is not a released one, with a button that opens the app's download page. */
public class IncorrectAppReleaseVersionActivity extends DialogToastActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incorrect_app_release_version);
        findViewById(R.id.btn_update).setOnClickListener(new UpdateLinkListener(this));
    }
}
