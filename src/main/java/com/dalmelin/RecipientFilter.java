/*
 * performFiltering runs on the Filter's worker thread and asks the picker for the rows matching
 * the text. publishResults runs on the main thread and hands those rows back to the picker to
 * show. The constructor's second argument is ignored.
 */
package com.dalmelin;

import android.widget.Filter;

import java.util.ArrayList;

/** Filters the contact picker's rows by the typed text, off the main thread. */
class RecipientFilter extends Filter {
    final ContactPickerAdapter3 adapter;

    RecipientFilter(ContactPickerAdapter3 adapter, Object unused) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList rows = this.adapter.picker.filterFor(constraint);
        FilterResults results = new FilterResults();
        results.values = rows;
        results.count = rows.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.picker.showFiltered((ArrayList) results.values);
    }
}
