/*
 * Holds only the activity and keeps no state of its own, so every callback goes straight to a
 * static hook on StarredMessagesActivity. The what code of an update and the contents of a bulk
 * change go unused: any bulk change, deleted message or deleted chat leads to a full reload.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;


import java.util.Collection;
import java.util.Map;

/** Keeps the starred messages' list current: a changed message is shown anew, a star or a delete reloads it. */
class StarredMessageListener extends MessageObserver {
    final StarredMessagesActivity activity;

    StarredMessageListener(StarredMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageUpdated(MediaAttachment message, int what) {
        StarredMessagesActivity.notifyMessageChanged(this.activity, message);
    }

    @Override
    public void onMessagesChanged(Collection messages, Map changes) {
        StarredMessagesActivity.requestReload(this.activity);
    }

    @Override
    public void onMessageDeleted(MediaAttachment message) {
        StarredMessagesActivity.requestReload(this.activity);
    }

    @Override
    public void onChatDeleted(String jid) {
        StarredMessagesActivity.requestReload(this.activity);
    }
}
