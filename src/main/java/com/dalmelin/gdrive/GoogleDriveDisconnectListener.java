/*
 * Tears down a throttled Drive connection when the network changes. The constructor registers the
 * instance with the default EventBus, and on each NetworkSnapshot event, delivered on a background
 * thread, it disconnects the stream's underlying connection and then closes the stream. A close
 * failure is logged under a tag built once at class load rather than propagated.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.dalmelin.NetworkSnapshot;
import com.lanvedor.util.Log;

import de.greenrobot.event.EventBus;

import java.io.IOException;

class GoogleDriveDisconnectListener {
    private static final String tag;
    final ThrottledOutputStream connection;

    static {
         char[] tagBuffer = "".toCharArray();
         int tagLength = tagBuffer.length;
        for (int tagOff = 0; tagLength > tagOff; ++tagOff) {
            char tagChar = tagBuffer[tagOff];
            int tagXor = 0;
            switch (tagOff % 5) {
                case 0:
                    tagXor = 16;
                    break;
                case 1:
                    tagXor = 0x57;
                    break;
                case 2:
                    tagXor = 0x31;
                    break;
                case 3:
                    tagXor = 0x54;
                    break;
                default:
                    tagXor = 0x3B;
            }

            tagBuffer[tagOff] = (char) (tagChar ^ tagXor);
        }
        tag = GB.StartApp(new String(tagBuffer).intern());
    }

    GoogleDriveDisconnectListener(ThrottledOutputStream connection) {
        this.connection = connection;
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus finds this handler by its onEventBackgroundThread name and runs it off the posting
     * thread; the snapshot's contents are not examined, so any posted snapshot triggers the
     * teardown.
     */
    public void onEventBackgroundThread(NetworkSnapshot snapshot) {
        // Disconnecting first ends the underlying connection even if close() then throws.
        this.connection.connection.disconnect();
        try {
            this.connection.close();
        } catch (IOException ex) {
            Log.errorWithException(tag, ex);
        }
    }
}
