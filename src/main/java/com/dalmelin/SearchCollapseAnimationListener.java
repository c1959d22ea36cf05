package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;

/** When the search bar of the home screen has slid away, closes its search view and hides the bar. */
class SearchCollapseAnimationListener implements Animation.AnimationListener {
    final HomeActivity activity;

    SearchCollapseAnimationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        HomeActivity.getSearchView(this.activity).setIconified(true);
        HomeActivity.getSearchHolderOf(this.activity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
