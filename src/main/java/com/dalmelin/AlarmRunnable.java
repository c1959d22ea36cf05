/*
 * Runnable whose run passes the held AlarmService to AlarmService.invokeProcessPendingMessages on
 * whichever thread executes it.
 */
package com.dalmelin;

class AlarmRunnable implements Runnable {
    final AlarmService service;
    
    AlarmRunnable(final AlarmService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        AlarmService.invokeProcessPendingMessages(this.service);
    }
}
