/*
 * Keeps the picker for the long-press listener, which receives this holder and the list. attach
 * must be called with the picker's list before long presses do anything.
 */
package com.dalmelin;

import android.widget.ListView;

/** Hands the picker's list its long-press handling ({@link ContactPickerLongClickListener}), which starts a multiple pick. */
class ContactPickerListHolder {
    final ContactPicker contactPicker;

    ContactPickerListHolder(ContactPicker contactPicker) {
        this.contactPicker = contactPicker;
    }

    void attach(ListView list) {
        list.setOnItemLongClickListener(new ContactPickerLongClickListener(this, list));
    }
}
