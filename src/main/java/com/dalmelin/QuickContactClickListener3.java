/*
 * Click handler that starts a VoIP call to the quick-contact screen's contact, tagged as coming
 * from quick contact info, and marks the screen not showing only if startVoipCall returns true.
 */
package com.dalmelin;

import android.view.View;

class QuickContactClickListener3 implements View.OnClickListener {

    final QuickContactActivity activity;

    QuickContactClickListener3(QuickContactActivity quickcontactactivity) {
        activity = quickcontactactivity;
    }

    public void onClick(View view) {
        if (App.startVoipCall(QuickContactActivity.getContact(activity), activity, com.lanvedor.fieldstats.CallFromUi.QUICK_CONTACT_INFO, true)) QuickContactActivity.setShowing(activity, false);
    }
}
