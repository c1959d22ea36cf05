/*
 * Receives the messaging-service callbacks and sends each one on to the message store, presence
 * tracker, contact syncer, job queue or a task that does the work. Incoming end-to-end payloads
 * are decrypted with libsignal ciphers backed by the AddressResolver. That resolver is passed as
 * the session, pre-key and identity store, and it supplies the signed pre-key and sender-key
 * stores. The static run and get helpers let the task classes reach the private decrypt methods
 * and this handler's app, context and store. Slow work goes to AddressResolver.executor or
 * AsyncExecutors, and UI-bound updates go through App.runOnMainThread. When
 * DialogToastActivity.debugMode is set, many paths that would otherwise return early carry on into
 * the steps that follow them.
 */
package com.dalmelin;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.adm.ADMMessageHandler;
import com.dalmelin.contact.ContactParcelable;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.gcm.RegistrationIntentService;
import com.dalmelin.jobqueue.job.ContactSyncJob;
import com.dalmelin.jobqueue.job.SendE2EMessageJob;
import com.dalmelin.proto.E2E$Message;
import com.dalmelin.protocol.NameValuePair;
import com.lanvedor.MediaData;
import com.lanvedor.util.ArrayUtils;
import com.lanvedor.util.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.whispersystems.libsignal.DecryptionCallback;
import org.whispersystems.libsignal.DuplicateMessageException;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.InvalidVersionException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.NoSessionException;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.groups.GroupCipher;
import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;
import org.whispersystems.libsignal.protocol.SignalMessage;
import org.whispersystems.libsignal.util.ByteUtil;

final class MessageEventHandler implements com.dalmelin.messaging.MessageServiceCallbacks {
	/**
	 * Table of 89 entries, built once in the static initializer before any instance exists;
	 * callers index it at fixed positions for log text and bundle or parameter keys.
	 */
	private static final String[] strings;
	private final com.dalmelin.App app;
	/**
	 * The AddressResolver singleton for the constructor's context, fetched once; it serves as the
	 * key store for every decrypt path and is handed to account deletion.
	 */
	private final AddressResolver store;
	private final Context context;

	public MessageEventHandler(@NonNull Context ctx, @NonNull App app) {
		this.context = ctx;
		this.app = app;
		this.store = AddressResolver.getInstance(ctx);
	}

	// Accessors used by the tasks this handler hands its work to.
	static App getApp(MessageEventHandler handler) {
		return handler.app;
	}

	/**
	 * Static bridge that lets another class run the private pre-key decrypt on a given handler;
	 * the checked exceptions it declares pass straight through.
	 */
	static void runPreKeyDecrypt(MessageEventHandler handler, com.lanvedor.fieldstats.MessageReceiveEvent event, SignalProtocolAddress address,
			DecryptionCallback callback, com.dalmelin.protocol.MediaAttachment message,
			com.dalmelin.protocol.Jid payload) throws DuplicateMessageException, LegacyMessageException, InvalidVersionException, InvalidMessageException {
		handler.decryptPreKeyMessage(event, address, callback, message, payload);
	}

	static Context getContext(MessageEventHandler handler) {
		return handler.context;
	}

	/**
	 * Static bridge to the private whisper decrypt, with the same exception pass-through as the
	 * pre-key bridge.
	 */
	static void runWhisperDecrypt(MessageEventHandler handler, com.lanvedor.fieldstats.MessageReceiveEvent event, SignalProtocolAddress address,
			DecryptionCallback callback, com.dalmelin.protocol.MediaAttachment message,
			com.dalmelin.protocol.Jid payload) throws DuplicateMessageException, LegacyMessageException, InvalidVersionException, InvalidMessageException {
		handler.decryptWhisperMessage(event, address, callback, message, payload);
	}

	static AddressResolver getStore(MessageEventHandler handler) {
		return handler.store;
	}

	/**
	 * Static bridge to the private group decrypt; a NoSessionException is absorbed inside, while
	 * the declared exceptions reach the caller.
	 */
	static void runGroupDecrypt(MessageEventHandler handler, com.lanvedor.fieldstats.MessageReceiveEvent event, SignalProtocolAddress address,
			DecryptionCallback callback, com.dalmelin.protocol.MediaAttachment message,
			com.dalmelin.protocol.Jid payload) throws DuplicateMessageException, LegacyMessageException, InvalidVersionException, InvalidMessageException {
		handler.decryptGroupMessage(event, address, callback, message, payload);
	}

	/**
	 * Decrypts a sender-key group message and hands the plaintext to the callback instead of
	 * returning it. Only NoSessionException is handled: the attachment is flagged decrypt-failed
	 * and the stats event gets result 0 and the NO_SESSION_AVAILABLE code. The other declared
	 * exceptions propagate.
	 */
	private void decryptGroupMessage(com.lanvedor.fieldstats.MessageReceiveEvent event, SignalProtocolAddress address,
			DecryptionCallback callback, com.dalmelin.protocol.MediaAttachment message,
			com.dalmelin.protocol.Jid payload) throws DuplicateMessageException, LegacyMessageException, InvalidVersionException, InvalidMessageException {
		try {
			String sender;
			// The group id half of the sender key name is message.url when isValidUrl accepts it,
			// otherwise holder.label.
			if (com.dalmelin.protocol.MediaAttachment.isValidUrl(message.url)) {
				sender = message.url;
			} else {
				sender = message.holder.label;
			}

			SenderKeyName senderKeyName = new SenderKeyName(sender, address);
			new GroupCipher(this.store.getSenderKeyStore(), senderKeyName).decrypt(payload.payload, callback);
		} catch (NoSessionException e) {
			Log.logFailure(strings[23], e);
			message.setDecryptFailed(true);
			event.result = 0.0;
			event.failureCode = (double) com.lanvedor.fieldstats.E2eFailureReason.NO_SESSION_AVAILABLE.getCode();
		}
	}

