/*
 * Queues chat media attachments and converts each one on a background worker thread, audio by
 * re-encoding at a bitrate derived from the source, video by trimming, compressing to a 640-pixel
 * target or copying unchanged. enqueue marks the attachment as transferring and adds it to the
 * shared queue, then wakes the worker. The package-level static accessors let the worker and the
 * progress and toast helpers reach the queue, the main-thread handler and the two transcode
 * methods. Each transcode holds the wake lock while it works, checks the produced file, then
 * updates the message store and posts a result or error runnable to the main thread.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.MainThread;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.VideoFrameConverter;
import com.lanvedor.fieldstats.CrashLogStats;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.util.BadVideoException;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.ThumbnailLoader;
import com.lanvedor.util.VideoMetadata;
import com.lanvedor.util.MediaFormatDetector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Single instance created lazily on the main thread by getInstance; it owns the pending queue, the
 * lazily started worker thread and one shared wake lock.
 */
public class AudioLoader {
    private static AudioLoader instance;
    /**
     * Filled once by the static initializer with 24 entries; used as log text, cache file
     * prefixes, the system service name and failure reasons.
     */
    private static final String[] strings;

    /**
     * Pending attachments; every access in this class synchronizes on the list itself, and enqueue
     * calls notifyAll on it to wake a waiting consumer.
     */
    private final ArrayList queue;
    private Handler mainHandler;

    /**
     * Started at most once, by the first enqueue call that finds it null.
     */
    private MessageQueueWorker transcodeThread;
    /**
     * Stays null if the PowerManager service is unavailable, so every acquire and release below
     * checks for null first.
     */
    private PowerManager.WakeLock wakeLock;

    // decodes the string table
    static {
        String stringsText = "";

        // Pass state: -1 selects the default branch, which fills slot 0; each later case fills the
        // current slot and moves on to the next.
        int action = -1;

        String[] strings1 = new String[24];
        String[] result = strings1;
        int index = 0;

        // Each pass XORs the characters of stringsText, runs the result through GB.StartApp and
        // stores it in the slot given by index.
        decode:
        while (true) {
            char[] chars = stringsText.toCharArray();
            int leng = chars.length;
            for (int i = 0; leng > i; i++) {
                char aChar = chars[i];

                int key;
                // The XOR key cycles through five values by character position, so characters 0,
                // 5, 10 and so on share the first key.
                switch (i % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 90;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 36;
                        break;
                }

                chars[i] = (char) (key ^ aChar);
            }

            // The decoded text is interned before it is passed on, so equal results share one
            // String instance.
            String self = GB.StartApp(new String(chars).intern());

            // The passes run default, then case 0 through case 22, 24 in all, filling slots 0 to
            // 23 in order.
            switch (action) {
                case 0:
                    strings1[index] = self;
                    strings1 = result;
                    index = 2;
                    stringsText = "";
                    action = 1;
                    break;
                case 1:
                    strings1[index] = self;
                    strings1 = result;
                    index = 3;
                    stringsText = "";
                    action = 2;
                    break;
                case 2:
                    strings1[index] = self;
                    strings1 = result;
                    index = 4;
                    stringsText = "";
                    action = 3;
                    break;
                case 3:
                    strings1[index] = self;
                    strings1 = result;
                    index = 5;
                    stringsText = "";
                    action = 4;
                    break;
                case 4:
                    strings1[index] = self;
                    strings1 = result;
                    index = 6;
                    stringsText = "";
                    action = 5;
                    break;
                case 5:
                    strings1[index] = self;
                    strings1 = result;
                    index = 7;
                    stringsText = "";
                    action = 6;
                    break;
                case 6:
                    strings1[index] = self;
                    strings1 = result;
                    index = 8;
                    stringsText = "";
                    action = 7;
                    break;
                case 7:
                    strings1[index] = self;
                    strings1 = result;
                    index = 9;
                    stringsText = "";
                    action = 8;
                    break;
                case 8:
                    strings1[index] = self;
                    strings1 = result;
                    index = 10;
                    stringsText = "";
                    action = 9;
                    break;
                case 9:
                    strings1[index] = self;
                    strings1 = result;
                    index = 11;
                    stringsText = "";
                    action = 10;
                    break;
                case 10:
                    strings1[index] = self;
                    strings1 = result;
                    index = 12;
                    stringsText = "";
                    action = 11;
                    break;
                case 11:
                    strings1[index] = self;
                    strings1 = result;
                    index = 13;
                    stringsText = "";
                    action = 12;
                    break;
                case 12:
                    strings1[index] = self;
                    strings1 = result;
                    index = 14;
                    stringsText = "";
                    action = 13;
                    break;
                case 13:
                    strings1[index] = self;
                    strings1 = result;
                    index = 15;
                    stringsText = "";
                    action = 14;
                    break;
                case 14:
                    strings1[index] = self;
                    strings1 = result;
                    index = 16;
                    stringsText = "";
                    action = 15;
                    break;
                case 15:
                    strings1[index] = self;
                    strings1 = result;
                    index = 17;
                    stringsText = "";
                    action = 16;
                    break;
                case 16:
                    strings1[index] = self;
                    strings1 = result;
                    index = 18;
                    stringsText = "";
                    action = 17;
                    break;
                case 17:
                    strings1[index] = self;
                    strings1 = result;
                    index = 19;
                    stringsText = "";
                    action = 18;
                    break;
                case 18:
                    strings1[index] = self;
                    strings1 = result;
                    index = 20;
                    stringsText = "";
                    action = 19;
                    break;
                case 19:
                    strings1[index] = self;
                    strings1 = result;
                    index = 21;
                    stringsText = "";
                    action = 20;
                    break;
                case 20:
                    strings1[index] = self;
                    strings1 = result;
                    index = 22;
                    stringsText = "";
                    action = 21;
                    break;
                case 21:
                    strings1[index] = self;
                    strings1 = result;
                    index = 23;
                    stringsText = "";
                    action = 22;
                    break;
                // The last pass fills slot 23, publishes the array to the static field and leaves
                // the labelled loop.
                case 22:
                    strings1[index] = self;
                    strings = result;
                    break decode;
                default:
                    strings1[index] = self;
                    strings1 = result;
                    index = 1;
                    stringsText = "";
                    action = 0;
                    break;
            }

        }
    }

