package com.dalmelin;

import android.view.View;

class ViewSharedContactClickListener3 implements View.OnClickListener {
   final ViewSharedContactActivity activity;

   ViewSharedContactClickListener3(ViewSharedContactActivity activity) {
    this.activity = activity; }

   @Override
   public void onClick(View view) {
    ViewSharedContactActivity.saveSelection(this.activity);
 }
}
