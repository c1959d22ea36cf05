/*
 * On click, ends the call through the activity's voice service; when the service is null, it does
 * nothing.
 */
package com.dalmelin;

import android.view.View;

class VoipHangUpClickListener
        implements View.OnClickListener {
    final VoipActivity activity;
    
    VoipHangUpClickListener(VoipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (VoipActivity.getVoiceService(this.activity) != null) {
            VoipActivity.getVoiceService(this.activity).endCall();
        }
    }
}
