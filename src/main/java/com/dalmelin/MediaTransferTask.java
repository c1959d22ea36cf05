/*
 * Uploads one media attachment's file as an AsyncTask and keeps a class-wide registry of transfers
 * keyed by the message holder. enqueue places the task in activeTasks, or in pendingTasks once
 * more than ten are active, and hands it to AsyncExecutors. finishTransfer removes it and starts
 * the oldest pending task. Background work goes through doInBackground to runTransfer, which
 * builds a FormUploader with createRequest, sends it and tries a fallback host once after an
 * IOException. createRequest may encrypt the file stream with keys stored on MediaData and add an
 * HMAC header over recipient jids. startTransfer decides from contact permissions whether to
 * derive fresh media keys and send a receipt or to clear the keys and send a raw message, and
 * results reach the message store through onMessageChanged and field statistics.
 */
package com.dalmelin;

import android.backport.util.Base64;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.StoredRecord;
import com.lanvedor.MediaData;
import com.lanvedor.fieldstats.FieldStat;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.MediaUploadResult;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFormatDetector;
import com.lanvedor.util.MediaUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MediaTransferTask extends AsyncTask {
    /**
     * Holds the 39 entries built by the static initializer; log texts, header names, the HMAC
     * algorithm name and the fallback host authority are all read from it by index.
     */
    private static final String[] strings;
    /**
     * Tasks currently running, keyed by message holder; the insertion order of the LinkedHashMap
     * and its size decide when enqueue diverts new tasks to pendingTasks.
     */
    protected static final LinkedHashMap activeTasks;
    /**
     * Waiting tasks, keyed by message holder; finishTransfer always takes the first entry in
     * iteration order, so waiting tasks start first-in, first-out.
     */
    protected static final LinkedHashMap pendingTasks;
    private static final Random random;
    /**
     * Source of the 32-byte nonce and the 32-byte media key generated in startTransfer.
     */
    private static final SecureRandom secureRandom;
    /**
     * Shared by every task; startTransfer schedules each task's 20-second timeout on it.
     */
    private static Timer timer;
    /**
     * A single shared monitor object, handed out through getLock.
     */
    private static final Object lock;
    /**
     * When true, runTransfer reports SUCCESS without sending, and finishTransfer counts a SUCCESS
     * as uploaded only when this is set.
     */
    protected boolean alreadyUploaded = false;
    /**
     * Makes buildRecipientHmac hash only the own jid instead of the recipient list.
     */
    protected boolean fallbackEnabled;
    protected final MediaAttachment message;
    private final MediaData mediaData;
    /**
     * Copied from message.lastModified at construction and used as the denominator for the
     * progress percentage.
     */
    private final long fileSize;
    /**
     * Last cumulative byte count seen by updateProgress, so only the difference is reported to
     * statistics.
     */
    protected long lastProgress;
    private boolean incoming;
    private final boolean isRetry;
    /**
     * When true, verifyDownload keeps the message caption instead of comparing it with the
     * server's hash.
     */
    private boolean paused;
    private long startTime;
    private FormUploader request;
    /**
     * Set when createRequest builds a verified request; verifyDownload then keeps the message's
     * own caption, size and name.
     */
    private boolean urlFetched;
    /**
     * Server response read by verifyDownload; it must be set before a successful, already-uploaded
     * transfer finishes.
     */
    protected StoredRecord transferInfo;
    /**
     * Scheduled in startTransfer and cancelled in finishTransfer, so a finished task no longer
     * fires its timeout.
     */
    private TimerTask timeoutTask;

    /**
     * For outgoing transfers, marks the message as in progress (length 1) with zero progress and
     * notifies the store at once; incoming tasks leave the message untouched.
     */
    public MediaTransferTask(final MediaAttachment message, final boolean incoming, final boolean isRetry) {
        this.message = message;
        this.mediaData = (MediaData) message.payload;
        this.fileSize = message.lastModified;
        this.lastProgress = 0L;
        this.incoming = incoming;
        this.isRetry = isRetry;
        if (incoming) {
            return;
        }
        message.length = 1;
        this.mediaData.transferring = true;
        this.mediaData.progress = 0L;
        if (message.typeCode == 1 && this.mediaData.file == null) {
            this.mediaData.autodownloadRetryEnabled = false;
        }
        App.messageStore.onMessageChanged(message, false, -1);
    }

    /**
     * Sends first, then checks the status code, so a 415 maps to FAILED_BAD_MEDIA even when send
     * returned true; the status is read from this.request, which is the same uploader in both
     * callers.
     */
    private MediaErrorKind resolveResult(final FormUploader uploader) throws IOException {
        final boolean sent = uploader.send();
        if (this.request.getStatusCode2() == 415) {
            return MediaErrorKind.FAILED_BAD_MEDIA;
        }
        if (sent) {
            return MediaErrorKind.SUCCESS;
        } else {
            return MediaErrorKind.FAILED_GENERIC;
        }
    }

    /**
     * Static accessors from here on let companion classes reach private state and methods of a
     * task.
     */
    static MediaData mediaDataOf(final MediaTransferTask task) {
        return task.mediaData;
    }

    static Object getLock() {
        return MediaTransferTask.lock;
    }

    /**
     * Returns null instead of throwing when the file can't be opened; createRequest turns that
     * into a null uploader, and runTransfer then reports FAILED_GENERIC.
     */
    @Nullable
    private InputStream openStream(final boolean encrypted) {
        InputStream s;
        try {
            final InputStream openFileStream = this.openFileStream();
            if (encrypted) {
                // The keys come from mediaData, which startTransfer fills when it derives a new
                // media key, so an encrypted stream needs them set beforehand.
                s = new EncryptingInputStream(openFileStream, new KeyMaterial(this.mediaData.cipherKey, this.mediaData.hmacKey, this.mediaData.iv, this.mediaData.refKey));
            } else {
                s = openFileStream;
            }
        } catch (IOException e) {
            Log.errorWithException(MediaTransferTask.strings[33], e);
            s = null;
        }
        return s;
    }

    static String buildRecipientHmac(final MediaTransferTask task, final String s, final String s2, final byte[] array) {
        return task.buildRecipientHmac(s, s2, array);
    }

    @NonNull
    private String buildRecipientHmac(@NonNull final String s, @Nullable final String s2, @NonNull final byte[] array) {
        boolean b;
        if (DialogToastActivity.debugMode) {
            b = true;
        } else {
            b = false;
        }
        final StringBuilder sb = new StringBuilder();
        Mac instance;
        try {
            instance = Mac.getInstance(MediaTransferTask.strings[31]);
        } catch (NoSuchAlgorithmException ex) {
            // A missing MAC algorithm or a rejected key is treated as impossible and ends in an
            // AssertionError rather than a checked error.
            throw new AssertionError(ex);
        }
        try {
            instance.init(new SecretKeySpec(array, MediaTransferTask.strings[30]));
        } catch (InvalidKeyException ex2) {
            throw new AssertionError(ex2);
        }
        final SelfContact self = App.contactStore.getSelfContact();
        Collection<String> collection;
        // With fallbackEnabled only the own jid is hashed; otherwise the contact store supplies
        // the jids for the holder jid and the title.
        if (this.fallbackEnabled) {
            collection = Collections.singleton(self.jid);
        } else {
            collection = App.contactStore.getRecipientJids(s, s2);
        }
        for (final String s3 : collection) {
            // The own jid is skipped unless only the own jid is hashed
            if (self != null && !this.fallbackEnabled && TextUtils.equals(s3, self.jid) && !b) {
                continue;
            }
            // The reset clears any state left on the shared Mac before each jid is hashed.
            instance.reset();
            final String encodeToString = Base64.encodeToString(instance.doFinal(s3.getBytes()), 0, 20, 10);
            if (sb.length() > 0) {
                sb.append(MediaTransferTask.strings[29]);
            }
            sb.append(encodeToString);
            if (b) {
                break;
            }
        }
        return sb.toString();
    }

    static void startTransferFor(final MediaTransferTask task, final String hash) {
        task.startTransfer(hash);
    }

    static void publishProgressFor(final MediaTransferTask task, final Object[] values) {
        task.publishProgress(values);
    }

    /**
     * Takes the file hash, builds the MediaMessage request for it and chooses among three
     * outcomes: derive or reuse media keys and send a receipt, stop when only the default
     * permission holds, or clear the keys and send a raw message.
     */
    private void startTransfer(final String s) {
        boolean documentAllowed = false;
        final boolean debugMode = DialogToastActivity.debugMode;
        Log.i(MediaTransferTask.strings[6] + this.message.holder + MediaTransferTask.strings[3] + s);
        final MediaMessage mediaMessage = new MediaMessage(this);
        mediaMessage.jid = this.message.holder.jid;
        mediaMessage.fileLength = this.getFileLength();
        mediaMessage.mediaType = MediaAttachment.typeToName(this.message.typeCode);
        mediaMessage.hash = s;
        // The caption stores the last hash sent; when a new hash differs, the old one travels as
        // oldHash so the request carries both.
        if (this.message.caption == null) {
            this.message.caption = s;
        } else if (!this.message.caption.equals(s)) {
            mediaMessage.oldHash = this.message.caption;
        }
        // For typeCode 2 with index 1, the two hashes swap roles, but only when both are present.
        if (this.message.typeCode == 2 && this.message.index == 1 && mediaMessage.hash != null && mediaMessage.oldHash != null) {
            final String swapped = mediaMessage.oldHash;
            mediaMessage.oldHash = mediaMessage.hash;
            mediaMessage.hash = swapped;
        }
        // A 20-second timeout is scheduled before any request leaves; finishTransfer cancels it.
        this.timeoutTask = new PostingTimerTask(this);
        MediaTransferTask.timer.schedule(this.timeoutTask, 20000L);
        // Each permission flag combines a typeCode with a policy check, and the flags for typeCode
        // 2 and 3 also require file checks, so at most one of them can be true for a given
        // message.
        final boolean defaultAllowed = App.contactStore.hasPermission(this.message.holder.jid, this.message.title, ContactPolicy.ALLOW);
        final boolean imageAllowed = this.message.typeCode == 1
                && App.contactStore.hasPermission(this.message.holder.jid, this.message.title, ProfilePolicy.ALLOW);
        final boolean audioAllowed = this.message.typeCode == 2
                && App.contactStore.hasPermission(this.message.holder.jid, this.message.title, CallPolicy.ALLOW)
                && this.isFileValid();
        final boolean videoAllowed = this.message.typeCode == 3
                && App.contactStore.hasPermission(this.message.holder.jid, this.message.title, NewsletterPolicy.ALLOW)
                && MediaFormatDetector.isPlayableMp4(this.mediaData.file);
        if (this.message.typeCode == 9 && ConfigStore.isAllowed(this.message.name)
                && App.contactStore.hasPermission(this.message.holder.jid, this.message.title, ContactPermission.ALLOW)) {
            documentAllowed = true;
        }
        if (audioAllowed) {
            if (this.message.typeCode == 2 && this.message.index == 1) {
                mediaMessage.mediaType = MediaTransferTask.strings[4];
            }
        }
        if (audioAllowed) {
            this.message.name = this.getFileChecksum();
        }
        if (videoAllowed && (!audioAllowed || debugMode)) {
            this.message.name = MediaFormatDetector.getFileKind(this.mediaData.file);
        }
        // Any type-specific permission leads to the encrypted path: a fresh 32-byte nonce, then
        // either resuming at the stored uploadUrl with the existing keys or deriving keys and
        // sending a receipt.
        if (imageAllowed || audioAllowed || videoAllowed || documentAllowed) {
            this.message.caption = s;
            final byte[] array = new byte[32];
            MediaTransferTask.secureRandom.nextBytes(array);
            mediaMessage.nonce = array;
            // Resuming needs both a media key and an upload URL; with only a key, the key is kept
            // but the URL is cleared and a new receipt is sent.
            if (this.mediaData.mediaKey != null && this.mediaData.uploadUrl != null) {
                mediaMessage.resumeUpload(this.mediaData.uploadUrl, null, 0);
                if (!debugMode) {
                    return;
                }
            }
            if (this.mediaData.mediaKey == null) {
                final byte[] array2 = new byte[32];
                MediaTransferTask.secureRandom.nextBytes(array2);
                // The digest, cipher and MAC keys and the IV are all derived from the one random
                // media key and the type's description, and are stored together so later encrypted
                // streams use a matching set.
                final KeyMaterial deriveKeys = MessageCryptoUtils.deriveKeys(array2, App.describeType(this.message.typeCode));
                this.mediaData.mediaKey = array2;
                this.mediaData.refKey = deriveKeys.getDigestKey();
                this.mediaData.cipherKey = deriveKeys.getCipherKey();
                this.mediaData.hmacKey = deriveKeys.getMacKey();
                this.mediaData.iv = deriveKeys.getIv();
            }
            this.mediaData.uploadUrl = null;
            App.sendMessageReceipt(mediaMessage);
            if (!debugMode) {
                return;
            }
        }
        // Reaching this point means no type-specific permission applied; with only the default
        // permission, the method logs and sends nothing.
        if (defaultAllowed) {
            Log.e(MediaTransferTask.strings[5] + this.message.holder);
            if (!debugMode) {
                return;
            }
        }
        // Otherwise, every type except 9 drops all keys and goes out as a raw message, and
        // typeCode 9 sends nothing.
        if (this.message.typeCode != 9) {
            this.mediaData.mediaKey = null;
            this.mediaData.refKey = null;
            this.mediaData.cipherKey = null;
            this.mediaData.hmacKey = null;
            this.mediaData.iv = null;
            App.sendRawMessage(mediaMessage);
        }
    }

    static boolean setPaused(final MediaTransferTask task, final boolean paused) {
        return task.paused = paused;
    }

    /**
     * A transfer counts as active whether it is running or still waiting in the queue.
     */
    public static boolean isActive(final MediaAttachment mediaAttachment) {
        return MediaTransferTask.pendingTasks.containsKey(mediaAttachment.holder) || MediaTransferTask.activeTasks.containsKey(mediaAttachment.holder);
    }

    /**
     * Interrupts the task, and for outgoing transfers resets the message to not-in-progress; with
     * disableRetry true, autodownloadRetryEnabled is cleared.
     */
    private void cancelTransfer(final boolean disableRetry) {
        Log.i(MediaTransferTask.strings[21] + this.message.holder);
        this.cancel(true);
        if (!this.incoming) {
            this.message.length = 0;
            this.mediaData.transferring = false;
            this.mediaData.transferred = false;
            this.mediaData.autodownloadRetryEnabled = !disableRetry;
            App.messageStore.onTransferCancelled(this.message);
        }
        // Removing the task from both maps means a later onCancelled call to finishTransfer finds
        // no matching active entry and returns early, but it still dequeues one pending task.
        MediaTransferTask.activeTasks.remove(this.message.holder);
        MediaTransferTask.pendingTasks.remove(this.message.holder);
    }

    static boolean isIncoming(final MediaTransferTask task) {
        return task.incoming;
    }

    static boolean setUrlFetched(final MediaTransferTask task, final boolean urlFetched) {
        return task.urlFetched = urlFetched;
    }

    /**
     * Cancels every running task and then every waiting task; each map is copied to an array first
     * because cancelTransfer removes entries from the same maps during the loop.
     */
    public static void cancelAll() {
        final boolean debugMode = DialogToastActivity.debugMode;
        Log.i(MediaTransferTask.strings[14] + MediaTransferTask.activeTasks.size() + MediaTransferTask.strings[13] + MediaTransferTask.pendingTasks.size());
        final MediaTransferTask[] array = (MediaTransferTask[]) MediaTransferTask.activeTasks.values().toArray(new MediaTransferTask[MediaTransferTask.activeTasks.size()]);
        for (int length = array.length, i = 0; i < length; ++i) {
            array[i].cancelTransfer(false);
            if (debugMode) {
                break;
            }
        }
        MediaTransferTask.activeTasks.clear();
        final MediaTransferTask[] array2 = (MediaTransferTask[]) MediaTransferTask.pendingTasks.values().toArray(new MediaTransferTask[MediaTransferTask.pendingTasks.size()]);
        for (int length2 = array2.length, j = 0; j < length2; ++j) {
            array2[j].cancelTransfer(false);
            if (debugMode) {
                break;
            }
        }
        MediaTransferTask.pendingTasks.clear();
    }

    static InputStream openStreamFor(final MediaTransferTask task, final boolean encrypted) {
        return task.openStream(encrypted);
    }

    /**
     * Used by subclasses; runTransfer calls MediaUtils directly for the same hash.
     */
    protected String computeFileHash() {
        return MediaUtils.computeFileHash(this.mediaData.file);
    }

    /**
     * Runs on the background thread: it takes the first target, builds and sends a request, and
     * turns any failure into a MediaErrorKind instead of throwing, except for a null target.
     */
    public MediaErrorKind runTransfer(final ContactSuggestion[] array) {
        final ContactSuggestion target = array[0];
        MediaUtils.initCounters(App.getApplication());
        // This check comes before the null check, so an already-uploaded task succeeds even with a
        // null target.
        if (this.alreadyUploaded) {
            return MediaErrorKind.SUCCESS;
        }
        if (target == null) {
            throw new IllegalArgumentException(MediaTransferTask.strings[25]);
        }
        this.request = this.createRequest(target);
        if (this.request == null) {
            return MediaErrorKind.FAILED_GENERIC;
        }
        try {
            final MediaErrorKind resolveResult = this.resolveResult(this.request);
            if (resolveResult != MediaErrorKind.SUCCESS) {
                return resolveResult;
            }
            // isResumable is false here, so the caption is re-hashed only when a subclass
            // overrides it.
            if (!this.isResumable()) {
                return resolveResult;
            }
            this.message.caption = MediaUtils.computeFileHash(this.mediaData.file);
            return resolveResult;
        } catch (IOException ex) {
            Log.errorWithException(MediaTransferTask.strings[26] + this.message.holder, ex);
            // Retries once on the fallback host
            if (!this.alreadyUploaded && target.score == 0) {
                Log.i(MediaTransferTask.strings[27]);
                final Uri.Builder buildUpon = Uri.parse(target.name).buildUpon();
                buildUpon.authority(MediaTransferTask.strings[23]);
                final ContactSuggestion fallback = new ContactSuggestion(this, buildUpon.toString(), target.verified, target.score);
                this.request = this.createRequest(fallback);
                if (this.request == null) {
                    return MediaErrorKind.FAILED_GENERIC;
                }
                try {
                    final MediaErrorKind resolveResult2 = this.resolveResult(this.request);
                    if (resolveResult2 != MediaErrorKind.SUCCESS) {
                        return resolveResult2;
                    }
                    if (!this.isResumable()) {
                        return resolveResult2;
                    }
                    this.message.caption = MediaUtils.computeFileHash(this.mediaData.file);
                    return resolveResult2;
                } catch (IOException ex2) {
                    Log.errorWithException(MediaTransferTask.strings[28] + this.message.holder, ex2);
                } catch (Exception ex3) {
                    Log.errorWithException(MediaTransferTask.strings[24] + this.message.holder, ex3);
                }
            }
        } catch (Exception e) {
            Log.errorWithException(MediaTransferTask.strings[22] + this.message.holder, e);
        }
        return MediaErrorKind.FAILED_GENERIC;
    }

    /**
     * Part of the audioAllowed condition in startTransfer.
     */
    protected boolean isFileValid() {
        return MediaFormatDetector.isSupported(this.mediaData.file);
    }

    public void cancelWithoutRetry() {
        this.cancelTransfer(true);
    }

    /**
     * Admits a task while 10 or fewer are active, so up to 11 run at once; for example, with 11
     * active the twelfth is queued and waits for a finishTransfer call.
     */
    public void enqueue() {
        Log.i(MediaTransferTask.strings[0] + this.message.holder + MediaTransferTask.strings[2] + MediaTransferTask.activeTasks.size() + MediaTransferTask.strings[1] + MediaTransferTask.pendingTasks.size());
        if (MediaTransferTask.activeTasks.size() > 10) {
            MediaTransferTask.pendingTasks.put(this.message.holder, this);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        MediaTransferTask.activeTasks.put(this.message.holder, this);
        // The start time is taken when the task starts running, not when it is queued, so the
        // duration in the field statistics excludes waiting time.
        this.startTime = System.currentTimeMillis();
        AsyncExecutors.executeTask(new MediaDownloadTask(this), new Void[0]);
    }

    /**
     * Takes the cumulative byte count in array[0] and reports only the growth since the last call
     * to statistics, so repeated updates are not counted twice.
     */
    public void updateProgress(final Long[] array) {
        final long longValue = array[0];
        StatisticsManager.recordSentBytes(longValue - this.lastProgress, 0);
        this.lastProgress = longValue;
        if (!this.incoming) {
            // The percentage is integer math, for example 5,000 of 20,000 bytes gives 25; a zero
            // fileSize forces 0 to avoid dividing by zero.
            if (this.fileSize != 0L) {
                this.mediaData.progress = longValue * 100L / this.fileSize;
                if (DialogToastActivity.debugMode) {
                    this.mediaData.progress = 0L;
                }
            } else {
                this.mediaData.progress = 0L;
            }
            App.messageStore.onMessageChanged(this.message, false, -1);
        }
    }

    /**
     * Becomes message.name in startTransfer when audioAllowed holds.
     */
    protected String getFileChecksum() {
        return MediaFormatDetector.encodeDigest(MediaFormatDetector.computeDigest(this.mediaData.file));
    }

    /**
     * Routes cancellation through the same cleanup as a normal finish, with CANCEL as the result.
     */
    @Override
    protected void onCancelled() {
        Log.i(MediaTransferTask.strings[32] + this.message.holder);
        this.finishTransfer(MediaErrorKind.CANCEL);
    }

    /**
     * File.length returns 0 for a missing file, so the request then reports a length of zero
     * rather than failing.
     */
    @Deprecated
    protected long getFileLength() {
        return this.mediaData.file.length();
    }

    protected MediaData getMediaData() {
        return this.mediaData;
    }

    public MediaAttachment getMessage() {
        return this.message;
    }

    /**
     * Opens the file encrypted when the target is verified and wraps it in a DigestInputStream so
     * a digest is taken over the bytes read during the upload. Verified targets get a header fed
     * through a callable over that digest stream and an HMAC recipients header, then return early.
     * Other targets get sender and recipient jid headers instead. If the stream can't be opened,
     * no uploader is built and null is returned.
     */
    public FormUploader createRequest(final ContactSuggestion target) {
        final InputStream stream = this.openStream(target.verified);
        FormUploader uploader = null;
        if (stream != null) {
            final JsonResponseHandler responseHandler = new JsonResponseHandler(this);
            final DigestInputStream digestStream = new DigestInputStream(stream);
            uploader = new FormUploader(target.name, responseHandler);
            uploader.addFile(digestStream, MediaTransferTask.strings[8], null, target.score);
            if (target.verified) {
                uploader.addHeaderCallable(MediaTransferTask.strings[7], new Base64EncodingCallable(this, digestStream));
                uploader.addHeader(MediaTransferTask.strings[12], this.buildRecipientHmac(this.message.holder.jid, this.message.title, this.mediaData.refKey));
                this.urlFetched = true;
                if (!DialogToastActivity.debugMode) {
                    return uploader;
                }
            }
            uploader.addHeader(MediaTransferTask.strings[10], App.me.jabber_id + MediaTransferTask.strings[11]);
            uploader.addHeader(MediaTransferTask.strings[9], this.message.holder.jid);
        }
        return uploader;
    }

    /**
     * Cleans up after success, failure or cancellation: it stops the timeout, frees this task's
     * active slot and starts the oldest pending task before checking anything else, so the queue
     * keeps moving even when this task has already been removed.
     */
    public void finishTransfer(MediaErrorKind ac) {
        final boolean debugMode = DialogToastActivity.debugMode;
        this.mediaData.transferring = false;
        Log.i(MediaTransferTask.strings[38] + this.message.holder + MediaTransferTask.strings[34] + MediaTransferTask.activeTasks.size() + MediaTransferTask.strings[35] + MediaTransferTask.pendingTasks.size() + MediaTransferTask.strings[37] + ac);
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
        }
        final MediaTransferTask mediaTransferTask = (MediaTransferTask) MediaTransferTask.activeTasks.remove(this.message.holder);
        if (!MediaTransferTask.pendingTasks.isEmpty()) {
            final Map.Entry entry = (Map.Entry) MediaTransferTask.pendingTasks.entrySet().iterator().next();
            MediaTransferTask.pendingTasks.remove(entry.getKey());
            ((MediaTransferTask) entry.getValue()).enqueue();
        }
        // If the holder's active entry was missing or belonged to another task, that other task is
        // put back and the message is left unchanged; this is the path after cancelTransfer has
        // already removed the entry.
        if (mediaTransferTask != this) {
            final StringBuilder append = new StringBuilder().append(MediaTransferTask.strings[36]).append(this.message.holder).append(" ");
            boolean b;
            if (mediaTransferTask == null) {
                b = true;
            } else {
                b = false;
            }
            Log.i(append.append(b).toString());
            if (mediaTransferTask != null) {
                MediaTransferTask.activeTasks.put(this.message.holder, mediaTransferTask);
            }
            return;
        }
        if (!this.incoming) {
            // Success counts only for an already-uploaded transfer whose server response passes
            // verifyDownload; anything else leaves the message at length 0.
            if (ac == MediaErrorKind.SUCCESS && this.alreadyUploaded && !this.verifyDownload()) {
                ac = MediaErrorKind.FAILED_GENERIC;
            }
            if (ac == MediaErrorKind.SUCCESS && this.alreadyUploaded) {
                this.message.length = 2;
                if (debugMode) {
                    this.message.length = 0;
                }
            } else {
                this.message.length = 0;
            }
            // Cancelled tasks skip the error notice and the statistics, but the message store is
            // still notified below.
            if (!this.isCancelled()) {
                if (ac != MediaErrorKind.SUCCESS) {
                    App.instance.getHandler().post(new MediaErrorNotifier(this, ac));
                }
                MediaUploadResult bz;
                // OK is chosen when a request was actually sent, DUPLICATE when success came
                // without one (the alreadyUploaded short-circuit), and ERROR_UNKNOWN for any
                // failure.
                resolved: {
                    unknown: {
                        if (ac != MediaErrorKind.SUCCESS || !this.alreadyUploaded) {
                            break unknown;
                        }
                        if (this.request != null) {
                            bz = MediaUploadResult.OK;
                            if (!debugMode) {
                                break resolved;
                            }
                        }
                        bz = MediaUploadResult.DUPLICATE;
                        if (!debugMode) {
                            break resolved;
                        }
                    }
                    bz = MediaUploadResult.ERROR_UNKNOWN;
                }
                // RETRY_COUNT is set just for this report and cleared right after, so it does not
                // carry over to later statistics.
                FieldStatsLogger.setInteger(App.getApplication(), FieldStat.RETRY_COUNT, Integer.valueOf(this.isRetry ? 1 : 0));
                MediaStatsReporter.reportMediaForward(this.message, bz, System.currentTimeMillis() - this.startTime, this.mediaData.transcoded);
                FieldStatsLogger.clear(App.getApplication(), FieldStat.RETRY_COUNT);
            }
            // Bad media and missing files won't improve on retry, so automatic retry is turned off
            // for them.
            if (ac == MediaErrorKind.FAILED_BAD_MEDIA || ac == MediaErrorKind.FAILED_FNF) {
                this.mediaData.autodownloadRetryEnabled = false;
            }
            App.messageStore.onMessageChanged(this.message, true, (ac == MediaErrorKind.SUCCESS && this.alreadyUploaded) ? 1 : -1);
        }
    }

    /**
     * Checks the server response and copies its url, path, size, hash and duration onto the
     * message. It returns false after a store notification when the URL has an empty host or when
     * path, url or a non-zero size is missing. A URL that fails to parse is only logged and does
     * not fail the check by itself.
     */
    protected boolean verifyDownload() {
        try {
            final URL url = new URL(this.transferInfo.url);
            if (url.getHost() == null || url.getHost().length() == 0) {
                Log.e(MediaTransferTask.strings[19]);
                App.messageStore.onMessageChanged(this.message, false, -1);
                return false;
            }
        } catch (Exception e) {
            Log.w(MediaTransferTask.strings[20] + e.toString());
        }
        if (this.transferInfo.path == null || this.transferInfo.url == null || this.transferInfo.size == 0L) {
            Log.e(MediaTransferTask.strings[17]);
            App.messageStore.onMessageChanged(this.message, false, -1);
            return false;
        }
        if (!this.paused) {
            final boolean hashMissing = TextUtils.isEmpty(this.transferInfo.name);
            if (hashMissing) {
                Log.e(MediaTransferTask.strings[18]);
            }
            // Unless urlFetched is set, the server's hash overwrites the caption; a mismatch is
            // logged, except for typeCode 2 with index 1, where startTransfer swaps the hashes.
            if ((!hashMissing || DialogToastActivity.debugMode) && !this.urlFetched) {
                if (!this.transferInfo.name.equals(this.message.caption)) {
                    if (this.message.typeCode != 2 || this.message.index != 1) {
                        Log.w(MediaTransferTask.strings[15] + this.message.caption + MediaTransferTask.strings[16] + this.transferInfo.name);
                    }
                }
                this.message.caption = this.transferInfo.name;
            }
        }
        // Size and name keep their local values for verified uploads; the URL is always taken from
        // the server, and the duration only fills a zero.
        if (!this.urlFetched) {
            this.message.lastModified = this.transferInfo.size;
            this.message.name = this.transferInfo.path;
        }
        this.message.mediaUrl = this.transferInfo.url;
        if (this.message.mediaDuration == 0) {
            this.message.mediaDuration = this.transferInfo.count;
        }
        this.mediaData.transferred = true;
        return true;
    }

    /**
     * Subclasses return true to have runTransfer store a fresh file hash in the caption after a
     * successful send.
     */
    protected boolean isResumable() {
        return false;
    }

    /**
     * The argument array must really be a ContactSuggestion[]; a plain Object[] causes a
     * ClassCastException here.
     */
    @Override
    public Object doInBackground(final Object[] array) {
        return this.runTransfer((ContactSuggestion[]) array);
    }

    /**
     * The result from runTransfer arrives here on the main thread, and finishTransfer handles it.
     */
    @Override
    public void onPostExecute(final Object result) {
        this.finishTransfer((MediaErrorKind) result);
    }

    /**
     * publishProgressFor leads here, and updateProgress expects a Long[] whose first element is
     * the cumulative byte count.
     */
    @Override
    public void onProgressUpdate(final Object[] values) {
        this.updateProgress((Long[]) values);
    }

    static TimerTask getTimeoutTask(final MediaTransferTask task) {
        return task.timeoutTask;
    }


    static {
        // Decodes the string table
        final String[] array = new String[39];
        int index = 0;
        // Fills indices 0 to 38 in order, so strings always has 39 entries before any task exists.
        while (true) {
            final char[] charArray = "".toCharArray();
            for (int length = charArray.length, j = 0; j < length; ++j) {
                final char c = charArray[j];
                char key;
                // Each character is XORed with a key chosen by its position modulo 5, and the
                // interned result passes through GB.StartApp.
                switch (j % 5) {
                    case 0: {
                        key = 'X';
                        break;
                    }
                    case 1: {
                        key = '\f';
                        break;
                    }
                    case 2: {
                        key = 'A';
                        break;
                    }
                    case 3: {
                        key = 't';
                        break;
                    }
                    default: {
                        key = '=';
                        break;
                    }
                }
                charArray[j] = (char) (key ^ c);
            }
            array[index] = GB.StartApp(new String(charArray).intern());
            if (index == 38) {
                break;
            }
            index++;
        }
        strings = array;
        random = new Random();
        secureRandom = new SecureRandom();
        // The one Timer is created once for the class and shared by every task's timeout.
        MediaTransferTask.timer = new Timer();
        // Both registries start empty and live for the life of the class.
        activeTasks = new LinkedHashMap();
        pendingTasks = new LinkedHashMap();
        lock = new Object();
    }

    /**
     * Opens the plain file and runs MediaUtils.checkFileOwner on the stream; any IOException goes
     * to openStream, which turns it into a null stream.
     */
    protected InputStream openFileStream() throws IOException {
        final FileInputStream fileInputStream = new FileInputStream(this.mediaData.file);
        MediaUtils.checkFileOwner(fileInputStream);
        return fileInputStream;
    }

}
