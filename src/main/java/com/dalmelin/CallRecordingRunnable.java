/*
 * Runnable that asks Voip to start recording a call into the path that VoiceService gives for the
 * held service, and logs a warning when that start reports failure.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class CallRecordingRunnable
    implements Runnable
{

    final VoiceService service;
    private static final String logTag;

    static 
    {
    	// The log tag is built once at class load: each character is XORed with a five-character
    	// mask cycled by index, and the result goes through GB.StartApp.
    	String key="";
        
        char[] charArray = key.toCharArray();
        for (int j=0;(j<charArray.length);j++)
        	charArray[j] = (char)(((int)charArray[j]) ^ ((int)"\34:\24+~".charAt(j%5)));
        key = new String(charArray);
        logTag = GB.StartApp(key.intern() );
    }
    
    CallRecordingRunnable(VoiceService voiceservice)
    {
        super();
        service = voiceservice;
    }

    public void run()
    {
        // The recording path is read when run executes, not when the runnable is constructed.
        if(!Voip.startCallRecording(VoiceService.getRecordingPath(service)))
            Log.w(logTag);
    }
    
}
