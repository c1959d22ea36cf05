package com.dalmelin;

final class ObservableListListener2 implements com.dalmelin.observablelistview.ScrollListener {
  ObservableListListener2(AnalyticsLogger analyticsLogger) {
    owner = analyticsLogger;
  }
  @Override
  public void onScrollStart() {
    owner.setMessage(LifecycleEvent.ON_LAYOUT);
  }
  @Override
  public boolean onScrollEnd() {
    owner.removeMessage(LifecycleEvent.ON_LAYOUT);
    return true;
  }
  final AnalyticsLogger owner;

}
