/*
 * Filters an autocomplete contact list in two phases. performFiltering keeps the contacts that
 * ContactRecord.matchesSearch accepts for the tokenized query and that are not already selected.
 * publishResults then hands that list to the adapter, records the same terms on the selector and
 * refreshes the view. The adapter's selector is read by both phases and by convertResultToString.
 */
package com.dalmelin;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

class ContactFilter extends Filter {
	final AutocompleteAdapter adapter;
	
	private ContactFilter(AutocompleteAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public CharSequence convertResultToString(Object o) {
		// Contact rows show the display name that the selector chooses; any other object falls
		// back to Filter's default conversion.
		if (o != null && o instanceof ContactRecord) {
			return ((ContactRecord) o).getDisplayName(adapter.selector);
		} else {
			return super.convertResultToString(o);
		}
	}
	
	protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
		// values is null after an empty query, because performFiltering leaves it unset in that
		// case.
		AutocompleteAdapter.setItems(adapter, (ArrayList) filterResults.values);
		MultipleContactsSelector.setSearchTerms(adapter.selector, MessageStore.tokenize(charSequence == null ? null : charSequence.toString()));
		adapter.notifyDataSetChanged();
	}

	protected FilterResults performFiltering(CharSequence searchTerm) {
		FilterResults fr = new FilterResults();
		// A null or empty query returns results with null values and count 0 rather than the full
		// list.
		if (!TextUtils.isEmpty(searchTerm)) {
			ArrayList<ContactRecord> results = new ArrayList<ContactRecord>();
			ArrayList<String> terms = MessageStore.tokenize(searchTerm.toString());
			Iterator<ContactRecord> iterator = MultipleContactsSelector.getAllContacts(adapter.selector).iterator();
			// When DialogToastActivity.debugMode is set, the loop stops after the first contact it
			// examines.
			boolean exit = DialogToastActivity.debugMode;
			while (iterator.hasNext()) {
				ContactRecord contactRecord = iterator.next();
				if (contactRecord.matchesSearch(terms) && !MultipleContactsSelector.isContactSelected(adapter.selector, contactRecord.rawJid)) {
						results.add(contactRecord);
					}
				if (exit) {
					break;
				}
			}
			fr.values = results;
			fr.count = results.size();
		}
		return fr;
	}
	
	/**
	 * The second argument is ignored; this constructor only delegates to the private one.
	 */
	ContactFilter(AutocompleteAdapter adapter, com.dalmelin.ContactSelectorClickListener unusedListener) {
		this(adapter);
	}
}
