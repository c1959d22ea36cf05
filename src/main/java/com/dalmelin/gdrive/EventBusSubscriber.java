/*
 * Registers itself on the default EventBus as soon as it is built; greenrobot EventBus delivers
 * NetworkSnapshot posts to onEventBackgroundThread off the main thread, where closing the stream
 * makes the upload reading it fail.
 */
package com.dalmelin.gdrive;

import com.dalmelin.NetworkSnapshot;
import com.lanvedor.util.Log;

import de.greenrobot.event.EventBus;

/** Closes an upload's file stream when the network changes, so that the upload stops and is tried again. */
class EventBusSubscriber {
    final DriveStreamWrapper stream;

    EventBusSubscriber(DriveStreamWrapper stream) {
        this.stream = stream;
        EventBus.getDefault().register(this);
    }

    public void onEventBackgroundThread(NetworkSnapshot snapshot) {
        Log.i("gdrive/upload network changed, closing the upload stream");
        stream.close();
    }
}
