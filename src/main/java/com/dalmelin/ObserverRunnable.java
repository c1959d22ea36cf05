/*
 * Runs when the delayed content observer fires and compares the contact store's mode with the
 * observer's. Only when they differ does it post the observer's delayed task to the app handler
 * and run a delta contact sync. It then updates the observer from the result, sleeps for a backoff
 * delay and asks for another refresh if the sync is still in progress. lastRunTime and delay
 * persist between runs, which spaces out repeated syncs.
 */
package com.dalmelin;

import android.app.Application;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactList;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.SyncMode;
import com.lanvedor.util.Log;

class ObserverRunnable implements Runnable {
    private static final String[] strings;
    /**
     * Time in milliseconds when the previous run finished its sleep; zero before the first run.
     */
    private long lastRunTime;
    final DelayedContentObserver observer;
    /**
     * Backoff sleep in milliseconds. It starts at 5000 and doubles on close reruns, up to 120000.
     */
    private long delay;

    ObserverRunnable(DelayedContentObserver delayedContentObserver) {
        this.observer = delayedContentObserver;
        delay = 5000;
    }

    @Override
    public void run() {

            boolean isShoutMirrorEnabled = DialogToastActivity.debugMode;

            int curMode = App.contactStore.getMode();
            int newMode = this.observer.getMode();

            // Logs the store's mode and the observer's mode before comparing them.
            Log.i(strings[0] + curMode + strings[1] + newMode);
            if (newMode != curMode) {
                Application application;
                SyncMode syncMode;


                    App.instance.getHandler().post(DelayedContentObserver.getDelayedTask(this.observer));


                    // A run more than delay ms after the last one resets delay to 5000, or to
                    // 10000 in debug mode. A closer run doubles it: 5000, 10000, 20000 and so on,
                    // capped at 120000.
                    if (System.currentTimeMillis() - lastRunTime > delay) {
                        delay = 5000;
                        if (isShoutMirrorEnabled) {
                            delay = Math.min(delay * 2, 120000);
                        }
                    } else {
                        // back off exponentially, capped at two minutes
                        delay = Math.min(delay * 2, 120000);
                    }


                        application = App.getApplication();

                            // Interactive state chooses the interactive delta sync; otherwise the
                            // background delta sync is used.
                            if (App.isInteractive()) {
                                syncMode = SyncMode.INTERACTIVE_DELTA;
                            } else {
                                syncMode = SyncMode.BACKGROUND_DELTA;
                            }


                    ContactList syncResult = ContactSyncer.syncContactsIfNeeded(application, syncMode);


                        // On failure the mode is updated silently with false, and applyMode runs
                        // only in debug mode when the result also reports success. On success
                        // applyMode(false) runs.
                        if (syncResult.isFailure()) {
                            this.observer.updateModeSilently(false);
                            if (isShoutMirrorEnabled && syncResult.isSuccess()) {
                                this.observer.applyMode(false);
                            }

                        } else if (syncResult.isSuccess()) {

                                this.observer.applyMode(false);

                        }


                    try {
                        // Blocks this thread for delay ms; an interruption ends the sleep early
                        // and is ignored.
                        Thread.sleep(delay);
                    } catch (InterruptedException e2) {

                    }


                    // Recorded after the sleep, so the next run's gap is measured from the end of
                    // this one.
                    lastRunTime = System.currentTimeMillis();

                        // Compares by identity with the IN_PROGRESS constant; a sync still running
                        // makes the observer request another refresh.
                        if (syncResult == ContactList.IN_PROGRESS) {
                            DelayedContentObserver.requestRefresh(this.observer);
                        }


            }

    }

    static {
        // Fills two slots. State -1 stores slot 0 and moves to state 0, which stores slot 1 and
        // exits. Each value is XORed with keys chosen by index modulo 5.
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            char c;
            char[] toCharArray = encoded.toCharArray();
            int length = toCharArray.length;
            int i2 = 0;
            int key;
            while (length > i2) {
                c = toCharArray[i2];
                switch (i2 % 5) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 105;
                        break;
                }
                toCharArray[i2] = (char) (key ^ c);
                i2++;
            }
            String value = GB.StartApp(new String(toCharArray).intern());
            switch (state) {
                case 0:
                    decoded[index] = value;
                    break;
                default:
                    decoded[index] = value;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
        strings = decoded;
    }
}
