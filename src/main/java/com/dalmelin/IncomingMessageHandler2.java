/*
 * Takes the plaintext that libsignal returns after decrypting an incoming message, strips its
 * trailing padding, parses it as an E2E$Message protobuf and turns it into a stored message.
 * handlePlaintext rejects unknown protobuf fields and requires exactly one content type, or none
 * when a sender key distribution message is attached. It copies that type's fields into the shared
 * messageInfo object and queues it through App.messageStore.enqueue. Media types must first pass
 * file length, SHA-256, MIME type, URL (via isTrustedMediaUrl) and media key checks, and their
 * keys are derived from the media key. A distribution message, if present, is then handed to
 * libsignal's GroupSessionBuilder.
 */
package com.dalmelin;

import android.backport.util.Base64;
import android.net.Uri;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.google.InvalidProtocolBufferException;
import com.dalmelin.proto.E2E$Message;
import com.dalmelin.proto.E2E$Message$AudioMessage;
import com.dalmelin.proto.E2E$Message$DocumentMessage;
import com.dalmelin.proto.E2E$Message$ImageMessage;
import com.dalmelin.proto.E2E$Message$SenderKeyDistributionMessage;
import com.dalmelin.proto.E2E$Message$VideoMessage;
import com.lanvedor.MediaData;
import com.lanvedor.fieldstats.E2eFailureReason;
import com.lanvedor.fieldstats.MediaType;
import com.lanvedor.fieldstats.MessageReceiveEvent;
import com.lanvedor.util.LinkUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFormatDetector;

import java.util.Arrays;
import java.util.Set;

import org.whispersystems.libsignal.DecryptionCallback;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.groups.GroupSessionBuilder;
import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.protocol.SenderKeyDistributionMessage;

/**
 * As a DecryptionCallback, an instance is passed to a libsignal decrypt call and receives the
 * decrypted bytes in handlePlaintext; the fields hold the context of the message being decrypted.
 */
final class IncomingMessageHandler2 implements DecryptionCallback {
    /**
     * Only its owner is read, to find the protocol store whose sender key store receives
     * distribution messages.
     */
    final MessageDecryptTask session;
    /**
     * The message being built: handlePlaintext fills its text, type code, media fields and
     * payload, and this same object is what gets enqueued, or passed to App.handleCallRecord on
     * rejection.
     */
    private final com.dalmelin.protocol.MediaAttachment messageInfo;
    /**
     * Only its enabled flag is read, as the third argument to each App.messageStore.enqueue call.
     */
    private final StartupFlag messageQueue;
    /**
     * Only unreadCount is read, as the fourth argument of each enqueue call.
     */
    private final ContactRecord chatContext;
    /**
     * Paired with the distribution message's group id to form the SenderKeyName, so a processed
     * sender key is stored under that group and this address.
     */
    private final SignalProtocolAddress senderKeyStore;
    /**
     * Statistics event shared with the caller; most rejection paths set successful to 0 and
     * failureReason to an E2eFailureReason code, while accepted messages only set
     * messageMediaType.
     */
    private final MessageReceiveEvent fieldStats;
    /**
     * Checked before most App reporting calls made on rejection (handleCallRecord, or sendReceipts
     * for unknown fields); the log lines are written either way.
     */
    private final boolean shouldReport;

    /**
     * Stores the per-message context without validating it; the fields are final, so these
     * references stay fixed for the instance's life.
     */
    public IncomingMessageHandler2(MessageDecryptTask session, com.dalmelin.protocol.MediaAttachment messageInfo, StartupFlag messageQueue, ContactRecord chatContext, SignalProtocolAddress senderKeyStore, MessageReceiveEvent fieldStats, boolean shouldReport) {
        this.session = session;
        this.messageInfo = messageInfo;
        this.messageQueue = messageQueue;
        this.chatContext = chatContext;
        this.senderKeyStore = senderKeyStore;
        this.fieldStats = fieldStats;
        this.shouldReport = shouldReport;
    }

