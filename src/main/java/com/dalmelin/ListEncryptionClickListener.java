/*
 * Debounced handler in list chat info that shows the encryption explanation dialog for the list
 * contact's JID, using the activity's support fragment manager and no tag.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class ListEncryptionClickListener extends DebouncedClickListener {
	
	final ListChatInfo info;

	ListEncryptionClickListener(ListChatInfo listChatInfo)
	{
		this.info = listChatInfo;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		ChatInfoActivity$EncryptionExplanationDialogFragment.newInstance(ListChatInfo.getListContact(this.info).jid)
				.show(this.info.getSupportFragmentManager(), null);
	}
}
