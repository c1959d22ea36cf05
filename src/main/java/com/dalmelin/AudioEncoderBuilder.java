package com.dalmelin;

import android.support.annotation.NonNull;

import java.io.File;

public class AudioEncoderBuilder {
    private int bitrate = 96000;
    private long duration;
    private File inputFile;
    private long maxSize;
    private File outputFile;

    public AudioEncoderBuilder(@NonNull File inputFile, @NonNull File outputFile) {
        this.inputFile = inputFile;
        this.outputFile = outputFile;
    }

    public AudioEncoderBuilder setBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public AudioEncoderBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AudioEncoderBuilder setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public AacExporter build() {
        return new AacExporter(this, null);
    }

    static File getInputFile(AudioEncoderBuilder builder) {
        return builder.inputFile;
    }

    static int getBitrate(AudioEncoderBuilder builder) {
        return builder.bitrate;
    }

    static long getDuration(AudioEncoderBuilder builder) {
        return builder.duration;
    }

    static long getMaxSize(AudioEncoderBuilder builder) {
        return builder.maxSize;
    }

    static File getOutputFile(AudioEncoderBuilder builder) {
        return builder.outputFile;
    }
}
