/*
 * Blocks the running thread on the condition variable until it is opened, then starts the service
 * described by the intent. block() has no timeout, so run() should be called off the main thread.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;

final class ServiceStarter implements Runnable {
    final ConditionVariable condition;
    final Context context;
    final Intent intent;

    ServiceStarter(ConditionVariable conditionVariable, Context context, Intent intent) {
        this.condition = conditionVariable;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.condition.block();
        this.context.startService(this.intent);
    }
}
