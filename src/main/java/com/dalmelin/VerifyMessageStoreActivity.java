/*
 * An activity base that hands message-store restore work to a VerifyMessageStoreController. The
 * thin protected methods forward to it, result code 200 from a child activity either starts a
 * restore or re-requests one, and the controller gets the first chance to build any dialog.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.CallSuper;

public class VerifyMessageStoreActivity extends UserFeedbackActivity {

    /**
     * Every restore call in this class goes through this one controller, which is given this
     * activity twice.
     */
    private MessageStoreRestorer delegate = new VerifyMessageStoreController(this, this);

    protected void applyDelegate() {
        this.delegate.checkAndRestore();
    }

    protected final boolean checkDelegate(boolean checkPermission) {
        return this.delegate.canRestore(checkPermission);
    }

    protected void onDelegateStart() {
    }

    protected final boolean isDelegateEnabled() {
        // Same as checkDelegate(true).
        return this.delegate.canRestore(true);
    }

    protected void onDelegateChanged(boolean externalStorageUnavailable) {
    }

    protected void requestDelegate(boolean force) {
        this.delegate.startRestoreProcess(force, true);
    }

    protected void setDelegateFlag(boolean flag) {
        this.delegate.setMigrating(flag);
    }

    protected void onDelegateCode(int delegateResultCode) {
    }

    @Override
    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean debug = DialogToastActivity.debugMode;
        // If the result is OK and no restore is possible, this returns at once. If a restore is
        // applied, it returns unless debug mode is on. Any other result re-requests with force
        // false. In debug mode every path goes on to the superclass.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                if (!isDelegateEnabled()) {
                    return;
                }
                applyDelegate();
                if (!debug) {
                    return;
                }
            }
            requestDelegate(false);
            if (!debug) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // A null result means the controller does not handle this ID, so UserFeedbackActivity's
        // dialogs are tried next.
        Dialog d = this.delegate.createDialog(id);
        if (d != null) {
            return d;
        }
        return super.onCreateDialog(id);
    }
}
