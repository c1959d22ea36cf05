/*
 * Handles a tab switch in the home ViewPager. It records the new tab, refreshes the badges and the
 * options menu, and clears missed-call notices when tab 0 is selected. It then decides whether to
 * show the collapsible header or scroll the list, by comparing how far the selected list can
 * scroll with the height of the tabs view.
 */
package com.dalmelin;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalmelin.notification.MissedCallNotifier;
import com.dalmelin.observablelistview.ObservableListView;

class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final HomeActivity activity;

    HomePageChangeListener(HomeActivity homeactivity) {
        activity = homeactivity;
    }

    @Override
    public void onPageSelected(int i) {
        boolean debugmode_ = DialogToastActivity.debugMode;
        super.onPageSelected(i);
        HomeActivity.toggleSearchBarOf(activity, true);
        HomeActivity.setCurrentTab(activity, i);
        HomeActivity.updateTabBadgesOf(activity);
        activity.supportInvalidateOptionsMenu();
        if (HomeActivity.getCurrentTab(activity) == 0)
            MissedCallNotifier.getInstance().clearMissedCalls();

            final ObservableListView observablelistview = HomeActivity.getCurrentListViewOf(activity);
            boolean flag;
            if (observablelistview != null && observablelistview.getChildCount() > 0) {
                int j = activity.findViewById(R.id.tabs).getHeight();
                // k is how far the first visible row has scrolled above the list's top edge. Once
                // the first visible position is past 0, k is set to the full tabs height unless
                // debugMode is on.
                int k = -observablelistview.getChildAt(0).getTop();
                if (observablelistview.getFirstVisiblePosition() > 0 && !debugmode_) {
                    k = j;
                }

                View view = observablelistview.getChildAt(observablelistview.getChildCount() - 1);
                int l;
                // l is how far the last child reaches below the list's bottom edge, or 0 if it
                // fits.
                if (view.getBottom() > observablelistview.getBottom()) {
                    l = view.getBottom() - observablelistview.getBottom();
                } else {
                    l = 0;
                }
                // flag means the list has at least one tabs-height of scroll room. For example,
                // tabs height 48, first row top -20 and last child 30 below the edge give 20 + 30
                // ≥ 48, which is true.
                flag = k + l >= j;
            } else {
                flag = false;
            }
            // With too little room, or with no list or an empty list, the header is shown. Without
            // debugMode the handler ends here, so observablelistview is never dereferenced while
            // null on this path.
            if (!flag) {
            HomeActivity.showHeaderOf(activity);

               if (!debugmode_) {
                  return;
              }
          }
          // If the header is already shown, a list scrolled past 0 is reset to its first row.
          if (HomeActivity.isHeaderShownOf(activity)) {
              if (observablelistview.getCurrentScrollY() <= 0)
            return;
              observablelistview.setSelection(0);
              if (!debugmode_)
                return;
          }
          // Otherwise, a list scrolled less than the toolbar's height jumps to position 1.
          if (observablelistview.getCurrentScrollY() < HomeActivity.getToolbar(activity).getHeight())
              observablelistview.setSelection(1);
        }
    }
