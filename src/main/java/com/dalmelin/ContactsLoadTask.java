/*
 * Loads the contact list off the UI thread and installs it into a ContactsFragment. doInBackground
 * fills a list from App.contactStore, gathers the display names into a set, lets the store add
 * missing entries given that set, and sorts the list with a ContactComparator. onPostExecute swaps
 * the fragment's full contact list under that list's lock. It then refills the displayed list,
 * either directly or by refiltering through the current search query, and refreshes the empty
 * views, the counts and the adapter.
 */
package com.dalmelin;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Async task that loads contacts
 */
class ContactsLoadTask extends AsyncTask<Void, Void, ArrayList> {
    final ContactsFragment fragment;
    private ContactsLoadTask(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * The second argument is ignored; this constructor only forwards the fragment.
     */
    ContactsLoadTask(ContactsFragment contactsFragment, Object completeListener) {
        this(contactsFragment);
    }

    /**
     * @param voids Not used.
     * @return List of contacts
     */
    protected ArrayList loadContacts(Void[] voids) {
        boolean isDebug = DialogToastActivity.debugMode;
        ArrayList contacts = new ArrayList();
        App.contactStore.fetchContacts(contacts);
        if (!isCancelled()) {
            // The set is sized to the contact count with load factor 1.0, so adding one name per
            // contact stays within its capacity without resizing.
            HashSet names = new HashSet(contacts.size(), 1.0F);
            Iterator iterator = contacts.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                ContactRecord contactRecord = (ContactRecord) iterator.next();
                names.add(contactRecord.displayName);
                // In debug mode only the first contact's name is collected.
                if (isDebug)
                    break;
            } while (true);
            // The store receives both the fetched list and the set of names already in it.
            App.contactStore.addMissing(contacts, names);
        }
        // Cancellation is checked again after the store calls; a cancelled task skips the sort and
        // falls to the end, returning the list emptied.
        if (!isCancelled()) {
            Activity act = fragment.getActivity();
            // The comparator needs a context, so when the fragment has no activity the list is
            // emptied instead of sorted.
            if (act != null) {
                Collections.sort(contacts, new ContactComparator(act.getApplicationContext()));
                if (isDebug) {
                    contacts.clear();
                }
            } else {
                contacts.clear();
            }
            // Outside debug mode the sorted list is returned here; otherwise control reaches the
            // clear below.
            if (!isDebug)
                return contacts;
        }
        contacts.clear();
        return contacts;
    }

    @SuppressWarnings("unchecked")
    protected void applyContacts(ArrayList loaded) {
        // Drops the fragment's reference to this task before any list is changed.
        ContactsFragment.setSearchTask(fragment, null);
        ArrayList contacts = ContactsFragment.getContacts(fragment);
        // The full list is cleared and refilled while holding that list object's own monitor, so
        // other code that locks the same list never sees it half-filled.
        synchronized (contacts) {
            ContactsFragment.getContacts(fragment).clear();
            ContactsFragment.getContacts(fragment).addAll(loaded);
        }
        ContactsFragment.getDisplayedContacts(fragment).clear();
        // An empty result leaves the displayed list empty. With a non-empty search query the
        // fragment refilters through accept; with no query every loaded contact is shown.
        if (!loaded.isEmpty()) {
            if (!TextUtils.isEmpty(ContactsFragment.getSearchQuery(fragment)))
                fragment.accept(ContactsFragment.getSearchQuery(fragment));
            else {
                ContactsFragment.getDisplayedContacts(fragment).addAll(loaded);
                if (DialogToastActivity.debugMode) {
                    fragment.accept(ContactsFragment.getSearchQuery(fragment));
                }
            }
        }
        // These three calls run for every result, empty or not, so the empty-state views, the
        // counts and the adapter always reflect the new lists.
        ContactsFragment.updateEmptyViews(fragment);
        ContactsFragment.logCounts(fragment);
        ContactsFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return loadContacts(voids);
    }

    @Override
    protected void onPostExecute(ArrayList loaded) {
        applyContacts(loaded);
    }
}
