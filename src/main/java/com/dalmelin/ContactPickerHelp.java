/*
 * Builds the help screen for contacts missing from the picker. It shows a list backed by the
 * shared contacts array through a ContactPickerAdapter, a result-count text, a "use all contacts"
 * check box and a diagnostics button. A tap on the check box's row goes to
 * CheckToggleClickListener, and a change of the box itself goes to ContactPickerCheckedListener.
 */
package com.dalmelin;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Help for contacts missing from the picker: finds the address-book contacts of no visible group
 * ({@link ContactsHelpTask}) and lets the user use all contacts, which syncs the address book again
 * ({@link ContactPickerCheckedListener}).
 */
public class ContactPickerHelp extends DialogToastListActivity {
    final ArrayList contacts = new ArrayList();
    ContactPickerAdapter contactsAdapter;
    TextView resultCountText;
    CheckBox useAllContactsCheckBox;
    /** Set while the screen changes the check box itself, so that the change does not sync. */
    boolean suppressNextChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contacts_help);
        setContentView(R.layout.contact_picker_help);
        this.contactsAdapter = new ContactPickerAdapter(this, R.layout.contact_picker_help_row, this.contacts);
        setListAdapter(this.contactsAdapter);
        this.resultCountText = (TextView) findViewById(R.id.result_count);
        this.useAllContactsCheckBox = (CheckBox) findViewById(R.id.use_all_contacts_checkbox);
        // The box is set before its listener is attached, so this initial state does not reach
        // ContactPickerCheckedListener.
        this.useAllContactsCheckBox.setChecked(App.isSetupDone(this));
        this.useAllContactsCheckBox.setOnCheckedChangeListener(new ContactPickerCheckedListener(this));
        findViewById(R.id.use_all_contacts_checkbox_layout).setOnClickListener(new CheckToggleClickListener(this));
        findViewById(R.id.diagnostics_button).setOnClickListener(new ContactPickerHelpClickListener(this));
    }
}
