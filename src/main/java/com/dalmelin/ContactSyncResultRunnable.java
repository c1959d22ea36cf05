package com.dalmelin;

import com.dalmelin.contact.ContactList;

class ContactSyncResultRunnable implements Runnable {
    final ContactLoadRunnable loader;
    final ContactList contacts;

    ContactSyncResultRunnable(ContactLoadRunnable loader, ContactList contacts) {
        this.loader = loader;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        boolean debugMode = DialogToastActivity.debugMode;
        this.loader.picker.setSupportProgressBarIndeterminateVisibility(false);
        ContactPicker.reloadContacts(this.loader.picker);
        ContactPicker.notifyAdapters(this.loader.picker);
        switch (ContactStatusSwitchMap.statusOrdinals[this.contacts.ordinal()]) {
            case 1:
                App.analytics.setSyncSucceeded(true);
                App.setLastUpdate(System.currentTimeMillis());
                if (App.hasContactPermissions(this.loader.picker.getBaseContext())) {
                    App.showToastResId(this.loader.picker, R.string.coldsync_nochange_msg, 0);
                    if (!debugMode) {
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                this.loader.picker.onIndexChanged(R.string.coldsync_in_progress_msg);
                if (!debugMode) {
                    return;
                }
            case 3:
            case 4:
                this.loader.picker.onIndexChanged(R.string.coldsync_failed_msg);
                App.analytics.setSyncFailed(true);
                if (!debugMode) {
                    return;
                }
            case 5:
                this.loader.picker.onIndexChanged(R.string.coldsync_no_network);
                break;
            default:
                break;
        }
    }
}
