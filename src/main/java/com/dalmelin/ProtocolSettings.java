/*
 * Holds one shared settings object, and the private constructor keeps INSTANCE as the only one.
 */
package com.dalmelin;

/** The settings a chat session is opened with; the session reads none of its own yet. */
public final class ProtocolSettings {
    public static final ProtocolSettings INSTANCE = new ProtocolSettings();

    private ProtocolSettings() {
    }
}
