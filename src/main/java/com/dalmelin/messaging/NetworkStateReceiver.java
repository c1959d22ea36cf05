/*
 * Reacts to two broadcast actions for the service, strings[0] and the service's alarm action. The
 * first posts a ServiceTask and the second posts a MessageServiceStarter, each to the service's
 * worker handler, so the work runs on that handler's thread. A failed post, or any other action,
 * is logged with one of four strings built once in the static block through decode.
 */
package com.dalmelin.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class NetworkStateReceiver extends BroadcastReceiver {
    private static final String[] strings;
    final MessageService service;

    static {
        String[] decoded = new String[4];
        for (int index = 0; index < decoded.length; ++index) {
            decoded[index] = decode("");
        }

        strings = decoded;
    }

    NetworkStateReceiver(MessageService service) {
        this.service = service;
    }

    // Strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; chars.length > index; ++index) {
            int key;
            // The key repeats every five characters: character 7 uses the key of position 2, which
            // is 107.
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 59;
            }

            chars[index] = (char) (key ^ chars[index]);
        }

        return GB.StartApp(new String(chars).intern());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once, so both branches of one broadcast see the same value; while it is false, a
        // matched action returns before the final warning.
        boolean branchFlag = MessageUtil.branchFlag;
        if(strings[0].equals(intent.getAction())) {
            // Handler.post returns false when the task cannot be queued, usually because the
            // looper is quitting; the task is then lost and only logged.
            if(!MessageService.getWorkerHandler(this.service).post(new ServiceTask(this))) {
                Log.w(strings[2] + intent);
            }

            if(!branchFlag) {
                return;
            }
        }
        if(MessageService.getAlarmAction().equals(intent.getAction())) {
            if(!MessageService.getWorkerHandler(this.service).post(new MessageServiceStarter(this))) {
                Log.w(strings[1] + intent);
            }

            if(!branchFlag) {
                return;
            }
        }
        Log.w(strings[3] + intent);
    }
}
