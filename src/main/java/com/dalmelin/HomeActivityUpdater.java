/*
 * Runnable that hides the home screen's search bar by calling toggleSearchBarOf with false.
 */
package com.dalmelin;

class HomeActivityUpdater implements Runnable {
  HomeActivityUpdater(HomeActivity homeActivity) {
    activity = homeActivity;
  }
  @Override
  public final void run() {
    HomeActivity.toggleSearchBarOf(activity, false);
  }
  final HomeActivity activity;
}
