/*
 * Waits for the reveal view's next layout pass and unregisters itself so it runs once. It then
 * sets the reveal anchor on the view's top edge, offset in from the right or left edge by the
 * popup's offset, and starts the reveal.
 */
package com.dalmelin;

import android.os.Build;
import android.view.ViewTreeObserver;

class AnchorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  AnchorLayoutListener(AttachmentPopup attachmentPopup, CircularRevealView circularRevealView) {
    owner = attachmentPopup;
    view = circularRevealView;
  }
  
  @Override
  public void onGlobalLayout() {
    boolean v = DialogToastActivity.debugMode;
      // Below API 16 only the older removal method exists, so the listener is removed first and
      // later layouts do not start the reveal again.
      if (Build.VERSION.SDK_INT < 16) {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (v) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      } else {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    // The anchor x is counted in from the right edge when App.isNotStopped() holds and from the
    // left edge otherwise; y is 0.
    if (App.isNotStopped()) {
      view.setAnchor(view.getRight() - AttachmentPopup.getOffset(owner), 0);
      if (v) {
        view.setAnchor(view.getLeft() + AttachmentPopup.getOffset(owner), 0);
      }
    } else {
      CircularRevealView revealView = view;
        revealView.setAnchor(view.getLeft() + AttachmentPopup.getOffset(owner), 0);
    }
    view.reveal();
  }
  
  final AttachmentPopup owner;
  final CircularRevealView view;
}
