/*
 * Refreshes the message details adapter in response to document picker events. It always refreshes
 * when the picker is done, and on a delete only when the activity holds the deleted key; select,
 * select-all, share and rename are accepted and ignored.
 */
package com.dalmelin;

import java.util.Collection;

class MessageDetailsListener2 implements DocumentPickerListener {
    final MessageDetailsActivity activity;

    MessageDetailsListener2(MessageDetailsActivity messageDetailsActivity) {
        this.activity = messageDetailsActivity;
    }

    @Override
    public void onDone() {
        MessageDetailsActivity.getAdapter(this.activity).notifyDataSetChanged();
    }

    @Override
    public void onDelete(String string) {
        // Skips the refresh when the deleted key is not among the activity's entries.
        if (MessageDetailsActivity.containsKey(this.activity, string)) {
            MessageDetailsActivity.getAdapter(this.activity).notifyDataSetChanged();
        }
    }

    @Override
    public void onSelect(String string) {
    }

    @Override
    public void onSelectAll(Collection collection) {
    }

    @Override
    public void onShare(String string) {
    }

    @Override
    public void onRename(String string) {
    }
}
