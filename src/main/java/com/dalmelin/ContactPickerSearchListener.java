/*
 * Refilters the contact picker on each query change. The text is stored on the picker and
 * MessageStore.search supplies the matches. A non-empty result narrows the shown items, while an
 * empty one clears the results and rebuilds the full sorted list. Adapters are notified in both
 * cases.
 */
package com.dalmelin;

import android.support.v7.widget.SearchView;

class ContactPickerSearchListener implements SearchView.OnQueryTextListener {
    final ContactPicker picker;

    ContactPickerSearchListener(ContactPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ContactPicker.setQuery(this.picker, newText);
        ContactPicker.setSearchResults(this.picker, MessageStore.search(newText));
        if (!ContactPicker.getSearchResults(this.picker).isEmpty()) {
            ContactPicker.filterItems(this.picker, ContactPicker.getSearchResults(this.picker));
            if (DialogToastActivity.debugMode) {
                ContactPicker.setSearchResults(this.picker, null);
                ContactPicker.sortAndFill(this.picker);
            }
        } else {
            ContactPicker.setSearchResults(this.picker, null);
            ContactPicker.sortAndFill(this.picker);

        }
        ContactPicker.notifyAdapters(this.picker);
        // Returning false leaves the SearchView's own handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
