package com.dalmelin;

import com.lanvedor.util.StateListener;

/**
 * Forwards a boolean state change to the voice service: true calls handleStateOn and false calls
 * handleStateOff.
 */
class VoiceServiceCallback implements StateListener {
    final VoiceService service;

    VoiceServiceCallback(VoiceService service) {
        this.service = service;
    }

    @Override
    public void onStateChanged(boolean z) {
        // With debugMode set, a true state runs both handlers, first on and then off.
        if (z) {
            VoiceService.handleStateOn(this.service);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        VoiceService.handleStateOff(this.service);
    }
}
