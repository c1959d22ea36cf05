/*
 * Handles the entry field's editor actions: the send action sends the text, and Enter either sends
 * or inserts a newline, depending on the static enterIsSend setting.
 */
package com.dalmelin;

import android.view.KeyEvent;
import android.widget.TextView;

class ConversationEditorActionListener implements TextView.OnEditorActionListener {
	final Conversation conversation;

	ConversationEditorActionListener(Conversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean debugMode = DialogToastActivity.debugMode;
		boolean handled = true;

		// Action id 4 is EditorInfo.IME_ACTION_SEND, so the keyboard's send button always sends,
		// whatever enterIsSend holds.
		if (actionId == 4)
			Conversation.sendCurrentText(this.conversation);

		else if (event == null || event.getKeyCode() != 66) {
			// Not a send action and not an Enter key event (keycode 66), so returning false leaves
			// the event to the field's default handling.
			handled = false;
		}

		else {
			// The flag alternates: once an Enter is handled, the next Enter only clears it and
			// returns. Of two back-to-back Enter events, only the first acts.
			if (this.conversation.enterHandled) {
				this.conversation.enterHandled = false;
				if (!debugMode) {
					return handled;
				}
			}

			boolean enterIsSend = Conversation.enterIsSend;
			if (enterIsSend) {
				Conversation.sendCurrentText(this.conversation);
			}

			if (!enterIsSend || debugMode) {
				int selectionStart = Conversation.getEntryField(this.conversation).getSelectionStart();
				int selectionEnd = Conversation.getEntryField(this.conversation).getSelectionEnd();

				// With the caret inside the text, the selection between the lower and upper bound
				// is replaced by a single newline; at the end of the text a newline is simply
				// appended.
				if (selectionStart != Conversation.getEntryField(this.conversation).length()) {
					Conversation.getEntryField(this.conversation).getText()
							.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), "\n", 0, 1);

					if (debugMode) {
						Conversation.getEntryField(this.conversation).append("\n");
					}
				} else {
					Conversation.getEntryField(this.conversation).append("\n");
				}
			}

			this.conversation.enterHandled = true;
		}

		return handled;
	}
}
