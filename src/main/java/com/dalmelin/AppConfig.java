/*
 * Hands every caller the one shared AppConfig2; this class is never instantiated.
 */
package com.dalmelin;

/** The screen's measures, as the chat bubbles name them. */
public final class AppConfig {
    private AppConfig() {
    }

    public static AppConfig2 getAppConfig() {
        return AppConfig2.getInstance();
    }
}
