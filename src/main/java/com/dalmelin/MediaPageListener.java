/*
 * Page change listener for the media pager that reports each newly selected page index to
 * MediaView.onPageChanged. Scroll events are ignored.
 */
package com.dalmelin;

import android.support.v4.view.ViewPager;

class MediaPageListener implements ViewPager.OnPageChangeListener
{
    final MediaView.MediaViewPager pager;
    final MediaView view;

    MediaPageListener(MediaView.MediaViewPager pager, MediaView view)
    {
        this.pager = pager;
        this.view = view;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // It passes the pager's own mediaView, not the view field stored in this listener.
        MediaView.onPageChanged(pager.mediaView, position);
    }
}
