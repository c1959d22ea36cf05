/*
 * Binder that holds a VoiceService, so code that receives it can reach the service directly
 * through getService.
 */
package com.dalmelin;

import android.os.Binder;

public class VoiceServiceBinder extends Binder
{
    final VoiceService service;
    
    public VoiceServiceBinder(VoiceService voiceService2) {
        super();
        this.service = voiceService2;
    }
    
    public VoiceService getService() {
        return this.service;
    }
}
