/*
 * Forwards phone call state changes to the VoiceService handler as message 6: a non-idle state
 * sends it at once, while going idle queues it one second later.
 */
package com.dalmelin;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener
  extends PhoneStateListener
{
  final VoiceService service;
  
  CallStateListener(VoiceService service)
  {
    this.service = service;
  }
  
  @Override
  public void onCallStateChanged(int state, String phoneNumber)
  {
    // Any earlier message 6 still queued, such as a delayed one from an idle transition, is
    // dropped before the new one is sent.
    VoiceService.getHandler(this.service).removeMessages(6);
    if (state != TelephonyManager.CALL_STATE_IDLE)
    {
      VoiceService.getHandler(this.service).sendEmptyMessage(6);
      if (!DialogToastActivity.debugMode) {
        return;
      }
    }
    VoiceService.getHandler(this.service).sendEmptyMessageDelayed(6, 1000L);
  }
}
