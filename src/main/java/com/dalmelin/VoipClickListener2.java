/*
 * Click handler that ends the current call through the VoIP activity's voice service and does
 * nothing when no service is available.
 */
package com.dalmelin;

import android.view.View;

class VoipClickListener2 implements View.OnClickListener {

    final VoipActivity activity;

    VoipClickListener2(VoipActivity voipactivity) {
        activity = voipactivity;
    }

    @Override
    public void onClick(View view) {
        if(VoipActivity.getVoiceService(activity) != null){
            VoipActivity.getVoiceService(activity).endCall();
        }
    }
}
