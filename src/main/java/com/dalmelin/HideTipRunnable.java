/*
 * Run once the tip has been visible for long enough, it starts a 320 ms fade from full to no
 * opacity on the recorder's tip view.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Fades out the voice note recorder's tip once it has been shown for a while. */
class HideTipRunnable implements Runnable {
    final VoiceNoteRecorder recorder;

    HideTipRunnable(VoiceNoteRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(320L);
        VoiceNoteRecorder.getTipView(this.recorder).startAnimation(fadeOut);
        // The view is set GONE in the same run as the fade starts, so its final state does not
        // wait for the animation to finish.
        VoiceNoteRecorder.getTipView(this.recorder).setVisibility(View.GONE);
    }
}
