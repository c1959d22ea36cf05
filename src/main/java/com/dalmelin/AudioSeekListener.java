/*
 * Lets the user drag an audio message's seek bar. Touching down pauses the shared player if it is
 * playing this message. Releasing seeks to the bar's progress and resumes, but only if the pause
 * happened in this listener. Every release also stores the bar's progress in the row position
 * cache, keyed by the message holder.
 */
package com.dalmelin;

import android.widget.SeekBar;

import com.dalmelin.protocol.MediaAttachment;

class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ConversationRowAudio row;
    final MediaAttachment message;
    boolean seeking;

    AudioSeekListener(ConversationRowAudio row, MediaAttachment message) {
        this.row = row;
        this.message = message;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cleared first, so a flag left over from an earlier drag can never cause a resume on this
        // one.
        this.seeking = false;
        if (MessageAudioPlayer.isCurrentMessage(this.message) && MessageAudioPlayer.isPlaying()) {
            MessageAudioPlayer.current.pause();
            this.seeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (MessageAudioPlayer.isCurrentMessage(this.message) && !MessageAudioPlayer.isPlaying()) {
            if (this.seeking) {
                this.seeking = false;
                MessageAudioPlayer.current.seek(ConversationRowAudio.getSeekBar(row).getProgress());
                MessageAudioPlayer.current.start();
            }
        }
        // Runs on every release, even when nothing was playing, so the cache always holds the last
        // dragged position.
        ConversationRowAudio.getPositionCache().put(message.holder, ConversationRowAudio.getSeekBar(row).getProgress());
    }
}
