/*
 * Runnable whose run accepts a call through the static Voip.acceptCall; it also keeps the
 * VoiceService passed in.
 */
package com.dalmelin;

import com.lanvedor.Voip;

class AcceptCallRunnable implements Runnable {
    AcceptCallRunnable(VoiceService voiceService) {
        this.voiceService = voiceService;
    }

    @Override
    public void run() {
        Voip.acceptCall();
    }

    final VoiceService voiceService;
}
