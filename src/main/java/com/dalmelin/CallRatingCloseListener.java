/*
 * Closes the call rating activity on a debounced click; unlike the submit listener it writes
 * nothing into the call event.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class CallRatingCloseListener extends DebouncedClickListener {
   final CallRatingActivity activity;

   CallRatingCloseListener(CallRatingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDebouncedClick(View view) {
      this.activity.finish();
   }
}
