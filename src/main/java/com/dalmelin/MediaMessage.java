/*
 * Every answer path first calls answered(), which cancels the transfer task's pending timeout so
 * it cannot fire as well. An upload URL is stored on the task's MediaData and handed to a
 * MediaFetchTask on a background executor. A stored record is written onto the task and finished
 * with a null target. An error code posts a FailureRunnable. Results and failures go through the
 * app's main handler, so the upload's next step runs on the main thread whichever thread delivered
 * the answer.
 */
package com.dalmelin;

import com.dalmelin.protocol.ProtocolListener;
import com.dalmelin.protocol.StoredRecord;
import com.lanvedor.MediaData;
import com.lanvedor.util.AsyncExecutors;

import java.util.TimerTask;

/**
 * What a media upload asks the chat server for (a place on the media host for a file of this hash, type and
 * size) and what the server answers: the URL to upload to, the file's record when the host holds it already,
 * or an error code. An answer ends the upload's wait for it; an upload URL is kept on the file's data, so that
 * a later try resumes there with the same keys.
 */
public class MediaMessage implements ProtocolListener {
    final MediaTransferTask transferTask;
    public String jid;
    public long fileLength;
    public String mediaType;
    public String hash;
    public String oldHash;
    public byte[] nonce;
    private boolean encrypted;

    MediaMessage(MediaTransferTask transferTask) {
        this.transferTask = transferTask;
    }

    /** Whether the file goes up encrypted with its media keys. */
    static boolean isEncrypted(MediaMessage message) {
        return message.encrypted;
    }

    /** Hands the upload its target (none when the host holds the file already) on the main thread. */
    static void setResult(MediaMessage message, ContactSuggestion target) {
        App.instance.getHandler().post(new CancelTaskRunnable(message, target));
    }

    /**
     * A null timeout means none is pending; otherwise cancelling it keeps a late timeout from
     * failing an upload that was already answered.
     */
    private void answered() {
        TimerTask timeout = MediaTransferTask.getTimeoutTask(transferTask);
        if (timeout != null) {
            timeout.cancel();
        }
    }

    /**
     * The URL to upload to: asks the host how much of the file it holds there already, then uploads the rest.
     * The host's other address and the count that the server's answer may carry are not used here.
     */
    public void resumeUpload(String url, String host, int count) {
        answered();
        MediaData data = MediaTransferTask.mediaDataOf(transferTask);
        // The flag follows whether the media data carries a media key, and it is set before the
        // fetch task starts, so isEncrypted already reads it.
        encrypted = data.mediaKey != null;
        data.uploadUrl = url;
        AsyncExecutors.execute(new MediaFetchTask(this, url));
    }

    @Override
    public void onNotify(String url, String host, int count) {
        resumeUpload(url, host, count);
    }

    /** The host holds this file already: the upload ends with its record. */
    @Override
    public void onResponse(StoredRecord info) {
        answered();
        // Both fields are set before setResult posts, so the runnable on the main thread finds the
        // record and the flag in place.
        transferTask.transferInfo = info;
        transferTask.alreadyUploaded = true;
        setResult(this, null);
    }

    @Override
    public void onCode(int code) {
        answered();
        App.instance.getHandler().post(new FailureRunnable(this));
    }
}
