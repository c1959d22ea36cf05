/*
 * Plays Opus voice notes by forwarding every AudioPlayer call, unchanged, to a MediaPlayerWrapper
 * built from the same path and stream. Its state, preparation and errors are therefore all those
 * of the wrapped player.
 */
package com.lanvedor.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays Opus voice notes. The platform's MediaPlayer decodes Ogg Opus, so this player hands on to the same player
 * as the other files, with the same calls.
 */
final class OpusAudioPlayer extends AudioPlayer {
    /**
     * The player every method below forwards to; it is created once in the constructor and never
     * replaced.
     */
    private final AudioPlayer player;

    OpusAudioPlayer(String path, int stream) {
        this.player = new MediaPlayerWrapper(path, stream);
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() throws IOException {
        player.reset();
    }

    @Override
    public void seekTo(int position) throws IOException {
        player.seekTo(position);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    @Override
    public void start() throws IOException {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }
}
