/*
 * Runs when a pending block or unblock request ends. A request without a target dismisses the
 * session shown by its activity. A finished request notifies listeners with its key and returns.
 * An unfinished request without a target reports a timeout, and the persistent flag picks the
 * block or the unblock timeout text.
 */
package com.dalmelin;

import java.util.ArrayList;
import java.util.Collection;

class BlockRequestRunnable
implements Runnable {
    final PendingRequest3 task;

    BlockRequestRunnable(PendingRequest3 pendingRequest3) {
        this.task = pendingRequest3;
    }

    @Override
    public void run() {
        if (this.task.target == null) {
            App.dismissSession((LifecycleListener) this.task.activity);
        }
        if (this.task.finished) {
            ArrayList arrayList = new ArrayList<>();
            // The key goes into a one-element list because notifyListeners takes a collection.
            arrayList.add(this.task.key);
            App.notifyListeners((Collection) arrayList);
            if (!DialogToastActivity.debugMode) return;
        }
        if (this.task.target != null) return;
        App.notifySessionStatus((LifecycleListener) null, App.getApplication().getString(this.task.persistent ? R.string.block_timeout : R.string.unblock_timeout));
    }
}
