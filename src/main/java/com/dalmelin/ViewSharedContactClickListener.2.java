package com.dalmelin;

import android.view.View;

class ViewSharedContactClickListener implements View.OnClickListener {
   final ViewSharedContactActivity activity;

   ViewSharedContactClickListener(ViewSharedContactActivity activity) {
    this.activity = activity; }

   @Override
   public void onClick(View view) {
    ViewSharedContactActivity.onActionClick(this.activity);
 }
}
