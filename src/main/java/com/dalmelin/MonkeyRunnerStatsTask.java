/*
 * Background check that, when KeyBackupHelper.hasSuspiciousProcess() returns true, sets the
 * IS_MONKEYRUNNER_RUNNING field stat to true. A false result leaves the stat untouched.
 */
package com.dalmelin;

import com.lanvedor.fieldstats.FieldStat;
import com.lanvedor.fieldstats.FieldStatsLogger;

class MonkeyRunnerStatsTask implements Runnable
{
    final App app;
    
    MonkeyRunnerStatsTask(final App app) {
        this.app = app;
    }
    
    @Override
    public void run() {
        if (KeyBackupHelper.hasSuspiciousProcess()) {
            FieldStatsLogger.setBoolean(App.getApplication(), FieldStat.IS_MONKEYRUNNER_RUNNING, true);
        }
    }
}
