/*
 * A record whose public fields anyone may change, duplicated by the copy constructor. The
 * transient fields (progress, transferring and the three task references) are not written when the
 * object is serialized.
 */
package com.lanvedor;

import java.io.File;
import java.io.Serializable;

/** What the app knows of a message's media file: where it is, its keys, and how far its transfer has come. */
public class MediaData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Values that suspiciousContent can be compared with; the field's default of 0 equals
     * SUSPICIOUS_CONTENT_NO.
     */
    public static final int SUSPICIOUS_CONTENT_NO = 0;
    public static final int SUSPICIOUS_CONTENT_YES = 1;
    public static final int SUSPICIOUS_CONTENT_YES_IGNORE = 2;

    public File file;
    public long fileSize;
    public transient long progress;
    public boolean transferred;
    public transient boolean transferring;
    public boolean transcoded;
    public boolean autodownloadRetryEnabled = true;
    public boolean dedupeDownload;
    public boolean forward;
    public int suspiciousContent;
    public byte[] mediaKey;
    public byte[] cipherKey;
    public byte[] hmacKey;
    public byte[] iv;
    public byte[] refKey;
    public String uploadUrl;
    /**
     * Both coordinates start at -1 rather than 0.
     */
    public int faceX = -1;
    public int faceY = -1;
    public long trimFrom;
    public long trimTo;
    /** The work on the file going on now (not kept): its upload, its download, its transcoding. */
    public transient com.dalmelin.MediaTransferTask uploader;
    public transient com.dalmelin.MediaDownloader downloader;
    public transient com.dalmelin.ReadyListener transcoder;

    public MediaData() {
    }

    /**
     * A shallow copy: the File and the key arrays are shared with other, so a change to an array's
     * contents shows in both. It copies the transient progress and transferring but leaves
     * uploader, downloader and transcoder null.
     */
    public MediaData(MediaData other) {
        this.file = other.file;
        this.fileSize = other.fileSize;
        this.progress = other.progress;
        this.transferred = other.transferred;
        this.transferring = other.transferring;
        this.transcoded = other.transcoded;
        this.autodownloadRetryEnabled = other.autodownloadRetryEnabled;
        this.dedupeDownload = other.dedupeDownload;
        this.forward = other.forward;
        this.suspiciousContent = other.suspiciousContent;
        this.mediaKey = other.mediaKey;
        this.cipherKey = other.cipherKey;
        this.hmacKey = other.hmacKey;
        this.iv = other.iv;
        this.refKey = other.refKey;
        this.uploadUrl = other.uploadUrl;
        this.faceX = other.faceX;
        this.faceY = other.faceY;
        this.trimFrom = other.trimFrom;
        this.trimTo = other.trimTo;
    }
}