    /**
     * Returns true only when mediaUrl is non-empty, its scheme equals strings[6] ignoring case,
     * and its host is non-empty and ends with strings[0]. The checks run in that order, and the
     * first failure is logged, reported when shouldReport is set and recorded as
     * INVALID_IMAGE_MEDIA_URL. Each of the four media branches returns at once on false, so
     * nothing is enqueued and no distribution message is processed.
     */
    private boolean isTrustedMediaUrl(String mediaUrl) {
        boolean valid = false;
        if (TextUtils.isEmpty(mediaUrl)) {
            Log.w(strings[5] + this.messageInfo.holder);
            if (this.shouldReport) {
                App.handleCallRecord(this.messageInfo);
            }
            this.fieldStats.successful = 0.0d;
            this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_URL.getCode();
        } else {
            // Uri.parse does not validate, so a malformed string can still yield a Uri whose
            // scheme or host is null; equalsIgnoreCase with a null argument returns false and
            // TextUtils.isEmpty treats null as empty, so both cases land in the rejection branches
            // below.
            Uri mediaUri = Uri.parse(mediaUrl);
            if (!strings[6].equalsIgnoreCase(mediaUri.getScheme())) {
                Log.w(strings[3] + mediaUrl + strings[4] + this.messageInfo.holder);
                if (this.shouldReport) {
                    App.handleCallRecord(this.messageInfo);
                }
                this.fieldStats.successful = 0.0d;
                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_URL.getCode();
            } else if (TextUtils.isEmpty(mediaUri.getHost()) || !mediaUri.getHost().endsWith(strings[0])) {
                Log.w(strings[1] + mediaUrl + strings[2] + this.messageInfo.holder);
                if (this.shouldReport) {
                    App.handleCallRecord(this.messageInfo);
                }
                this.fieldStats.successful = 0.0d;
                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_URL.getCode();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Entry point for the decrypted bytes. It validates in stages (padding, protobuf parse,
     * unknown fields, type count) and then dispatches on the single content type. A failing stage
     * returns without calling enqueue, so a message is stored only when its branch reaches its
     * end.
     */
    @Override
    public void handlePlaintext(byte[] msgBytes) {
        // Null or empty plaintext is logged and reported when shouldReport is set, but unlike the
        // later checks it leaves fieldStats untouched.
        if (msgBytes == null || msgBytes.length == 0) {
            Log.w(strings[41] + this.messageInfo.holder);
            if (this.shouldReport) {
                App.handleCallRecord(this.messageInfo);
                return;
            }
            return;
        }
        // The last byte holds the length of the padding to strip
        int padLength = msgBytes[msgBytes.length - 1] & 255;
        // Both rejected cases record INVALID_PADDING: a pad length of 0, and a pad length covering
        // the whole array, which would leave no message bytes. For a 4-byte input ending in 4,
        // padLength is 4 and the second branch fires. The & 255 reads the byte as 0 to 255, so
        // 0xC8 counts as 200 rather than -56.
        if (padLength == 0) {
            Log.w(strings[43] + this.messageInfo.holder);
            if (this.shouldReport) {
                App.handleCallRecord(this.messageInfo);
            }
            this.fieldStats.successful = 0.0d;
            this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_PADDING.getCode();
        } else if (padLength >= msgBytes.length) {
            Log.w(strings[51] + this.messageInfo.holder);
            if (this.shouldReport) {
                App.handleCallRecord(this.messageInfo);
            }
            this.fieldStats.successful = 0.0d;
            this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_PADDING.getCode();
        } else {
            // Keeps the bytes before the padding: for 10 input bytes whose last byte is 3, the new
            // array holds the first 7 and the 3 pad bytes, including the length byte itself, are
            // dropped.
            byte[] e2eMissageBytes = new byte[(msgBytes.length - padLength)];
            System.arraycopy(msgBytes, 0, e2eMissageBytes, 0, e2eMissageBytes.length);
            E2E$Message e2eMessage;
            try {
                e2eMessage = E2E$Message.parseFrom(e2eMissageBytes);
                // Field numbers present in the bytes but not defined by the E2E$Message schema
                // land in the unknown field set; any such number rejects the whole message as
                // UNKNOWN_V2_TAGS below rather than accepting the known part.
                Set<Integer> unknownFieldNumbers = e2eMessage.getUnknownFields().asMap().keySet();
                if (unknownFieldNumbers.isEmpty()) {
                    // Counts how many of the eight content types are set; the sender key
                    // distribution message is not counted here because the condition below checks
                    // it on its own.
                    int messageTypeCount = 0;
                    if (e2eMessage.hasContactMessage()) {
                        messageTypeCount = 0 + 1;
                    }
                    if (e2eMessage.hasConversation()) {
                        messageTypeCount++;
                    }
                    if (e2eMessage.hasImageMessage()) {
                        messageTypeCount++;
                    }
                    if (e2eMessage.hasLocationMessage()) {
                        messageTypeCount++;
                    }
                    if (e2eMessage.hasUrlMessage()) {
                        messageTypeCount++;
                    }
                    if (e2eMessage.hasDocumentMessage()) {
                        messageTypeCount++;
                    }
                    if (e2eMessage.hasAudioMessage()) {
                        messageTypeCount++;
                    }
                    if (e2eMessage.hasVideoMessage()) {
                        messageTypeCount++;
                    }
                    // Accepts exactly one content type, or none when a distribution message is
                    // present. A conversation plus an image counts 2 and falls to the
                    // INVALID_NUMBER_OF_MESSAGE_TYPES rejection. A bare distribution message
                    // counts 0 and passes, while a message with nothing set counts 0 without one
                    // and is rejected.
                    if (messageTypeCount == 1 || (messageTypeCount == 0 && e2eMessage.hasSenderKeyDistributionMessage())) {
                        // With at most one type set, the order of this else-if chain does not
                        // change which branch runs; with a count of 0 none runs and control goes
                        // straight to the distribution message handling.
                        if (e2eMessage.hasConversation()) {
                            this.fieldStats.messageMediaType = (double) MediaType.NONE.getCode();
                            // Plain text needs no checks: the conversation string becomes the
                            // message text with media type NONE.
                            this.messageInfo.setText(e2eMessage.getConversation());
                            App.messageStore.enqueue(this.messageInfo, -1, this.messageQueue.enabled, this.chatContext.unreadCount);
                        } else if (e2eMessage.hasContactMessage()) {
                            this.fieldStats.messageMediaType = (double) MediaType.CONTACT.getCode();
                            // Contacts use type code 4 with state 0, the vCard as text and the
                            // optional display name in altText.
                            this.messageInfo.typeCode = 4;
                            if (e2eMessage.getContactMessage().hasDisplayName()) {
                                this.messageInfo.altText = e2eMessage.getContactMessage().getDisplayName();
                            }
                            this.messageInfo.state = 0;
                            this.messageInfo.setText(e2eMessage.getContactMessage().getVcard());
                            App.messageStore.enqueue(this.messageInfo, -1, this.messageQueue.enabled, this.chatContext.unreadCount);
                        } else if (e2eMessage.hasLocationMessage()) {
                            this.fieldStats.messageMediaType = (double) MediaType.LOCATION.getCode();
                            // Locations use type code 5; coordinates go to latitude and longitude,
                            // and the optional URL to label.
                            this.messageInfo.typeCode = 5;
                            this.messageInfo.latitude = e2eMessage.getLocationMessage().getDegreesLatitude();
                            this.messageInfo.longitude = e2eMessage.getLocationMessage().getDegreesLongitude();
                            if (e2eMessage.getLocationMessage().hasUrl()) {
                                this.messageInfo.label = e2eMessage.getLocationMessage().getUrl();
                            }
                            // Name and address are joined with a newline when either is set; an
                            // unset one comes back from the protobuf getter as an empty string, so
                            // a name "Cafe" with no address gives "Cafe\n".
                            if (e2eMessage.getLocationMessage().hasName() || e2eMessage.getLocationMessage().hasAddress()) {
                                this.messageInfo.altText = e2eMessage.getLocationMessage().getName() + "\n" + e2eMessage.getLocationMessage().getAddress();
                            }
                            if (e2eMessage.getLocationMessage().hasJpegThumbnail()) {
                                // State 1 accompanies stored thumbnail data here and in the media
                                // branches; without a thumbnail this code leaves state as it was.
                                this.messageInfo.state = 1;
                                this.messageInfo.setData(e2eMessage.getLocationMessage().getJpegThumbnail().toByteArray());
                            }
                            // A fresh, empty MediaData is attached as the payload for locations.
                            this.messageInfo.payload = new MediaData();
                            App.messageStore.enqueue(this.messageInfo, -1, this.messageQueue.enabled, this.chatContext.unreadCount);
                        } else if (e2eMessage.hasUrlMessage()) {
                            this.fieldStats.messageMediaType = (double) MediaType.URL.getCode();
                            this.messageInfo.setText(e2eMessage.getUrlMessage().getText());
                            String matchedText = e2eMessage.getUrlMessage().getMatchedText();
                            // The text is stored first because extractUrl reads it back through
                            // getText. The preview fields below are copied only when the sender's
                            // matched text is empty or equals the URL extracted from the text.
                            // Otherwise the text is still enqueued, but without title,
                            // description, canonical URL or thumbnail.
                            String textHyphenated = LinkUtils.extractUrl(this.messageInfo.getText());
                            if (TextUtils.isEmpty(matchedText) || matchedText.equals(textHyphenated)) {
                                if (e2eMessage.getUrlMessage().hasTitle()) {
                                    this.messageInfo.encoding = e2eMessage.getUrlMessage().getTitle();
                                }
                                if (e2eMessage.getUrlMessage().hasDescription()) {
                                    this.messageInfo.altText = e2eMessage.getUrlMessage().getDescription();
                                }
                                if (e2eMessage.getUrlMessage().hasCanonicalUrl()) {
                                    this.messageInfo.label = e2eMessage.getUrlMessage().getCanonicalUrl();
                                }
                                if (e2eMessage.getUrlMessage().hasJpegThumbnail()) {
                                    // Here payload holds the raw thumbnail bytes rather than a
                                    // MediaData as in the media branches.
                                    this.messageInfo.payload = e2eMessage.getUrlMessage().getJpegThumbnail().toByteArray();
                                }
                            }
                            App.messageStore.enqueue(this.messageInfo, -1, this.messageQueue.enabled, this.chatContext.unreadCount);
                        } else if (e2eMessage.hasImageMessage()) {
                            this.fieldStats.messageMediaType = (double) MediaType.PHOTO.getCode();
                            E2E$Message$ImageMessage firstImage = e2eMessage.getImageMessage();
                            // Type code 1 is set first because App.keyInfoFor reads it when keys
                            // are derived at the end. The checks then run in a fixed order: file
                            // length, hash length, URL, MIME type, then media key presence and
                            // length. The first failure returns, leaving later fields unset and
                            // nothing enqueued.
                            this.messageInfo.typeCode = 1;
                            // An unset thumbnail yields an empty ByteString, so length 0 means
                            // none was sent; it is stored before validation, so a rejected image
                            // still carries it on messageInfo when reported.
                            byte[] thumbnail = firstImage.getJpegThumbnail().toByteArray();
                            if (thumbnail.length > 0) {
                                this.messageInfo.setData(thumbnail);
                                this.messageInfo.state = 1;
                            }
                            // A declared length of 0 or less is rejected; otherwise the length is
                            // kept in lastModified.
                            if (firstImage.getFileLength() <= 0) {
                                Log.w(strings[12] + firstImage.getFileLength() + strings[33] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_FILE_LENGTH.getCode();
                                return;
                            }
                            this.messageInfo.lastModified = firstImage.getFileLength();
                            byte[] rawFileHash = firstImage.getFileSha256().toByteArray();
                            // The hash must be exactly 32 bytes, the size of a SHA-256 digest; a
                            // 31- or 33-byte value is rejected with INVALID_IMAGE_FILE_SHA256.
                            if (rawFileHash.length != 32) {
                                Log.w(strings[34] + rawFileHash.length + strings[11] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_FILE_SHA256.getCode();
                                return;
                            }
                            // The 32 bytes become a 44-character Base64 string: 11 groups of three
                            // bytes, the last one holding two bytes and padded.
                            this.messageInfo.caption = Base64.encodeToString(rawFileHash, 2);
                            if (!isTrustedMediaUrl(firstImage.getUrl())) {
                                return;
                            }
                            this.messageInfo.label = firstImage.getUrl();
                            // The sender's caption text goes to encoding, since
                            // messageInfo.caption already holds the Base64 hash.
                            if (!TextUtils.isEmpty(firstImage.getCaption())) {
                                this.messageInfo.encoding = firstImage.getCaption();
                            }
                            // The image MIME type must equal strings[40] ignoring case; any other
                            // value is rejected with INVALID_IMAGE_MIME_TYPE.
                            if (!strings[40].equalsIgnoreCase(firstImage.getMimetype())) {
                                Log.w(strings[38] + firstImage.getMimetype() + strings[7] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MIME_TYPE.getCode();
                                return;
                            }
                            this.messageInfo.name = firstImage.getMimetype();
                            // hasMediaKey separates a missing key from a present key of the wrong
                            // size; both record INVALID_IMAGE_MEDIA_KEY.
                            if (!firstImage.hasMediaKey()) {
                                Log.w(strings[24] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_KEY.getCode();
                                return;
                            }
                            byte[] mediaKey = firstImage.getMediaKey().toByteArray();
                            if (mediaKey.length != 32) {
                                Log.w(strings[48] + mediaKey.length + strings[25] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_KEY.getCode();
                                return;
                            }
                            // deriveKeys expands the 32-byte media key with the info
                            // App.keyInfoFor gives for this type code. The digest, cipher and MAC
                            // keys and the IV are copied into a MediaData that becomes the
                            // payload, with the original media key kept alongside them.
                            KeyMaterial keyMaterial = MessageCryptoUtils.deriveKeys(mediaKey, App.keyInfoFor(this.messageInfo.typeCode));
                            MediaData mediaData = new MediaData();
                            mediaData.mediaKey = mediaKey;
                            mediaData.refKey = keyMaterial.getDigestKey();
                            mediaData.cipherKey = keyMaterial.getCipherKey();
                            mediaData.hmacKey = keyMaterial.getMacKey();
                            mediaData.iv = keyMaterial.getIv();
                            this.messageInfo.payload = mediaData;
                            // Reached only after every check above has passed.
                            App.messageStore.enqueue(this.messageInfo, -1, this.messageQueue.enabled, this.chatContext.unreadCount);
                        } else if (e2eMessage.hasAudioMessage()) {
                            this.fieldStats.messageMediaType = (double) MediaType.AUDIO.getCode();
                            E2E$Message$AudioMessage firstAudio = e2eMessage.getAudioMessage();
                            // Audio uses type code 2; index is 1 when getPtt() is true and 0
                            // otherwise.
                            this.messageInfo.typeCode = 2;
                            this.messageInfo.index = firstAudio.getPtt() ? 1 : 0;
                            if (firstAudio.getFileLength() <= 0) {
                                Log.w(strings[53] + firstAudio.getFileLength() + strings[15] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_FILE_LENGTH.getCode();
                                return;
                            }
                            this.messageInfo.lastModified = firstAudio.getFileLength();
                            byte[] rawFileHash = firstAudio.getFileSha256().toByteArray();
                            if (rawFileHash.length != 32) {
                                Log.w(strings[21] + rawFileHash.length + strings[20] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_FILE_SHA256.getCode();
                                return;
                            }
                            this.messageInfo.caption = Base64.encodeToString(rawFileHash, 2);
                            // Audio MIME types are accepted when MediaFormatDetector.getCodecName
                            // returns non-null for them, not by comparison with one fixed value;
                            // here the MIME check precedes the URL check, the reverse of the image
                            // branch.
                            if (MediaFormatDetector.getCodecName(firstAudio.getMimetype(), true) == null) {
                                Log.w(strings[45] + firstAudio.getMimetype() + strings[35] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MIME_TYPE.getCode();
                                return;
                            }
                            this.messageInfo.name = firstAudio.getMimetype();
                            if (!isTrustedMediaUrl(firstAudio.getUrl())) {
                                return;
                            }
                            this.messageInfo.label = firstAudio.getUrl();
                            // The duration in seconds goes to width, as in the video branch.
                            this.messageInfo.width = firstAudio.getSeconds();
                            if (!firstAudio.hasMediaKey()) {
                                Log.w(strings[26] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_KEY.getCode();
                                return;
                            }
                            byte[] mediaKey = firstAudio.getMediaKey().toByteArray();
                            if (mediaKey.length != 32) {
                                Log.w(strings[46] + mediaKey.length + strings[30] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_KEY.getCode();
                                return;
                            }
                            KeyMaterial keyMaterial = MessageCryptoUtils.deriveKeys(mediaKey, App.keyInfoFor(this.messageInfo.typeCode));
                            MediaData mediaData = new MediaData();
                            mediaData.mediaKey = mediaKey;
                            mediaData.refKey = keyMaterial.getDigestKey();
                            mediaData.cipherKey = keyMaterial.getCipherKey();
                            mediaData.hmacKey = keyMaterial.getMacKey();
                            mediaData.iv = keyMaterial.getIv();
                            this.messageInfo.payload = mediaData;
                            App.messageStore.enqueue(this.messageInfo, -1, this.messageQueue.enabled, this.chatContext.unreadCount);
                        } else if (e2eMessage.hasVideoMessage()) {
                            this.fieldStats.messageMediaType = (double) MediaType.VIDEO.getCode();
                            E2E$Message$VideoMessage firstVideo = e2eMessage.getVideoMessage();
                            // Video uses type code 3; its checks follow the audio order: file
                            // length, hash, MIME type via MediaFormatDetector.getMimeType, URL,
                            // then media key.
                            this.messageInfo.typeCode = 3;
                            byte[] videoThumbnail = firstVideo.getJpegThumbnail().toByteArray();
                            if (videoThumbnail.length > 0) {
                                this.messageInfo.setData(videoThumbnail);
                                this.messageInfo.state = 1;
                            }
                            if (firstVideo.getFileLength() <= 0) {
                                Log.w(strings[27] + firstVideo.getFileLength() + strings[13] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_FILE_LENGTH.getCode();
                                return;
                            }
                            this.messageInfo.lastModified = firstVideo.getFileLength();
                            byte[] rawFileHash = firstVideo.getFileSha256().toByteArray();
                            if (rawFileHash.length != 32) {
                                Log.w(strings[52] + rawFileHash.length + strings[22] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_FILE_SHA256.getCode();
                                return;
                            }
                            this.messageInfo.caption = Base64.encodeToString(rawFileHash, 2);
                            if (MediaFormatDetector.getMimeType(firstVideo.getMimetype(), true) == null) {
                                Log.w(strings[44] + firstVideo.getMimetype() + strings[50] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MIME_TYPE.getCode();
                                return;
                            }
                            this.messageInfo.name = firstVideo.getMimetype();
                            if (!isTrustedMediaUrl(firstVideo.getUrl())) {
                                return;
                            }
                            this.messageInfo.label = firstVideo.getUrl();
                            if (!TextUtils.isEmpty(firstVideo.getCaption())) {
                                this.messageInfo.encoding = firstVideo.getCaption();
                            }
                            this.messageInfo.width = firstVideo.getSeconds();
                            if (!firstVideo.hasMediaKey()) {
                                Log.w(strings[47] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_KEY.getCode();
                                return;
                            }
                            byte[] mediaKey = firstVideo.getMediaKey().toByteArray();
                            if (mediaKey.length != 32) {
                                Log.w(strings[16] + mediaKey.length + strings[8] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_KEY.getCode();
                                return;
                            }
                            KeyMaterial keyMaterial = MessageCryptoUtils.deriveKeys(mediaKey, App.keyInfoFor(this.messageInfo.typeCode));
                            MediaData mediaData = new MediaData();
                            mediaData.mediaKey = mediaKey;
                            mediaData.refKey = keyMaterial.getDigestKey();
                            mediaData.cipherKey = keyMaterial.getCipherKey();
                            mediaData.hmacKey = keyMaterial.getMacKey();
                            mediaData.iv = keyMaterial.getIv();
                            this.messageInfo.payload = mediaData;
                            // Video alone writes a log line on success before enqueueing.
                            Log.w(strings[29] + this.messageInfo.holder);
                            App.messageStore.enqueue(this.messageInfo, -1, this.messageQueue.enabled, this.chatContext.unreadCount);
                        } else if (e2eMessage.hasDocumentMessage()) {
                            this.fieldStats.messageMediaType = (double) MediaType.DOCUMENT.getCode();
                            E2E$Message$DocumentMessage document = e2eMessage.getDocumentMessage();
                            // Documents use type code 9 and get no MIME check: the sent mimetype
                            // is stored in name as is, the page count goes to height, the title to
                            // encoding and the file name to altText.
                            this.messageInfo.typeCode = 9;
                            byte[] documentThumbnail = document.getJpegThumbnail().toByteArray();
                            if (documentThumbnail.length > 0) {
                                this.messageInfo.setData(documentThumbnail);
                                this.messageInfo.state = 1;
                            }
                            if (document.getFileLength() <= 0) {
                                Log.w(strings[42] + document.getFileLength() + strings[31] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_FILE_LENGTH.getCode();
                                return;
                            }
                            this.messageInfo.lastModified = document.getFileLength();
                            byte[] rawFileHash = document.getFileSha256().toByteArray();
                            if (rawFileHash.length != 32) {
                                Log.w(strings[18] + rawFileHash.length + strings[9] + this.messageInfo.holder);
                                if (this.shouldReport) {
                                    App.handleCallRecord(this.messageInfo);
                                }
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_FILE_SHA256.getCode();
                                return;
                            }
                            this.messageInfo.caption = Base64.encodeToString(rawFileHash, 2);
                            if (!isTrustedMediaUrl(document.getUrl())) {
                                return;
                            }
                            this.messageInfo.label = document.getUrl();
                            if (!TextUtils.isEmpty(document.getTitle())) {
                                this.messageInfo.encoding = document.getTitle();
                            }
                            this.messageInfo.height = document.getPageCount();
                            if (!TextUtils.isEmpty(document.getFileName())) {
                                this.messageInfo.altText = document.getFileName();
                            }
                            this.messageInfo.name = document.getMimetype();
                            if (!document.hasMediaKey()) {
                                Log.w(strings[49] + this.messageInfo.holder);
                                App.handleCallRecord(this.messageInfo);
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_KEY.getCode();
                                return;
                            }
                            byte[] mediaKey = document.getMediaKey().toByteArray();
                            if (mediaKey.length != 32) {
                                Log.w(strings[36] + mediaKey.length + strings[54] + this.messageInfo.holder);
                                App.handleCallRecord(this.messageInfo);
                                this.fieldStats.successful = 0.0d;
                                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_IMAGE_MEDIA_KEY.getCode();
                                return;
                            }
                            // Same derivation as the other media branches, with the info
                            // App.keyInfoFor gives for type code 9.
                            KeyMaterial keyMaterial = MessageCryptoUtils.deriveKeys(mediaKey, App.keyInfoFor(this.messageInfo.typeCode));
                            MediaData mediaData = new MediaData();
                            mediaData.mediaKey = mediaKey;
                            mediaData.refKey = keyMaterial.getDigestKey();
                            mediaData.cipherKey = keyMaterial.getCipherKey();
                            mediaData.hmacKey = keyMaterial.getMacKey();
                            mediaData.iv = keyMaterial.getIv();
                            this.messageInfo.payload = mediaData;
                            App.messageStore.enqueue(this.messageInfo, -1, this.messageQueue.enabled, this.chatContext.unreadCount);
                        }
                        // A sender key distribution message may accompany any other message type
                        if (e2eMessage.hasSenderKeyDistributionMessage()) {
                            // Runs only when the content branch above reached its end; any media
                            // rejection returned earlier and skips this.
                            Log.i(strings[39] + this.messageInfo.holder);
                            E2E$Message$SenderKeyDistributionMessage distributionMessage = e2eMessage.getSenderKeyDistributionMessage();
                            // Both the group id and the embedded libsignal message are required.
                            // In debug mode a failed check is only logged and processing
                            // continues; otherwise the method returns, reporting only for a bare
                            // distribution message, since a count of 1 means the content was
                            // already enqueued.
                            if (!distributionMessage.hasGroupId() || !distributionMessage.hasAxolotlSenderKeyDistributionMessage()) {
                                Log.w(strings[28] + this.messageInfo.holder);
                                if (!DialogToastActivity.debugMode) {
                                    if (this.shouldReport && messageTypeCount == 0) {
                                        App.handleCallRecord(this.messageInfo);
                                        return;
                                    }
                                    return;
                                }
                            }
                            // The group id must match remoteJid only when JidUtils.isGroupJid says
                            // the chat is a group; in other chats the id is used as sent.
                            if (JidUtils.isGroupJid(this.messageInfo.holder.remoteJid) && !this.messageInfo.holder.remoteJid.equals(distributionMessage.getGroupId())) {
                                Log.w(strings[23] + this.messageInfo.holder);
                                if (!DialogToastActivity.debugMode) {
                                    if (this.shouldReport && messageTypeCount == 0) {
                                        App.handleCallRecord(this.messageInfo);
                                        return;
                                    }
                                    return;
                                }
                            }
                            // The builder writes into the sender key store of the owner's protocol
                            // store, and processing records this sender's key for the named group
                            // so that later group messages from it can be decrypted.
                            GroupSessionBuilder axolotlCipher = new GroupSessionBuilder(MessageEventHandler.getStore(this.session.owner).getSenderKeyStore());
                            SenderKeyName groupCipher = new SenderKeyName(distributionMessage.getGroupId(), this.senderKeyStore);
                            try {
                                // The SenderKeyDistributionMessage constructor parses the
                                // serialized bytes and throws InvalidMessageException or
                                // LegacyMessageException on malformed or old-format input, which
                                // the handlers below catch.
                                axolotlCipher.process(groupCipher, new SenderKeyDistributionMessage(distributionMessage.getAxolotlSenderKeyDistributionMessage().toByteArray()));
                                // Success and both failures end alike: a report is made only when
                                // the message had no content, and none of these outcomes touch
                                // fieldStats.
                                if (this.shouldReport && messageTypeCount == 0) {
                                    App.handleCallRecord(this.messageInfo);
                                    return;
                                }
                                return;
                            } catch (InvalidMessageException e) {
                                Log.warnWithException(strings[14] + this.messageInfo.holder, e);
                                if (this.shouldReport && messageTypeCount == 0) {
                                    App.handleCallRecord(this.messageInfo);
                                    return;
                                }
                                return;
                            } catch (LegacyMessageException e) {
                                Log.warnWithException(strings[10] + this.messageInfo.holder, e);
                                if (this.shouldReport && messageTypeCount == 0) {
                                    App.handleCallRecord(this.messageInfo);
                                    return;
                                }
                                return;
                            }
                        }
                        return;
                    }
                    // Reached when the type count is above 1, or 0 without a distribution message.
                    Log.w(strings[37] + this.messageInfo.holder);
                    if (this.shouldReport) {
                        App.handleCallRecord(this.messageInfo);
                    }
                    this.fieldStats.successful = 0.0d;
                    this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_NUMBER_OF_MESSAGE_TYPES.getCode();
                    return;
                }
                // Copies the unknown field numbers into an int array for the log and for
                // App.sendReceipts. In debug mode the loop breaks after the first copy, so with
                // two unknown fields only the first slot is filled and the second stays 0.
                int[] unknownFieldNumbersArray = new int[unknownFieldNumbers.size()];
                int index = 0;
                for (Integer next : unknownFieldNumbers) {
                    int nextIndex = index + 1;
                    unknownFieldNumbersArray[index] = next.intValue();
                    if (DialogToastActivity.debugMode) {
                        break;
                    }
                    index = nextIndex;
                }
                Log.w(strings[19] + this.messageInfo.holder + strings[32] + Arrays.toString(unknownFieldNumbersArray));
                if (this.shouldReport) {
                    // Unknown fields are reported through sendReceipts with their numbers, not
                    // through handleCallRecord.
                    App.sendReceipts(this.messageInfo, unknownFieldNumbersArray);
                }
                this.fieldStats.successful = 0.0d;
                this.fieldStats.failureReason = (double) E2eFailureReason.UNKNOWN_V2_TAGS.getCode();
            } catch (InvalidProtocolBufferException e) {
                // Bytes that parseFrom cannot decode as an E2E$Message end here and are recorded
                // as INVALID_PROTOCOL_BUFFER.
                Log.w(strings[17] + this.messageInfo.holder);
                if (this.shouldReport) {
                    App.handleCallRecord(this.messageInfo);
                }
                this.fieldStats.successful = 0.0d;
                this.fieldStats.failureReason = (double) E2eFailureReason.INVALID_PROTOCOL_BUFFER.getCode();
            }
        }
    }

    /**
     * Table of 55 entries used as parts of log messages and, at indexes 0, 6 and 40, as comparison
     * values in the URL and MIME checks; the static block fills it once, before any instance
     * method reads it.
     */
    private static final String[] strings;
    // Builds the string table: each entry is XOR-decoded and passed through GB.StartApp
    static {
        String[] strArr = new String[55];
        // Every entry is built the same way; the index only selects the slot the result goes into.
        for (int index = 0; index < strArr.length; index++) {
            char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends on position mod 5, so positions 0, 5 and 10 share the first
                // value, and position 7 takes the third.
                switch (pos % 5) {
                    case 0:
                        key = 64;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 16;
                        break;
                    default:
                        key = 85;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            // intern returns the canonical instance of the decoded text, which GB.StartApp
            // receives; its return value is what gets stored.
            strArr[index] = GB.StartApp(new String(chars).intern());
        }
        strings = strArr;
    }
}
