/*
 * Polls the current VoIP call once per second on the main thread. Each tick reports peer and
 * duration for active calls, restarts the ringtone when an incoming call's ringtone has stopped,
 * and tells the service when the call is not ringing. It also passes the call info, with echo
 * levels, to the service's call listener. It then reposts itself on the service's poll handler, so
 * the loop keeps running with or without a call.
 */
package com.dalmelin;

import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class CallStateHandler implements Handler.Callback
{

    CallStateHandler(VoiceService voiceService)
    {
        this.service = voiceService;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        boolean DEBUG_MODE = DialogToastActivity.debugMode;

        // The handler touches the service's ringtone and listener, so it must run on the main
        // thread.
        Preconditions.assertMainThread();

        Voip.CallInfo callInfo = Voip.getCallInfo();
        if(callInfo != null) {
            boolean isCallActive = callInfo.getCallState() == Voip.CallState.ACTIVE;
            long callDuration = callInfo.getCallDuration();
            if (isCallActive) {
                Voip.checkStreamStatistics();
                App.dispatchEvent(callInfo.getPeerId(), callDuration);
            }
            if (callInfo.getCallState() == Voip.CallState.RECEIVED_CALL && VoiceService.getRingtone(service) != null) {
                // A ringtone that has finished is replaced by a fresh one from the ringtone URI
                // and started, so ringing repeats while the call is still received.
                if (!VoiceService.getRingtone(service).isPlaying()) {
                    VoiceService.getRingtone(service).stop();
                    VoiceService.setRingtone(service, RingtoneManager.getRingtone(service, VoiceService.getRingtoneUri(service)));
                    if (VoiceService.getRingtone(service) != null) {
                        VoiceService.getRingtone(service).play();
                    }
                }
            }
            if (callInfo.getCallState() != Voip.CallState.RECEIVED_CALL) {
                service.onNotRinging();
            }
            if (VoiceService.getCallListener(service) != null) {
                // Echo levels are copied onto callInfo before the listener reads it.
                callInfo.setEchoLevel(VoiceService.getEchoLevel(service));
                callInfo.setEchoLevelBeforeEC(VoiceService.getEchoLevelBeforeEC(service));
                VoiceService.getCallListener(service).onCallInfoUpdated(callInfo);
            }
            if(DEBUG_MODE) Log.w(logTag);
        } else {
            Log.w(logTag);
        }
        // poll the call state again in one second
        VoiceService.getPollHandler(service).sendEmptyMessageDelayed(0, 1000L);
        return true;
    }

    private static final String logTag;

    static {
        // The log tag is XORed with a five-character repeating key and then passed through
        // GB.StartApp.
        char[] cChar = "".toCharArray();
        for (int i = 0, len  = cChar.length; i < len; ++i) {
            cChar[i] ^= i % 5 == 0 ? '8' : i % 5 == 1 ? ',' : i % 5 == 2 ? '\'' : i % 5 == 3 ? '\003' : '5';
        }
        logTag = GB.StartApp(new String(cChar).intern());
    }

    final VoiceService service;

}
