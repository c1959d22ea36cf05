/*
 * Thread that blocks until SpamWarningActivity's shared condition opens, then starts the class
 * returned by GB.getStartActivityClass from the activity and finishes the activity.
 */
package com.dalmelin;

import android.content.Intent;

import com.gb.atnfas.GB;

class SpamWarningRedirectThread extends Thread {
    final SpamWarningActivity activity;

    SpamWarningRedirectThread(SpamWarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        (SpamWarningActivity.getCondition()).block();
        // The action and data are null, so the intent only names the target class.
        Intent startIntent = new Intent(null, null, this.activity, GB.getStartActivityClass());
        this.activity.startActivity(startIntent);
        this.activity.finish();
    }
}
