/*
 * Slide-control callbacks for an incoming call: prepare answers it, release declines it, and
 * setEnabled shows a hint for the slide direction.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

class VoipSlideListener
        implements RecorderControl
{
     final VoipActivity activity;
    VoipSlideListener(VoipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void prepare()
    {
        VoipActivity.answerCallFor(this.activity);
    }

    /**
     * Fades the hint in over 200 ms, with the answer text when b is true and the reject text
     * otherwise. It then schedules the activity's UI runnable 3000 ms later. Removing the pending
     * callback first means repeated calls restart that delay instead of queuing several runs.
     */
    @Override
    public void setEnabled(boolean b) {
        TextView textView = (TextView) this.activity.findViewById(R.id.user_hint);
        textView.clearAnimation();
        textView.setText(b ? R.string.slide_to_answer : R.string.slide_to_reject);
        textView.setVisibility(View.VISIBLE);
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        textView.setAnimation(alphaAnimation);
        textView.removeCallbacks(VoipActivity.getUiRunnable(this.activity));
        textView.postDelayed(VoipActivity.getUiRunnable(this.activity), 3000);
    }

    @Override
    public void release() {
        VoipActivity.declineIncomingCallFor(this.activity);
    }
}
