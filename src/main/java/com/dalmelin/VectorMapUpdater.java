/*
 * When run, looks up the chat named by params.name and keeps it in key. Only when a chat is found
 * does it post an AppRefreshRunnable, built on this object, to the main thread. key is filled
 * before that post.
 */
package com.dalmelin;

import com.dalmelin.protocol.ConnectionParams;

import java.util.Vector;

/** Takes the profile entries the server sent for a chat: finds the chat and has the main thread refresh it. */
final class VectorMapUpdater implements Runnable {
    final MessageEventHandler owner;
    final ConnectionParams params;
    final Vector vectors;
    ContactRecord key;

    VectorMapUpdater(MessageEventHandler owner, ConnectionParams params, Vector vectors) {
        this.owner = owner;
        this.params = params;
        this.vectors = vectors;
    }

    @Override
    public void run() {
        this.key = ChatListManager.getChat(this.params.name);
        if (this.key != null) {
            App.runOnMainThread(new AppRefreshRunnable(this));
        }
    }
}
