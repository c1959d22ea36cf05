/*
 * One-shot layout listener for the message details list. On its first global layout it removes
 * itself, then scrolls so that row 1 sits below the top by three action-bar heights.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class MessageDetailsScrollListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MessageDetailsActivity activity;
    
    MessageDetailsScrollListener(final MessageDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        MessageDetailsActivity.getListView(this.activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Offset example: if the action bar height dimension is 100 px, row 1 is placed 300 px
        // from the top of the list.
        MessageDetailsActivity.getListView(this.activity).setSelectionFromTop(1, 3 * this.activity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
    }
}
