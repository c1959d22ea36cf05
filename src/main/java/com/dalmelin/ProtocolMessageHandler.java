/*
 * Runs message store work on a given looper, selected by message code, and reports results to the
 * store's result, progress and notify handlers. Each case returns when ContactRecord.guard is 0;
 * otherwise control continues into the case below it.
 */
package com.dalmelin;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.dalmelin.protocol.MediaAttachment;

@SuppressLint({ "HandlerLeak" })
final class ProtocolMessageHandler extends Handler {
	final MessageStore owner;

	private ProtocolMessageHandler(@NonNull MessageStore owner,
			Looper looper) {
		// The looper must be non-null; the owner is stored as given.
		super((Looper) Assertions.requireNonNull(looper));
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		int guard = ContactRecord.guard;

		switch (msg.what) {
		// Code 1 updates the stored message at position arg1 with the attached message.
		case 1:
			MessageStore.updateMessage(this.owner, msg.arg1, (MediaAttachment) msg.obj);
			if (guard == 0) {
				return;
			}
		case 3:
			this.owner.processMessage((MediaAttachment) msg.obj);
			if (guard == 0) {
				return;
			}
		// Code 2 stores the message; only on success is a what-2 reply sent to the result handler,
		// carrying the same arg1, arg2 and message.
		case 2: {
			MediaAttachment message = (MediaAttachment) msg.obj;
			if (!MessageStore.storeMessage(this.owner, message, msg.arg1)) {
				return;
			}
			Message
					.obtain(MessageStore.getResultHandler(this.owner), 2, msg.arg1, msg.arg2, message)
					.sendToTarget();
			if (guard == 0) {
				return;
			}
		}
		// Code 11 looks up a matching message and replies with what 10. arg1 is 1 and the payload
		// is the stored message when one is found; otherwise arg1 is 0 and the request itself
		// comes back.
		case 11: {
			MediaAttachment requested = (MediaAttachment) msg.obj;
			MediaAttachment existing = MessageStore.findMessage(
					this.owner, requested);
			Message
					.obtain(
							MessageStore.getResultHandler(this.owner),
							10,
							existing == null ? 0 : 1,
							0,
							existing != null ? existing
									: requested).sendToTarget();
			if (guard == 0) {
				return;
			}
		}
		// Codes 5, 13 and 6 each send progress what 1 before their chat operation and what 2 only
		// if it succeeds. A failure leaves a start signal with no end.
		case 5: {
			String chatId = (String) msg.obj;

			Message.obtain(MessageStore.getProgressHandler(this.owner), 1, chatId).sendToTarget();

			if (!MessageStore.handleChatUpdate(this.owner, chatId)) {
				return;
			}

			Message.obtain(MessageStore.getProgressHandler(this.owner), 2, chatId).sendToTarget();
			if (guard == 0) {
				return;
			}
		}
		case 13: {
			String chatId = (String) msg.obj;

			Message.obtain(MessageStore.getProgressHandler(this.owner), 1, chatId).sendToTarget();

			if (!MessageStore.handleChatReset(this.owner, chatId)) {
				return;
			}

			Message.obtain(MessageStore.getProgressHandler(this.owner), 2, chatId).sendToTarget();
			if (guard == 0) {
				return;
			}
		}
		case 6: {
			String chatId = (String) msg.obj;

			Message.obtain(MessageStore.getProgressHandler(this.owner), 1, chatId).sendToTarget();

			if (!MessageStore.handleChatRemoval(this.owner, chatId)) {
				return;
			}

			Message.obtain(MessageStore.getProgressHandler(this.owner), 2, chatId).sendToTarget();
			if (guard == 0) {
				return;
			}
		}
		// Code 10 applies the path, name and timestamp carried in a ValueHolder.
		case 10: {
			ValueHolder valueHolder = (ValueHolder) msg.obj;
			MessageStore.applyValues(this.owner, valueHolder.path,
					valueHolder.name,
					valueHolder.timestamp);
			if (guard == 0) {
				return;
			}
		}
		// Code 12 only forwards what 7 to the notify handler.
		case 12:
			Message.obtain(MessageStore.getNotifyHandler(this.owner), 7).sendToTarget();
			if (guard == 0) {
				return;
			}
		default:
			super.handleMessage(msg);
		}
	}
}
