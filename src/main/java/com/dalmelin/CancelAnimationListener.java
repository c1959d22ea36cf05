package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;

/** When the voice note has dropped into the trash can, clears the animation's views and brings the emoji button back. */
class CancelAnimationListener implements Animation.AnimationListener {
    final VoiceNoteRecorder recorder;
    final View cancelView;
    final View trashcan;
    final View lid;
    final View emojiButton;

    CancelAnimationListener(VoiceNoteRecorder recorder, View cancelView, View trashcan, View lid, View emojiButton) {
        this.recorder = recorder;
        this.cancelView = cancelView;
        this.trashcan = trashcan;
        this.lid = lid;
        this.emojiButton = emojiButton;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.cancelView.clearAnimation();
        this.cancelView.setVisibility(View.GONE);
        this.lid.clearAnimation();
        this.lid.setVisibility(View.GONE);
        this.trashcan.clearAnimation();
        this.trashcan.setVisibility(View.GONE);
        this.emojiButton.setVisibility(View.VISIBLE);
    }
}
