/*
 * Runnable that passes its AlarmService to the static AlarmService.invokeSyncClock helper, with
 * null as the second argument.
 */
package com.dalmelin;

class AlarmServiceRunnable implements Runnable {
    final AlarmService service;

    AlarmServiceRunnable(AlarmService alarmService) {
        this.service = alarmService;
    }

    public void run() {
        AlarmService.invokeSyncClock(this.service, null);
    }
}
