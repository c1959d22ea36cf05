/*
 * Builds field-stats events for media that is received, sent, forwarded or downloaded, and hands
 * each one to FieldStatsLogger with the application context. Shared helpers map an attachment to a
 * message type code, a chat type code and an optional same-country flag, and map a download result
 * to a status. Flags are stored as 1.0 or 0.0 and codes as doubles; a field is left unset when its
 * data is missing. Received and sent reports ignore a null attachment, while forward and download
 * reports read the attachment and its MediaData payload directly.
 */
package com.dalmelin;

import android.text.TextUtils;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.fieldstats.ChatType;
import com.lanvedor.fieldstats.DownloadStatus;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.FieldStatsMessageType;
import com.lanvedor.fieldstats.ForwardSource;
import com.lanvedor.fieldstats.MediaDownloadEvent;
import com.lanvedor.fieldstats.MediaForwardEvent;
import com.lanvedor.fieldstats.MediaReceivedEvent;
import com.lanvedor.fieldstats.MediaSentEvent;

public class MediaStatsReporter {
	/**
	 * Maps typeCode as follows: 1 photo, 2 audio (PTT when index is 1), 3 video, 4 contact, 5
	 * location, 9 document. Any other code reports URL when App.isEmptyMessage accepts the
	 * attachment, and NONE otherwise.
	 */
	private static double getMediaType(MediaAttachment mediaAttachment) {
		switch (mediaAttachment.typeCode) {
			case 1:
				return FieldStatsMessageType.PHOTO.getCode();
			case 2:
				if (mediaAttachment.index == 1) {
					return FieldStatsMessageType.PTT.getCode();
				}
				return FieldStatsMessageType.AUDIO.getCode();
			case 3:
				return FieldStatsMessageType.VIDEO.getCode();
			case 4:
				return FieldStatsMessageType.CONTACT.getCode();
			case 5:
				return FieldStatsMessageType.LOCATION.getCode();
			case 9:
				return FieldStatsMessageType.DOCUMENT.getCode();
			default:
				if (App.isEmptyMessage(mediaAttachment)) {
					return FieldStatsMessageType.URL.getCode();
				}
				return FieldStatsMessageType.NONE.getCode();
		}
	}
	
	public static void reportMediaReceived(MediaAttachment mediaAttachment, long timestamp) {
		if (mediaAttachment != null) {
			MediaReceivedEvent mediaReceivedEvent = new MediaReceivedEvent();
			mediaReceivedEvent.timestamp = (double)timestamp;
			mediaReceivedEvent.mediaType = getMediaType(mediaAttachment);
			mediaReceivedEvent.chatType = getChatType(mediaAttachment);
			// Same-country is recorded only for individual or broadcast chats; group chats, and a
			// null result from isSameCountry, leave the field unset.
			if (mediaReceivedEvent.chatType.doubleValue() == ChatType.INDIVIDUAL.getCode() || mediaReceivedEvent.chatType.doubleValue() == ChatType.BROADCAST.getCode()) {
				Boolean isSameCountry = isSameCountry(mediaAttachment);
				if (isSameCountry != null) {
					mediaReceivedEvent.sameCountry = isSameCountry ? 1.0 : 0.0;
				}
			}
			// Only whether a retry count is present is recorded, not its value.
			mediaReceivedEvent.hasRetryCount = (mediaAttachment.retryCount == null) ? 0.0 : 1.0;
			FieldStatsLogger.logRecord(App.getApplication(), mediaReceivedEvent);
		}
	}
	
	public static void reportMediaForward(MediaAttachment mediaAttachment, ForwardSource source, long lastModified, boolean isOnline) {
		MediaForwardEvent mediaForwardEvent = new MediaForwardEvent();
		// The payload must be MediaData; a null payload throws NullPointerException and any other
		// type throws ClassCastException.
		boolean isForwarded = ((MediaData)mediaAttachment.payload).forward;
		mediaForwardEvent.mediaType = getMediaType(mediaAttachment);
		mediaForwardEvent.forwarded = isForwarded ? 1.0 : 0.0;
		mediaForwardEvent.forwardSource = (double)source.getCode();
		mediaForwardEvent.lastModified = (double)mediaAttachment.lastModified;
		// The lastModified argument, not the attachment's field, becomes delayMs, and isOnline
		// fills isRetry.
		mediaForwardEvent.delayMs = (double)lastModified;
		mediaForwardEvent.isRetry = isOnline ? 1.0 : 0.0;
		FieldStatsLogger.logRecord(App.getApplication(), mediaForwardEvent);
	}
	
