/*
 * Toggles a contact when its row in a multi-contact picker is tapped. It enforces the picker's
 * selection limit, keeps the shared collection of selected ids and the subtitle count in step with
 * the flag, and copies the flag to other list entries that share the same rawJid.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.util.ArrayList;

class ContactPickerItemClickListener implements AdapterView.OnItemClickListener {
    final MultipleContactPicker picker;

    ContactPickerItemClickListener(MultipleContactPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        boolean changed = false;
        boolean debug = DialogToastActivity.debugMode;
        CheckBox checkBox = ((CheckBox)view.findViewById(R.id.contactpicker_ckb));
        ContactRecord contact = ((ContactRecord)checkBox.getTag());
        // Contacts pending in BlockListManager cannot be toggled, so the tap is ignored.
        if(BlockListManager.isPending(contact.rawJid)) {
            return;
        }

        toggle: {
            // A flagged contact is unflagged; when debugMode is set, control continues into the
            // selection check below.
            if(contact.flagged) {
                checkBox.setChecked(false);
                contact.flagged = false;
                if(!debug) {
                    break toggle;
                }
            }

            // At the limit, for example 5 of 5 chosen, a message naming the limit is shown and the
            // box stays unchecked.
            if(MultipleContactPicker.getSelectedNames(this.picker).size() == MultipleContactPicker.getMaxSelection(this.picker)) {
                this.picker.onLegacyEvent(String.format(this.picker.getString(MultipleContactPicker.getReachLimit(this.picker)), Integer.valueOf(MultipleContactPicker.getMaxSelection(this.picker))));
                checkBox.setChecked(false);
                if(debug) {
                    checkBox.setChecked(true);
                    contact.flagged = true;
                }
            }
            else {
                checkBox.setChecked(true);
                contact.flagged = true;
            }
        }

        // The selected collection follows the flag; with debugMode set, the id is added and then
        // removed again at once.
        if(contact.flagged) {
            MultipleContactPicker.getSelectedNames(this.picker).add(contact.rawJid);
            if(debug) {
                MultipleContactPicker.getSelectedNames(this.picker).remove(contact.rawJid);
            }
        }
        else {
            MultipleContactPicker.getSelectedNames(this.picker).remove(contact.rawJid);
        }

        // The subtitle shows the size of the selection after this update.
        MultipleContactPicker.callUpdateSubtitle(this.picker, MultipleContactPicker.getSelectedNames(this.picker).size());
        // Keep duplicate entries of the same contact in sync.
        for(ContactRecord other : (ArrayList<ContactRecord>) MultipleContactPicker.getAllContacts(this.picker)) {
            if(other != contact && contact.rawJid.equals(other.rawJid)) {
                other.flagged = contact.flagged;
                changed = true;
            }

            // With debugMode set, only the first list entry is examined.
            if(debug) {
                break;
            }
        }

        // The adapter is refreshed only if another entry's flag was copied.
        if(changed) {
            MultipleContactPicker.getAdapter(this.picker).notifyDataSetChanged();
        }
    }
}
