/*
 * Runnable that asks ContactChooserTargetService to update its chooser targets each time it runs.
 */
package com.dalmelin;

class ChooserTargetRunnable implements Runnable {
    final AlarmService service;

    ChooserTargetRunnable(AlarmService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        ContactChooserTargetService.updateTargets();
    }
}
