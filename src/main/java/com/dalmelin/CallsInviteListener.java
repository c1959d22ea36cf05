/*
 * On a debounced click, reports a tell-a-friend event with the empty-calls source, then opens the
 * share-with-friends flow from the calls fragment's host activity.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.FieldStatsSource;
import com.lanvedor.util.DebouncedClickListener;

class CallsInviteListener extends DebouncedClickListener {
   final CallsFragment fragment;

   CallsInviteListener(CallsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDebouncedClick(View view) {
      FieldStatsReporter.reportCodedEvent(FieldStatsEvent.TELL_A_FRIEND, FieldStatsSource.EMPTY_CALLS);
      App.shareWithFriends(this.fragment.getActivity());
   }
}
