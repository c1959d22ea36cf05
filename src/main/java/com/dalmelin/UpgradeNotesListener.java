/*
 * Fetches the notes on a new thread so the click returns at once, then posts back to the UI
 * thread. There, if the activity is still open, dialog 0 is shown and the notes are passed to
 * onLegacyEvent.
 */
package com.dalmelin;

import android.content.DialogInterface;

/** The upgrade prompt's "notes" button: fetches the new release's notes and shows them above the prompt. */
class UpgradeNotesListener implements DialogInterface.OnClickListener {
    final Main main;

    UpgradeNotesListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String notes = ConfigSyncHelper.loadContent();
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the notes loaded; then nothing is
                        // shown.
                        if (!main.isFinishing()) {
                            main.showDialog(0);
                            main.onLegacyEvent(notes);
                        }
                    }
                });
            }
        }).start();
    }
}
