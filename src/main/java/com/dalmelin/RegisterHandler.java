/*
 * Handles messages on the given looper by checking RegisterName's register task once it has
 * finished. A synced task only updates the progress dialog's sync state. Otherwise dialog 0 is
 * removed, and result 1 shows dialog 1 while result 3 shows dialog 109. In debug mode the synced
 * path and the result-1 path carry on to the later steps.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RegisterHandler extends Handler {
    final RegisterName registerName;

    RegisterHandler(RegisterName name, Looper looper) {

        super(looper);
        this.registerName = name;
    }

    @Override
    public void handleMessage(Message message) {
        boolean debug = DialogToastActivity.debugMode;
        // Messages that arrive before the task exists or before it finishes are ignored.
        if (RegisterName.getRegisterTask() != null && RegisterTask.isFinished(RegisterName.getRegisterTask())) {
            if (RegisterTask.isSynced(RegisterName.getRegisterTask())) {
                if (RegisterName.getProgressDialog(this.registerName) == null) {
                    return;
                }
                RegisterName.getProgressDialog(this.registerName).updateSyncState(1);
                if (!debug) {
                    return;
                }
            }
            this.registerName.removeDialog(0);
            // Result 1 shows dialog 1, plus dialog 109 in debug mode. Result 3 shows dialog 109.
            // Any other code returns with only dialog 0 removed.
            switch (RegisterTask.getResultCode(RegisterName.getRegisterTask())) {
                case 1:
                    this.registerName.showDialog(1);
                    if (!debug) {
                        return;
                    }
                    break;
                case 3:
                    break;
                default:
                    return;
            }
            this.registerName.showDialog(109);
        }
    }
}
