/*
 * One-time pre-draw hook: on the view's first pre-draw it unregisters itself, so later frames do
 * not repeat the work, and posts a MessageQueueDrainer to the view. Returning true lets that frame
 * draw.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewTreeObserver;

class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final MediaPageChangeListener holder;
    final View view;
    
    ViewPreDrawListener(final MediaPageChangeListener holder, final View view) {
        super();
        this.holder = holder;
        this.view = view;
    }
    
    public boolean onPreDraw() {
        this.view.getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener)this);
        this.view.post((Runnable)new MessageQueueDrainer(this));
        return true;
    }
}
