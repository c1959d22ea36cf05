/*
 * Animation listener that shows the host activity's buttons view when the animation ends; start
 * and repeat do nothing.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;

class ButtonsAnimationListener implements Animation.AnimationListener {

    ButtonsAnimationListener(VoiceNoteRecorder voiceNoteRecorder) {
        this.host = voiceNoteRecorder;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The activity is looked up through the host each time rather than stored.
        VoiceNoteRecorder.getActivity(this.host).findViewById(R.id.buttons).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    final VoiceNoteRecorder host;
}
