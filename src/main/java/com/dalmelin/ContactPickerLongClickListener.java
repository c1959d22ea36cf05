/*
 * A long press on a contact row starts multi-select. The list position is mapped to a data
 * position, and rows at or past the contacts adapter's count are ignored. Contacts whose raw jid
 * is pending in BlockListManager are skipped. Any other contact becomes the only selected item,
 * then action mode starts and the title is refreshed.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class ContactPickerLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactPickerListHolder picker;
    final ListView list;

    ContactPickerLongClickListener(ContactPickerListHolder listHolder, ListView listView) {
        this.picker = listHolder;
        this.list = listView;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        ContactPickerAdapter3 pickerAdapter = ContactPicker.getPickerAdapter(this.picker.contactPicker, this.list);
        int toDataPosition = ContactPicker.toDataPosition(this.picker.contactPicker, this.list, i);
        // Returning true here consumes the press without selecting anything.
        if (toDataPosition >= ContactPicker.getContactsAdapter(this.picker.contactPicker).getCount()) {
            return true;
        }
        ContactRecord contact = pickerAdapter.getContact(toDataPosition);
        if (BlockListManager.isPending(contact.rawJid)) {
            // Returning false leaves the long press unhandled, so the list may go on to treat it
            // as a normal click.
            return false;
        }
        // A new map replaces any earlier selection, so the pressed contact is the only one
        // selected when action mode begins.
        ContactPicker.setSelectedItems(this.picker.contactPicker, new HashMap());
        ContactPicker.getSelectedItems(this.picker.contactPicker).put(contact.rawJid, contact);
        this.picker.contactPicker.enterActionMode();
        ContactPicker.updateTitle(this.picker.contactPicker);
        return true;
    }
}
