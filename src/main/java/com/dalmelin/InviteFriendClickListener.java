/*
 * Debounced handler for the invite prompt on an empty conversations list. It first reports a
 * TELL_A_FRIEND field-stats event from EMPTY_CONVERSATIONS, then opens the share-with-friends flow
 * from the fragment's activity.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.FieldStatsSource;
import com.lanvedor.util.DebouncedClickListener;

class InviteFriendClickListener extends DebouncedClickListener {
	
	final ConversationsFragment fragment;

	InviteFriendClickListener(ConversationsFragment conversationsFragment)
	{
		this.fragment = conversationsFragment;
	}

	@Override
	public void onDebouncedClick(View view)
	{
		FieldStatsReporter.reportCodedEvent(FieldStatsEvent.TELL_A_FRIEND, FieldStatsSource.EMPTY_CONVERSATIONS);
		App.shareWithFriends(this.fragment.getActivity());
	}
}
