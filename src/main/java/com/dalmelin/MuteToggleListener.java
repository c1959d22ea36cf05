/*
 * Reacts to a toggle for the contact's chat: checking shows MuteDialogFragment for the contact's
 * jid, unchecking calls ChatSettingsStore.mute on that jid directly.
 */
package com.dalmelin;

import android.widget.CompoundButton;

class MuteToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ContactInfo contact;

    MuteToggleListener(ContactInfo contactInfo) {
        this.contact = contactInfo;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            MuteDialogFragment.newInstance(ContactInfo.getContact(this.contact).jid).show(this.contact.getSupportFragmentManager(), null);
            // In debugMode a checked toggle also falls through and calls mute right after showing
            // the dialog.
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        ChatSettingsStore.getInstance(this.contact.getBaseContext()).mute(ContactInfo.getContact(this.contact).jid);
    }
}
