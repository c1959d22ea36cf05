/*
 * Clears the shared status list, persists it, then refreshes the adapter; clearing comes first, or
 * the save would keep the old entries.
 */
package com.dalmelin;

import android.content.DialogInterface;

/** Confirms "delete all" on the status screen: forgets every saved status. */
class DeleteAllClickListener implements DialogInterface.OnClickListener {
    final SetStatus status;

    DeleteAllClickListener(SetStatus status) {
        this.status = status;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SetStatus.statuses.clear();
        SetStatus.accessSaveStatuses(this.status);
        this.status.statusAdapter.notifyDataSetChanged();
    }
}
