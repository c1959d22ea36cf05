/*
 * Two constants that are the very CallFromUi instances, so comparing them with == against
 * CallFromUi values works; the private constructor forbids instances.
 */
package com.lanvedor.fieldstats;

/** Screens a call is started from, under the name the group screens use: they are {@link CallFromUi}s. */
public final class CallOrigin {
    public static final CallFromUi GROUP_CHAT_INFO = CallFromUi.GROUP_CHAT_INFO;
    public static final CallFromUi GROUP_CHAT_RECENT_LOCATION = CallFromUi.GROUP_CHAT_RECENT_LOCATION;

    private CallOrigin() {
    }
}
