/*
 * Passes each change of the search text to the current tab's fragment in the home activity, when
 * there is one. Submitting does nothing extra. Both methods return false, so the SearchView's
 * default handling still runs.
 */
package com.dalmelin;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final HomeActivity activity;

    SearchQueryListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        CharSequenceListener charSequenceListener = HomeActivity.getTabFragmentOf(this.activity, HomeActivity.getCurrentTab(this.activity));
        if (charSequenceListener != null) {
            charSequenceListener.accept(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