    /**
     * Private so that getInstance is the only way to build the loader; it creates the queue, a
     * handler bound to the main looper and the wake lock.
     */
    private AudioLoader() {
        queue = new ArrayList();
        mainHandler = new Handler(Looper.getMainLooper());
        PowerManager powerManager = (PowerManager) App.getAppContext().getSystemService(strings[2]);
        if (!(powerManager == null)) {
            try {
                // Flag value 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running
                // while the screen may turn off.
                wakeLock = powerManager.newWakeLock(1, strings[3]);
            } catch (IllegalArgumentException e1) {

                throw e1;
            }

        }
    }

    /**
     * Synchronized and guarded by a main-thread assertion, so two callers can never create two
     * instances.
     */
    @MainThread
    public static synchronized AudioLoader getInstance() {
        try {
            Preconditions.assertMainThread();
            if (instance == null) {
                instance = new AudioLoader();
            }

        } catch (IllegalArgumentException e) {
            throw e;
        }
        return instance;
    }

    /**
     * Static package-level accessors expose private state and the private transcode methods to
     * other classes in this package.
     */
    static ArrayList getQueue(AudioLoader audioLoader) {
        return audioLoader.queue;
    }

    static void processVideo(AudioLoader audioLoader, MediaAttachment mediaAttachment) {
        audioLoader.transcodeVideo(mediaAttachment);
    }

    static Handler getMainHandler(AudioLoader audioLoader) {
        return audioLoader.mainHandler;
    }

    static void processAudio(AudioLoader audioLoader, MediaAttachment mediaAttachment) {
        audioLoader.transcodeAudio(mediaAttachment);
    }


