/*
 * Passes its MapImageTask straight to GpsListener and adds no behaviour of its own.
 */
package com.dalmelin;

/** Takes the fixes of the network provider for a location message that waits for a position, as {@link GpsListener}. */
class NetworkListener extends GpsListener {
    NetworkListener(MapImageTask task) {
        super(task);
    }
}
