/*
 * Dialog click handler that removes dialog 109 from the ChangeNumber screen and starts a
 * SystemStatusTask on the async executor with two true flags and an empty string.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.lanvedor.util.AsyncExecutors;

class ChangeNumberConfirmListener implements DialogInterface.OnClickListener {
    final ChangeNumber changeNumber;

    ChangeNumberConfirmListener(ChangeNumber changeNumber) {
        this.changeNumber = changeNumber;
    }

    public void onClick(DialogInterface dialog, int which) {
        // removeDialog also drops the activity's cached instance, so the next showDialog(109)
        // rebuilds it from scratch.
        this.changeNumber.removeDialog(109);
        AsyncExecutors.executeTask(new SystemStatusTask(this.changeNumber, this.changeNumber, true, true, ""), new String[0]);
    }
}
