/*
 * Callback set for call signalling: the one-to-one events (offer, answer, keys, timestamp, mute,
 * hold, retry) receive a ConnectionParams stamp, a call id and a numeric peer or error value,
 * while the group, reject and end events receive only strings. Implementations must supply every
 * method, since none has a default body.
 */
package com.dalmelin.protocol;

import com.lanvedor.protocol.VoipOptions;

public interface CallListener {
	/**
	 * Receives the most data of any callback; the byte and int arrays are passed by reference, so
	 * an implementation that keeps them past the call should copy them.
	 */
	public abstract void onCallOffer(ConnectionParams stamp, String callId,
			long peerJid, int customOffer, String[] video, int[] mediaParams,
			byte[][] sender, int[] muted, byte[][] audio, byte[][] callee,
			byte[] firstKey, byte[] secondKey,
			byte[] thirdKey, byte[] fourthKey,
			VoipOptions voipOptions, boolean grouping,
			boolean whatsAppGroup, String token, String jid);

	public abstract void onCallSignal(ConnectionParams stamp, String callId,
			long err, String errMsg, byte[] uploadUrl);

	public abstract void onEncryptionKey(ConnectionParams stamp,
			String callId, long keypair, String keyType,
			int keyVersion, byte[] auth);

	public abstract void onCallAnswer(ConnectionParams stamp, String callId,
			long from, String peer, int requiredOptional,
			byte[][] keys, int[] dataCallback,
			byte[] params, byte[] extraParams,
			byte[] payload, int whatsapp,
			String whatsAppGroup, String fromJid);

	public abstract void onCallTimestamp(ConnectionParams stamp, String callId,
			long from, String peer, long timestamp);

	public abstract void onCallMute(ConnectionParams stamp, String callId,
			long from, boolean call);

	public abstract void onCallRetry(ConnectionParams stamp, String callId,
			long from, byte[] retryData, int code);

	/**
	 * Same parameters as onCallUpdateKeys; only which method is called tells an initial key set
	 * from an update.
	 */
	public abstract void onCallKeys(ConnectionParams stamp, String callId,
			long peerJid, byte[][] keys, int[] keyIds);

	/**
	 * Like the other callbacks without a ConnectionParams argument, this identifies the call only
	 * by strings.
	 */
	public abstract void onGroupCallReject(String peer, String fromJid);

	public abstract void onCallEnd(String peer, String callId,
			String remoteJid);

	public abstract void onGroupCallState(String peer, String callId,
			String fromJid, boolean call);

	public abstract void onGroupCallOffer(String peer, String callId,
			String callerJid, int mediaType, byte[][] callDataKeyPair, byte[][] audio,
			int[] callerIds, byte[] videoOption, VoipOptions callVoipOption,
			boolean video, boolean cOption);

	public abstract void onCallReject(String peer, String fromJid);

	public abstract void onCallHold(ConnectionParams stamp, String callId,
			long err, boolean call);

	public abstract void onCallUpdateKeys(ConnectionParams stamp, String callId,
			long peerJid, byte[][] keys, int[] keyIds);

	public abstract void onGroupCallAccept(String peer, String fromJid, String callId);

	public abstract void onGroupCallEnd(String peer, String callId);

	public abstract void onGroupCallLeave(String peer, String callId,
			String leaverJid);

	public abstract void onGroupCallJoin(String peer, String callId);

	public abstract void onGroupCallMute(String peer, String callId);

	public abstract void onGroupCallVideo(String peer, String callId);

	public abstract void onGroupCallKeys(String peer, String fromJid);

	public abstract void onGroupCallPing(String peer, String fromJid);

	public abstract void onGroupCallTerminate(String peer, String fromJid);

}
