/*
 * Base for listeners on message store events. Every callback is an empty method, so subclasses
 * override only the events they handle and ignore the rest.
 */
package com.dalmelin;

import android.support.annotation.Nullable;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Collection;
import java.util.Map;

public abstract class MessageObserver {
    public void onCleared() {
    }

    public void onMessageAdded(MediaAttachment message) {
    }

    public void onMessageUpdated(MediaAttachment message, int i) {
    }

    public void onMessageStatusChanged(MediaAttachment message, boolean z) {
    }

    public void onChatDeleted(String str) {
    }

    /**
     * str may be null; the subclasses shown treat null as a match for their own chat.
     */
    public void onMessagesReceived(Collection collection, @Nullable String str, Map map, boolean z) {
    }

    public void onMessagesChanged(Collection collection, Map map) {
    }

    public void onMessageDeleted(MediaAttachment message) {
    }

    public void onMessageSent(MediaAttachment message, int i) {
    }

    public void onMessageReady(MediaAttachment message) {
    }
}
