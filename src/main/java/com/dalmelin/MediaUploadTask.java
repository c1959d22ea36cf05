/*
 * Media upload task built on MediaTransferTask. enqueue can clear the enabled flag that
 * isFileValid reports, based on the chat's jid and contact store policies. openFileStream supplies
 * a LockedFileStream over the media file, and openStream marks the task uploaded, then either
 * saves the file length to the message or cancels without retry. When the task ends with SUCCESS,
 * finishTransfer renames the file to its hashed path before handing the result to the base class.
 */
package com.dalmelin;

import android.backport.util.Base64;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.IntPair;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFormatDetector;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class MediaUploadTask extends MediaTransferTask {
    /**
     * Assigned at the end of the static initializer, after the strings; getFileChecksum passes it
     * to MediaFormatDetector.describeEncoder.
     */
    private static final IntPair checksumParams;
    /**
     * Set by openStream and read by other package code through isUploaded.
     */
    private boolean uploaded;
    /**
     * Starts true; enqueue clears it when the policy check fails, and isFileValid returns it.
     */
    public boolean enabled = true;

    public MediaUploadTask(MediaAttachment message) {
        super(message, false, false);
    }

    static boolean isUploaded(MediaUploadTask mediaUploadTask) {
        return mediaUploadTask.uploaded;
    }

    // Random 32-byte value, Base64 encoded without line wraps.
    @Override
    protected String computeFileHash() {
        try {
            byte[] bArr = new byte[32];
            // strings[5] names the SecureRandom algorithm. If it is not available, the checked
            // exception is wrapped in a RuntimeException.
            SecureRandom.getInstance(strings[5]).nextBytes(bArr);
            return Base64.encodeToString(bArr, 2);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected String getFileChecksum() {
        return MediaFormatDetector.describeEncoder(checksumParams);
    }

    @Override
    protected boolean isFileValid() {
        return this.enabled;
    }

    @Override
    protected boolean isResumable() {
        return true;
    }

    @Override
    public void enqueue() {
        String str = this.message.key.jid;
        // Only group jids and jids that isEncryptedFile accepts are checked. They need
        // ContactPolicy.ALLOW or CallPolicy.ALLOW from the contact store, otherwise the task is
        // disabled with a warning. super.enqueue runs in every case, so a disabled task is still
        // enqueued, with isFileValid returning false.
        if (JidUtils.isGroupJid(str) || MediaAttachment.isEncryptedFile(str)) {
            if (!(App.contactStore.isAllowed(str, ContactPolicy.ALLOW) || App.contactStore.isAllowed(str, CallPolicy.ALLOW))) {
                Log.w(strings[4] + this.message.key);
                this.enabled = false;
            }
        }
        super.enqueue();
    }

    @Override
    public void finishTransfer(MediaErrorKind mediaErrorKind) {
        // Only a successful transfer moves the file. renameTo returns false on failure and leaves
        // the file where it was, so mediaData.file is updated only when the rename worked, and the
        // log line shows both paths. super.finishTransfer runs for every error kind.
        if (mediaErrorKind == MediaErrorKind.SUCCESS) {
            File hashedFile = MediaUtils.getHashedFile(App.getApplication(), getMediaData().file, (byte) 2, 1, true);
            MediaData mediaData = getMediaData();
            File file = mediaData.file;
            boolean renamed = file.renameTo(hashedFile);
            if (renamed) {
                mediaData.file = hashedFile;
            }
            if (!renamed || DialogToastActivity.debugMode) {
                Log.e(strings[1] + mediaData.file + strings[2] + hashedFile);
            }
        }
        super.finishTransfer(mediaErrorKind);
    }

    @Override
    protected long getFileLength() {
        return 65536L;
    }

    @Override
    protected InputStream openFileStream() {
        try {
            Log.i(strings[0]);
            // Any failure opening the stream is logged after strings[0] and rethrown unchecked,
            // unchanged.
            return new LockedFileStream(this, getMediaData().file);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Marks the task uploaded whatever z is. When z is true, the current file length goes into the
     * message's lastModified and the message is saved with updateMessage(..., 1); when z is false,
     * the task is cancelled without retry.
     */
    public void openStream(boolean z) {
        Log.i(strings[3] + z);
        this.uploaded = true;
        if (z) {
            MediaData mediaData = getMediaData();
            getMessage().lastModified = mediaData.file.length();
            App.messageStore.updateMessage(getMessage(), 1);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        cancelWithoutRetry();
    }

    @Override
    public void onPostExecute(Object obj) {
        // The background result must be a MediaErrorKind; any other type throws ClassCastException
        // here.
        finishTransfer((MediaErrorKind) obj);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Six strings: 0 is the openFileStream log, 1 and 2 the rename log, 3 the openStream log, 4
     * the enqueue warning and 5 the SecureRandom algorithm name.
     */
    private static final String[] strings;

    static {
        // Same slot state machine as elsewhere: i starts at -1, so the default branch fills slot
        // 0. Cases 0 to 3 fill slots 1 to 4, and case 4 fills slot 5 and leaves. Each string is
        // XORed with a five-value key by index mod 5, then passed through GB.StartApp.
        String[] strArr = new String[6];
        String obj = "";
        int i = -1;
        String[] strArr2 = strArr;
        int i2 = 0;
        decode:
        while (true) {
            char[] toCharArray = obj.toCharArray();
            int length = toCharArray.length;
            for (int i3 = 0; length > i3; i3++) {
                int i4;
                char c = toCharArray[i3];
                switch (i3 % 5) {
                    case 0:
                        i4 = 59;
                        break;
                    case 1:
                        i4 = 70;
                        break;
                    case 2:
                        i4 = 32;
                        break;
                    case 3:
                        i4 = 15;
                        break;
                    default:
                        i4 = 31;
                        break;
                }
                toCharArray[i3] = (char) (c ^ i4);
            }
            obj = GB.StartApp(new String(toCharArray).intern());
            switch (i) {
                case 0:
                    strArr2[i2] = obj;
                    obj = "";
                    i2 = 2;
                    i = 1;
                    strArr2 = strArr;
                    break;
                case 1:
                    strArr2[i2] = obj;
                    obj = "";
                    i2 = 3;
                    i = 2;
                    strArr2 = strArr;
                    break;
                case 2:
                    strArr2[i2] = obj;
                    obj = "";
                    i2 = 4;
                    i = 3;
                    strArr2 = strArr;
                    break;
                case 3:
                    strArr2[i2] = obj;
                    obj = "";
                    i2 = 5;
                    i = 4;
                    strArr2 = strArr;
                    break;
                case 4:
                    strArr2[i2] = obj;
                    break decode;
                default:
                    strArr2[i2] = obj;
                    obj = "";
                    i2 = 1;
                    i = 0;
                    strArr2 = strArr;
                    break;
            }
        }
        strings = strArr;
        checksumParams = new IntPair(4, 3);
    }
}
