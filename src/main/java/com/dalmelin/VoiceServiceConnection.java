/*
 * Ties a VoipActivity to its voice service: on connect it stores the service taken from the
 * binder, registers the activity as call listener and refreshes the call UI from the current call
 * info; on disconnect it undoes those steps in reverse order. Log messages come from a two-entry
 * table built once when the class loads.
 */
package com.dalmelin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.Voip.CallInfo;
import com.lanvedor.Voip.CallState;
import com.lanvedor.util.Log;

class VoiceServiceConnection implements ServiceConnection {
    final VoipActivity activity;
    /**
     * Entry 1 is logged on connect and entry 0 on disconnect.
     */
    private static String[] strings;

    static {

        String[] strings = new String[2];

        String encoded = "";
        byte state = -1;
        String[] target = strings;

        byte index = 0;
        loop:
        while(true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;

            // Each character is XORed with one of five keys picked by its position modulo 5.
            for(int pos = 0; length > pos; ++pos) {
                char c = chars[pos];
                byte key;
                switch(pos % 5) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 52;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 11;
                        break;
                    default:
                        key = 42;
                }

                chars[pos] = (char)(c ^ key);
            }

            String decoded = (new String(chars)).intern();
            decoded = GB.StartApp(decoded);
            // State -1 stores entry 0 through the default branch, then state 0 stores entry 1 and
            // publishes the table, so the loop runs exactly twice.
            switch(state) {
                case 0:
                    strings[index] = decoded;
                    VoiceServiceConnection.strings = strings;
                    break loop;
                default:
                    strings[index] = decoded;
                    state = 0;
                    index = 1;
                    encoded = "";
                    target = strings;
            }
        }
    }

    VoiceServiceConnection(VoipActivity voipActivity) {
        this.activity = voipActivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i(strings[1]);
        // The cast expects the bound service to hand back a VoiceServiceBinder; any other binder
        // throws ClassCastException here.
        VoiceServiceBinder binder = (VoiceServiceBinder) iBinder;
        VoipActivity.setBound(this.activity,true);
        // The service must be stored before the next line, which reads it back to register the
        // activity as call listener.
        VoipActivity.setVoiceService(this.activity, binder.getService());
        VoipActivity.getVoiceService(this.activity).setCallListener(this.activity);
        Voip.CallInfo info = Voip.getCallInfo();
        // Passes CallState.NONE together with the current call info before the UI refresh below.
        this.activity.updateCallState(Voip.CallState.NONE, info);
        VoipActivity.refreshCallUiFor(this.activity);
    }


    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.i(strings[0]);
        // The listener is cleared while the stored reference still reaches the service, before
        // that reference is set to null.
        VoipActivity.getVoiceService(this.activity).setCallListener(null);
        VoipActivity.setVoiceService(this.activity, null);
        VoipActivity.setBound(this.activity,false);
    }
}