	/**
	 * Decrypts the first message of a session, which carries pre-key material, through a
	 * SessionCipher for the given address. Building the PreKeySignalMessage can throw
	 * InvalidMessageException or InvalidVersionException, and both propagate. Three failure kinds
	 * are turned into stats codes here.
	 */
	private void decryptPreKeyMessage(com.lanvedor.fieldstats.MessageReceiveEvent event, SignalProtocolAddress address,
			DecryptionCallback callback, com.dalmelin.protocol.MediaAttachment message,
			com.dalmelin.protocol.Jid payload) throws DuplicateMessageException, LegacyMessageException, InvalidVersionException, InvalidMessageException {
		try {
			new SessionCipher(this.store, this.store, this.store.getSignedPreKeyStore(), this.store, address)
					.decrypt(new PreKeySignalMessage(payload.payload), callback);
		} catch (InvalidKeyIdException e) {
			Log.logFailure(strings[22], e);
			message.setDecryptFailed(true);
			event.result = 0.0;
			event.failureCode = (double) com.lanvedor.fieldstats.E2eFailureReason.PRE_KEY_MESSAGE_MISSING_PRE_KEY.getCode();
		} catch (UntrustedIdentityException e) {
			Log.logFailure(strings[20], e);
			event.result = 0.0;
			event.failureCode = (double) com.lanvedor.fieldstats.E2eFailureReason.UNTRUSTED_IDENTITY.getCode();
		} catch (InvalidKeyException e) {
			Log.logFailure(strings[21], e);
			message.setDecryptFailed(true);
			event.result = 0.0;
			event.failureCode = (double) com.lanvedor.fieldstats.E2eFailureReason.PRE_KEY_MESSAGE_INVALID_KEY.getCode();
		}
	}

	/**
	 * Decrypts a regular SignalMessage on an existing session. A missing session marks the
	 * attachment failed. An untrusted identity only records stats, and both cases log under the
	 * same strings entry.
	 */
	private void decryptWhisperMessage(com.lanvedor.fieldstats.MessageReceiveEvent event, SignalProtocolAddress address,
			DecryptionCallback callback, com.dalmelin.protocol.MediaAttachment message,
			com.dalmelin.protocol.Jid payload) throws DuplicateMessageException, LegacyMessageException, InvalidVersionException, InvalidMessageException {
		try {
			new SessionCipher(this.store, this.store, this.store.getSignedPreKeyStore(), this.store, address)
					.decrypt(new SignalMessage(payload.payload), callback);
		} catch (NoSessionException e) {
			Log.logFailure(strings[35], e);
			message.setDecryptFailed(true);
			event.result = 0.0;
			event.failureCode = (double) com.lanvedor.fieldstats.E2eFailureReason.NO_SESSION_AVAILABLE.getCode();
		} catch (UntrustedIdentityException e) {
			Log.logFailure(strings[35], e);
			event.result = 0.0;
			event.failureCode = (double) com.lanvedor.fieldstats.E2eFailureReason.UNTRUSTED_IDENTITY.getCode();
		}
	}

	@Override
	public void onSendEncrypted(com.dalmelin.protocol.Token tok, byte[] data, int sessionType, long timestamp) {
		// ByteUtil.byteArrayToInt reads the first four bytes big-endian, so data needs at least
		// four bytes; bytes 00 00 01 2C give 300.
		final int len = ByteUtil.byteArrayToInt(data);
		Log.i(strings[72] + sessionType + strings[74] + tok + strings[71] + len + strings[73] + timestamp);
		// The retry work runs on the resolver's executor, never on the callback thread.
		AddressResolver.executor.execute(new ConnectionRetryTask(this, sessionType, tok, timestamp, len));
	}

	@Override
	public void onPreKeyRequest(com.dalmelin.protocol.ConnectionParams params, com.dalmelin.protocol.Token tok) {
		Log.i(strings[1] + params + strings[0] + tok);
		// The account-sync work for this token and these params is queued on the resolver's
		// executor.
		AddressResolver.executor.execute(new AccountSyncRunnable(this, tok, params));
	}

	@Override
	public void onReceipt(long seq, int type) {
		// The type is reduced to a flag: only type 1 passes true.
		DeviceUtils.handleReceipt(App.getApplication(), seq, (type == 1));
		// Subscribers on the default EventBus receive the same sequence number and type as a
		// TimestampCount event.
		EventBus.getDefault().post(new TimestampCount(seq, type));
	}

	@Override
	public void onDeliveryStatus(com.dalmelin.protocol.Token tok, String status, int type, long seq) {
		boolean br = DialogToastActivity.debugMode;
		int status2 = type;

		// Types 5, 8 and 13 update the receipt record and post a command for the token. Type 13 is
		// stored as 5 when tok.label is not an allowed number, so a 13 for a disallowed label is
		// saved as 5. Every other type only updates the message status.
		if (type == 5 || type == 13 || type == 8) {
			if (type == 13) {
				if (!App.isAllowedNumber(tok.label)) {
					status2 = 5;
				} else {
					status2 = type;
				}
			}

			App.messageStore.updateReceipt(tok, status, status2, seq);
			this.app.postCommand(tok);
			// With debugMode set, receipt types also continue into updateMessageStatus.
			if (!br) {
				return;
			}
		} else {
			status2 = type;
		}

		App.messageStore.updateMessageStatus(tok, status2);
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
	}

	@Override
	public void onErrorCode(int code) {
		Log.e(strings[75] + code);
	}

	@Override
	public void onIgnored(com.dalmelin.protocol.Token tok) {
	}

	@Override
	public void onException(Exception e) {
		Log.w(strings[63] + e);
	}

	@Override
	public void onMediaLookupResult(TypedValue2 result) {
		boolean br = DialogToastActivity.debugMode;
		// For kind -1, the start time saved for the label is taken from communicationFailures when
		// mode is 1, or from errorLogger when mode is 2. If a time is found, an OK_MISSING
		// download is reported, sized FULL for mode 1 and THUMB otherwise. Other kinds go to a
		// PictureLoadTask on the main thread.
		if (result.kind == -1) {
			Long val = null;

			if (result.mode == 1) {
				val = App.communicationFailures.takeStartTime(result.label);
			} else if (result.mode == 2) {
				val = App.errorLogger.takeStartTime(result.label);
			}

			if (val != null) {
				com.lanvedor.fieldstats.MediaSize field = com.lanvedor.fieldstats.MediaSize.THUMB;
				if (result.mode == 1) {
					field = com.lanvedor.fieldstats.MediaSize.FULL;
				}

				// The duration is elapsedRealtime minus the saved start, in milliseconds; a start
				// of 10000 read at 12500 reports 2500.
				FieldStatsReporter.reportEvent(App.getApplication(), com.lanvedor.fieldstats.MediaDownloadResult.OK_MISSING, field, SystemClock.elapsedRealtime() - val.longValue(), 0L);
			}

			App.sendRawMessage(result.label);
			if (!br) {
				return;
			}
		}

		App.runOnMainThread(new PictureLoadTask(this, result));
	}

