/*
 * Callbacks for start, progress, timed data with a track string, and stop.
 */
package com.dalmelin.protocol;

public interface CallbackListener {
    public void onStart();
    public void onProgress(int data);
    public void onData(long timecode, String track);
    public void onStop();
}
