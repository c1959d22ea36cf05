/*
 * Refreshes the live-locations list when the document picker reports a deletion or completion.
 * Rename, select, select-all and share events change nothing here.
 */
package com.dalmelin;

import java.util.Collection;

class AdapterRefreshListener implements DocumentPickerListener {
    final LiveLocationsController owner;

    AdapterRefreshListener(LiveLocationsController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDelete(String id) {
        // Redraws the owner's adapter so the list reflects the entry the picker removed.
        LiveLocationsController.getAdapter(this.owner).notifyDataSetChanged();
    }

    @Override
    public void onDone() {
        LiveLocationsController.getAdapter(this.owner).notifyDataSetChanged();
    }

    @Override
    public void onRename(String id) {
    }

    @Override
    public void onSelect(String id) {
    }

    @Override
    public void onSelectAll(Collection ids) {
    }

    @Override
    public void onShare(String id) {
    }
}
