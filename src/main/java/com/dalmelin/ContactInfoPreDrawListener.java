/*
 * Runs once, just before the view's next draw: it releases the tracker from ContactInfo.getTracker
 * and unregisters itself, so later frames do not repeat the release.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewTreeObserver;

class ContactInfoPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final ContactInfo info;
    final View view;
    
    ContactInfoPreDrawListener(final ContactInfo info, final View view) {
        this.info = info;
        this.view = view;
    }
    
    @Override
    public boolean onPreDraw() {
        ContactInfo.getTracker(this.info).release();
        this.view.getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener)this);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
