/*
 * Callback contract for components that take Android Message objects.
 */
package com.dalmelin.messaging;

import android.os.Message;

public interface MessageHandler {
    void handleMessage(Message message);
}
