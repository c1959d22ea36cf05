/*
 * Turns each alarm broadcast into a start of AlarmService, with the device held awake until the
 * service releases the wake lock.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the alarms that AlarmService sets (the nightly backup among them) and hands each one to
 * AlarmService, holding a wake lock until the service calls completeWakefulIntent.
 */
public class AlarmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The copy keeps the alarm's action and extras and only changes the target class, so
        // AlarmService sees the same request the alarm carried.
        startWakefulService(context, new Intent(intent).setClass(context, AlarmService.class));
    }
}
