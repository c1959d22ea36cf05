/*
 * Runnable that fades out the VoIP user-hint text over 400 ms by attaching an alpha animation from
 * opaque to transparent and then setting the view invisible.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

class VoipHintFadeOut implements Runnable {
    final VoipActivity activity;

    VoipHintFadeOut(VoipActivity voipactivity) {
        activity = voipactivity;
    }

    public void run() {
        TextView textview = (TextView)activity.findViewById(R.id.user_hint);
        Animation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
        alphaanimation.setDuration(400L);
        textview.setAnimation(alphaanimation);
        textview.setVisibility(View.INVISIBLE);
    }
}
