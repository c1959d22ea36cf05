/*
 * Finishes the DialogToastPreferenceActivity it was given whenever the view it is attached to is
 * clicked.
 */
package com.dalmelin;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
   final DialogToastPreferenceActivity activity;

   FinishOnClickListener(DialogToastPreferenceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
