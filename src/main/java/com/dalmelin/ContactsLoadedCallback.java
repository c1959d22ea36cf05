package com.dalmelin;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.dalmelin.contact.ContactList;

/** Back on the main thread after the contacts screen's refresh synced the address book: tells how it went. */
class ContactsLoadedCallback implements Runnable {
    final ContactsLoader loader;
    final ContactList result;

    ContactsLoadedCallback(ContactsLoader loader, ContactList result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        ContactsFragment fragment = this.loader.fragment;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        ((AppCompatActivity) activity).setSupportProgressBarIndeterminateVisibility(false);
        if (this.result.isSuccess()) {
            App.showToastResId(activity, R.string.contacts_help_contacts_updated, 0);
            ContactsFragment.startSearch(fragment);
        } else if (this.result == ContactList.NETWORK_UNAVAILABLE) {
            App.showToastResId(activity, R.string.coldsync_no_network, 0);
        } else if (this.result.isFailure()) {
            App.showToastResId(activity, R.string.coldsync_failed_msg, 0);
        } else if (this.result == ContactList.IN_PROGRESS) {
            App.showToastResId(activity, R.string.coldsync_in_progress_msg, 0);
        }
    }
}
