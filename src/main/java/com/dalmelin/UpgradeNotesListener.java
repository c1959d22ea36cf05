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
        new Thread(() -> {
            String notes = ConfigSyncHelper.loadContent();
            this.main.runOnUiThread(() -> {
                if (!this.main.isFinishing()) {
                    this.main.showDialog(0);
                    this.main.onLegacyEvent(notes);
                }
            });
        }).start();
    }
}
