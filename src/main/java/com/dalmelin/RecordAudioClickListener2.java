/*
 * Click handler for the audio play control. It switches between playing and paused states and then
 * refreshes the controls. State 5 is set on pause and state 3 on resume. Resuming seeks to the
 * seek bar position, and any other case starts playback from that position.
 */
package com.dalmelin;

import android.view.View;

import java.io.IOException;

class RecordAudioClickListener2 implements View.OnClickListener {
	final RecordAudio audio;

    RecordAudioClickListener2(RecordAudio audio) {
        this.audio = audio;
    }
    
    @Override
    public void onClick(View view) {
        boolean debugMode = DialogToastActivity.debugMode;
        handled: {
            if (RecordAudio.getPlayer(this.audio).isPlaying()) {
                // Clears pending message 0 from the handler while paused; resuming sends it again.
                RecordAudio.getHandler(this.audio).removeMessages(0);
                RecordAudio.getPlayer(this.audio).prepare();  // pauses the MediaPlayer; pause() would stop it
                RecordAudio.setState(this.audio, 5);
                if (!debugMode) {
                    break handled;
                }
            }
            // A paused player whose position equals its duration skips the resume branch and falls
            // through to doStartPlayback.
            if (RecordAudio.getState(this.audio) == 5) {
                if (RecordAudio.getPlayer(this.audio).getCurrentPosition() != RecordAudio.getPlayer(this.audio).getDuration()) {
                    try {
                        RecordAudio.getPlayer(this.audio).seekTo(RecordAudio.getSeekBar(this.audio).getProgress());
                        RecordAudio.getPlayer(this.audio).reset();  // starts the MediaPlayer; start() would only prepare it
                        RecordAudio.setState(this.audio, 3);
                        RecordAudio.getHandler(this.audio).sendEmptyMessage(0);
                        break handled;
                    } catch (IllegalStateException e) {
                        this.audio.onIndexChanged(R.string.gallery_audio_cannot_load);
                        if (!debugMode) {
                            break handled;
                        }
                    } catch (IOException e2) {
                        this.audio.onIndexChanged(R.string.gallery_audio_cannot_load);
                        if (!debugMode) {
                            break handled;
                        }
                    }
                }
            }
            RecordAudio.doStartPlayback(this.audio, RecordAudio.getSeekBar(this.audio).getProgress());
        }
        // Refresh the controls for the resulting playback state
        RecordAudio.doUpdateControls(this.audio, RecordAudio.getState(this.audio));
    }
}
