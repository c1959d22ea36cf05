/*
 * Click handler that shows a MuteDialogFragment for the shown contact's raw JID, using the
 * activity's support fragment manager with no tag.
 */
package com.dalmelin;

import android.view.View;

class MuteClickListener implements View.OnClickListener {
    final ContactInfo contactInfo;

    MuteClickListener(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    @Override
    public void onClick(View view) {
        MuteDialogFragment.newInstance(ContactInfo.getContact(this.contactInfo).rawJid).show(this.contactInfo.getSupportFragmentManager(), null);
    }
}
