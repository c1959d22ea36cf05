/*
 * Drives the contact picker's multi-select action mode. Creating the mode adds two always-visible
 * actions. A click turns the picker's current selection into either a broadcast-list launch or a
 * new-group launch, and then finishes the picker. Ending the mode clears the picker's selection
 * and its stored action-mode reference. The static block computes the intent extra key once, when
 * the class loads, so it is ready before any click.
 */
package com.dalmelin;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.NewGroupSource;

import java.util.Set;

class ContactPickerActionCallback implements ActionMode.Callback {
    /**
     * Extra name under which the joined selection is passed to ListMembersSelector; it is assigned
     * exactly once, in the static block.
     */
    private static final String EXTRA_SELECTED_CONTACTS;

    // XOR-decodes the key and passes it through GB.StartApp
    static {
        String contacts = "";
        char[] contactsArray = contacts.toCharArray();
        int contactslength = contactsArray.length;
        // Each character is XORed with one of five keys picked by its index modulo 5, so the keys
        // repeat every five characters. XOR with the same key restores the input, so running this
        // loop twice returns the text it started from.
        for (int contactsIndex = 0; contactslength > contactsIndex; ++contactsIndex) {
            char encryptedChar = contactsArray[contactsIndex];
            int encryptor = 0;
            switch (contactsIndex % 5) {
                case 0: {
                    encryptor = 119;
                    break;
                }
                case 1: {
                    encryptor = 63;
                    break;
                }
                case 2: {
                    encryptor = 17;
                    break;
                }
                case 3: {
                    encryptor = 117;
                    break;
                }
                default: {
                    encryptor = 39;
                    break;
                }
            }
            char decryptedChar = (char) (encryptor ^ encryptedChar);
            contactsArray[contactsIndex] = decryptedChar;
        }
        contacts = new String(contactsArray).intern();
		EXTRA_SELECTED_CONTACTS = GB.StartApp(contacts);
    }

    final ContactPicker picker;

    ContactPickerActionCallback(ContactPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        boolean debug = DialogToastActivity.debugMode;
        // Broadcast path: the keys of the picker's selection map are joined into one string and
        // sent to ListMembersSelector under the decoded extra name.
        if (menuItem.getItemId() == R.id.menuitem_new_broadcast) {
            StringBuilder stringbuilder = new StringBuilder();
            for (String jid : (Set<String>) ContactPicker.getSelectedItems(this.picker).keySet()) {
                // The separator is added only before the second and later keys, never before the
                // first.
                if (stringbuilder.length() != 0) {
                    stringbuilder.append("");
                }
                stringbuilder.append(jid);
                if (debug) {
                    break;
                }
            }
            Intent intent = new Intent(this.picker, ListMembersSelector.class);
            intent.putExtra(EXTRA_SELECTED_CONTACTS, stringbuilder.toString());
            this.picker.startActivity(intent);
            this.picker.finish();
            if (!debug) return false;
        }
        // Any item other than the two added in onCreateActionMode is left unhandled.
        if (menuItem.getItemId() != R.id.menuitem_new_group) return false;
        // The new-group path passes the selected key set itself rather than a joined string.
        NewGroup.launch(this.picker, NewGroupSource.MULTISELECT, ContactPicker.getSelectedItems(this.picker).keySet());
        this.picker.finish();
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuItem menuItem = menu.add(0, R.id.menuitem_new_broadcast, 0, R.string.new_broadcast);
        MenuItemCompat.setShowAsAction(menuItem, 6);
        menuItem = menu.add(0, R.id.menuitem_new_group, 0, R.string.menuitem_groupchat);
        MenuItemCompat.setShowAsAction(menuItem, 6);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Ending the mode drops the selection, refreshes the picker's adapters so rows rebind
        // without it, and clears the stored mode so a new one can start.
        ContactPicker.setSelectedItems(this.picker, null);
        ContactPicker.notifyAdapters(this.picker);
        ContactPicker.setActionMode(this.picker, null);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed, so the items added at
        // creation stay as they are.
        return false;
    }
}
