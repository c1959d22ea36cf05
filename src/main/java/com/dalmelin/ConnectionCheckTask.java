package com.dalmelin;

import java.util.TimerTask;

public class ConnectionCheckTask extends TimerTask {
    TimedRequest owner;

    public ConnectionCheckTask(TimedRequest req) {
        owner = req;
    }

    @Override
    public void run() {
        if (!TimedRequest.isSucceeded(owner)) {
            TimedRequest.reportFor(owner);
        }
    }
}
