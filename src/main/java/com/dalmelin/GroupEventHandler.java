package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Hashtable;

/**
 * Carries out on the main thread what {@link JidUtils} hears of groups: 0, 1 and 3 bring a group's system message
 * (created, participants changed, subject changed) to store; 4 a group whose participants changed; 36 to 39 the
 * participants whose details changed, by jid.
 */
final class GroupEventHandler extends Handler {

    GroupEventHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
            case 1:
            case 3:
                App.messageStore.addMessage((MediaAttachment) message.obj);
                break;
            case 4:
                App.notifyAteListeners((String) message.obj);
                break;
            case 36:
            case 37:
            case 38:
            case 39:
                App.notifyListeners(((Hashtable) message.obj).keySet());
                break;
            default:
                break;
        }
    }
}
