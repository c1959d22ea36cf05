/*
 * Handler callback for two message codes. Code 0 resets the next contact-sync time and starts a
 * full background contact sync. Code 1 dispatches a params request built from a ConnectionParams
 * payload. It returns true only when it has handled the message.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Message;

final class MessageHandlerCallback implements Handler.Callback {

    MessageHandlerCallback() {
    }

    public boolean handleMessage(Message message) {
        boolean flag = false;
        switch(message.what) {
        case 0:
            com.dalmelin.contact.ContactSyncer.resetNextSyncTime(App.getApplication());
            App.onContactChanged(com.dalmelin.contact.SyncMode.BACKGROUND_FULL);
            flag = true;
            break;

        case 1:
            // When what is 1 but the payload is of another type, or null, the message is left
            // unhandled.
            if(message.obj instanceof com.dalmelin.protocol.ConnectionParams) {
                App.telephonyManager().dispatch(com.dalmelin.messaging.ParamsRequest.fromParams((com.dalmelin.protocol.ConnectionParams)message.obj));
                flag = true;
            }
            break;

        default:
            break;
        }
        return flag;
    }
}
