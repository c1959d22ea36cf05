/*
 * Turns a picked video into one ready to send, either by cutting it without encoding (trim, handed
 * to Mp4Ops.cut) or by running it through MediaExtractor, decoder, Surface, encoder and MediaMuxer
 * (process). After the video, process copies the audio samples as they are. Both ways shift time
 * so the piece starts at zero. The volatile cancelled flag is shared state: refresh, setCancelled
 * or a listener answering true sets it, and the loops check it on every pass. Set the listener and
 * quality factor before calling trim or process. The static helpers probe a file's tracks and the
 * device's codecs.
 */
package com.dalmelin;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import com.lanvedor.Mp4Ops;
import com.lanvedor.util.BadVideoException;
import com.lanvedor.util.Log;
import com.lanvedor.util.Mp4Parser;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Makes a video ready to send: {@link #trim()} cuts the chosen piece out without encoding it again,
 * {@link #process()} encodes the chosen piece (or the whole video) again as H.264 at a lower bit rate, the audio
 * copied as it is. Both report the progress in percent to the listener, which stops the work by answering true.
 */
public class VideoTranscoder implements ReadyListener {
    private static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Each dequeue waits at most 10 ms, so a loop pass never blocks long and a cancel is seen
     * soon.
     */
    private static final long TIMEOUT_US = 10000L;
    /** The bit rate of a video encoded at quality 1. */
    private static final int BASE_BIT_RATE = 2000000;

    private final File input;
    private final File output;
    private final long trimFromMs;
    private final long trimToMs;
    private IndexAcceptor progressListener;
    /**
     * At the default of 1 the bit rate is BASE_BIT_RATE.
     */
    private float qualityFactor = 1.0f;
    /**
     * Being volatile, a value set from another thread is seen by the running loop.
     */
    private volatile boolean cancelled;

    public VideoTranscoder(File input, File output, long trimFromMs, long trimToMs) {
        this.input = input;
        this.output = output;
        this.trimFromMs = trimFromMs;
        this.trimToMs = trimToMs;
    }

    public void setProgressListener(IndexAcceptor listener) {
        this.progressListener = listener;
    }

    public void setQualityFactor(float qualityFactor) {
        this.qualityFactor = qualityFactor;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    /** Whether the transcoder is there to be stopped (it is, from the start of its work). */
    @Override
    public boolean isReady() {
        return true;
    }

    /** Stops the work at the next frame. */
    @Override
    public void refresh() {
        this.cancelled = true;
    }

    /**
     * Once cancelled, this returns true on every later call. With no listener it still returns the
     * flag, so a refresh stops the work too.
     */
    private boolean report(int percent) {
        if (this.progressListener != null && this.progressListener.accept(percent)) {
            this.cancelled = true;
        }
        return this.cancelled;
    }

    /** Cuts the chosen piece out of the video as it is. */
    public void trim() throws IOException, BadVideoException, ErrorCodeException {
        if (!isTranscodable(this.input)) {
            throw new BadVideoException("no video track in " + this.input.getName());
        }
        long start = Math.max(0L, this.trimFromMs);
        // A trimToMs of 0 or less means to the end, with Integer.MAX_VALUE as the open length. For
        // example, 2000 to 5000 gives start 2000 and duration 3000.
        long duration = this.trimToMs > 0 ? this.trimToMs - start : Integer.MAX_VALUE;
        Mp4Ops.cut(new IndexAcceptor() {
            @Override
            public boolean accept(int percent) {
                return report(percent);
            }
        }, this.output, this.input, null, start, 0L, duration);
        // 100 goes out only when the work ran to the end and someone is listening.
        if (!this.cancelled && this.progressListener != null) {
            new PollResultListener(this).accept(100);
        }
    }

    /** Encodes the chosen piece of the video again at the bit rate the quality factor gives. */
    public void process() throws IOException, BadVideoException, ErrorCodeException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(this.input.getAbsolutePath());
        int videoTrack = -1;
        int audioTrack = -1;
        // Only the first video track and the first audio track are used, and tracks without a mime
        // type are skipped.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime == null) {
                continue;
            }
            if (videoTrack < 0 && mime.startsWith("video/")) {
                videoTrack = i;
            } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                audioTrack = i;
            }
        }
        if (videoTrack < 0) {
            // The extractor is released by hand here because the try with its finally has not
            // begun.
            extractor.release();
            throw new BadVideoException("no video track in " + this.input.getName());
        }
        MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
        int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0L;
        long startUs = Math.max(0L, this.trimFromMs) * 1000L;
        long endUs = this.trimToMs > 0 ? this.trimToMs * 1000L : Long.MAX_VALUE;
        // For example, trimFromMs 1000, trimToMs 0 and a 10 s track give startUs 1,000,000 and
        // endUs Long.MAX_VALUE. The min then picks 10,000,000, so the span is 9,000,000. The floor
        // of 1 keeps the percent division from dividing by zero when the start lies past the end.
        long spanUs = Math.max(1L, Math.min(endUs, durationUs > 0 ? durationUs : endUs) - startUs);

        MediaFormat outputFormat = MediaFormat.createVideoFormat(AVC, width, height);
        // The encoder takes its frames from a Surface, not from byte buffers, so the surface color
        // format is required.
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // For example, quality 0.5 gives 1,000,000, while quality 0.01 gives 20,000, which is
        // raised to the floor of 100,000. The encoder then asks for 30 frames a second and a key
        // frame every second.
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(100000, (int) (BASE_BIT_RATE * this.qualityFactor)));
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        MediaCodec encoder = null;
        MediaCodec decoder = null;
        MediaMuxer muxer = null;
        Surface surface = null;
        try {
            encoder = MediaCodec.createEncoderByType(AVC);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be made after configure and before start. The decoder then
            // draws its frames straight onto it, so they reach the encoder without being copied.
            surface = encoder.createInputSurface();
            encoder.start();
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, surface, null, 0);
            decoder.start();
            muxer = new MediaMuxer(this.output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // MediaMuxer takes tracks only before start, so audio is added now. Video is added
            // once the encoder reports its output format.
            int audioTarget = audioTrack >= 0 ? muxer.addTrack(extractor.getTrackFormat(audioTrack)) : -1;
            int videoTarget = -1;
            boolean muxing = false;

            extractor.selectTrack(videoTrack);
            // The seek lands on the key frame at or before the start, because decoding must begin
            // at a key frame. Frames before startUs are decoded but not drawn.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            // Each pass feeds at most one sample to the decoder, drains at most one decoded frame
            // and drains at most one encoded buffer.
            while (!encoderDone && !this.cancelled) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(index);
                        int size = extractor.readSampleData(buffer, 0);
                        long timeUs = extractor.getSampleTime();
                        // The decoder input ends when the samples run out or the next one lies
                        // past the end of the piece.
                        if (size < 0 || timeUs > endUs) {
                            decoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, timeUs, 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (index >= 0) {
                        boolean render = info.size > 0 && info.presentationTimeUs >= startUs;
                        // Releasing with render set to true draws the frame on the surface, which
                        // hands it to the encoder.
                        decoder.releaseOutputBuffer(index, render);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // With surface input, end of stream reaches the encoder only through
                            // this call.
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        } else if (render && report((int) Math.min(99, (info.presentationTimeUs - startUs) * 100 / spanUs))) {
                            break;
                        }
                    }
                }
                int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // The format arrives before the first encoded frame, so the muxer is started here
                // exactly once.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    videoTarget = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxing = true;
                } else if (index >= 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(index);
                    // Codec config buffers are left out because the muxer takes that data from the
                    // track format. Nothing is written before the muxer starts.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxing) {
                        info.presentationTimeUs = Math.max(0L, info.presentationTimeUs - startUs);
                        muxer.writeSampleData(videoTarget, encoded, info);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    encoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            // Without a format change the muxer never started and the output holds no frames.
            if (!muxing) {
                throw new BadVideoException("no frames could be encoded from " + this.input.getName());
            }
            if (audioTarget >= 0 && !this.cancelled) {
                // Audio is written in a second pass over the same extractor, after all the video.
                copyAudio(extractor, videoTrack, audioTrack, audioTarget, muxer, startUs, endUs);
            }
            muxer.stop();
            if (!this.cancelled && this.progressListener != null) {
                new PollResultListener(this).accept(100);
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            Log.w("video transcoding of " + this.input.getName() + " failed: " + e);
            throw new ErrorCodeException(3, "the codecs failed on " + this.input.getName(), e);
        } finally {
            // Everything is released on every path, including cancels and exceptions, so that no
            // codec or surface stays held.
            extractor.release();
            releaseQuietly(decoder);
            releaseQuietly(encoder);
            if (surface != null) {
                surface.release();
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // never started
                }
            }
        }
    }

    private static void copyAudio(MediaExtractor extractor, int videoTrack, int audioTrack, int target, MediaMuxer muxer,
                                  long startUs, long endUs) {
        // The video track must be unselected, or the extractor would keep interleaving its
        // samples.
        extractor.unselectTrack(videoTrack);
        extractor.selectTrack(audioTrack);
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        // A single buffer of 262,144 bytes is reused for every audio sample.
        ByteBuffer buffer = ByteBuffer.allocate(1 << 18);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            long timeUs = extractor.getSampleTime();
            if (size < 0 || timeUs > endUs) {
                return;
            }
            // The sample flags are carried over so key-sample marks survive. Time is shifted like
            // the video and clamped at zero for samples the seek put before the start.
            info.set(0, size, Math.max(0L, timeUs - startUs), extractor.getSampleFlags());
            muxer.writeSampleData(target, buffer, info);
            extractor.advance();
        }
    }

    private static void releaseQuietly(MediaCodec codec) {
        if (codec != null) {
            try {
                // stop throws on a codec that never started, yet release must still run.
                codec.stop();
            } catch (RuntimeException ignored) {
                // not started
            }
            codec.release();
        }
    }

    /** The mime type of the first track of the given kind ("video/" or "audio/"), or null. */
    private static String trackMime(File file, String kind) {
        // A missing file gives null without opening an extractor.
        if (file == null || !file.exists()) {
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getAbsolutePath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(kind)) {
                    return mime;
                }
            }
        } catch (IOException | RuntimeException e) {
            // A file that cannot be read counts as having no such track.
            Log.w("cannot read the tracks of " + file.getName() + ": " + e);
        } finally {
            extractor.release();
        }
        return null;
    }

    /** A video the app can read: it has a video track. */
    public static boolean isTranscodable(File file) {
        return trackMime(file, "video/") != null;
    }

    /** A video this device can encode again: it has an H.264 encoder and a decoder for the video. */
    public static boolean isDeviceSupported(File file) {
        String mime = trackMime(file, "video/");
        // Besides an H.264 encoder, the device needs a decoder for the input's own video type.
        return mime != null && getEncoderSupport() == CodecSupport.SUPPORTED && hasCodec(mime, false);
    }

    /** A video whose tracks an MP4 file can hold as they are, so it can be cut without encoding it again. */
    public static boolean isMp4Compatible(File file) {
        String video = trackMime(file, "video/");
        String audio = trackMime(file, "audio/");
        // Only these video and audio types count, and a file with no audio track passes the audio
        // check.
        boolean videoOk = MediaFormat.MIMETYPE_VIDEO_AVC.equals(video) || MediaFormat.MIMETYPE_VIDEO_MPEG4.equals(video)
                || MediaFormat.MIMETYPE_VIDEO_H263.equals(video);
        boolean audioOk = audio == null || MediaFormat.MIMETYPE_AUDIO_AAC.equals(audio)
                || MediaFormat.MIMETYPE_AUDIO_AMR_NB.equals(audio) || MediaFormat.MIMETYPE_AUDIO_AMR_WB.equals(audio);
        return videoOk && audioOk;
    }

    /** An MP4 file whose boxes can be read. */
    public static boolean hasValidHeader(File file) {
        try {
            // Any failure while parsing, of any exception type, counts as an invalid header.
            new Mp4Parser().parse(file);
            return true;
        } catch (Exception e) {
            Log.w("the MP4 header of " + file.getName() + " cannot be read: " + e);
            return false;
        }
    }

    /** Whether this device can encode H.264 video. */
    public static CodecSupport getEncoderSupport() {
        // MediaMuxer and the encoder's input surface need API 18.
        if (Build.VERSION.SDK_INT < 18) {
            return CodecSupport.UNSUPPORTED_OLD_API;
        }
        return hasCodec(AVC, true) ? CodecSupport.SUPPORTED : CodecSupport.UNSUPPORTED_NO_ENCODER;
    }

    private static boolean hasCodec(String mime, boolean encoder) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The supported types are compared without regard to case.
                if (type.equalsIgnoreCase(mime)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * It returns the value it set, so a call can be used as a condition.
     */
    static boolean setCancelled(VideoTranscoder transcoder, boolean cancelled) {
        transcoder.cancelled = cancelled;
        return cancelled;
    }

    static boolean getCancelled(VideoTranscoder transcoder) {
        return transcoder.cancelled;
    }

    static IndexAcceptor getProgressListener(VideoTranscoder transcoder) {
        return transcoder.progressListener;
    }
}
