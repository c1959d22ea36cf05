/*
 * Callback set covering start, pause, resume, stop, progress values and visibility changes.
 */
package com.dalmelin;

public interface StateListener {
    void onResumed();
    void onProgress(int progress);
    void onStopped();
    void onStarted();
    void onVisibilityChanged(boolean visible);
    void onPaused();
}
