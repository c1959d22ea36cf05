/*
 * Handles a tap in a dialog whose items are indexed into a list of Integer codes. The chosen code
 * and the details screen's contact go to BroadcastDetails.performAction, and the dialog with id 3
 * is then removed.
 */
package com.dalmelin;

import android.content.DialogInterface;

import java.util.ArrayList;

class BroadcastRecipientClickListener implements DialogInterface.OnClickListener {
    final ArrayList recipients;
    final BroadcastDetails details;

    BroadcastRecipientClickListener(BroadcastDetails broadcastDetails, ArrayList arrayList) {
        this.details = broadcastDetails;
        this.recipients = arrayList;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(DialogInterface dialogInterface, int n) {
        // A position at or past the list size runs no action, but the dialog is still removed
        // below.
        if (n < this.recipients.size()) {
            BroadcastDetails.performAction(this.details, BroadcastDetails.getContact(this.details), ((Integer)this.recipients.get(n)).intValue());
        }
        this.details.removeDialog(3);
    }
}
