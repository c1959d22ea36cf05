package com.dalmelin;

import android.view.View;

import com.lanvedor.fieldstats.FieldStatsEvent3;

class ContactInfoClickListener2 implements View.OnClickListener {
    final ContactInfo info;

    ContactInfoClickListener2(ContactInfo contactInfo) {
        this.info = contactInfo;
    }

    public void onClick(View view) {
        App.startVoipCall(ContactInfo.getContact(this.info), this.info, FieldStatsEvent3.CONTACT_INFO, true);
    }
}
