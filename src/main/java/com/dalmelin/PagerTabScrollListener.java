/*
 * Keeps a tab strip in step with a ViewPager. On each scroll it stores the page and offset,
 * scrolls the tab row and redraws. All three callbacks are also forwarded to the strip's
 * pageChangeListener when one is set.
 */
package com.dalmelin;

import android.support.v4.view.ViewPager;

class PagerTabScrollListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    private PagerTabScrollListener(PagerSlidingTabStrip pagerSlidingTabStrip2) {
        this.strip = pagerSlidingTabStrip2;
    }

    @Override
    public void onPageScrollStateChanged(int n) {
        // State 0 is SCROLL_STATE_IDLE. Once scrolling settles, the strip scrolls to the current
        // item with no offset.
        if (n == 0) {
            PagerSlidingTabStrip.scrollToChild(this.strip, PagerSlidingTabStrip.getPager(this.strip).getCurrentItem(), 0);
        }
        if (this.strip.pageChangeListener != null) {
            this.strip.pageChangeListener.onPageScrollStateChanged(n);
        }
    }

    @Override
    public void onPageScrolled(int n, float f, int n2) {
        PagerSlidingTabStrip.setCurrentPosition(this.strip, n);
        PagerSlidingTabStrip.setCurrentPositionOffset(this.strip, f);
        // The pixel offset is the current tab's width times the fraction, e.g. a 200 px tab at
        // 0.25 gives 50 px.
        PagerSlidingTabStrip.scrollToChild(this.strip, n, (int)((float)PagerSlidingTabStrip.getTabsContainer(this.strip).getChildAt(n).getWidth() * f));
        this.strip.invalidate();
        if (this.strip.pageChangeListener != null) {
            this.strip.pageChangeListener.onPageScrolled(n, f, n2);
        }
    }

    @Override
    public void onPageSelected(int n) {
        if (this.strip.pageChangeListener != null) {
            this.strip.pageChangeListener.onPageSelected(n);
        }
    }

    /**
     * The marker argument is ignored; this constructor only delegates to the private one.
     */
    PagerTabScrollListener(PagerSlidingTabStrip pagerSlidingTabStrip, Object marker) {
        this(pagerSlidingTabStrip);
    }
}
