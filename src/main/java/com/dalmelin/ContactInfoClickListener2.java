/*
 * Click listener that starts a VoIP call to the contact shown on the ContactInfo screen, tagged
 * with the CONTACT_INFO origin.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.fieldstats.CallFromUi;

class ContactInfoClickListener2 implements View.OnClickListener {
    final ContactInfo info;

    ContactInfoClickListener2(ContactInfo contactInfo) {
        this.info = contactInfo;
    }

    public void onClick(View view) {
        App.startVoipCall(ContactInfo.getContact(this.info), this.info, CallFromUi.CONTACT_INFO, true);
    }
}
