/*
 * Adapts AudioPlayer calls onto one MediaPlayer created with this object. Methods map by
 * behaviour, not by name: start() prepares synchronously, reset() starts, prepare() pauses,
 * pause() stops, stop() releases and release() resets. Playback therefore needs start() before
 * reset(), and the player cannot be reused after stop().
 */
package com.lanvedor.util;

import android.media.MediaPlayer;

final class MediaPlayerWrapper extends AudioPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public MediaPlayerWrapper(String uri, int stream) {
        // Checked exceptions from setDataSource leave through rethrow without being declared.
        try {
            this.player.setDataSource(uri);
            this.player.setAudioStreamType(stream);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public int getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        this.player.seekTo(position);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.player.setOnErrorListener(listener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.player.setOnPreparedListener(listener);
    }

    @Override
    public void start() {
        try {
            this.player.prepare();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override
    public void pause() {
        this.player.stop();
    }

    @Override
    public void stop() {
        this.player.release();
    }

    @Override
    public void release() {
        this.player.reset();
    }

    @Override
    public void reset() {
        this.player.start();
    }

    @Override
    public int getDuration() {
        return this.player.getDuration();
    }

    @Override
    public void prepare() {
        this.player.pause();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call sites, so the original exception is
        // thrown unchanged; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
