/*
 * Keeps the picker activity for the tap listener, which receives this object and the list. Call
 * attach once the list exists.
 */
package com.dalmelin;

import android.widget.ListView;

/** Hands the picker's list its tap handling ({@link ContactPickerItemClickListener2}). */
class ContactPickerListSetup {
    final ContactPicker activity;

    ContactPickerListSetup(ContactPicker activity) {
        this.activity = activity;
    }

    void attach(ListView list) {
        list.setOnItemClickListener(new ContactPickerItemClickListener2(this, list));
    }
}
