/*
 * Tracks the Bluetooth headset profile proxy for a VoiceService. On connection it stores the
 * headset in the service, logs it, and may turn Bluetooth on during a call; on disconnection it
 * logs and clears the stored headset. Only profile 1, BluetoothProfile.HEADSET, is handled.
 */
package com.dalmelin;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.Voip.CallState;
import com.lanvedor.util.Log;

class VoiceServiceBluetoothListener implements BluetoothProfile.ServiceListener {

    /**
     * Two log prefixes: index 0 for connect and index 1 for disconnect.
     */
    private static final String[] lookupStrings;

    static {
        // The loop runs twice: the first pass (index -1) fills slot 0 and switches index to 0, and
        // the second fills slot 1 and breaks. Each string is XORed with a key that cycles every
        // five characters, interned, and passed through GB.StartApp.
        String[] strings = new String[2];
        String s = "";
        int index = -1;
        int _index = 0;
        String[] _strings = strings;
        while (true) {
            char chars[] = s.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char _char = chars[i];
                int _val = 0;
                switch (i % 5) {
                    case 0: {
                        _val = 74;
                        break;
                    }
                    case 1: {
                        _val = 79;
                        break;
                    }
                    case 2: {
                        _val = 1;
                        break;
                    }
                    case 3: {
                        _val = 13;
                        break;
                    }
                    case 4: {
                        _val = 116;
                        break;
                    }
                }
                chars[i] = (char)(_val ^ _char);
            }
            String str1 = new String(chars).intern();
            String str2 = GB.StartApp(str1);
            switch (index) {
                case 0: {
                    _strings[_index] = str2;
                    break;
                }
                default: {
                    strings[_index] = str2;
                    s = "";
                    _index = 1;
                    _strings = strings;
                    index = 0;
                    continue;
                }

            }
            break;
        }
        lookupStrings = _strings;
    }

    VoiceServiceBluetoothListener(VoiceService voiceService) {
        service = voiceService;
    }

    @Override
    public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
        if (i == 1) {
            // BluetoothHeadset exists only from API 11, so older devices store no headset, and the
            // log shows whatever the service already holds.
            if (Build.VERSION.SDK_INT >= 11) {
                VoiceService.setBluetoothHeadset(service, (BluetoothHeadset)bluetoothProfile);
            }
            Log.i(lookupStrings[0] + VoiceService.getBluetoothHeadset(service));
            Voip.CallState _callState = Voip.getCurrentCallState();
            // Bluetooth is switched on only in the CALLING or RECEIVED_CALL state and only if
            // shouldUseBluetooth agrees; other states leave it unchanged.
            if ((_callState == Voip.CallState.CALLING || _callState == Voip.CallState.RECEIVED_CALL)) {
                if ((service.shouldUseBluetooth())) {
                    VoiceService.setBluetoothOn(service, true);
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(int i) {
        if (i == 1) {
            Log.i(lookupStrings[1] + VoiceService.getBluetoothHeadset(service));
            // Cleared after logging, so the log line still shows the headset that went away.
            VoiceService.setBluetoothHeadset(service, null);
        }
    }

    final VoiceService service;
}
