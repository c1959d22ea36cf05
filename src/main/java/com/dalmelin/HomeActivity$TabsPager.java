/*
 * A pager whose swiping can be switched off by a flag, and which treats a tap on the tab that is
 * already open as a request to scroll that tab's list back to its top and bring the header back
 * down. The re-tap path casts its context to HomeActivity, gets the tab's fragment through
 * HomeActivity.getTabFragmentOf and looks up its list by the platform list id. Only then does it
 * hand over to the normal page change.
 */
package com.dalmelin;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class HomeActivity$TabsPager extends ViewPager {
    /**
     * While false, both touch methods report the event as unhandled without calling the pager, so
     * the user cannot drag between pages.
     */
    private boolean swipeEnabled = true;

    public HomeActivity$TabsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = this.swipeEnabled ? super.onInterceptTouchEvent(ev) : false;
        return result;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = this.swipeEnabled ? super.onTouchEvent(ev) : false;
        return result;
    }

    public void setCurrentItem(int item) {
        if(item == this.getCurrentItem()) {
            HomeActivity activity = (HomeActivity)this.getContext();
            CharSequenceListener tabFragment = HomeActivity.getTabFragmentOf(activity, item);
            if(tabFragment != null) {
                ListView listView = (ListView)((Fragment)tabFragment).getView().findViewById(android.R.id.list);
                if(listView != null) {
                    // Jumps at once when the list is 8 or more rows down, or on platform levels
                    // below 8, which lack smoothScrollToPosition. Shorter distances scroll
                    // smoothly.
                    if(Build.VERSION.SDK_INT < 8 || listView.getFirstVisiblePosition() >= 8) {
                        listView.setSelection(0);
                    }
                    else {
                        listView.smoothScrollToPosition(0);
                        if(DialogToastActivity.debugMode) {
                            listView.setSelection(0);
                        }
                    }

                    HomeActivity.showHeaderOf(activity);
                }
            }
        }

        super.setCurrentItem(item);
    }
}
