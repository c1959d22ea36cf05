/*
 * A one-shot pre-draw listener: on the first draw after it is added it unregisters itself, finds
 * the hint view inside the scroller, and starts an endless back-and-forth sideways animation of 8
 * density-independent pixels on it. If the hint is not found, nothing is animated.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Once the voice note bar's "slide to cancel" hint is laid out, sets it nudging towards the side to slide to, until
 * the recording ends.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final VoiceNoteRecorder recorder;
    final View scroller;

    PreDrawListener(VoiceNoteRecorder recorder, View scroller) {
        this.recorder = recorder;
        this.scroller = scroller;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so the animation is set up only once rather than on
        // every frame.
        this.scroller.getViewTreeObserver().removeOnPreDrawListener(this);
        View hint = this.scroller.findViewById(R.id.voice_note_slide_to_cancel_animation);
        if (hint != null) {
            // 8 dp in pixels: on a screen of density 3 this is 24 pixels.
            float distance = 8f * this.scroller.getResources().getDisplayMetrics().density;
            // App.isNotStopped() picks the direction: when true the hint moves left (negative x),
            // otherwise right.
            Animation nudge = new TranslateAnimation(0f, App.isNotStopped() ? -distance : distance, 0f, 0f);
            nudge.setDuration(500L);
            // REVERSE with INFINITE moves it out over 500 ms and back over 500 ms, repeating until
            // the animation is cleared.
            nudge.setRepeatMode(Animation.REVERSE);
            nudge.setRepeatCount(Animation.INFINITE);
            hint.startAnimation(nudge);
        }
        // Returning true lets this frame draw.
        return true;
    }
}
