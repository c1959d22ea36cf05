/*
 * A static holder with no instances, asking App with the application object and returning its
 * answer unchanged.
 */
package com.dalmelin;

/** Options of the chat connection. */
public final class ConnectionOptions {
    private ConnectionOptions() {
    }

    /** Whether the session asks the server to reach this device by push. */
    public static boolean isPushEnabled() {
        return App.isPushEnabled(App.getApplication());
    }
}
