/*
 * Connects picker-style callbacks to the calls list: onDone reapplies the fragment's current
 * filter text to the adapter, onDelete only redraws the list, and the other callbacks do nothing.
 */
package com.dalmelin;

import java.util.Collection;

class CallsSearchListener implements DocumentPickerListener {
    final CallsFragment fragment;

    CallsSearchListener(CallsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        CallsAdapter adapter = CallsFragment.getAdapter(fragment);
        CharSequence query = CallsFragment.getFilterText(fragment);
        // Runs through the adapter's Filter, so the list changes when that filter publishes its
        // results.
        adapter.getFilter().filter(query);
    }

    @Override
    public void onSelect(String str) {
    }

    @Override
    public void onSelectAll(Collection collection) {
    }

    @Override
    public void onDelete(String str) {
        CallsFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public void onRename(String str) {
    }

    @Override
    public void onShare(String str) {
    }
}
