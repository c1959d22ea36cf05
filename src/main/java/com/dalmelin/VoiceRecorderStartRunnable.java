/*
 * Starts a voice note recording when the owner has a recorder. It logs, silences the playing sound
 * on API 16 and later, flushes the recorder, stores the start time and sends message 0 to the
 * owner's handler. If that fails, it logs the exception, calls stopRecording(false) and reports
 * error_setup_recorder to the owner's error sink. With no recorder, only a log line is written.
 */
package com.dalmelin;

import android.os.Build;
import android.os.SystemClock;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class VoiceRecorderStartRunnable implements Runnable {
    /**
     * Three log messages set by the static block. Index 0 is logged when there is no recorder,
     * index 1 before starting, and index 2 with a start failure.
     */
    private static final String[] strings;
    final VoiceNoteRecorder owner;

    static {
        // Decode the three XOR-obfuscated strings in turn.
        String[] strs=new String[3];
        int i=0;
        int arrayIdx=-1;
        // The loop runs exactly three times. arrayIdx goes -1, 0, 1 while slots 0, 1 and 2 are
        // filled, and the pass with arrayIdx 1 publishes the array and exits.
        decode:
        while(true){
            char[] chars="".toCharArray();
            int length=chars.length;
            for(int i2=0;length>i2;i2++){
                char c=chars[i2];
                int i3=i2 % 5;
                int i4=70;
                switch(i3){
                    case 0:
                        i4=40;
                        break;
                    case 1:
                        i4=127;
                        break;
                    case 2:
                        i4=65;
                        break;
                    case 3:
                        i4=111;
                        break;
                }
                chars[i2]=(char)(i4^c);
            }
            String s=GB.StartApp(new String(chars).intern());
            switch(arrayIdx){
                case 0:
                    strs[i]=s;
                    i=2;
                    arrayIdx=1;
                    break;
                case 1:
                    strs[i]=s;
                    strings=strs;
                    break decode;
                default:
                    strs[i]=s;
                    i=1;
                    arrayIdx=0;
                    break;
            }
        }
    }

    VoiceRecorderStartRunnable(VoiceNoteRecorder owner) {
        this.owner = owner;
    }

    public void run() {
        if (VoiceNoteRecorder.getRecorder(this.owner) != null) {
            Log.i(strings[1]);
            // setVolume with both channels at 0 silences the playing stream; the guard limits the
            // call to API 16 and up.
            if (Build.VERSION.SDK_INT >= 16) {
                VoiceNoteRecorder.getSoundPool().setVolume(VoiceNoteRecorder.getPlayingSoundId(this.owner), 0.0f, 0.0f);
            }
            try {
                VoiceNoteRecorder.getRecorder(this.owner).flush();
                // elapsedRealtime is monotonic, so durations measured from this start are
                // unaffected by wall-clock changes.
                VoiceNoteRecorder.setStartTime(this.owner, SystemClock.elapsedRealtime());
                VoiceNoteRecorder.getHandler(this.owner).sendEmptyMessage(0);
                return;
            } catch (Exception e) {
                Log.errorWithException(strings[2], e);
                this.owner.stopRecording(false);
                VoiceNoteRecorder.getErrorSink(this.owner).onIndexChanged(R.string.error_setup_recorder);
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
        }
        Log.i(strings[0]);
    }
}
