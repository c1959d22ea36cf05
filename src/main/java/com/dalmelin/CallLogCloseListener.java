/*
 * On a debounced click, starts a VoIP call to the contact that the call log activity shows, tagged
 * with the call-info origin.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.fieldstats.CallFromUi;
import com.lanvedor.util.DebouncedClickListener;

class CallLogCloseListener extends DebouncedClickListener {
   final CallLogActivity activity;

   CallLogCloseListener(CallLogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDebouncedClick(View view) {
      boolean started = App.startVoipCall(CallLogActivity.getContact(this.activity), this.activity, CallFromUi.CALL_INFO, false);
      // The activity closes only when startVoipCall returns true; otherwise it stays open.
      if(started) {
         this.activity.finish();
      }

   }
}
