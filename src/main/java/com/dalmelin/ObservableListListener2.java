/*
 * Brackets a scroll with the owner's ON_LAYOUT message, set when scrolling starts and removed when
 * it ends; onScrollEnd always returns true.
 */
package com.dalmelin;

final class ObservableListListener2 implements com.dalmelin.observablelistview.ScrollListener {
  ObservableListListener2(VoicePlayer analyticsLogger) {
    owner = analyticsLogger;
  }
  @Override
  public void onScrollStart() {
    owner.setMessage(PerfEvent.ON_LAYOUT);
  }
  @Override
  public boolean onScrollEnd() {
    owner.removeMessage(PerfEvent.ON_LAYOUT);
    return true;
  }
  final VoicePlayer owner;

}
