/*
 * Runnable that forwards the VoiceService's current audio route to Voip after RouteUtils converts
 * it; it does nothing when no route is set.
 */
package com.dalmelin;

import com.lanvedor.Voip;

class VoiceServiceAudioRouteNotifier implements Runnable {
    final VoiceService service;
    
    VoiceServiceAudioRouteNotifier(VoiceService service){
        this.service = service;
    }
    
     @Override
     public void run() {
            if (VoiceService.getRoute(service) != null) {
                Voip.notifyAudioRouteChange(RouteUtils.toAudioRoute(VoiceService.getRoute(service)));
            }
    }

}
