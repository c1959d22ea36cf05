/*
 * Handler callback that decides whether VoiceService should stop. Message 0 stops the service only
 * when no call is active and no clients are bound. With bound clients, it restarts the service's
 * stop timer instead.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class VoiceServiceHandler implements Handler.Callback {
   private static final String logTag;
   
   final VoiceService service;
    
    VoiceServiceHandler(VoiceService service) {
      this.service = service;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
   boolean handled;
   handled=false;
   // Only message 0 is claimed; any other value returns false, so the Handler's own handleMessage
   // runs.
   if(msg.what==0) {
      // During an active call nothing stops, but the message still counts as handled.
      if(!Voip.isCallActive()) {
         boolean stop = true;
         // Bound clients keep the service alive: the timer restarts and stop becomes false unless
         // debugMode is set.
         if(VoiceService.getBoundClients().get()>0) {
            VoiceService.restartStopTimer(this.service);
            stop = DialogToastActivity.debugMode;
         }
         if(stop) {
            Log.i(VoiceServiceHandler.logTag);
            VoiceService.setStopped(this.service, true);
            this.service.stopSelf();
         }
      }
      
      handled=true;
   }
   
   return handled;
    }
    
    static {
      // logTag is built at class load by XORing each char with a five-value key cycle and passing
      // the result to GB.StartApp.
      int key;
      final char[] charData = "".toCharArray();
   for(int i = 0, c = charData.length; i < c; i++) {
   switch(i % 5) {
   case 0: 
   key = 72;
   break;
   case 1: 
   key = 109;
   break;
   case 2: 
   key = 8;
   break;
   case 3: 
   key = 70;
   break;
   default: 
   key = 79;
   break;
   }
   charData[i] = (char) (charData[i] ^ key);
   }
   logTag = GB.StartApp((new String(charData)).intern());
   }
}
