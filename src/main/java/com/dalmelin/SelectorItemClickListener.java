package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

/** Adds the suggestion the user tapped to the selector's selected contacts. */
class SelectorItemClickListener implements AdapterView.OnItemClickListener {
    final MultipleContactsSelector selector;

    SelectorItemClickListener(MultipleContactsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactRecord contact = (ContactRecord) parent.getItemAtPosition(position);
        this.selector.contactNameInput.setText("");
        if (contact == null || MultipleContactsSelector.isContactSelected(this.selector, contact.rawJid)) {
            return;
        }
        if (this.selector.getMaxContacts() > 0 && this.selector.selectedContacts.size() >= this.selector.getMaxContacts()) {
            this.selector.onLegacyEvent(this.selector.getString(this.selector.getLimitMessageResId(), this.selector.getMaxContacts()));
            return;
        }
        this.selector.selectedContacts.add(contact);
        MultipleContactsSelector.getListAdapter(this.selector).notifyDataSetChanged();
        this.selector.onSelectionChanged();
    }
}
