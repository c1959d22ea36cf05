/*
 * Runnable that drives the recorder's record call while marking the recorder as running. The flag
 * is set before record starts and cleared after it returns or fails with IOException or
 * IllegalStateException. Those failures are logged under a tag built once in the static block.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

class SyncTask implements Runnable {
    private final static String logTag;
    final AacFileRecorder owner;

    // XOR-decode the obfuscated string
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each character is XORed with one of five values picked by its index modulo 5, and the
        // result passes through GB.StartApp to become the tag.
        for (int index = 0; length > index; ++index) {
            char c = chars[index];
            int code;
            switch (index % 5) {
                case 0: {
                    code = 118;
                    break;
                }
                case 1: {
                    code = 94;
                    break;
                }
                case 2: {
                    code = 74;
                    break;
                }
                case 3: {
                    code = 70;
                    break;
                }
                default: {
                    code = 11;
                    break;
                }
            }
            chars[index] = (char)(code ^ c);
        }
        logTag = GB.StartApp(new String(chars).intern());
    }
    
    SyncTask(AacFileRecorder recorder) {
        super();
        owner = recorder;
    }
    
    @Override
    public void run() {
        // The flag is raised before recording begins, so other code can see the recorder as busy
        // for the whole call.
        AacFileRecorder.setRunning(owner, true);
        try {
            AacFileRecorder.record(owner);
        } catch (IOException | IllegalStateException exception) {
            Log.errorWithException(logTag, exception);
        }
        // Reached after record returns or after one of the two caught exceptions; any other
        // exception propagates before this line.
        AacFileRecorder.setRunning(owner, false);
    }
}
