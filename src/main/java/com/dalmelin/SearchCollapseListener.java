/*
 * After the collapse animation ends, iconifies the home screen's search view and hides its holder;
 * INVISIBLE keeps the holder's space in the layout, unlike GONE.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SearchCollapseListener extends AnimatorListenerAdapter {
  SearchCollapseListener(HomeActivity homeActivity) {
    activity = homeActivity;
  }
  @Override
  public void onAnimationEnd(Animator animator) {
    super.onAnimationEnd(animator);
      HomeActivity.getSearchView(activity).setIconified(true);
      HomeActivity.getSearchHolderOf(activity).setVisibility(View.INVISIBLE);
  }
  final HomeActivity activity;
}
