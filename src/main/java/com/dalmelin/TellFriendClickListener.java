/*
 * Extends DebouncedClickListener, so the work goes in onDebouncedClick. That method first records
 * a TELL_A_FRIEND event with the EMPTY_CONTACTS source, then asks App to share from the picker,
 * which serves as the context.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.FieldStatsSource;
import com.lanvedor.util.DebouncedClickListener;

/** The "tell a friend" button the contact picker shows while it has no contacts. */
class TellFriendClickListener extends DebouncedClickListener {
    final MultipleContactPicker picker;

    TellFriendClickListener(MultipleContactPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDebouncedClick(View view) {
        FieldStatsReporter.reportCodedEvent(FieldStatsEvent.TELL_A_FRIEND, FieldStatsSource.EMPTY_CONTACTS);
        App.shareWithFriends(this.picker);
    }
}
