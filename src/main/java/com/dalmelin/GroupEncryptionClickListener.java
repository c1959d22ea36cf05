/*
 * Debounced handler in group chat info that shows the encryption explanation dialog for the
 * group's JID, attached to the activity's support fragment manager with no tag.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class GroupEncryptionClickListener extends DebouncedClickListener {
	
	final GroupChatInfo info;

	GroupEncryptionClickListener(GroupChatInfo groupChatInfo)
	{
		this.info = groupChatInfo;
	}

	@Override
	public void onDebouncedClick(View view)
	{
		ChatInfoActivity$EncryptionExplanationDialogFragment.newInstance(GroupChatInfo.getGroupJid(this.info))
				.show(this.info.getSupportFragmentManager(), null);
	}
}
