/*
 * Handler on the given Looper that acts only on message 0, which requests an account sync. While a
 * call is active it does not sync but re-posts message 0 after 15 seconds, so the sync retries
 * until no call is active. Otherwise it drops any queued duplicates and schedules the sync through
 * PerformSyncManager. It logs with entry 1 or entry 0 of a two-entry string table built at class
 * load.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;
import com.dalmelin.accountsync.PerformSyncManager;
import com.lanvedor.util.Log;

final class SyncHandler extends Handler
{
    private static final String[] strings;
    
    SyncHandler(final Looper looper) {
        super(looper);
    }
    
    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                if (App.isCallActive()) {
                    Log.i(SyncHandler.strings[1]);
                    // Removing pending copies before re-posting keeps at most one delayed message
                    // 0 queued.
                    this.removeMessages(0);
                    this.sendEmptyMessageDelayed(0, 15000L);
                    // Without debugMode the handler stops here. With it set, control falls through
                    // and the sync is scheduled even during a call.
                    if (!DialogToastActivity.debugMode) {
                        break;
                    }
                }
                Log.i(SyncHandler.strings[0]);
                // Drops any message 0 still queued so that one sync schedule covers all the
                // requests posted so far.
                this.removeMessages(0);
                PerformSyncManager.schedule(App.getApplication());
                break;
            }
            default: {
                break;
            }
        }
    }
    
    // Decodes the string table.
    static {
        final String[] strings2 = new String[2];
        String s = "";
        int i = -1;
        String[] array = strings2;
        int n = 0;
        while (true) {
            // Each pass XORs the characters with a key that repeats every five positions (61, 118,
            // 111, 32, 97) and passes the result through GB.StartApp.
            final char[] charArray = s.toCharArray();
            final int length = charArray.length;
            for (int n2 = 0; length > n2; n2++) {
                final char c = charArray[n2];
                int mask;
                switch (n2 % 5) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                charArray[n2] = (char)(mask ^ c);
            }
            final String startApp = GB.StartApp(new String(charArray).intern());
            // i is -1 on the first pass, which fills slot 0 and switches to slot 1. The second
            // pass (i == 0) fills slot 1, publishes the table and leaves the loop.
            switch (i) {
                case 0:
                    array[n] = startApp;
                    strings = strings2;
                    break;
                default:
                    array[n] = startApp;
                    n = 1;
                    array = strings2;
                    s = "";
                    i = 0;
                    continue;
            }
            break;
        }
    }
}
