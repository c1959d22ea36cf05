/*
 * When the timer fires, reports on the TextMessage through reportFor unless isSucceeded says the
 * message already succeeded.
 */
package com.dalmelin;

import java.util.TimerTask;

public class ConnectionCheckTask extends TimerTask {
    TextMessage owner;

    public ConnectionCheckTask(TextMessage req) {
        owner = req;
    }

    @Override
    public void run() {
        if (!TextMessage.isSucceeded(owner)) {
            TextMessage.reportFor(owner);
        }
    }
}
