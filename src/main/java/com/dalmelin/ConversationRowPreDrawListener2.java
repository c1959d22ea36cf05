/*
 * Runs a row layout update once, just before the row's next frame draws, then stops listening.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class ConversationRowPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
	final ConversationAdapter owner;
	final ConversationRow conversationRow;

	ConversationRowPreDrawListener2(ConversationAdapter holder,
			ConversationRow row) {
		this.owner = holder;
		this.conversationRow = row;
	}

	@Override
	public boolean onPreDraw() {
		// Unregistering first keeps updateLayout from running again on every later pre-draw pass;
		// returning true lets the frame draw.
		this.conversationRow.getViewTreeObserver().removeOnPreDrawListener(
				this);
		this.conversationRow.updateLayout();
		return true;
	}
}
