package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

class AnimationEndListener
        implements Animation.AnimationListener
{
    AnimationEndListener(VoiceNoteRecorder paramVoiceNoteRecorder, View paramView1, View paramView2, View paramView3, View paramView4)
    {
        this.owner = paramVoiceNoteRecorder;
        this.progressView = paramView1;
        this.labelView = paramView2;
        this.arrowView = paramView3;
        this.containerView = paramView4;
    }

    final View arrowView;
    final View containerView;
    final View labelView;
    final View progressView;
    final VoiceNoteRecorder owner;

    @Override
    public void onAnimationEnd(Animation paramAnimation)
    {
        this.progressView.setVisibility(View.GONE);

        if ( owner.isRecording() ) {

            labelView.setVisibility(View.GONE);

        } else {

            AnimationSet localAnimationSet = new AnimationSet(true);
            Animation localAnimation1 = new TranslateAnimation(1, -0.3F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
            localAnimation1.setDuration(160L);
            Animation localAnimation2 = new RotateAnimation(-60.0F, 0.0F, 1, 0.5F, 1, 0.5F);
            localAnimation2.setDuration(160L);
            localAnimation2.setFillAfter(true);
            localAnimationSet.addAnimation(localAnimation2);
            localAnimationSet.addAnimation(localAnimation1);
            this.arrowView.startAnimation(localAnimationSet);
            this.labelView.postDelayed(new HideViewRunnable(this), 500L);
        }


    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation)
    {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation)
    {
    }

}
