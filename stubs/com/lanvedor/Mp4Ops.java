// Stand-in for the app's native MP4 helper, which is not rebuilt here: it cuts a piece of an MP4 file with the
// platform's MediaExtractor and MediaMuxer (the samples are copied, not encoded again) and logs a failure.
package com.lanvedor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.dalmelin.ErrorCodeException;
import com.dalmelin.IndexAcceptor;
import com.lanvedor.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

public final class Mp4Ops {
    private Mp4Ops() {
    }

    /**
     * Writes to {@code output} the tracks of {@code input} from {@code startMs} for {@code durationMs}, starting
     * at the key frame at or before the start; {@code listener} (when given) hears the progress in percent and
     * stops the cut by answering true.
     */
    public static void cut(IndexAcceptor listener, File output, File input, Object options, long startMs,
                           long offsetMs, long durationMs) throws ErrorCodeException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(input.getAbsolutePath());
            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] targetTracks = new int[trackCount];
            int bufferSize = 1 << 20;
            long durationUs = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                targetTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
            if (trackCount == 0) {
                throw new ErrorCodeException(1, "no tracks in " + input.getName(), null);
            }
            long startUs = Math.max(0, startMs + offsetMs) * 1000L;
            long endUs = durationMs >= Integer.MAX_VALUE ? Long.MAX_VALUE : startUs + durationMs * 1000L;
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long firstUs = -1;
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                if (size < 0 || timeUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                info.set(0, size, timeUs - firstUs,
                        (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(targetTracks[extractor.getSampleTrackIndex()], buffer, info);
                long spanUs = Math.min(endUs, durationUs > 0 ? durationUs : endUs) - startUs;
                int percent = spanUs > 0 ? (int) Math.min(100, (timeUs - startUs) * 100 / spanUs) : 0;
                if (listener != null && percent != lastPercent) {
                    lastPercent = percent;
                    if (listener.accept(percent)) {
                        break;
                    }
                }
                extractor.advance();
            }
            muxer.stop();
        } catch (ErrorCodeException e) {
            throw e;
        } catch (Exception e) {
            throw new ErrorCodeException(2, "cutting " + input.getName() + " failed", e);
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // not started
                }
            }
        }
    }

    /** Logs why working on a file failed. */
    public static void reportFailure(File file, Throwable error, String operation) {
        Log.w("mp4 " + operation + " failed for " + (file == null ? null : file.getName()) + " (" + (file == null ? 0 : file.length()) + "): " + error);
    }
}
