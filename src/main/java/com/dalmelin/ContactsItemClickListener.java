/*
 * Handles taps on the contacts list by mapping the tapped row to an adapter slot, one below the
 * position. Rows inside the adapter act on a single contact when the fragment has no selection
 * map: a phonebook contact opens a conversation and any other contact gets an invite. When a
 * selection map exists, the tap toggles the contact in that map, up to ConfigStore.bufferSize
 * entries. The row just past the last contact shares with friends, and the row after that opens
 * help. When DialogToastActivity.debugMode is set, the early returns are skipped, so later
 * branches also run.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.FieldStatsSource;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsFragment fragment;

    ContactsItemClickListener(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Subtract one for the row above the adapter entries; for example, position 3 reads
        // adapter index 2.
        int headers = position - 1;
        if (headers < ContactsFragment.getAdapter(this.fragment).getCount()) {
            // A null selection map means no multi-select is active, so the tap acts on this one
            // contact alone.
            if (ContactsFragment.getSelectedContacts(this.fragment) == null) {
                ContactRecord contact = ContactsFragment.getAdapter(this.fragment).getContact(headers);
                // A phonebook contact opens a conversation and any other contact gets an invite;
                // in debug mode the invite also runs after the conversation opens.
                if (contact.inPhonebook) {
                    this.fragment.startActivity(Conversation.createIntent(contact));
                    if (debugMode) {
                        ContactsFragment.inviteNonWaContact(this.fragment, contact);
                    }
                } else {
                    ContactsFragment.inviteNonWaContact(this.fragment, contact);
                }
                if (!debugMode) {
                    return;
                }
            }
            ContactRecord contact = ContactsFragment.getAdapter(this.fragment).getContact(headers);
            if (contact.inPhonebook) {
                // a selected contact is deselected; otherwise it is added while under the limit
                toggle: {
                    // The map is keyed by rawJid, so a contact is held at most once; removing it
                    // also clears the row highlight.
                    if (ContactsFragment.getSelectedContacts(this.fragment).containsKey(contact.rawJid)) {
                        ContactsFragment.getSelectedContacts(this.fragment).remove(contact.rawJid);
                        view.setBackgroundResource(0);
                        if (!debugMode) {
                            break toggle;
                        }
                    }
                    // A bufferSize of zero or less means no limit. At the limit the activity gets
                    // the formatted limit message and nothing is added; for example, with
                    // bufferSize 5 and 5 selected, a sixth tap only shows the message.
                    if (ConfigStore.bufferSize > 0 && ContactsFragment.getSelectedContacts(this.fragment).size() >= ConfigStore.bufferSize) {
                        ((LifecycleListener) this.fragment.getActivity()).onLegacyEvent(String.format(this.fragment.getString(R.string.broadcast_reach_limit), Integer.valueOf(ConfigStore.bufferSize)));
                        if (debugMode) {
                            ContactsFragment.getSelectedContacts(this.fragment).put(contact.rawJid, contact);
                            view.setBackgroundResource(R.drawable.contact_row_selection);
                        }
                    } else {
                        ContactsFragment.getSelectedContacts(this.fragment).put(contact.rawJid, contact);
                        view.setBackgroundResource(R.drawable.contact_row_selection);
                    }
                }
                // The title is refreshed after each toggle so the shown count follows the map.
                ContactsFragment.updateActionModeTitle(this.fragment);
            }
            if (!debugMode) {
                return;
            }
        }
        // This row is one past the last contact, at position count+1; the tap logs a stats event
        // before sharing.
        if (headers == ContactsFragment.getAdapter(this.fragment).getCount()) {
            FieldStatsReporter.reportCodedEvent(FieldStatsEvent.TELL_A_FRIEND, FieldStatsSource.CONTACTS_LIST);
            App.shareWithFriends(this.fragment.getActivity());
            if (!debugMode) {
                return;
            }
        }
        // Two past the last contact opens help.
        if (headers == ContactsFragment.getAdapter(this.fragment).getCount() + 1) {
            ContactsFragment.openHelp(this.fragment);
        }
    }
}
