/*
 * Drives audio playback progress for a MediaView. Each message updates the seek bar and the
 * elapsed time, then re-posts itself every 50 ms while the player keeps playing. Once playback
 * stops, it moves the view into its end state and restores the play icon. State 4 is the one in
 * which progress is tracked, and state 5 is the one this handler sets when it finishes.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

class AudioProgressHandler extends Handler {

    /**
     * Message written to the log when playback is seen to stop. It is built once, when the class
     * loads.
     */
    private static final String logTag;
    // Decodes the obfuscated log message.
    static {
        // Each char is XORed with a key that cycles through five fixed values by index modulo 5.
        // The result then passes through GB.StartApp.
        String encoded = "";
        char[] cl = encoded.toCharArray();
        int cl_len = cl.length;

        for(int i = 0; cl_len > i; ++i) {
            char c = cl[i];
            byte t;
            switch (i % 5) {
                case 0:
                    t = 100;
                    break;
                case 1:
                    t = 49;
                    break;
                case 2:
                    t = 7;
                    break;
                case 3:
                    t = 28;
                    break;
                default:
                    t = 83;
            }

            cl[i] = (char)(c ^ t);
        }

        logTag = GB.StartApp(new String(cl).intern());
    }


    /**
     * Every player, seek bar, time view and state read goes through MediaView's static accessors
     * on this instance.
     */
    final MediaView mediaView;

    AudioProgressHandler(MediaView mediaView, Looper looper) {
        super(looper);
        this.mediaView = mediaView;
    }

    public void handleMessage(Message msg) {
        boolean debug = DialogToastActivity.debugMode;
        // Without a player the message is dropped and no further update is scheduled.
        if(MediaView.getPlayer(this.mediaView) != null) {
            if(MediaView.getState(this.mediaView) == 4) {
                if(MediaView.getSeekBar(this.mediaView).getMax() > 0) {
                    // The position is clamped to the seek bar maximum. For example, 30500 ms on a
                    // max of 30000 gives 30000.
                    int position = Math.min(MediaView.getPlayer(this.mediaView).getCurrentPosition(), MediaView.getSeekBar(this.mediaView).getMax());
                    // The text is only rewritten when the whole-second value changes. Going from
                    // 1999 to 2049 ms changes the value from 1 to 2, while 2049 to 2099 leaves it
                    // at 2.
                    if(MediaView.getLastPosition(this.mediaView) / 1000 != position / 1000) {
                        MediaView.getTimeView(this.mediaView).setText(DateUtils.formatElapsedTime((long)(position / 1000)));
                        MediaView.setLastPosition(this.mediaView, position);
                    }

                    MediaView.getSeekBar(this.mediaView).setProgress(position);
                    if(debug) {
                        this.mediaView.showError(R.string.error_zero_audio_length);
                    }
                } else {
                    // A max of zero or less means no usable duration, so an error is shown instead
                    // of progress.
                    this.mediaView.showError(R.string.error_zero_audio_length);
                }
            }

            // Reschedules itself 50 ms later, about 20 updates a second, until the activity
            // finishes or the player stops.
            if(!this.mediaView.isFinishing() && MediaView.getState(this.mediaView) == 4 && MediaView.getPlayer(this.mediaView).isPlaying()) {
                MediaView.getProgressHandler(this.mediaView).sendEmptyMessageDelayed(0, 50L);
                if(!debug) {
                    return;
                }
            }

            // The state check makes the finishing work run once. After state 5 is set, later
            // messages skip it.
            if(MediaView.getState(this.mediaView) != 5) {
                Log.i(logTag);
                // Fills the seek bar and shows the full duration, so the view ends complete even
                // if the last tick landed short of the end.
                MediaView.getSeekBar(this.mediaView).setProgress(MediaView.getSeekBar(this.mediaView).getMax());
                MediaView.getTimeView(this.mediaView).setText(DateUtils.formatElapsedTime((long)(MediaView.getPlayer(this.mediaView).getDuration() / 1000)));
                MediaView.setState(this.mediaView, 5);
                MediaView.getPlayButton(this.mediaView).setImageDrawable(new MirroredInsetDrawable(this.mediaView.getResources().getDrawable(R.drawable.mviewer_play)));
            }

        }
    }
}
