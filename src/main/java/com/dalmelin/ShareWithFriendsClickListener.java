/*
 * Records a TELL_A_FRIEND field-stats event with source EMPTY_CONTACTS, then starts the app's
 * share flow.
 */
package com.dalmelin;

import android.app.Activity;
import android.view.View;

import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.FieldStatsSource;

class ShareWithFriendsClickListener implements View.OnClickListener {
    final EmptyContactsView host;

    ShareWithFriendsClickListener(EmptyContactsView host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        FieldStatsReporter.reportCodedEvent(FieldStatsEvent.TELL_A_FRIEND, FieldStatsSource.EMPTY_CONTACTS);
        // The host's context must be an Activity, or the cast throws ClassCastException.
        App.shareWithFriends((Activity) this.host.context);
    }
}
