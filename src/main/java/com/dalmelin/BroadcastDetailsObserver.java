/*
 * Refreshes the BroadcastDetails adapter when broadcast events concern its recipients. onDone
 * refreshes unconditionally. Select, delete, rename and share refresh only when their string is in
 * the details' recipient array. onSelectAll does nothing.
 */
package com.dalmelin;

import com.lanvedor.util.ArrayUtils;

import java.util.Collection;

class BroadcastDetailsObserver implements BroadcastListener {
    /**
     * Owner whose adapter and recipient array every callback reads through static accessors on
     * BroadcastDetails.
     */
    final BroadcastDetails details;

    BroadcastDetailsObserver(BroadcastDetails broadcastDetails) {
        this.details = broadcastDetails;
    }

    @Override
    public void onDone() {
        BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
    }

    @Override
    public void onSelect(String str) {

            // A string outside the recipient array causes no redraw, so events about other entries
            // leave the list alone.
            if (ArrayUtils.containsObject(BroadcastDetails.getRecipients(this.details), str)) {
                BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
            }

    }

    @Override
    public void onSelectAll(Collection collection) {

    }

    @Override
    public void onDelete(String str) {

            if (ArrayUtils.containsObject(BroadcastDetails.getRecipients(this.details), str)) {
                BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
            }

    }

    @Override
    public void onRename(String str) {

            if (ArrayUtils.containsObject(BroadcastDetails.getRecipients(this.details), str)) {
                BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
            }

    }

    @Override
    public void onShare(String str) {

            if (ArrayUtils.containsObject(BroadcastDetails.getRecipients(this.details), str)) {
                BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
            }

    }
}
