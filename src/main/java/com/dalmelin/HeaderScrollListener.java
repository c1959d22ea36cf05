/*
 * Fades and shifts a MessageDetailsActivity header as its list scrolls. The header's alpha follows
 * how far the first row has scrolled up. On API 11 and later, the header container also moves down
 * by half that distance, unless skipTranslation is set. Once the first row has left the screen,
 * the header is opaque and has no translation.
 */
package com.dalmelin;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class HeaderScrollListener implements AbsListView.OnScrollListener
{
    final MessageDetailsActivity activity;
    final Drawable headerDrawable;
    final boolean skipTranslation;
    final ViewGroup headerContainer;
    final int maxHeaderHeight;

    HeaderScrollListener(MessageDetailsActivity messageDetailsActivity, Drawable drawable, boolean bl, ViewGroup viewGroup, int n)
    {
        this.activity = messageDetailsActivity;
        this.headerDrawable = drawable;
        this.skipTranslation = bl;
        this.headerContainer = viewGroup;
        this.maxHeaderHeight = n;
    }

    /**
     * Scroll state is ignored; only the positions seen in onScroll drive the header.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int n)
    {
    }

    @Override
    public void onScroll(AbsListView absListView, int n, int n2, int n3)
    {
        // On API 11 and later, debugMode stops the early returns below, so control falls through
        // to the next step.
        boolean bl = DialogToastActivity.debugMode;
        // A first visible position above zero means row 0 is off screen, so the header is fully
        // opaque.
        if (MessageDetailsActivity.getListView((MessageDetailsActivity)this.activity).getFirstVisiblePosition() > 0)
        {
            this.headerDrawable.setAlpha(255);
            if (Build.VERSION.SDK_INT >= 11)
            {
                if (this.skipTranslation)
                {
                    return;
                }
                this.headerContainer.setTranslationY(0.0f);
                if (!bl)
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }
        View view = MessageDetailsActivity.getListView((MessageDetailsActivity)this.activity).getChildAt(0);
        // With no child row to measure, the header is made fully transparent.
        if (view == null)
        {
            this.headerDrawable.setAlpha(0);
            if (Build.VERSION.SDK_INT >= 11)
            {
                if (this.skipTranslation)
                {
                    return;
                }
                this.headerContainer.setTranslationY(0.0f);
                if (!bl)
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }
        int n4 = view.getTop();
        // top is zero or negative when scrolled, and the divisor is negative, so alpha grows with
        // scroll; top -50 with a 200 cap on a 300-high row gives -12750 / -200 = 63, while top
        // -400 gives 510, which is capped at 255.
        int n5 = Math.min(255, n4 * 255 / -Math.min(this.maxHeaderHeight, view.getHeight()));
        this.headerDrawable.setAlpha(n5);
        if (Build.VERSION.SDK_INT >= 11)
        {
            if (this.skipTranslation)
            {
                return;
            }
            // Negating top and halving it moves the header down half as far as the row moved up;
            // top -51 gives 25 after integer division.
            this.headerContainer.setTranslationY(-n4 / 2);
            if (!bl)
            {
                return;
            }
            return;
        }
    }
}
