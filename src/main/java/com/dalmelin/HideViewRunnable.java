/*
 * Hides the holder's label view and, unless the owner is dismissed, plays a 213 ms slide on it
 * whose end is handled by a ShowAfterAnimationListener.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

// Referenced classes of package com.dalmelin:
//            AnimationEndListener, ShowAfterAnimationListener

class HideViewRunnable
    implements Runnable
{

    final AnimationEndListener holder;

    HideViewRunnable(AnimationEndListener animationendlistener)
    {
        holder = animationendlistener;
    }

    @Override
    public void run()
    {
        // The view is hidden first, so a dismissed owner leaves the label gone with no animation.
        holder.labelView.setVisibility(View.GONE);
        if(!holder.owner.isDismissed())
        {
            // Offsets are relative to the view itself: x stays at 0 while y moves from 0 to 1.0 of
            // its own height, so it slides down by one height.
            Animation translateanimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
            translateanimation.setAnimationListener(new ShowAfterAnimationListener(this));
            translateanimation.setDuration(213L);
            holder.labelView.startAnimation(translateanimation);
        }
    }
}
