/*
 * Click listener for one tab. It moves the strip's ViewPager to the position fixed at
 * construction.
 */
package com.dalmelin;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    final int position;

    TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int position) {
        this.strip = pagerSlidingTabStrip;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PagerSlidingTabStrip.getViewPager(this.strip).setCurrentItem(this.position);
    }
}
