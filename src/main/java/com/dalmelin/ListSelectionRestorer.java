/*
 * A one-shot layout listener that restores an ObservableListView's selection to a saved position
 * after the next global layout pass.
 */
package com.dalmelin;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.dalmelin.observablelistview.ObservableListView;

final class ListSelectionRestorer implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ObservableListView listView;
    final int savedPosition;

    ListSelectionRestorer(ObservableListView observableListView, int n)
    {
        this.listView = observableListView;
        this.savedPosition = n;
    }

    @Override
    public void onGlobalLayout()
    {
        // It removes itself first, so later layouts do not reset the selection; before API 16 only
        // the older method name exists.
        if (Build.VERSION.SDK_INT >= 16)
        {
            this.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else
        {
            this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (DialogToastActivity.debugMode)
            {
                this.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        this.listView.setSelection(this.savedPosition);
    }
}
