/*
 * Button handler for a data usage settings dialog that does nothing; AlertDialog buttons still
 * close the dialog by default.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DataUsageNoOpListener implements DialogInterface.OnClickListener {
    final SettingsDataUsage usage;

    DataUsageNoOpListener(SettingsDataUsage usage) {
        this.usage = usage;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