	public static void reportMediaDownload(MediaAttachment mediaAttachment, OperationResult operationResult, boolean isOnline) {
		MediaDownloadEvent mediaDownloadEvent = new MediaDownloadEvent();
		MediaData mediaData = (MediaData)mediaAttachment.payload;
		DownloadStatus downloadStatus = getDownloadResult(operationResult.result, mediaData);
		long elapsedTime = operationResult.getElapsedTime();
		mediaDownloadEvent.mediaType = getMediaType(mediaAttachment);
		mediaDownloadEvent.status = (double)downloadStatus.getCode();
		mediaDownloadEvent.lastModified = (double)mediaAttachment.lastModified;
		// A zero or negative elapsed time leaves elapsedMs unset rather than logging it.
		if (elapsedTime > 0) {
			mediaDownloadEvent.elapsedMs = (double)elapsedTime;
		}
		mediaDownloadEvent.autoDownload = isOnline ? 1.0 : 0.0;
		FieldStatsLogger.logRecord(App.getApplication(), mediaDownloadEvent);
	}
	
	/**
	 * Each listed failure maps to its own error status. SUCCESS becomes DEDUPED when the payload's
	 * dedupeDownload flag is set and OK otherwise, and any unlisted result becomes ERROR_UNKNOWN.
	 * A null downloadResult throws NullPointerException at the switch.
	 */
	private static DownloadStatus getDownloadResult(DownloadResult downloadResult, MediaData mediaData) {
		DownloadStatus downloadStatus;
		switch (downloadResult) {
			case CANCEL:
				downloadStatus = DownloadStatus.ERROR_CANCEL;
				break;
			case FAILED_CANNOT_RESUME:
			downloadStatus = DownloadStatus.ERROR_CANNOT_RESUME;
			break;
			case FAILED_DNS_LOOKUP:
				downloadStatus = DownloadStatus.ERROR_DNS;
				break;
			case FAILED_HASH_MISMATCH:
				downloadStatus = DownloadStatus.ERROR_HASH_MISMATCH;
				break;
			case FAILED_INSUFFICIENT_SPACE:
				downloadStatus = DownloadStatus.ERROR_INSUFFICIENT_SPACE;
				break;
			case FAILED_BAD_MEDIA:
				downloadStatus = DownloadStatus.ERROR_INVALID_MEDIA;
				break;
			case FAILED_INVALID_URL:
				downloadStatus = DownloadStatus.ERROR_INVALID_URL;
				break;
			case SUCCESS:
				if (mediaData.dedupeDownload) {
					downloadStatus = DownloadStatus.DEDUPED;
					break;
				}
				downloadStatus = DownloadStatus.OK;
				break;
			case FAILED_OUTPUT_STREAM:
				downloadStatus = DownloadStatus.ERROR_OUTPUT_STREAM;
				break;
			case FAILED_TIMEOUT:
				downloadStatus = DownloadStatus.ERROR_TIMEOUT;
				break;
			case FAILED_TOO_OLD:
				downloadStatus = DownloadStatus.ERROR_TOO_OLD;
				break;
			default:
				downloadStatus = DownloadStatus.ERROR_UNKNOWN;
				break;
		}
		return downloadStatus;
	}
	
	private static Boolean isSameCountry(MediaAttachment mediaAttachment) {
		// Returns null, meaning unknown, when the own account, its cc, the holder or its jid is
		// missing. Otherwise it is a prefix test: a cc of "12" with jid "12345" gives true.
		if (App.me != null && App.me.cc != null && mediaAttachment.holder != null && mediaAttachment.holder.jid != null) {
			return mediaAttachment.holder.jid.startsWith(App.me.cc);
		}
		return null;
	}
	
	private static double getChatType(MediaAttachment mediaAttachment) {
		// A set deleted flag is reported as broadcast without reading the jid; when the flag is
		// clear, holder must be non-null.
		if (mediaAttachment.deleted) {
			return ChatType.BROADCAST.getCode();
		} else if (JidUtils.isGroupJid(mediaAttachment.holder.jid)) {
			return ChatType.GROUP.getCode();
		} else {
			return ChatType.INDIVIDUAL.getCode();
		}
	}
	
	public static void reportMediaSent(MediaAttachment mediaAttachment, long timestamp) {
		if (mediaAttachment != null) {
			MediaSentEvent mediaSentEvent = new MediaSentEvent();
			mediaSentEvent.timestamp = (double)timestamp;
			mediaSentEvent.mediaType = getMediaType(mediaAttachment);
			mediaSentEvent.chatType = getChatType(mediaAttachment);
			// Unlike received media, sent media records same-country only for individual chats,
			// not for broadcast chats.
			if (mediaSentEvent.chatType.doubleValue() == ChatType.INDIVIDUAL.getCode()) {
				Boolean sameCountry = isSameCountry(mediaAttachment);
				if (sameCountry != null) {
					mediaSentEvent.sameCountry = sameCountry ? 1.0 : 0.0;
				}
			}
			// hasCaption is 1.0 when the encoding field is non-empty and 0.0 when it is null or
			// empty.
			mediaSentEvent.hasCaption = TextUtils.isEmpty(mediaAttachment.encoding) ? 0.0 : 1.0;
			FieldStatsLogger.logRecord(App.getApplication(), mediaSentEvent);
		}
	}
}
