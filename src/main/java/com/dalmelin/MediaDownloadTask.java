/*
 * Prepares the media file for a MediaTransferTask and reports back to it. On a worker thread,
 * downloadMedia builds the file from the message's URI when needed and computes its hash. For a
 * file outside the storage root, it reuses a stored file with the same hash or copies the file to
 * a hashed location. Failures go into result instead of being thrown. On the main thread,
 * deliverResult either ends the transfer with that error or starts it with the hash.
 */
package com.dalmelin;

import android.net.Uri;
import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.lanvedor.util.ApplicationException;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.ThumbnailLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class MediaDownloadTask extends AsyncTask {
    /**
     * Log prefixes, plus the substring in strings[0] that marks an out-of-space IOException. All
     * are filled once by the static block.
     */
    private static final String strings[] = new String[8];

    static {
        // Each character is XORed with a key picked by its index modulo 5, interned, then passed
        // through GB.StartApp.
        final String encoded[] = { "", "", "", "", "", "", "", "" };
        int count = encoded.length;
        for (int i = 0; i < count; i = (short) (i + 1)) {
            char[] chars = encoded[i].toCharArray();
            int length = chars.length;
            for (int j = 0; length > j; j = (short) (j + 1)) {
                int key;
                switch (j % 5) {
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 48;
                        break;
                    case 0:
                        key = 49;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[j] = (char) (key ^ chars[j]);
            }
            encoded[i] = new String(chars).intern();
        }
        for (int i = 0; i < count; i++) {
            strings[i] = GB.StartApp(encoded[i]);
        }
    }

    final MediaTransferTask holder;
    /**
     * Set on the worker thread and read in deliverResult after doInBackground returns.
     */
    MediaErrorKind result = MediaErrorKind.SUCCESS;

    MediaDownloadTask(MediaTransferTask transferTask) {
        holder = transferTask;
    }

    protected String downloadMedia(Void... params) {
        boolean flag = DialogToastActivity.debugMode;
        // Only media type 1 without a file takes this branch. The lines after the MediaUtils call
        // read mediaData's file, so that call has to set it.
        if (holder.message.mediaType == 1 && MediaTransferTask.mediaDataOf(holder).file == null) {
            Uri link = Uri.parse(holder.message.mediaName);
            try {
                // The thumbnail, name, size and fileSize updates happen together under the shared
                // lock.
                synchronized (MediaTransferTask.getLock()) {
                    byte[] thumbnailBytes = MediaUtils.getThumbnailBytes(App.getApplication(), link, MediaTransferTask.mediaDataOf(holder));
                    holder.message.setThumbnail(thumbnailBytes);
                    holder.message.mediaName = MediaTransferTask.mediaDataOf(holder).file.getName();
                    holder.message.mediaSize = MediaTransferTask.mediaDataOf(holder).file.length();
                    MediaTransferTask.mediaDataOf(holder).fileSize = holder.message.mediaSize;
                }
                ThumbnailLoader.removeFromCache(holder.message);
                MediaTransferTask.mediaDataOf(holder).autodownloadRetryEnabled = true;
                if (!MediaTransferTask.isIncoming(holder)) {
                    App.messageStore.updateMessage(holder.message, true, -1);
                }
            } catch (IOException e) {
                Log.e(strings[6] + e.toString());
                // A null message or any text without strings[0] counts as a plain I/O failure.
                if (e.getMessage() == null || !e.getMessage().contains(strings[0])) {
                    result = MediaErrorKind.FAILED_IO;
                } else {
                    result = MediaErrorKind.FAILED_INSUFFICIENT_SPACE;
                    if (flag) {
                        result = MediaErrorKind.FAILED_IO;
                    }
                }
            } catch (ApplicationException e2) {
                Log.e(strings[7] + e2.toString());
                result = MediaErrorKind.FAILED_BAD_MEDIA;
            } catch (OutOfMemoryError e3) {
                Log.e(strings[2] + e3.toString());
                result = MediaErrorKind.FAILED_OOM;
            } catch (SecurityException e4) {
                Log.e(strings[5] + e4.toString());
                result = MediaErrorKind.FAILED_NO_PERMISSIONS;
            }
        }
        // Any failure above skips this block and returns null.
        if (result == MediaErrorKind.SUCCESS) {
            File file = MediaTransferTask.mediaDataOf(holder).file;
            // With no file there is no hash, so the hash lookup below is skipped.
            String computeFileHash = file != null ? holder.computeFileHash() : null;
            File file2 = holder.getMediaData().file;
            boolean isInRootDir = false;
            try {
                // If the check throws, the error is recorded but isInRootDir stays false, so the
                // copy path still runs.
                isInRootDir = FileStorage.isInRootDir(file2);
            } catch (IOException e) {
                Log.e(strings[4] + e);
                result = MediaErrorKind.FAILED_IO;
            }
            if (!isInRootDir) {
                file = null;
                if (computeFileHash != null) {
                    file = App.messageStore.getFileByHash(computeFileHash);
                }
                if (file == null) {
                    // On a successful copy, mediaData points at the copy and the method returns
                    // without calling addMediaFile.
                    file = MediaUtils.getHashedFile(App.getApplication(), file2, holder.message.mediaType, holder.message.mediaOrigin, true);
                    try {
                        MediaUtils.copyFile(file2, file);
                        MediaTransferTask.mediaDataOf(holder).file = file;
                        return computeFileHash;
                    } catch (FileNotFoundException e) {
                        Log.errorWithException(strings[3], e);
                        result = MediaErrorKind.FAILED_FNF;
                        return computeFileHash;
                    } catch (IOException e) {
                    	Log.errorWithException(strings[1], e);
                        if (!flag) {
                            return computeFileHash;
                        }
                    }
                }
                // Reached when a stored file has this hash. mediaData adopts that file and its
                // path is registered against the message.
                MediaTransferTask.mediaDataOf(holder).file = file;
                App.messageStore.addMediaFile(file.getAbsolutePath(), holder.message);
            }
            return computeFileHash;
        }
        return null;
    }
    
    @Override
    protected Object doInBackground(Object[] objects) {
      return downloadMedia((Void[]) objects);
  }
    
    /**
     * A null hash ends the task with the recorded error, or with FAILED_GENERIC when no error was
     * set, as when there was no file to hash.
     */
    public void deliverResult(String str) {
        if (str == null) {
            holder.finishTransfer(result != MediaErrorKind.SUCCESS ? result : MediaErrorKind.FAILED_GENERIC);
            return;
        }
        MediaTransferTask.startTransferFor(holder, str);
    }

    @Override
    public void onPostExecute(Object result) {
        // AsyncTask calls this on the main thread with doInBackground's return value.
        deliverResult((String) result);
    }
    
}
