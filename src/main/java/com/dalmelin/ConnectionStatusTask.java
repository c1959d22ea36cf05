/*
 * Gathers key material from the owner's manager and hands it to a DispatchTask posted on the app
 * handler. run logs a start message and calls getSignedPreKey when hasSignedPreKey reports false.
 * It then reads the registration id, identity key, pre-keys and signed pre-key and posts them
 * together.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ConnectionStatusTask implements Runnable {
    /**
     * Two log messages built once at class load: index 0 is logged at the start of run, index 1
     * before the signed pre-key is requested.
     */
    private static final String[] strings;
    final ServerCallbacks owner;
    final com.dalmelin.protocol.ConnectionParams request;

    static {
        String[] result = new String[2];
        int state = -1;
        String[] array = result;
        String seed = "";
        int index = 0;

        // Two passes, each XORing chars with a key picked by index mod 5: the first fills slot 0
        // and sets state 0, the second fills slot 1 and assigns strings.
        loop: while(true) {
            char[] chars = seed.toCharArray();
            int length = chars.length;

            int key;
            for(int i = 0; length > i; ++i) {
                char c = chars[i];
                switch(i % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 8;
                        break;
                    default:
                        key = 117;
                }

                chars[i] = (char)(key ^ c);
            }

            String decoded = (new String(chars)).intern();
            decoded = GB.StartApp(decoded);
            switch(state) {
                case 0:
                    array[index] = decoded;
                    strings = array;
                    break loop;
                default:
                    result[index] = decoded;
                    index = 1;
                    array = result;
                    seed = "";
                    state = 0;
                    break;
            }
        }
    }

    ConnectionStatusTask(ServerCallbacks owner, com.dalmelin.protocol.ConnectionParams request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        Log.i(strings[0]);
        // Checked first, so the signed pre-key is requested before the later read that builds the
        // DispatchTask.
        if(!ServerCallbacks.getManager(this.owner).hasSignedPreKey()) {
            Log.i(strings[1]);
            ServerCallbacks.getManager(this.owner).getSignedPreKey();
        }

        // All five values are read on this thread and passed into DispatchTask, which then runs on
        // the app handler's thread rather than the caller's.
        ServerCallbacks.getApp(this.owner).getHandler().post(new DispatchTask(this, ServerCallbacks.getManager(this.owner).getRegistrationId(), ServerCallbacks.getManager(this.owner).getIdentityKey(), ServerCallbacks.getManager(this.owner).getPreKeys(), ServerCallbacks.getManager(this.owner).getSignedPreKey()));
    }
}
