/*
 * Receives document-picker events and, for done, select, delete, rename and share, makes the
 * owning Broadcasts adapter redraw its rows through notifyDataSetChanged. The jid arguments are
 * not consulted, so each of these events refreshes the whole list.
 */
package com.dalmelin;

import java.util.Collection;

class BroadcastsChangeListener implements DocumentPickerListener {
    final Broadcasts broadcasts;

    BroadcastsChangeListener(Broadcasts broadcasts) {
        this.broadcasts = broadcasts;
    }

    @Override
    public void onDone() {
        Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
    }

    /**
     * Select-all triggers no refresh, so the list is not redrawn for this event.
     */
    @Override
    public void onSelectAll(Collection collection) {
    }

    @Override
    public void onSelect(String jid) {
        Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
    }

    @Override
    public void onDelete(String jid) {
        Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
    }

    @Override
    public void onRename(String jid) {
        Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
    }

    @Override
    public void onShare(String jid) {
        Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
    }
}
