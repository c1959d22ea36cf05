/*
 * Hang-up button handler that ends the call through the activity's voice service and does nothing
 * when no service is available.
 */
package com.dalmelin;

import android.view.View;

class VoipHangupListener implements View.OnClickListener {
   final VoipActivity activity;

   VoipHangupListener(VoipActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      if(VoipActivity.getVoiceService(this.activity) != null) {
         VoipActivity.getVoiceService(this.activity).endCall();
      }

   }
}
