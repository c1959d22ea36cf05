package com.dalmelin;

import android.support.annotation.Nullable;

import com.dalmelin.protocol.Message;

import java.util.Collection;
import java.util.Map;

public abstract class MessageObserver {
    public void onCleared() {
    }

    public void onMessageAdded(Message message) {
    }

    public void onMessageUpdated(Message message, int i) {
    }

    public void onMessageStatusChanged(Message message, boolean z) {
    }

    public void onChatDeleted(String str) {
    }

    public void onMessagesReceived(Collection collection, @Nullable String str, Map map, boolean z) {
    }

    public void onMessagesChanged(Collection collection, Map map) {
    }

    public void onMessageDeleted(Message message) {
    }

    public void onMessageSent(Message message, int i) {
    }

    public void onMessageReady(Message message) {
    }
}
