/*
 * Hides the progress view when a watched animation ends, then branches on whether the recorder is
 * still recording. While recording, it also hides the label. Otherwise it plays a short
 * slide-and-rotate on the arrow and posts a HideViewRunnable on the label to run half a second
 * later. The recorder is only queried here and never changed.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

class AnimationEndListener
        implements Animation.AnimationListener
{
    AnimationEndListener(VoiceNoteRecorder recorder, View progressView, View labelView, View arrowView, View containerView)
    {
        this.owner = recorder;
        this.progressView = progressView;
        this.labelView = labelView;
        this.arrowView = arrowView;
        this.containerView = containerView;
    }

    final View arrowView;
    final View containerView;
    final View labelView;
    final View progressView;
    final VoiceNoteRecorder owner;

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The progress view is hidden in both branches, before the recording state is checked.
        this.progressView.setVisibility(View.GONE);

        if ( owner.isRecording() ) {

            labelView.setVisibility(View.GONE);

        } else {

            // Passing true makes the set's children share one interpolator. The slide starts 30%
            // of the arrow's own width to the left and returns to place, and the rotation turns
            // from -60 degrees back to 0 about the arrow's centre. Both last 160 ms, so they
            // finish together.
            AnimationSet animationSet = new AnimationSet(true);
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.3F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            slide.setDuration(160L);
            Animation rotate = new RotateAnimation(-60.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotate.setDuration(160L);
            rotate.setFillAfter(true);
            animationSet.addAnimation(rotate);
            animationSet.addAnimation(slide);
            this.arrowView.startAnimation(animationSet);
            // The runnable receives this listener, so it can reach the stored views. Its 500 ms
            // delay starts well after the 160 ms arrow animation has finished.
            this.labelView.postDelayed(new HideViewRunnable(this), 500L);
        }


    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

}
