/*
 * Fills in the titles, limits and action of MultipleContactsSelector for making a broadcast list.
 * The selection must hold between MIN_RECIPIENTS and ConfigStore.bufferSize contacts. Finishing
 * turns the selected contacts into a list jid and opens that list's chat.
 */
package com.dalmelin;

import java.util.ArrayList;

/** Picks the recipients of a new broadcast list, makes the list and opens its chat. */
public class ListMembersSelector extends MultipleContactsSelector {
    /** A broadcast list reaches at least two people: one would be a chat. */
    static final int MIN_RECIPIENTS = 2;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.new_broadcast);
    }

    @Override
    protected String getContactsTitle() {
        return getString(R.string.recipients_title).toUpperCase();
    }

    @Override
    protected int getButtonTextResId() {
        return R.string.create;
    }

    @Override
    protected int getLimitMessageResId() {
        return R.string.broadcast_reach_limit;
    }

    @Override
    protected int getMaxContacts() {
        // The upper bound is read from ConfigStore.bufferSize on each call, so it follows that
        // setting as it changes.
        return ConfigStore.bufferSize;
    }

    @Override
    protected int getMinContacts() {
        return MIN_RECIPIENTS;
    }

    @Override
    protected int getExtraCount() {
        return getMaxContacts();
    }

    @Override
    protected void onSelectionChanged() {
        // The counter is refreshed on every change to the selection.
        updateCounter();
    }

    @Override
    protected void finishSelection() {
        ArrayList recipients = new ArrayList();
        // Each element of selectedContacts must be a ContactRecord. Raw jids are collected in the
        // order the set iterates.
        for (Object o : this.selectedContacts) {
            recipients.add(((ContactRecord) o).rawJid);
        }
        // The chat is opened with the new list's jid, and the selector then finishes, so Back from
        // the chat does not return here.
        String listJid = JidUtils.createList(recipients);
        startActivity(Conversation.createIntent(listJid));
        finish();
    }
}