    /**
     * Re-encodes an attachment's audio into a new cache file and, if the output checks out, swaps
     * the attachment over to it; on failure the UI is told through a runnable posted to the main
     * thread.
     */
    private void transcodeAudio(MediaAttachment mediaAttachment) {

        boolean isShowDebug = DialogToastActivity.debugMode;
        MediaData mediaData = (MediaData) mediaAttachment.payload;

        File cacheFile = MediaUtils.getUniqueFile(App.getAppContext(), strings[6], mediaAttachment.typeCode, mediaAttachment.index, true);

        long duration = MediaUtils.getMediaDuration(mediaData.file);

        // Bitrate is the file size times 8000 over the duration, clamped to the range 12200 to
        // 96000; the product is computed in long before the cast. Example: 1,200,000 bytes over a
        // duration of 200,000 gives 48,000, which is kept, while a duration of 0 gives 96,000.
        int size = duration == 0 ? 96000 : (int) (mediaData.file.length() * 8000 / duration);
        size = Math.min(size, 96000);
        int targetBitrate = Math.max(12200, size);
        AacExporter transcoder = new AudioEncoderBuilder(mediaData.file, cacheFile).setBitrate(targetBitrate).build();

        // Stored on the media data so other code can reach the running transcoder, for instance to
        // read its cancelled flag.
        transcoder.setProgressListener(new MediaProgressListener2(this, mediaAttachment, mediaData));

        mediaData.transcoder = transcoder;
        boolean audioValid = false;
        try {
            if (wakeLock != null) {
                wakeLock.acquire();
            }


            transcoder.exportAudio();
            // A cancelled export skips validation and leaves audioValid false, so the failure tail
            // below runs and turns off automatic retry.
            if (!transcoder.isCancelled()) {
                if (MediaFormatDetector.isVideoFile(cacheFile)) {
                    audioValid = true;
                }
                // Output is accepted only when MediaFormatDetector.isVideoFile recognises the
                // cache file; in debug mode the check throws even after a valid result.
                if (!audioValid || isShowDebug) {
                    throw new IllegalStateException(strings[5]);
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before IOException because it is a subclass and
            // would otherwise never reach its own handler.
            Log.errorWithException(strings[8], e);
            mainHandler.post(new AudioLoadErrorRunnable(this));
        } catch (IOException e) {
            // An IO failure whose message contains the matching decoded text gets the
            // no-disk-space toast; any other IO failure gets the generic error runnable.
            if (e.getMessage() != null && e.getMessage().contains(strings[7])) {
                mainHandler.post(new NoDiskSpaceToast(this));
                if (isShowDebug) {
                    mainHandler.post(new AudioErrorRunnable2(this));
                }
            } else {
                mainHandler.post(new AudioErrorRunnable2(this));
            }
        } catch (IllegalStateException e) {
            Log.errorWithException(strings[4], e);
            reportAudioFailure(e);
            mainHandler.post(new AudioErrorRunnable(this));
        } finally {
            // Released only if still held, so an acquire that never happened or failed does not
            // make release throw.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }


        // On success the attachment points at the new file, with its size, name and duration
        // refreshed, before the message is saved and MessageSendRunnable is posted.
        if (audioValid) {
            mediaData.file = cacheFile;
            mediaData.transcoded = true;
            mediaData.fileSize = mediaData.file.length();
            mediaAttachment.altText = mediaData.file.getName();
            mediaAttachment.lastModified = mediaData.fileSize;
            mediaAttachment.width = MediaUtils.getDurationSeconds(mediaData.file);
            App.messageStore.updateMessage(mediaAttachment, true, -1);
            mainHandler.post(new MessageSendRunnable(this, mediaAttachment));
            // Outside debug mode a success ends here and leaves the transferring flags as they
            // are; failures and debug runs fall through to reset them.
            if (!isShowDebug) return;
        }
        mediaData.transferring = false;
        mediaAttachment.length = 0;
        // After a user cancel, automatic retry is switched off for this attachment.
        if (transcoder.isCancelled()) {
            mediaData.autodownloadRetryEnabled
                    = false;
        }
        App.messageStore.updateMessage(mediaAttachment, true, -1);

    }

    /**
     * Records a CrashLogStats event with a fixed reason from the table and the exception's
     * toString text.
     */
    public static void reportAudioFailure(Exception exception) {

        CrashLogStats stats = new CrashLogStats();
        stats.crashReason = strings[1];
        stats.crashException = exception.toString();
        FieldStatsLogger.logPlatformCode(App.getAppContext(), stats);

    }

    /**
     * Marks the attachment as transferring with zero progress and saves that before queueing, so
     * the message store shows the pending state right away.
     */
    public void enqueue(MediaAttachment mediaAttachment) {

        mediaAttachment.length = 1;
        MediaData mediaData = (MediaData) mediaAttachment.payload;
        mediaData.transferring = true;
        mediaData.progress = 0L;
        App.messageStore.updateMessage(mediaAttachment, false, -1);

        // Adding under the queue's monitor and calling notifyAll wakes a thread blocked in wait on
        // the same list.
        synchronized (queue) {

            if (mediaData.file != null) {
                StringBuilder builder = new StringBuilder(strings[0]);
                Log.i(builder.append(mediaAttachment.holder.id).append(" ").append(mediaData.file.getAbsolutePath()).toString());
            }
            queue.add(mediaAttachment);

            queue.notifyAll();
        }
        try {
            // The worker is created on the first call only; priority 1 is Thread.MIN_PRIORITY.
            if (transcodeThread == null) {
                transcodeThread = new MessageQueueWorker(this);
                transcodeThread.setPriority(1);
                transcodeThread.start();
            }
        } catch (IllegalArgumentException e1) {

            throw e1;
        }
    }

    /**
     * Converts a video attachment into a new cache file by trimming, recompressing or copying it,
     * depending on device support, the trim range and the size limit, and reports the outcome like
     * the audio path.
     */
    private void transcodeVideo(MediaAttachment mediaAttachment) {

        boolean isShowDebug = DialogToastActivity.debugMode;
        MediaData mediaData = (MediaData) mediaAttachment.payload;
        File cacheFile = MediaUtils.getUniqueFile(App.getAppContext(), strings[22], mediaAttachment.typeCode, mediaAttachment.index, true);

        VideoTranscoder transcoder = new VideoTranscoder(mediaData.file, cacheFile, mediaData.trimFrom, mediaData.trimTo);

        transcoder.setProgressListener(new MediaProgressListener(this, mediaAttachment, mediaData));

        mediaData.transcoder = transcoder;

        boolean success = false;

        try {
            // Creates a file at App.cacheDir and hands its path to VideoFrameConverter as the log
            // path; any failure here is only logged and the transcode still runs.
            if (!App.cacheDir.createNewFile()) {
                Log.w(strings[18] + App.cacheDir.getAbsolutePath());
            }
            VideoFrameConverter.setLogFilePath(App.cacheDir.getAbsolutePath());
        } catch (Exception ex) {
            Log.errorWithException(strings[15], ex);
        }

        try {
            if (wakeLock != null) {
                wakeLock.acquire();
            }
            // When the device check fails, metadata and scaling are skipped and only the fallback
            // block after this one runs.
            boolean deviceSupported = VideoTranscoder.isDeviceSupported(mediaData.file);
            if (deviceSupported) {
                VideoMetadata metadata = new VideoMetadata(mediaData.file);

                int metadataWidth = metadata.getWidth();
                int metadataHeight = metadata.getHeight();

                // Scales the longer side to 640 and keeps the aspect ratio with integer division.
                // Example: 1920x1080 gives 640x360, and 720x1280 gives 360x640.
                int targetWidth = 640;
                int targetHeight = 640;

                if (metadataWidth >= metadataHeight) {
                    targetHeight = metadataHeight * targetWidth / metadataWidth;
                    if (isShowDebug) {
                        targetHeight = 640;
                        // Debug mode scales a landscape source by height instead: 1920x1080 gives
                        // 1137x640.
                        targetWidth = metadataWidth * 640 / metadataHeight;
                    }
                } else {
                    targetWidth = metadataWidth * targetWidth / metadataHeight;
                }

                // set once the output file has been produced
                boolean done = false;
                // A trim range counts as set when trimFrom is zero or more and trimTo is positive;
                // the quality factor then uses the trimmed length rather than the full duration.
                if (mediaData.trimFrom >= 0 && mediaData.trimTo > 0) {
                    // If the source does not fit the size limit but has a valid header, a plain
                    // trim is done without recompressing.
                    if (!metadata.fitsSizeLimit() && VideoTranscoder.hasValidHeader(mediaData.file)) {
                        Log.i(strings[12]);
                        transcoder.trim();
                        // In debug mode done stays false, so the later branches also run and write
                        // to the same output.
                        done = !isShowDebug;
                    }
                    if (!done) {
                        transcoder.setQualityFactor(MediaUtils.computeCompressionQuality(
                                targetWidth,
                                targetHeight,
                                mediaData.trimTo - mediaData.trimFrom));
                        transcoder.process();
                        done = !isShowDebug;
                    }
                }

                if (!done) {
                    // A source outside the size limit is copied unchanged into the cache file
                    // instead of being recompressed.
                    if (!metadata.fitsSizeLimit()) {
                        Log.i(strings[23]);
                        MediaUtils.copyFile(mediaData.file, cacheFile);
                        done = !isShowDebug;
                    }
                    if (!done) {
                        transcoder.setQualityFactor(MediaUtils.computeCompressionQuality(
                                targetWidth,
                                targetHeight,
                                metadata.getDuration()));
                        transcoder.process();
                    }
                }
            }
            // Fallback for unsupported devices: trim if a range is set, otherwise copy if the file
            // is under one and a half times ConfigStore.blockSize mebibytes, for example
            // 25,165,824 bytes when blockSize is 16; if neither applies, the bare
            // IllegalStateException reports failure.
            if (!deviceSupported || isShowDebug) {
                boolean handled = false;
                if (mediaData.trimFrom >= 0
                        && mediaData.trimTo > 0) {
                    transcoder.trim();
                    handled = !isShowDebug;
                }
                if (!handled && mediaData.file.length() < (ConfigStore.blockSize * 1048576L * 1.5)) {
                    Log.i(strings[19]);
                    MediaUtils.copyFile(mediaData.file, cacheFile);
                    handled = !isShowDebug;
                }
                if (!handled) {
                    throw new IllegalStateException();
                }
            }

            // Success requires MediaFormatDetector.isPlayableMp4 to accept the cache file; as in
            // the audio path, a cancelled transcoder skips this check and success stays false.
            if (!transcoder.isCancelled()) {
                if (MediaFormatDetector.isPlayableMp4(cacheFile)) {
                    success = true;
                }
                if (!success || isShowDebug) {
                    throw new IllegalStateException(strings[10]);
                }
            }
        } catch (IllegalStateException ex) {
            // Each failure type is logged, reported through reportFailure and, apart from most IO
            // errors, shown to the user through a runnable on the main thread.
            Log.errorWithException(strings[16], ex);
            reportFailure(ex);
            mainHandler.post(new VideoErrorToastRunnable(this));
        } catch (BadVideoException ex) {
            Log.e(strings[11]);
            reportFailure(ex);
            mainHandler.post(new BadVideoToast(this));
        } catch (FileNotFoundException ex) {
            Log.errorWithException(strings[17], ex);
            reportFailure(ex);
            mainHandler.post(new VideoLoadErrorRunnable(this));
        } catch (IOException ex) {
            Log.errorWithException(strings[21], ex);
            reportFailure(ex);
            // Only an IO message containing the matching decoded text posts the disk-space
            // runnable; other IO failures are logged and reported without any UI message.
            if(ex.getMessage() != null && ex.getMessage().contains(strings[13])) {
                mainHandler.post(new DiscSpaceErrorRunnable(this));
            }
        } catch (ErrorCodeException ex) {
            Log.errorWithException(strings[20], ex);
            reportFailure(ex);
            mainHandler.post(new BadVideoErrorRunnable(this));
        } finally {
            // Clears the converter's log path and removes the temporary log file whether the
            // transcode succeeded or threw.
            VideoFrameConverter.setLogFilePath(null);
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (App.cacheDir.exists()) {
                App.cacheDir.delete();
            }
        }

        if (success) {
            mediaData.file = cacheFile;
            mediaData.transcoded = true;
            mediaData.fileSize = mediaData.file.length();
            mediaAttachment.altText = mediaData.file.getName();
            mediaAttachment.lastModified = mediaData.fileSize;
            mediaAttachment.width = MediaUtils.getDurationSeconds(mediaData.file);

            // A trim starting after zero changes the first frame, so the cached thumbnail is
            // dropped and rebuilt from the new file; a null bitmap only logs a warning.
            if (mediaData.trimFrom > 0) {
                ThumbnailLoader.removeFromCache(mediaAttachment);
                byte[] bitmapBytes = MediaUtils.getBitmapBytes(mediaData.file.getAbsolutePath());
                if (bitmapBytes != null) {
                    mediaAttachment.setData(bitmapBytes);
                    if (isShowDebug) {
                        Log.w(strings[14]);
                    }
                } else {
                    Log.w(strings[14]);
                }
            }

            App.messageStore.updateMessage(mediaAttachment, true, -1);
            mainHandler.post(new MessageMarkRunnable(this, mediaAttachment));
            // Outside debug mode a success returns here after posting MessageMarkRunnable;
            // otherwise the state is reset below.
            if (!isShowDebug) return;
        }

        // Clearing transferring and length ends the pending state that enqueue set, and the
        // message is saved again.
        mediaData.transferring = false;
        mediaAttachment.length = 0;

        if (transcoder.isCancelled()) {
            mediaData.autodownloadRetryEnabled = false;
        }

        App.messageStore.updateMessage(mediaAttachment, true, -1);
    }

    /**
     * Same reporting as reportAudioFailure but with the video failure reason from the table.
     */
    private static void reportFailure(Exception exception) {

        CrashLogStats stats = new CrashLogStats();
        stats.crashReason = strings[9];
        stats.crashException = exception.toString();
        FieldStatsLogger.logPlatformCode(App.getAppContext(), stats);

    }

}
