/*
 * Main-thread dispatcher for VoiceService work: message codes 0 to 6 drive queued-call processing,
 * opening the call screen, status checks, a once-a-minute battery log, call-state changes,
 * received media and phone-call state. Each handled code returns true and unknown codes return
 * false. The handler reads and sets VoiceService's pending, launch and phone-call flags through
 * its static accessors, so those flags should change only on this thread.
 */
package com.dalmelin;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.Voip;
import com.lanvedor.Voip.CallInfo;
import com.lanvedor.Voip.CallState;
import com.lanvedor.util.Log;

class VoiceServiceMessageHandler implements Handler.Callback {

    /**
     * Nine-entry table of log text, broadcast action and extra keys, and a system-service name,
     * filled by the static block below.
     */
    private static final String[] STRINGS;

    // Decodes the string table used by this handler.
    static {
        // Each pass XORs the current encoded string with a five-value key cycle, runs it through
        // GB.StartApp and stores it at the next index, from 0 to 8; step 7 writes the last slot
        // and exits the loop.
        String[] values = new String[9];
        String encoded = "";
        int step = -1;
        int index = 0;

        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;

            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // The key depends only on the character's position modulo 5.
                switch (pos % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 22;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }

            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    values[index] = decoded;
                    encoded = "";
                    index = 2;
                    step = 1;
                    continue;
                case 1:
                    values[index] = decoded;
                    encoded = "";
                    index = 3;
                    step = 2;
                    continue;
                case 2:
                    values[index] = decoded;
                    encoded = "";
                    index = 4;
                    step = 3;
                    continue;
                case 3:
                    values[index] = decoded;
                    index = 5;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    values[index] = decoded;
                    index = 6;
                    encoded = "";
                    step = 5;
                    continue;
                case 5:
                    values[index] = decoded;
                    index = 7;
                    encoded = "";
                    step = 6;
                    continue;
                case 6:
                    values[index] = decoded;
                    index = 8;
                    encoded = "";
                    step = 7;
                    continue;
                case 7:
                    values[index] = decoded;
                    break;
                default:
                    values[index] = decoded;
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
            }
            break;
        }
        STRINGS = values;
    }

    /**
     * The service whose static helpers every case below calls into.
     */
    final com.dalmelin.VoiceService service;

    VoiceServiceMessageHandler(com.dalmelin.VoiceService voicecaption) {
        service = voicecaption;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                VoiceService.processQueuedCall(service);
                return true;
            case 1:
                // A stale request after the call has ended is logged and consumed, so no call
                // screen opens.
                if (!Voip.isCallActive()) {
                    Log.logError(STRINGS[3]);
                    return true;
                }

                Intent intent = new Intent(service, VoipActivity.class);
                // NEW_TASK is required to start an activity from a Service context, which has no
                // task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(STRINGS[8], true);
                service.startActivity(intent);
                // Both flags are cleared only after the activity is actually started, so a skipped
                // launch leaves them as they were.
                VoiceService.setActivityPending(service, false);
                VoiceService.setLaunchScheduled(service, false);
                return true;
            case 2:
                VoiceService.checkCallStatus(service);
                return true;
            case 3:
                IntentFilter filter = new IntentFilter(STRINGS[4]);
                // Registering a null receiver returns the last sticky broadcast for the filter
                // without subscribing, so nothing has to be unregistered.
                Intent battery = service.registerReceiver(null, filter);
                if (battery != null) {
                    int status = battery.getIntExtra(STRINGS[6], -1);
                    // battery status charging = 2 , full = 5
                    boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                    // The level is scaled to a percentage using the scale extra; e.g. level 45
                    // with scale 50 gives (int)(4500 / 50.0) = 90.
                    int batteryLevel = (int) (100 * battery.getIntExtra(STRINGS[0], -1) / (float) battery.getIntExtra(STRINGS[5], -1));
                    Log.logInfo(STRINGS[1] + batteryLevel + STRINGS[7] + charging);

                    // Removing pending code 3 before queuing the next one keeps a single battery
                    // poll scheduled every 60 seconds; if no battery intent is returned, nothing
                    // is requeued and polling stops.
                    VoiceService.getHandler(this.service).removeMessages(3);
                    VoiceService.getHandler(this.service).sendEmptyMessageDelayed(3, 60000L);
                }
                return true;
            case 4:
                // Notification id 10 is cancelled on every call-state change before the service
                // handles it.
                NotificationManagerCompat.from(App.getApplication()).cancel(10);
                // arg1 must be a CallState ordinal; a value outside the enum's range throws
                // ArrayIndexOutOfBoundsException.
                Voip.CallState callState = Voip.CallState.values()[msg.arg1];
                Voip.CallInfo info = (Voip.CallInfo) msg.obj;
                VoiceService.onCallStateChanged(service, callState, info);
                return true;
            case 5:
                App.notifyReceived((MediaAttachment) msg.obj);
                return true;
            case 6:
                // The old flag is read before updating, so onPhoneCallStateChanged fires only when
                // the telephony state flips between idle and not idle.
                boolean wasActive = VoiceService.isPhoneCallActive(service);
                TelephonyManager telephonyMgr = (TelephonyManager) service.getSystemService(STRINGS[2]);
                VoiceService.setPhoneCallActive(service, telephonyMgr.getCallState() != TelephonyManager.CALL_STATE_IDLE);
                if (wasActive != VoiceService.isPhoneCallActive(service)) {
                    VoiceService.onPhoneCallStateChanged(service);
                }
                return true;
            default:
                // Returning false lets the owning Handler fall back to its own handleMessage for
                // unknown codes.
                return false;
        }
    }
}
