/*
 * The download thread calls runDownload, which chains fetch and decrypt and maps their outcome and
 * exceptions to a DownloadResult. The main thread ends a download through addListener, with that
 * result or early through cancel or cancelDownload. The volatile cancelled flag and connection
 * field are what the threads share: cancel raises the flag and drops the connection, which stops
 * the fetch loop or makes its read fail.
 */
package com.dalmelin;

import android.backport.util.Base64;
import android.os.SystemClock;

import com.dalmelin.messaging.SslSocketFactoryProvider;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Downloads the media file of a received message: fetches the encrypted file from the URL the message carries
 * (its label) into a file in the cache, checks its MAC and decrypts it with the message's media keys into a new
 * file in the media folder of its type, and checks the plain file against the hash the message carries (its
 * caption). The download thread runs {@link #runDownload} and hands the result to {@link #addListener} on the
 * main thread, which keeps the file on the message and tells the message store.
 */
public class MediaDownloader {
    final MediaAttachment message;
    private final boolean autoDownload;
    /**
     * Set from other threads; fetch checks it before each buffer is written, and runDownload uses
     * it to report a failed read as a cancel.
     */
    private volatile boolean cancelled;
    private volatile boolean started;
    /**
     * The open connection while fetch runs, else null, so that cancel can disconnect it from
     * another thread.
     */
    private volatile HttpURLConnection connection;

    public MediaDownloader(MediaAttachment message, boolean autoDownload) {
        this.message = message;
        this.autoDownload = autoDownload;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Not yet run. */
    public boolean isReady() {
        return !started;
    }

    public OperationResult runDownload(Void[] params) {
        // Once set, isReady returns false for good.
        started = true;
        long startedAt = SystemClock.elapsedRealtime();
        MediaData data = (MediaData) message.payload;
        data.transferring = true;
        data.progress = 0L;
        DownloadResult result;
        // The part file in the cache; null when the message carries no hash, which is reported as
        // an invalid URL, just like a missing label.
        File part = MediaFiles.getFile(message, true, null);
        File file = null;
        // The catches below must stay ahead of the IOException one, since MalformedURLException,
        // UnknownHostException and SocketTimeoutException all extend IOException.
        try {
            if (message.label == null || part == null) {
                result = DownloadResult.FAILED_INVALID_URL;
            } else {
                result = fetch(new URL(message.label), part, data);
                if (result == DownloadResult.SUCCESS) {
                    file = MediaFiles.getFile(message, false, null);
                    result = decrypt(part, file, data);
                }
            }
        } catch (MalformedURLException e) {
            result = DownloadResult.FAILED_INVALID_URL;
        } catch (UnknownHostException e) {
            result = DownloadResult.FAILED_DNS_LOOKUP;
        } catch (SocketTimeoutException e) {
            result = DownloadResult.FAILED_TIMEOUT;
        } catch (IOException e) {
            Log.w("mediadownload/failed " + message.holder + " " + e);
            // A read that fails because cancel disconnected the connection lands here and is
            // reported as CANCEL.
            result = cancelled ? DownloadResult.CANCEL : DownloadResult.FAILED_GENERIC;
        }
        // On success the part file is deleted and the decrypted file becomes the message's file;
        // on failure only the new file is deleted and the part file stays in the cache.
        if (result == DownloadResult.SUCCESS) {
            part.delete();
            data.file = file;
            data.fileSize = file.length();
        } else if (file != null) {
            file.delete();
        }
        return new OperationResult(result, message.label, false, startedAt);
    }

    private DownloadResult fetch(URL url, File part, MediaData data) throws IOException {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // Stored before any network call, so a cancel during the connect can already disconnect.
        connection = c;
        if (c instanceof HttpsURLConnection) {
            ((HttpsURLConnection) c).setSSLSocketFactory(SslSocketFactoryProvider.createDefault());
        }
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        c.setRequestProperty("User-Agent", UserAgent.getUserAgent());
        try {
            int code = c.getResponseCode();
            // Only 200 reads the body: 403 maps to access denied, 404 and 410 to too old, any
            // other code to a server error.
            if (code == 403) {
                return DownloadResult.FAILED_ACCESS_DENIED;
            }
            if (code == 404 || code == 410) {
                return DownloadResult.FAILED_TOO_OLD;
            }
            if (code != 200) {
                return DownloadResult.FAILED_SERVER_ERROR;
            }
            // -1 when the server sends no length, which leaves progress at 0 throughout.
            long total = c.getContentLength();
            InputStream in = c.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(part);
            } catch (IOException e) {
                // The response stream is closed here because the finally below that closes it is
                // not yet reached.
                in.close();
                return DownloadResult.FAILED_OUTPUT_STREAM;
            }
            try {
                byte[] buffer = new byte[16384];
                long done = 0L;
                for (int read; (read = in.read(buffer)) != -1; ) {
                    // Checked once per buffer, before it is written, so a cancel stops the copy
                    // within one 16384-byte chunk.
                    if (cancelled) {
                        return DownloadResult.CANCEL;
                    }
                    try {
                        out.write(buffer, 0, read);
                    } catch (IOException e) {
                        // A write failure counts as out of space only when less than one buffer's
                        // worth of external storage is free.
                        return App.getExternalFreeBytes() < buffer.length ? DownloadResult.FAILED_OUT_OF_SPACE : DownloadResult.FAILED_OUTPUT_STREAM;
                    }
                    done += read;
                    // Percent done: 50000 of 200000 bytes gives 50000 * 100 / 200000 = 25.
                    data.progress = total > 0 ? done * 100L / total : 0L;
                }
            } finally {
                in.close();
                out.close();
            }
            return DownloadResult.SUCCESS;
        } finally {
            // Runs on every path, early returns included, so a later cancel finds no connection to
            // disconnect.
            c.disconnect();
            connection = null;
        }
    }

    /** Decrypts the downloaded file (when it came encrypted) into the file kept, and checks its hash. */
    private DownloadResult decrypt(File part, File file, MediaData data) throws IOException {
        InputStream in = new FileInputStream(part);
        // Without a media key the file is copied as it came; with one, the decrypting stream takes
        // its keys from the same MediaData.
        if (data.mediaKey != null) {
            in = new DecryptingInputStream(in, new KeyMaterial(data.cipherKey, data.hmacKey, data.iv, data.refKey), part.length());
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so its absence is treated as impossible.
            throw new AssertionError(e);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[16384];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    // The digest covers the bytes written, that is the decrypted content.
                    digest.update(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Any read or write failure here, including one from the decrypting stream, becomes
            // FAILED_BAD_MEDIA and is not rethrown.
            Log.w("mediadownload/decrypt " + message.holder + " " + e);
            return DownloadResult.FAILED_BAD_MEDIA;
        } finally {
            in.close();
        }
        // A message without a caption skips the check; otherwise the caption must equal the Base64
        // form of the digest.
        if (message.caption != null && !message.caption.equals(Base64.encodeToString(digest.digest(), 2))) {
            return DownloadResult.FAILED_HASH_MISMATCH;
        }
        return DownloadResult.SUCCESS;
    }

    /** The download's end, on the main thread: keeps what it brought on the message and tells the store. */
    public void addListener(OperationResult result) {
        MediaData data = (MediaData) message.payload;
        data.transferring = false;
        // Whatever the outcome, the transfer state is reset; transferred follows the result's
        // success.
        data.transferred = result.isSuccess();
        data.progress = 0L;
        // Cleared only while it is still this downloader, so one started later for the same
        // message stays attached.
        if (data.downloader == this) {
            data.downloader = null;
        }
        Log.i("mediadownload/done " + message.holder + " " + result.result);
        MediaStatsReporter.reportMediaDownload(message, result, autoDownload);
        App.messageStore.onMediaUpdated(message, result.isSuccess(), -1);
    }

    /** Stops the download at the user's word. */
    public void cancel() {
        // The flag goes up before the disconnect, so the IOException the disconnect causes on the
        // download thread is reported as CANCEL.
        cancelled = true;
        // Read once into a local, since the download thread may clear the field between the null
        // check and the call.
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        // The end is reported at once on the calling thread, without waiting for the download
        // thread to stop.
        addListener(new OperationResult(DownloadResult.CANCEL));
    }

    /** Gives the download up for lack of room on the storage (called from the download thread). */
    public void cancelDownload() {
        cancelled = true;
        // Posted to the main thread's handler, since this runs on the download thread and
        // addListener updates the message and the store.
        App.instance.getHandler().post(new Runnable() {
            @Override
            public void run() {
                addListener(new OperationResult(DownloadResult.FAILED_INSUFFICIENT_SPACE));
            }
        });
    }
}
