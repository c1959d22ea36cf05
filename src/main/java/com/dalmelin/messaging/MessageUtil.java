/*
 * Static helpers that MessageService uses to read a request Message: type and urgency come
 * straight from Flags, and requiresReconnect answers false for every message.
 */
package com.dalmelin.messaging;

import android.os.Message;

/** How {@link MessageService} reads the requests it is handed (see {@link Flags}). */
final class MessageUtil {
    /** The switch the service tests on its branches; off. */
    static boolean branchFlag = false;

    /**
     * No instances; all members are static.
     */
    private MessageUtil() {
    }

    static int getType(Message message) {
        return Flags.typeOf(message);
    }

    static boolean isUrgent(Message message) {
        return Flags.isUrgent(message);
    }

    /** Whether the request needs a session opened anew; none of the requests does. */
    static boolean requiresReconnect(Message message) {
        return false;
    }
}
