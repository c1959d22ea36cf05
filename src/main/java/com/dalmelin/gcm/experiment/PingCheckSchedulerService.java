/*
 * schedule sets one repeating alarm that starts this IntentService. Each start runs onHandleIntent
 * on the service's worker thread, which posts an event through ExperimentManager if an instance
 * exists. Calling schedule again replaces the alarm rather than adding a second one, because the
 * pending intent matches and FLAG_UPDATE_CURRENT reuses it.
 */
package com.dalmelin.gcm.experiment;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Wakes the app at a fixed interval while the ping experiment runs and records each wake as an event, so that the
 * experiment can tell how often a scheduled check got through.
 */
public class PingCheckSchedulerService extends IntentService {
    static final long INTERVAL_MS = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    public PingCheckSchedulerService() {
        super("PingCheckSchedulerService");
    }

    public static void schedule(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) {
            return;
        }
        PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context, PingCheckSchedulerService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The first alarm fires one interval from now on the elapsed clock, which keeps counting
        // during sleep, and it wakes the device; inexact timing lets the system batch it with
        // other alarms.
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL_MS,
                INTERVAL_MS, operation);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ExperimentManager manager = ExperimentManager.getInstance();
        if (manager != null) {
            ExperimentManager.postEventFor(manager, true);
        }
    }
}
