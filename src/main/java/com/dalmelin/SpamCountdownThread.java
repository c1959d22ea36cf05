/*
 * A CountDownTimer whose remaining milliseconds are fed straight to the ring, so the ring's
 * progress is counted in milliseconds. On finish it empties the ring, opens the class
 * GB.getStartActivityClass() names and finishes the warning.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.CountDownTimer;

import com.gb.atnfas.GB;

/** Counts down the time the server bars this account for spam on the warning's ring; then goes back to the start. */
class SpamCountdownThread extends CountDownTimer {
    final SpamWarningActivity activity;
    final CircularProgressBar progressBar;

    SpamCountdownThread(SpamWarningActivity activity, long millisInFuture, long interval, CircularProgressBar progressBar) {
        super(millisInFuture, interval);
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast to int holds only while the time left stays under Integer.MAX_VALUE ms; for
        // example, 90 s left sets progress 90000.
        progressBar.setProgress((int) millisUntilFinished);
    }

    @Override
    public void onFinish() {
        progressBar.setProgress(0);
        // A null action and null data with a class make an explicit intent for that class alone.
        activity.startActivity(new Intent(null, null, activity, GB.getStartActivityClass()));
        // Finishing the warning means back does not return to it from the start screen.
        activity.finish();
    }
}
