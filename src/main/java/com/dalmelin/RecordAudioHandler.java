/*
 * Drives a periodic UI refresh for the recording screen on the given looper. In state 3 it mirrors
 * the player position; in state 1 it shows elapsed and remaining recording time. It re-sends
 * itself every 50 ms until playback stops, the time limit passes or the activity finishes, and
 * then sets state 4.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;

class RecordAudioHandler extends Handler {
    final com.dalmelin.RecordAudio recorder;
    /**
     * The last whole second shown, so the status text is only rewritten when the second changes.
     */
    int lastSecond;

    RecordAudioHandler(com.dalmelin.RecordAudio recorder, Looper looper) {
        super(looper);
        this.lastSecond = 0;
        this.recorder = recorder;
    }

    @Override public void handleMessage(Message message) {
        boolean debug = DialogToastActivity.debugMode;
        boolean limitReached = false;
        update: {
            if(RecordAudio.getState(this.recorder) == 3) {
                int position = RecordAudio.getPlayer(this.recorder).getCurrentPosition();
                // A position of 2450 ms gives second 2; the text updates only when this differs
                // from lastSecond.
                if(position / 1000 != this.lastSecond) {
                    RecordAudio.getStatusTv(this.recorder).setText(DateUtils.formatElapsedTime(position / 1000));
                    this.lastSecond = position / 1000;
                }

                RecordAudio.getProgressBar(this.recorder).setProgress(position);
                RecordAudio.getSeekBar(this.recorder).setProgress(position);
                // Outside debugMode, the state 1 branch is skipped after the playback updates.
                if(!debug) {
                    break update;
                }
            }

            if(RecordAudio.getState(this.recorder) == 1) {
                long elapsed = System.currentTimeMillis() - RecordAudio.getPosition(this.recorder);
                // Past 120000 ms (120 seconds), the recorder is released and state 4 is set;
                // limitReached then stops rescheduling.
                if(elapsed > 120000) {
                    RecordAudio.doReleaseRecorder(this.recorder);
                    RecordAudio.setState(this.recorder, 4);
                    RecordAudio.doUpdateControls(this.recorder, RecordAudio.getState(this.recorder));
                    limitReached = true;
                    if(!debug) {
                        break update;
                    }
                }

                long seconds = elapsed / 1000;
                // At an elapsed time of 45000 ms, the status shows 01:15 remaining and the elapsed
                // view shows 00:45.
                RecordAudio.getStatusTv(this.recorder).setText(DateUtils.formatElapsedTime(120 - seconds));
                RecordAudio.getElapsedTv(this.recorder).setText(DateUtils.formatElapsedTime(seconds));
                RecordAudio.getProgressBar(this.recorder).setProgress(((int)elapsed));
            }
        }

        // Message 0 is re-sent after 50 ms while the player is playing in state 3, or while in
        // state 1.
        if(!limitReached && !this.recorder.isFinishing() && (RecordAudio.getState(this.recorder) == 3 && RecordAudio.getPlayer(this.recorder).isPlaying() || RecordAudio.getState(this.recorder) == 1)) {
            RecordAudio.getHandler(this.recorder).sendEmptyMessageDelayed(0, 50);
            if(!debug) {
                return;
            }
        }

        // When playback ends, the seek bar is reset and state 4 is set.
        if(RecordAudio.getState(this.recorder) == 3) {
            RecordAudio.getSeekBar(this.recorder).setProgress(0);
            if(!debug) {
                RecordAudio.setState(this.recorder, 4);
                RecordAudio.doUpdateControls(this.recorder, RecordAudio.getState(this.recorder));
                return;
            }
        }

        if(RecordAudio.getState(this.recorder) == 1) {
            // A recording that stops fills the progress bar to its maximum.
            RecordAudio.getProgressBar(this.recorder).setProgress(RecordAudio.getProgressBar(this.recorder).getMax());
        }

        RecordAudio.setState(this.recorder, 4);
        RecordAudio.doUpdateControls(this.recorder, RecordAudio.getState(this.recorder));
    }
}
