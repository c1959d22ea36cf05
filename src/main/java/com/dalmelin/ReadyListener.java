package com.dalmelin;

public interface ReadyListener {

    boolean isReady();

    void refresh();

    // The same under the names the media rows and the transcode service use for a running transcoder.
    default boolean isActive() {
        return isReady();
    }

    default boolean isRunning() {
        return isReady();
    }

    default void cancel() {
        refresh();
    }
}