	@Override
	public void onProfileVectors(com.dalmelin.protocol.ConnectionParams params, Vector vectors) {
		Log.i(strings[66] + params);
		com.lanvedor.util.AsyncExecutors.execute(new VectorMapUpdater(this, params, vectors));
	}

	@Override
	public void onEncryptedPayload(com.dalmelin.protocol.ConnectionParams params, com.dalmelin.protocol.Token tok, byte[] payload, int attempt, long seq, boolean complete) {
		final int len = ByteUtil.byteArrayToInt(payload);
		Log.i(strings[2] + attempt + strings[4] + tok + strings[6] + len + strings[3] + seq);

		// Attempts 0 to 4 schedule another send task. From attempt 5 on, the handler stops
		// retrying and passes params to handleIncomingMessage.
		if (attempt > 4) {
			Log.w(strings[5] + tok);
			App.handleIncomingMessage(params);
		} else {
			AddressResolver.executor.execute(new SendE2EMessageTask(this, tok, params, attempt, len, seq));
		}
	}

	@Override
	public void onMessageReady(com.dalmelin.protocol.MediaAttachment mediaAttachment) {
		boolean br = DialogToastActivity.debugMode;
		String jid = mediaAttachment.holder.remoteJid;
		final ContactRecord contact = ChatListManager.getChat(jid);
		Log.i(strings[51] + mediaAttachment.holder.key + " " + mediaAttachment.timestamp + " " + System.currentTimeMillis() + " " + mediaAttachment.priority);
		// Messages from the jid held in strings[52] get the local clock as their timestamp instead
		// of the received one.
		if (strings[52].equals(jid)) {
			mediaAttachment.timestamp = System.currentTimeMillis();
		}

		App.ensureMediaData(mediaAttachment);
		// Relies on a StartupFlag sticky event having been posted, because the flag is read below
		// without a null check.
		StartupFlag startupFlag = (StartupFlag) EventBus.getDefault().getStickyEvent(StartupFlag.class);

		dispatch: {
			if (App.isSupportedType(mediaAttachment.typeCode) && mediaAttachment.animated) {
				App.messageStore.replaceMessage(mediaAttachment);
				if (!br) {
					break dispatch;
				}
			}

			if (mediaAttachment.typeCode != 0 || !mediaAttachment.hasInfo() || TextUtils.isEmpty(jid)) {
				ConversationRef ref = Conversation.getActiveRef();
				// Length 13 is set only when a conversation is open and is this jid, the startup
				// flag is off, and the contact has no unread messages. Only then, after the
				// message is stored, is a receipt sent for it.
				if (ref.isValid() && !startupFlag.enabled
						&& ref.requireConversation().chatJid.equals(jid) && contact.unreadCount <= 0) {
					mediaAttachment.length = 13;
				}

				App.messageStore.addMessage(mediaAttachment);
				if (mediaAttachment.length == 13) {
					ReceiptSender.sendReceipt(mediaAttachment);
				}
				if (!br) {
					break dispatch;
				}
			}

			AddressResolver.executor.execute(new MessageDecryptTask(this, mediaAttachment, startupFlag, contact));
		}

		// The send queue is paused while the message carries a retryCount and resumed whenever it
		// carries none.
		MessageSendQueue.getInstance().setPaused(mediaAttachment.retryCount != null);

		if (!contact.inPhonebook) {
			// The flag is set before the DispatchRunnable is queued, so later messages from the
			// same contact through this handler do not queue it again.
			contact.inPhonebook = true;
			com.lanvedor.util.AsyncExecutors.execute(new DispatchRunnable(this, contact));
		}

		// For a group with no active chat-state entry, self is added as an entry and flags 0 and 2
		// are sent to the group.
		if (contact.isGroup() && !JidUtils.getChatState(contact.rawJid).hasActive()) {
			JidUtils.getChatState(contact.rawJid).putEntry(App.contactStore.getSelfContact().rawJid, false, false);
			App.sendMessageWithFlags(contact.rawJid, 0, 2);
		}

		if (mediaAttachment.typeCode == 5) {
			// A type-5 message without content has its payload marked transferring before the
			// download task starts; the cast assumes that payload is a MediaData.
			if (!mediaAttachment.hasContent()) {
				((MediaData)mediaAttachment.payload).transferring = true;
				com.lanvedor.util.AsyncExecutors.executeTask(new MediaDownloadTask2(this, mediaAttachment), new Void[0]);
			}
		}

		// The delay reported is the sticky ElapsedClock's now minus the message timestamp, so an
		// ElapsedClock sticky event must have been posted.
		MediaStatsReporter.reportMediaReceived(mediaAttachment, ((ElapsedClock) EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now() - mediaAttachment.timestamp);
		StatisticsManager.recordReceivedMessage(mediaAttachment);
	}

	@Override
	public void onMediaUploadRequested(com.dalmelin.protocol.Token tok, String paramString3) {
		Log.i(strings[48] + tok.key + strings[40] + paramString3);

		// A token whose label ends with strings[47] is rebuilt with paramString3 as its label when
		// that value is non-null, keeping the flag and key.
		if (tok.label.endsWith(strings[47]) && paramString3 != null) {
			tok = new com.dalmelin.protocol.Token(paramString3, tok.enabled, tok.key);
		}

		// The token leaves pendingJids before the lookup, so it is removed even when the method
		// returns early below.
		this.app.pendingJids.remove(tok);
		com.dalmelin.protocol.MediaAttachment mediaAttachment = App.messageStore.getMessage(tok);
		if (mediaAttachment == null) {
			Log.i(strings[37]);
			return;
		} else if (!App.isSupportedType(mediaAttachment.typeCode)) {
			Log.e(strings[46]);
			return;
		}

		MediaData copy = null;

		// Stops when the payload is null or not a MediaData; from here on the code works on a new
		// MediaData built from the stored payload.
		if (mediaAttachment.payload == null || !(mediaAttachment.payload instanceof MediaData)) {
			Log.e(strings[36] + copy);
			return;
		}

		copy = new MediaData((MediaData)mediaAttachment.payload);
		// Uploads only when the file exists and its recorded size is 0 or matches the real length.
		// A recorded 2048 against an actual 1900 is logged and skipped.
		if (copy.file != null) {
			if (!copy.file.exists()) {
				Log.i(strings[42]);
			} else if (copy.fileSize != 0L && copy.fileSize != copy.file.length()) {
				Log.i(strings[41] + copy.fileSize + strings[38] + copy.file.length());
			} else {
				int netClass = App.getNetworkClass();

				// Skipped when shouldSendMessage refuses and either the type is not 1 or the
				// network class is 0 or 3. Type 1 on class 1 or 2 therefore goes ahead even after
				// a refusal.
				if (!App.shouldSendMessage(netClass, mediaAttachment)
						&& (mediaAttachment.typeCode != 1 || netClass == 0 || netClass == 3)) {
					Log.i(strings[43] + netClass + strings[39] + mediaAttachment.typeCode + strings[44] + mediaAttachment.index + strings[45] + mediaAttachment.lastModified);
				} else {
					final com.dalmelin.protocol.MediaAttachment finalAttachment =
							new com.dalmelin.protocol.MediaAttachment(mediaAttachment);
					finalAttachment.payload = copy;
					// The new attachment carries the new MediaData and a null label; the same
					// attachment is given to the task twice.
					finalAttachment.label = null;

					copy.uploader = new MediaDownloadTask3(this, finalAttachment, true, false, finalAttachment);
					// The retry flag is set on the MediaData before enqueue starts the upload
					// task.
					copy.autodownloadRetryEnabled = true;
					copy.uploader.enqueue();
				}
			}
		} else {
			Log.e(strings[36] + copy);
		}
	}

	@Override
	public void onMediaDownloadRetry(com.dalmelin.protocol.ConnectionParams params) {
		// Builds the lookup token from params.name and params.value, with the flag false.
		final com.dalmelin.protocol.Token token = new com.dalmelin.protocol.Token(params.name, false, params.value);

		Log.i(strings[28] + params + strings[29] + token);

		final com.dalmelin.protocol.MediaAttachment media = App.messageStore.getMessage(token);

		if (media != null) {
			// Only types 1, 2 and 3 with a non-null MediaData payload get their retry flag set and
			// saved. Such a message is queued for sending when both shouldDisplay and shouldShow
			// accept it. Every path through this method calls sendTextMessage(params) exactly
			// once.
			if (media.typeCode != 1 && media.typeCode != 2 && media.typeCode != 3) {
			} else {
				MediaData payload = (MediaData)media.payload;
				if (payload != null) {
					Log.i(strings[27] + params + strings[25] + token);
					payload.autodownloadRetryEnabled = true;
					App.messageStore.saveMessage(media);
					if (App.shouldDisplay(media) && App.shouldShow(media)) {
						MessageSendQueue.getInstance().enqueueMessage(media);
						if (!DialogToastActivity.debugMode) {
							App.sendTextMessage(params);
							return;
						}
					} else {
						App.sendTextMessage(params);
						return;
					}
				} else {
					Log.w(strings[26] + params + strings[24] + token);
				}
			}
		}

		App.sendTextMessage(params);
	}

	@Override
	public void onRetryRequest(String jid, String messageId, String parentMessageId, int errorCode, int timestampSeconds) {
		boolean br = DialogToastActivity.debugMode;

		ContactRecord sender = App.contactStore.getContact(messageId);
		// The contact's status is updated unless parentMessageId starts with the self number; a
		// null parent always updates.
		if (parentMessageId == null || !parentMessageId.startsWith(App.getSelfNumber())) {
			updateStatus(messageId, errorCode);
		}

		// Groups get a record with length 6 and lastModified 6 holding the error code as text. A
		// code of -1 gives null text. If the last stored message already matches it, with length
		// 6, lastModified 6 or 11, the same parent and the same hasContent, nothing is added and
		// strings[50] is sent. Otherwise the record is stored and, outside debugMode, nothing is
		// sent. Non-group contacts get strings[49].
		if (sender.isGroup()) {
			com.dalmelin.protocol.MediaAttachment messageProtocolWrapper;
			if (jid != null) {
				messageProtocolWrapper = new com.dalmelin.protocol.MediaAttachment(
						new com.dalmelin.protocol.Token(messageId, true, jid));
			} else {
				messageProtocolWrapper = new com.dalmelin.protocol.MediaAttachment(messageId, (byte[])null, null);
			}

			messageProtocolWrapper.setText(errorCode == -1 ? null : Integer.toString(errorCode));
			messageProtocolWrapper.length = 6;
			messageProtocolWrapper.lastModified = 6L;
			messageProtocolWrapper.url = parentMessageId;
			// The long literal makes the product a long, so large second counts cannot overflow;
			// 1700 seconds becomes 1700000 ms.
			messageProtocolWrapper.timestamp = timestampSeconds * 1000L;

			com.dalmelin.protocol.MediaAttachment existing = App.messageStore.getLastMessage(messageId);
			if (existing != null && existing.length == 6 && (existing.lastModified == 6L || existing.lastModified == 11L) && TextUtils.equals(parentMessageId, existing.url) && messageProtocolWrapper.hasContent() == existing.hasContent()) {
				App.sendTextTo(jid, messageId, strings[50]);
			} else {
				App.messageStore.addMessage(messageProtocolWrapper);
				if (br) {
					App.sendTextTo(jid, messageId, strings[50]);
				}
			}

			if (!br) {
				return;
			}
		}

		App.sendTextTo(jid, messageId, strings[49]);
	}

	@Override
	public void scheduleAck(com.dalmelin.protocol.ConnectionParams params, long time1, long time2) {
		// When both times are positive and time2 is later, message 0 is delayed by the gap: 1000
		// and 4000 give 3000 ms. Otherwise it is sent at once. Message 1 with params is always
		// sent immediately, so it can reach the handler before a delayed message 0.
		if (time2 > time1 && time1 > 0L && time2 > 0L) {
			App.messageHandler.sendEmptyMessageDelayed(0, time2 - time1);
			if (DialogToastActivity.debugMode) {
				App.messageHandler.sendEmptyMessage(0);
			}
		} else {
			App.messageHandler.sendEmptyMessage(0);
		}

		Message.obtain(App.messageHandler, 1, params).sendToTarget();
	}

	@Override
	public void onAckReceived(com.dalmelin.protocol.ConnectionParams params) {
		App.handleIncomingMessage(params);
	}

	@Override
	public void onAccountDelete() {
		// Account deletion is given this handler's context and the resolver store.
		DeleteAccountConfirmation.beginAccountDeletion(this.context, this.store);
	}

	@Override
	public void onProfileChange(String jid, String status, long statusTime, String name) {
		App.runOnMainThread(new StatusPostTask(this, status, statusTime, name, jid));
	}

	@Override
	public void onDisconnect() {
		// Clears the block list manager's pending state whenever the connection drops.
		BlockListManager.clearPending();
	}

	@Override
	public void storeKeys(int registrationId, byte[] identityKey, String signedPreKey, byte[] signedPreKeySignature, byte[] publicKey, Runnable success) {
		// Keys are saved only when both the signed pre-key and its signature are non-null;
		// otherwise only a warning is logged. The success callback runs in either case.
		if (signedPreKey != null && signedPreKeySignature != null) {
			App.messageStore.saveKeys(registrationId, identityKey, signedPreKey, signedPreKeySignature, publicKey);
			if (DialogToastActivity.debugMode) {
				Log.w(strings[19]);
			}
		} else {
			Log.w(strings[19]);
		}

		if (success != null) {
			success.run();
		}
	}

	@Override
	public void onKeyBundle(String jid, byte[] identity, byte[] signedPreKey, byte[] signature, byte[] oneTimeKey, @Nullable Runnable success) {
		// The bundle is saved with null as the final argument, and the caller's success callback
		// runs only after the save call returns.
		KeyBackupHelper.saveKeyBundle(jid, identity, signedPreKey, signature, oneTimeKey, null);
		if (success != null) {
			success.run();
		}
	}

	@Override
	public void onContactsChanged(Integer status, String[] jids, String[] jids2) {
		com.dalmelin.contact.ContactSyncer.onNameLookupResult(status, jids, jids2);
	}

	@Override
	public void onStatusChanged(final String jid, String newStatus) {
		App.runOnMainThread(new DeferredLoad(this, newStatus, jid));
	}

	@Override
	public void onGroupEvent(String paramString1, String paramString2, String paramString3) {
		App.sendMessageToChat(paramString1, paramString2, paramString3);
	}

	@Override
	public void onGroupJoined(String jid, String jid2, String jid3) {
		// Unknown contacts skip the reset, presence and chat steps, but the strings[30] reply is
		// still sent.
		ContactRecord user = App.contactStore.findContact(jid3);

		if (user != null) {
			App.runOnMainThread(new ContactResetRunnable(this, user));
			// Presence is reset to time 0 and announced only when the contact is not already
			// active.
			if (!App.presenceTracker.isActive(jid3)) {
				App.presenceTracker.resetPresence(jid3, 0L);
				App.notifyStatus(jid3);
			}

			ConversationRef ref = Conversation.getActiveRef();
			// The chat is ensured only when the open conversation is this contact and
			// connectionState2 is not 3.
			if (ref.isValid() && App.connectionState2 != 3) {
				if (user.rawJid.equals(ref.requireConversation().chatJid)) {
					App.ensureChat(user);
				}
			}

			App.sendViaMessenger(user.rawJid, user.timestamp, new Messenger(App.delayHandler));
			App.sendStringArray(new String[]{user.rawJid});
		}

		App.sendTextTo(jid2, jid, strings[30]);
	}

	@Override
	public void onStatusChange(String jid, int statusCode) {
		updateStatus(jid, statusCode);
	}

	@Override
	public void onMessageDeleted(String msgId, String jid) {
		Log.i(strings[31] + msgId + " " + jid);
		ContactRecord recipient = ChatListManager.getChat(msgId);
		// Whether the contact was active is read before the marks below overwrite it. Only a
		// contact that was not active has its pending what-2 messages removed from
		// backgroundHandler3. Handler.removeMessages matches that object by reference.
		boolean present = App.presenceTracker.isActive(msgId);
		App.presenceTracker.markOnline(msgId);
		App.presenceTracker.setActive(msgId, true);
		if (!present) {
			App.backgroundHandler3.removeMessages(2, App.intern2(recipient.rawJid));
		}

		App.notifyStatus(msgId);
	}

	@Override
	public void onDeliveryReceipt(String chatId, String msgId, long timestamp) {
		Log.i(strings[65] + chatId + " " + msgId + strings[64] + timestamp);
		ContactRecord recipient = ChatListManager.getChat(chatId);
		// resetPresence may return another id, which is then notified as well as chatId.
		String oldStatus = App.presenceTracker.resetPresence(chatId, timestamp);
		App.presenceTracker.setActive(chatId, true);
		if (oldStatus != null) {
			App.notifyStatus(oldStatus);
		}

		App.notifyStatus(chatId);
	}

	@Override
	public void onMessageRead(String chatId, String msgId) {
		Log.i(strings[62] + chatId + " " + msgId);

		ContactRecord recipient = ChatListManager.getChat(chatId);
		App.presenceTracker.setActive(recipient.rawJid, false);
		App.notifyStatus(chatId);
	}

	@Override
	public void onFailure(String jid, int statusCode) {
		// The full-size and thumbnail start times are looked up separately, and each one found is
		// reported. Status 401 maps to FAILED_ACCESS_DENIED and anything else, for example 500, to
		// FAILED_SERVER_ERROR. handleErrorCode runs whether or not either time exists.
		Long time = App.communicationFailures.takeStartTime(jid);
		if (time != null) {
			com.lanvedor.fieldstats.MediaDownloadResult reason = com.lanvedor.fieldstats.MediaDownloadResult.FAILED_SERVER_ERROR;

			if (statusCode == 401) {
				reason = com.lanvedor.fieldstats.MediaDownloadResult.FAILED_ACCESS_DENIED;
			}

			FieldStatsReporter.reportEvent(App.getApplication(), reason, com.lanvedor.fieldstats.MediaSize.FULL, SystemClock.elapsedRealtime() - time.longValue(), 0L);
		}

		time = App.errorLogger.takeStartTime(jid);

		if (time != null) {
			com.lanvedor.fieldstats.MediaDownloadResult reason = com.lanvedor.fieldstats.MediaDownloadResult.FAILED_SERVER_ERROR;

			if (statusCode == 401) {
				reason = com.lanvedor.fieldstats.MediaDownloadResult.FAILED_ACCESS_DENIED;
			}

			FieldStatsReporter.reportEvent(App.getApplication(), reason, com.lanvedor.fieldstats.MediaSize.THUMB, SystemClock.elapsedRealtime() - time.longValue(), 0L);
		}

		App.handleErrorCode(jid, statusCode);
	}

	@Override
	public void onIncomingMessage(com.dalmelin.protocol.Token tok, String errorType, String sender, int sessionType, long timestamp) {
		// A non-empty errorType is only logged; the pending entry, receipt, sound and notification
		// steps are skipped.
		if (!TextUtils.isEmpty(errorType)) {
			Log.i(strings[57] + tok + strings[55] + errorType + strings[59] + sender + strings[56] + sessionType + strings[61] + timestamp);
		} else {
			this.app.pendingJids.remove(tok);
			// For a group jid whose chat-state digest differs from a non-empty sender, strings[58]
			// is sent to the group.
			if (!TextUtils.isEmpty(sender) && JidUtils.isGroupJid(tok.label) && !TextUtils.equals(JidUtils.getChatState(tok.label).getDigest(), sender)) {
				App.sendText(tok.label, strings[58]);
			}
			boolean unread = App.messageStore.applyReceipt(tok, sessionType, timestamp);
			StartupFlag startupFlag = (StartupFlag) EventBus.getDefault().getStickyEvent(StartupFlag.class);

			ConversationRef ref = Conversation.getActiveRef();
			if (ref.isValid() && !startupFlag.enabled) {
				// The sound plays only when the open conversation is this label, applyReceipt
				// reported true, and conversation sounds are enabled.
				if (ref.requireConversation().chatJid.equals(tok.label) && unread && Conversation.soundsEnabled) {
					App.playNotificationSound(Uri.parse(strings[60]));
				}
			}

			com.dalmelin.notification.MessageNotifier.update(App.getApplication());
		}
	}

	@Override
	public void onSendError(com.dalmelin.protocol.Token tok, String paramString2, int errorCode, String paramString4) {
		boolean br = DialogToastActivity.debugMode;
		this.app.pendingJids.remove(tok);

		boolean validJid = JidUtils.isGroupJid(tok.label);
		// A 401 on a group adds a leave message, marks the original message with length 7, and
		// resets the subject to self when no entry is active.
		if (validJid && errorCode == 401) {
			App.messageStore.addMessage(JidUtils.createLeaveMessage(tok.label));
			com.dalmelin.protocol.MediaAttachment mediaAttachment = App.messageStore.getMessage(tok);
			if (mediaAttachment != null) {
				mediaAttachment.length = 7;
				App.messageStore.saveMessage(mediaAttachment);
			} else {
				Log.w(strings[11] + tok);
			}

			if (!JidUtils.getChatState(tok.label).hasActive()) {
				JidUtils.updateSubject(tok.label, App.contactStore.getSelfContact().rawJid);
				App.mainHandler3.sendEmptyMessage(0);
			}

			if (!br) {
				return;
			}
		}

		// A 409 on a group clears the group's text and reloads the message's recipients without
		// self. A type-0 text whose recipients all pass the ALLOW privacy check is re-sent as one
		// SendE2EMessageJob per recipient. Anything else resets length to 0, stores the recipient
		// list and restarts pending work.
		if (validJid && errorCode == 409) {
			App.sendText(tok.label, null);
			com.dalmelin.protocol.MediaAttachment mediaAttachment = App.messageStore.getMessage(tok);
			if (mediaAttachment != null) {
				Set<String> result = App.messageStore.getRecipients(tok.label, mediaAttachment.title);
				if (result != null) {
					Log.i(strings[9] + tok + strings[12] + mediaAttachment.title);
					SelfContact sc = App.contactStore.getSelfContact();

					if (sc != null) {
						result.remove(sc.rawJid);
					}

					boolean success = App.contactStore.checkPrivacy(result, PrivacyLevel.ALLOW);

					// Start send process
					if (mediaAttachment.typeCode == 0 && success) {
						Log.i(strings[13]);
						// The job deadline is 86400000 ms, 24 hours, after the sticky
						// ElapsedClock's now; a now of 5000 gives 86405000.
						long now = ((ElapsedClock) EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now();
						E2E$Message msg = E2E$Message
								.newBuilder().setConversation(mediaAttachment.getText()).build();

						for (String jid1 : result) {
							App.appInstance.jobQueue.addJob(new SendE2EMessageJob(
									msg, mediaAttachment.holder.key,
									mediaAttachment.holder.label, jid1, 0, null, null,
									null, false,
									now + 86400000L, 0L));

							if (br) {
								break;
							}
						}

						if (!br) {
							return;
						}
					}
					// End send process

					mediaAttachment.length = 0;
					// The recipient array is sized from the set, so a set of three jids fills a
					// three-slot array.
					mediaAttachment.recipients = (String[]) ArrayUtils.toArray(result, new String[result.size()]);
					App.messageStore.updateMessage(mediaAttachment);
					App.messageStore.notifyMessageChanged(mediaAttachment, -1);
					App.startPendingTask();
					if (!br) {
						return;
					}
				}

				Log.w(strings[8] + tok + strings[10] + mediaAttachment.title);
				if (!br) {
					return;
				}
			}

			Log.w(strings[7] + tok);
		}
	}

	@Override
	public void onContactRemoved(String paramString) {
		ContactSyncer.markNameRequested(paramString);
	}

	@Override
	public void onWarning(int paramInt) {
		Log.w(strings[70] + paramInt);
	}

	@Override
	public void onConnected(int paramInt1) {
		// Pending messages resume before the network check.
		App.messageStore.resumePending();

		int networkClass = App.getNetworkClass();
		// The queue is unpaused and recent messages are processed only when the network class maps
		// to a connection type other than 0.
		if (App.getConnectionType(networkClass) != 0) {
			final MessageSendQueue mQueue = MessageSendQueue.getInstance();
			mQueue.setPaused(false);
			com.lanvedor.util.AsyncExecutors.executeTask(new RecentMessagesTask(this, mQueue), new Void[0]);
		}

		// isInitDone is set after the other steps, even when no connection type was found.
		App.isInitDone = true;
	}

	@Override
	public void onSessionReset() {
		// Tells the block list manager to finish its sync when the session is reset.
		BlockListManager.finishSync();
	}

	@Override
	public void onPushToken(String paramString1, String paramString2) {
		// When isClassAvailable reports true, the second token goes to
		// ADMMessageHandler.onRegistered. Otherwise it starts the RegistrationIntentService
		// registration.
		if (App.isClassAvailable()) {
			new ADMMessageHandler().onRegistered(paramString2);
			if (!DialogToastActivity.debugMode) {
				return;
			}
		}

		RegistrationIntentService.startRegistration(App.getApplication(), paramString2);
	}

	@Override
	public void onLoginBundle(Bundle bundle) {
		String signedPreKey = bundle.getString(strings[15]);
		byte[] signedPreKeySignature = bundle.getByteArray(strings[14]);

		Log.logAssertFailure(null != App.me);
		// Precondition: App.me must be non-null, since it is dereferenced here right after the
		// assertion logging.
		Log.logAssertFailure(null != App.me.jabber_id);

		Log.i(strings[16] + App.me.jabber_id);

		// When storeKeyInternal accepts the signature bytes, they are sent for the own jid and
		// then the subscription uses the bundle's string. A refusal only logs an error.
		if (KeyBackupHelper.storeKeyInternal(signedPreKeySignature, App.me.jabber_id)) {
			App.sendRawBytes(App.me.jabber_id, signedPreKeySignature);
			App.sendSubscribe(signedPreKey);
			if (!DialogToastActivity.debugMode) {
				return;
			}
		}

		Log.e(strings[17]);
	}

	@Override
	public void onPreKeyRetry(com.dalmelin.protocol.ConnectionParams params, com.dalmelin.protocol.Token tok) {
		Log.i(strings[54] + params + strings[53] + tok);
		// A retry is handled exactly like a first pre-key request, so both queue the same
		// AccountSyncRunnable.
		onPreKeyRequest(params, tok);
	}

	@Override
	public void onErrorCodes(com.dalmelin.protocol.ConnectionParams params, com.dalmelin.protocol.Token tok, int[] errorCodes) {
		final boolean debugMode = DialogToastActivity.debugMode;
		Log.i(strings[76] + params + strings[78] + tok + strings[81] + Arrays.toString(errorCodes));
		Vector<NameValuePair> v = new Vector<NameValuePair>(1);

		if (errorCodes != null) {
			// Each code from 3 to 9 adds one name/value pair holding the matching policy's NONE
			// text, and other codes add nothing, so [3, 9] gives two pairs. With debugMode set,
			// the cases fall through and the loop ends after the first code.
			for (int e : errorCodes) {
				switch (e) {
					case 6:
						v.add(new NameValuePair(strings[88], ChannelPolicy.NONE.getText()));
						if (!debugMode) {
							break;
						}
					case 5:
						v.add(new NameValuePair(strings[77], BroadcastPolicy.NONE.getText()));
						if (!debugMode) {
							break;
						}
					case 3:
						v.add(new NameValuePair(strings[84], ProfilePolicy.NONE.getText()));
						if (!debugMode) {
							break;
						}
					case 4:
						v.add(new NameValuePair(strings[82], GroupPolicy.NONE.getText()));
						if (!debugMode) {
							break;
						}
					case 7:
						v.add(new NameValuePair(strings[85], ContactPermission.NONE.getText()));
						if (!debugMode) {
							break;
						}
					case 8:
						v.add(new NameValuePair(strings[86], CallPolicy.NONE.getText()));
						if (!debugMode) {
							break;
						}
					case 9:
						v.add(new NameValuePair(strings[87], NewsletterPolicy.NONE.getText()));
				}

				if (debugMode) {
					break;
				}
			}
		}

		// With at least one pair, a ChatSendRunnable sends them. A null array or only unknown
		// codes logs an error and passes params to handleIncomingMessage.
		if (!v.isEmpty()) {
			AddressResolver.executor.execute(new ChatSendRunnable(this, tok, params, v));
			if (!debugMode) {
				return;
			}
		}

		Log.e(strings[80] + params + strings[79] + tok + strings[83] + Arrays.toString(errorCodes));
		App.handleIncomingMessage(params);
	}

	@Override
	public void onSyncPropsReceived(Hashtable hashtable) {
		// Acts only when App's build flag tested here is set and the table holds the strings[67]
		// key; other builds just log strings[68].
		if (App.amazonBuild) {
			if (!hashtable.containsKey(strings[67])) {
				return;
			}

			Log.i(strings[69]);
			// needsRefresh is set and syncing is checked under the same App.numberUtils lock, so
			// an AppInitTask is started only when no sync is running.
			synchronized (App.numberUtils) {
				JidUtils.needsRefresh = true;
				if (!JidUtils.syncing) {
					com.lanvedor.util.AsyncExecutors.execute(new AppInitTask(this));
				}
			}

			if (!DialogToastActivity.debugMode) {
				return;
			}
		}

		Log.i(strings[68]);
	}

	@Override
	public void onPropsUpdated(Hashtable hashtable) {
		// The table is applied on an AsyncExecutors thread, never on the callback thread.
		com.lanvedor.util.AsyncExecutors.execute(new HashtableUpdateRunnable(this, hashtable));
	}

	@Override
	public void onContactSync(com.dalmelin.protocol.ConnectionParams params, byte[] serializedData) {
		// The contact-sync job is queued before params go to handleIncomingMessage.
		this.app.jobQueue.addJob(new ContactSyncJob(serializedData));
		App.handleIncomingMessage(params);
	}

	@Override
	public void onChatState(String jid, String id, int chatState) {
		App.presenceTracker.setTyping(jid, id, chatState);
		// Each chat-state change is recorded in the presence tracker and then announced for the
		// jid.
		App.notifyStatus(jid);
	}

	@Override
	public void onPresence(String jid, String status, long statusTime) {
		com.dalmelin.contact.ContactSyncer.onSyncResponse(App.getApplication(), jid, status, statusTime);
	}

	@Override
	public void onStatusText(String jid, String statusText) {
		App.presenceTracker.cancelTimer(jid, statusText);
		App.notifyStatus(jid);
	}

	@Override
	public void onContactBlocked(String jid) {
		BlockListManager.markPending(jid);
	}

	@Override
	public void onContactsBatch(String jidHash, int count, ContactParcelable[] contactParcelables) {
		ContactSyncer.onContactsReceived(jidHash, count, contactParcelables);
	}

	@Override
	public void onContactUpdate(String jid, int syncId, int count, long statusTime) {
		ContactSyncer.onSyncFailed(App.getApplication(), jid, syncId, count, statusTime);
	}

	@Override
	public void onContactDeleted(String jid) {
		ContactSyncer.onContactRemoved(jid);
	}

	@Override
	public void onContactTimestamp(String jid, long timestampSeconds, String status) {
		com.dalmelin.contact.ContactSyncer.putNameEntry(jid, timestampSeconds, status);
	}

	@Override
	public void onPrivacySettings(Hashtable privacySettings) {
		SettingsPrivacy.applyServerUpdates(privacySettings);
	}

	@Override
	public void onConnectionStateChanged(boolean isConnected) {
		if (isConnected) {
			// Pending messages are flushed only on connect; a disconnect changes nothing here.
			App.messageStore.flushPending();
		}
	}

	@Override
	public void onFileDownloaded(String telephone, String path) {
		boolean br = DialogToastActivity.debugMode;

		// strings[32] is always sent first. The photo upload follows only when no request is
		// pending for the path, the path is the self contact, and both photo files exist.
		App.sendTextTo(telephone, path, strings[32]);
		if (!PendingRequest.hasPendingRequest(path)) {
			ContactRecord contact = App.contactStore.getSelfContact();

			if (contact != null) {
				if (path.equals(contact.rawJid)) {
					File profilePhotoFile = contact.getPhotoFile();
					File fullPhotoFile = contact.getFullPhotoFile();

					if (profilePhotoFile.exists()) {
						if (fullPhotoFile.exists()) {
							FileInputStream photoStream = null;
							FileInputStream fullPhotoStream = null;

							try {
								fullPhotoStream = new FileInputStream(fullPhotoFile);
								// The buffer is sized from the file length cast to int, and read
								// is called until it is full, since one read may return fewer
								// bytes.
								byte[] thumbData = new byte[(int)fullPhotoFile.length()];
								int totalRead = 0;
								while (totalRead < thumbData.length) {
									int b = fullPhotoStream.read(thumbData, totalRead, thumbData.length - totalRead);
									if (b == -1 && !br) {
										break;
									}
									totalRead += b;
									if (br) {
										break;
									}
								}

								photoStream = new FileInputStream(profilePhotoFile);

								byte[] data = new byte[(int)profilePhotoFile.length()];
								int i = 0;

								while (i < data.length) {
									int b = photoStream.read(data, i, data.length - i);
									if (b == -1 && !br) {
										break;
									}

									i += b;

									if (br) {
										break;
									}
								}
								// Built from the profile-photo bytes followed by the full-photo
								// bytes, and marked retryable before it is sent.
								PendingRequest request = new PendingRequest(path, data, thumbData);
								request.retryable = true;
								App.sendReceipt(request);
							} catch (IOException e) {
								Log.errorWithException(strings[34] + path + strings[33], e);
							} finally {
								if (fullPhotoStream != null) {
									try {
										fullPhotoStream.close();
									} catch (IOException e) {}
								}

								if (photoStream != null) {
									try {
										photoStream.close();
									} catch (IOException e) {}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onMediaRetry(com.dalmelin.protocol.ConnectionParams params) {
		// A feedback report body is logged, then an upload is started, and only then are params
		// passed on.
		Log.i(FeedbackReport.buildReportBody(App.getApplication(), "", null, null, true, -1L, -1L, strings[18], null));
		App.startUpload(App.getApplication(), false, true, false, false, null);
		App.handleIncomingMessage(params);
	}

	private void updateStatus(String jid, int statusCode) {
		ContactRecord contact = App.contactStore.getContact(jid);

		// Nothing happens when both photo versions already equal the code: versions 3 and 3 with
		// code 3 stop here. Code -1 sends a raw message instead of the update. Any other code,
		// such as 3 against versions 3 and 2, queues a ProgressUpdateRunnable on the main thread.
		if (contact.fullPhotoVersion == statusCode && contact.thumbPhotoVersion == statusCode) {
			return;
		} else {
			if (statusCode == -1) {
				App.sendRawMessage(jid);
				if (!DialogToastActivity.debugMode) {
					return;
				}
			}

			App.runOnMainThread(new ProgressUpdateRunnable(this, contact, statusCode));
		}
	}

	static {
		// Builds 89 entries. Each character is XORed with a key chosen by its position modulo 5,
		// then the interned result is passed to GB.StartApp and stored at its index.
		String[] values = new String[89];
		for (int index = 0; index < values.length; index++) {
			char[] valueAsChar = "".toCharArray();
			for (int position = 0; position < valueAsChar.length; position++) {
				int key;
				switch (position % 5) {
					case 0:
						key = '<';
						break;
					case 1:
						key = 'C';
						break;
					case 2:
						key = '+';
						break;
					case 3:
						key = '.';
						break;
					default:
						key = '<';
						break;
				}
				valueAsChar[position] = (char)(key ^ valueAsChar[position]);
			}

			values[index] = GB.StartApp(new String(valueAsChar).intern());
		}

		strings = values;
	}
}
