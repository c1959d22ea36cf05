/*
 * Runnable that writes a map of values into the message sender's cache for the collector's message
 * store and messages, then notifies the app's listeners.
 */
package com.dalmelin;

import java.util.HashMap;

class MapUpdateRunnable implements Runnable {
	final UnreadCountCollector pair;
    final HashMap values;
    
    MapUpdateRunnable(UnreadCountCollector pair, HashMap values) {
        this.pair = pair;
        this.values = values;
    }
    
    @Override
    public void run() {
        MessageSender.getCache(this.pair.messageStore).update(this.pair.messages, this.values);
        App.notifyListeners();
    }
}
