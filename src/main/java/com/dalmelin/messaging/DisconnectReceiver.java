/*
 * Handles the broadcast sent by the keep-alive alarm that MessageService arms through
 * buildMessageIntent and scheduleKeepAlive, and turns it into one connection action on the owning
 * service. If push is disabled, it cancels the alarm and refreshes the service's connect flag. If
 * a VoIP call is active, it re-arms the keep-alive and pings the receiver. Otherwise it asks the
 * live receiver to disconnect. Any other action is only logged as a warning together with the
 * intent. All service access goes through MessageService's static package accessors, so this
 * receiver holds no connection state of its own.
 */
package com.dalmelin.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class DisconnectReceiver extends BroadcastReceiver {
    /**
     * Filled once by the class initializer through decode, so the log texts are ready before any
     * instance receives a broadcast.
     */
    private static final String[] strings;
    /**
     * The service whose alarm, flags and receiver are acted on; it is fixed at construction, and
     * the service registers this receiver for its keep-alive action in onCreate.
     */
    final MessageService service;

    static {
        String[] decoded = new String[3];
        for (int index = 0; index < decoded.length; ++index) {
            decoded[index] = decode("");
        }

        strings = decoded;
    }

    DisconnectReceiver(MessageService service) {
        this.service = service;
    }

    // Strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; chars.length > index; ++index) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 13;
            }

            chars[index] = (char) (key ^ chars[index]);
        }

        // The XORed text is interned, and what GB.StartApp returns is the value stored in strings.
        return GB.StartApp(new String(chars).intern());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each early return below is taken only when MessageUtil.branchFlag is false, so in that
        // case only the first matching branch runs; with the flag true every later step also runs.
        boolean branchFlag = MessageUtil.branchFlag;
        if(MessageService.getMessageAction().equals(intent.getAction())) {
            Log.i(strings[2]);
            // With push off there is nothing to keep alive: the alarm is cancelled, and
            // refreshPrimaryFlagFor sets the service's connect flag to the negation of the push
            // setting.
            if(!App.isPushEnabled(this.service)) {
                MessageService.cancelAlarmFor(this.service);
                MessageService.refreshPrimaryFlagFor(this.service);
                if(!branchFlag) {
                    return;
                }
            }

            if(Voip.isCallActive()) {
                // rescheduleFor pushes the keep-alive deadline ten minutes further out only if one
                // is still pending, so the connection stays up during the call.
                MessageService.rescheduleFor(this.service);
                if(MessageService.getCallback(this.service) != null) {
                    MessageService.getCallback(this.service).ping();
                }
                if(!branchFlag) {
                    return;
                }
            }

            if(MessageService.getCallback(this.service) != null) {
                // The argument false is passed where the service's own network handlers pass true.
                MessageService.getCallback(this.service).disconnect(false);
                if(!branchFlag) {
                    return;
                }
            }

            Log.i(strings[1]);
            if(!branchFlag) {
                return;
            }
        }

        Log.w(strings[0] + intent);
    }
}
