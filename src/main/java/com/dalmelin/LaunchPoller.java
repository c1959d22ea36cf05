/*
 * Puts off map setup while the list has just been scrolled, posting itself again every second.
 * Once scrolling has stopped, it creates and resumes the row's map view and sets the shared
 * map-drawn flag.
 */
package com.dalmelin;

import com.lanvedor.util.Log;
import com.lanvedor.util.ThumbnailLoader;

class LaunchPoller implements Runnable{
    final ConversationRowLocationPreDrawListener owner;
    
    LaunchPoller(final ConversationRowLocationPreDrawListener owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if (ThumbnailLoader.isRecentlyScrolled()) {
            // Runs again after 1000 ms on the location view's message queue, so setup waits until
            // scrolling has settled.
            this.owner.location.postDelayed(this, 1000L);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        try {
            ConversationRowLocation.getMapView(this.owner.location).onCreate(null);
            ConversationRowLocation.getMapView(this.owner.location).onResume();
        }
        catch (IncompatibleClassChangeError incompatibleClassChangeError) {
            Log.infoException(incompatibleClassChangeError);
        }
        ConversationRowLocation.setMapDrawn(true);
    }
}
