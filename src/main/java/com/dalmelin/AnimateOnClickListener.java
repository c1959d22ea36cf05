/*
 * On click, starts a FlipAnimation2, built from the dialog, the first view and the target view, on
 * the first view; the clicked view passed in is not used.
 */
package com.dalmelin;

import android.view.View;

class AnimateOnClickListener implements View.OnClickListener {
  AnimateOnClickListener(ServiceLinesDialog serviceLinesDialog, View view1, View view2) {
    owner = serviceLinesDialog;
    view = view1;
    target = view2;
  }
  @Override
  public final void onClick(View view) {
    FlipAnimation2 flipView = new FlipAnimation2(owner, this.view, target);
      this.view.startAnimation(flipView);
  }
  final ServiceLinesDialog owner;
  final View target;
  final View view;
}
