/*
 * Polls the shared JidUtils.syncing flag from its own thread and clears it after the time limit.
 */
package com.dalmelin;

class WaitThread extends Thread
{
    final RegisterTask host;

    WaitThread(final RegisterTask host) {
        this.host = host;
    }

    // Waits up to 45 seconds for the active state to end, then forces the release.
    @Override
    public void run() {
        final boolean debugMode = DialogToastActivity.debugMode;
        int n = 0;
        // n totals the elapsed sleep time, so at most 225 sleeps of 200 ms run.
        while (JidUtils.syncing && n < 45000) {
            n += 200;
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ex) {
                // An interrupt is logged and polling goes on; only in debugMode does it end the
                // loop early, leaving n below the limit so the flag is not cleared.
                ex.printStackTrace();
                if (debugMode) {
                    break;
                }
            }
        }
        if (n >= 45000 && JidUtils.syncing) {
            JidUtils.clearSyncFlag();
        }
    }
}
