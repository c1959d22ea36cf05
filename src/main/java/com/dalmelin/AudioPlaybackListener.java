/*
 * Keeps one audio message row's controls in step with a shared player. Each callback first checks
 * that the player is on this row's message, then swaps the play/pause icon, updates the
 * elapsed-time label and seek bar, and switches between icon and waveform. A position cache keyed
 * by the attachment's holder keeps a paused position: pause writes the entry, start and resume
 * drop it, and stop resets the seek bar only when no entry exists. lastShownSeconds limits label
 * writes to changes of a whole second.
 */
package com.dalmelin;

import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.widget.ImageButton;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.MirroredInsetDrawable;

class AudioPlaybackListener implements StateListener {
    final ConversationRowAudio row;
    final MessageAudioPlayer player;
    /**
     * Last whole second written to the duration label; -1 means none, so the next progress call
     * always writes it.
     */
    int lastShownSeconds;
    final MediaAttachment message;

    AudioPlaybackListener(ConversationRowAudio row, MessageAudioPlayer messageAudioPlayer, MediaAttachment media_attachment) {
        this.row = row;
        this.player = messageAudioPlayer;
        this.message = media_attachment;
        this.lastShownSeconds = -1;
    }

    @Override
    public void onPaused() {
        if (this.player.isSameMessage(this.row.message)) {
            // Caches the paused position in milliseconds under the holder, so onStopped can tell
            // that a position was kept.
            ConversationRowAudio.getPositionCache().put(this.message.holder, this.player.getPosition());
            ImageButton imageButton = ConversationRowAudio.getControlButton(this.row);
            imageButton.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(this.row.getContext(), R.drawable.inline_audio_play)));
            GB.PDCPBtnVoice(imageButton);
            // Positions are in milliseconds; e.g. 65400 ms gives 65 seconds, which
            // formatElapsedTime shows as "1:05".
            this.lastShownSeconds = this.player.getPosition() / 1000;
            ConversationRowAudio.getDuration(this.row).setText(DateUtils.formatElapsedTime(this.lastShownSeconds));
            ConversationRowAudio.getSeekBar(this.row).setProgress(this.player.getPosition());
            ConversationRowAudio.showIconOf(this.row);
        }
    }

    @Override
    public void onProgress(int n) {
        if (this.player.isSameMessage(this.row.message)) {
            // Rewrites the label only when the whole second changes; e.g. progress 1200 and then
            // 1800 both give 1, so the second call only moves the seek bar.
            if (this.lastShownSeconds != n / 1000) {
                this.lastShownSeconds = n / 1000;
                ConversationRowAudio.getDuration(this.row).setText(DateUtils.formatElapsedTime(this.lastShownSeconds));
            }
            ConversationRowAudio.getSeekBar(this.row).setProgress(n);
        }
    }

    @Override
    public void onVisibilityChanged(boolean bl) {
        // The proximity overlay is toggled only while the player holds no wake lock.
        if (!this.player.hasWakeLock()) {
            ConversationRowAudio.setProximityOverlayOf(this.row, bl);
        }
    }

    @Override
    public void onStarted() {
        if (this.player.isSameMessage(this.row.message)) {
            ImageButton imageButton = ConversationRowAudio.getControlButton(this.row);
            imageButton.setImageResource(R.drawable.inline_audio_pause);
            GB.PDCPBtnVoice(imageButton);
            // The seek bar range is the player's duration, in the same milliseconds that later
            // setProgress calls use.
            ConversationRowAudio.getSeekBar(this.row).setMax(this.player.getDuration());
            ConversationRowAudio.getPositionCache().remove(this.message.holder);
            // Reset so that the first progress callback after a start always writes the label.
            this.lastShownSeconds = -1;
            ConversationRowAudio.showWaveformOf(this.row);
        }
    }

    @Override
    public void onResumed() {
        if (this.player.isSameMessage(this.row.message)) {
            ImageButton imageButton = ConversationRowAudio.getControlButton(this.row);
            imageButton.setImageResource(R.drawable.inline_audio_pause);
            GB.PDCPBtnVoice(imageButton);
            ConversationRowAudio.getPositionCache().remove(this.message.holder);
            ConversationRowAudio.showWaveformOf(this.row);
        }
    }

    @Override
    public void onStopped() {
        if (this.player.isSameMessage(this.row.message)) {
            ImageButton imageButton = ConversationRowAudio.getControlButton(this.row);
            imageButton.setImageDrawable(new MirroredInsetDrawable(ContextCompat.getDrawable(this.row.getContext(), R.drawable.inline_audio_play)));
            GB.PDCPBtnVoice(imageButton);
            // A nonzero message.width is formatted as seconds; zero falls back to the player's
            // duration in milliseconds divided by 1000, e.g. 9500 ms shows as "0:09".
            if (this.message.width != 0) {
                ConversationRowAudio.getDuration(this.row).setText(DateUtils.formatElapsedTime(this.message.width));
                if (DialogToastActivity.debugMode) {
                    ConversationRowAudio.getDuration(this.row).setText(DateUtils.formatElapsedTime(this.player.getDuration() / 1000));
                }
            } else {
                ConversationRowAudio.getDuration(this.row).setText(DateUtils.formatElapsedTime(this.player.getDuration() / 1000));
            }
            // The seek bar goes back to 0 only when no paused position is cached for this holder.
            if (!ConversationRowAudio.getPositionCache().containsKey(this.message.holder)) {
                ConversationRowAudio.getSeekBar(this.row).setProgress(0);
                ConversationRowAudio.getPositionCache().remove(this.message.holder);
            }
            ConversationRowAudio.showIconOf(this.row);
            // The overlay is cleared whenever playback stops for this row.
            ConversationRowAudio.setProximityOverlayOf(this.row, false);
        }
    }
}
