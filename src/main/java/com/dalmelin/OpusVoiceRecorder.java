/*
 * FileHandler backed by an OpusRecorder. Each lifecycle call maps to one recorder step: open
 * prepares, flush starts, release stops and close closes.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.OpusRecorder;

import java.io.File;

class OpusVoiceRecorder extends FileHandler {
    private OpusRecorder recorder;

    public OpusVoiceRecorder(String str, int setting) {
        String path;
        // The path goes through GB.ChangeFile first, and both the file field and the recorder use
        // the changed path; the sample rate is fixed at 16000 Hz.
        file = new File(path = GB.ChangeFile(str));
        sampleRate = 16000;
        this.recorder = new OpusRecorder(path, setting);
    }

    @Override
    public void open() {
        this.recorder.prepare();
    }

    @Override
    public void flush() {
        this.recorder.start();
    }

    @Override
    public void release() {
        this.recorder.stop();
    }

    @Override
    public void close() {
        this.recorder.close();
    }
}
