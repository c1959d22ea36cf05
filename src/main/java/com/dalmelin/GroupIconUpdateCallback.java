/*
 * Adapts ProgressCallback to a BackupTask: each value is cast to Integer and published through
 * BackupTask.publishProgressFrom, and apply always returns null.
 */
package com.dalmelin;

import com.dalmelin.gdrive.ProgressCallback;

class GroupIconUpdateCallback implements ProgressCallback
{
    final BackupTask host;

    GroupIconUpdateCallback(BackupTask task) {
        this.host = task;
    }

    @Override
    public Object apply(Object value) {
        return updateGroupIcon((Integer) value);
    }

    public Void updateGroupIcon(Integer groupIcon){
        BackupTask.publishProgressFrom(host, new Integer[] { groupIcon });
        return null;
    }
}
