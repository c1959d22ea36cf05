/*
 * Records the microphone into an Ogg Opus file at the given path through the platform
 * MediaRecorder. prepare must run before start and stop; close releases the recorder and can
 * follow at any time.
 */
package com.lanvedor.util;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone into an Ogg Opus file, with the platform's recorder. {@code channels} is the number of
 * channels recorded (a voice note has one).
 */
public final class OpusRecorder {
    private final String path;
    private final int channels;
    private MediaRecorder recorder;

    public OpusRecorder(String path, int channels) {
        this.path = path;
        this.channels = channels;
    }

    public void prepare() {
        this.recorder = new MediaRecorder();
        this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs this order: source, then output format, then encoder, otherwise it
        // throws an IllegalStateException.
        this.recorder.setOutputFormat(MediaRecorder.OutputFormat.OGG);
        this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.OPUS);
        // Records at 16 kHz.
        this.recorder.setAudioSamplingRate(16000);
        this.recorder.setAudioChannels(this.channels);
        this.recorder.setOutputFile(this.path);
        try {
            this.recorder.prepare();
        } catch (IOException e) {
            // A failed prepare comes out unchecked, with the IOException as its cause.
            throw new IllegalStateException(e);
        }
    }

    public void start() {
        // Throws a NullPointerException if prepare has not run or close already has.
        this.recorder.start();
    }

    public void stop() {
        this.recorder.stop();
    }

    public void close() {
        if (this.recorder != null) {
            this.recorder.release();
            // Cleared so a second close does nothing.
            this.recorder = null;
        }
    }
}
