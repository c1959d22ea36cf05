/*
 * A one-shot layout listener: on the first global layout after it is added, it unregisters itself,
 * copies the pager's current item into the strip's current position, then scrolls the strip to
 * that child with no offset.
 */
package com.dalmelin;

import android.os.Build;
import android.view.ViewTreeObserver;

/** Once the tabs are laid out, scrolls the strip to the tab of the page shown. */
class PagerTabStripHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip strip;

    PagerTabStripHelper(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself before doing anything, so the scroll happens once; API 16
        // renamed the removal method, and the older name is kept for earlier releases.
        if (Build.VERSION.SDK_INT >= 16) {
            this.strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // The position is stored first because the next line reads it back through
        // getCurrentPosition; reversing the two would scroll to the old position.
        PagerSlidingTabStrip.setCurrentPosition(this.strip, PagerSlidingTabStrip.getPager(this.strip).getCurrentItem());
        PagerSlidingTabStrip.scrollToChild(this.strip, PagerSlidingTabStrip.getCurrentPosition(this.strip), 0);
    }
}
