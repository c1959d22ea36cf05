/*
 * Trigger-sensor callback: when SessionManager reports the session as confirmed, it calls
 * restartSensor. Otherwise it sets the triggered flag back to false.
 */
package com.dalmelin;

import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;

final class SensorTriggerListener extends TriggerEventListener {
    SensorTriggerListener() {
    }

    public void onTrigger(TriggerEvent triggerEvent) {
        if (SessionManager.isConfirmed()) {
            SessionManager.restartSensor();
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        SessionManager.setTriggered(false);
    }
}
