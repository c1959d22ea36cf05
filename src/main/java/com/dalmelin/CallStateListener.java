package com.dalmelin;

import android.telephony.PhoneStateListener;

class CallStateListener
  extends PhoneStateListener
{
  final VoiceService service;
  
  CallStateListener(VoiceService paramVoiceService)
  {
    this.service = paramVoiceService;
  }
  
  @Override
  public void onCallStateChanged(int paramInt, String paramString)
  {
    VoiceService.getHandler(this.service).removeMessages(6);
    if (paramInt != 0)
    {
      VoiceService.getHandler(this.service).sendEmptyMessage(6);
      if (!DialogToastActivity.debugMode) {
        return;
      }
    }
    VoiceService.getHandler(this.service).sendEmptyMessageDelayed(6, 1000L);
  }
}
