/*
 * Picks and defines an audio playback type: create chooses one of two concrete players by whether
 * the path ends with a suffix that the static block resolves once at class load. Every subclass
 * must supply the MediaPlayer-style lifecycle declared here: prepare, start, pause, seek, stop,
 * reset, release, position and duration queries, and the error and prepared listener hooks.
 */
package com.lanvedor.util;

import android.media.MediaPlayer;

import java.io.IOException;

import com.gb.atnfas.GB;

public abstract class AudioPlayer
{

    public AudioPlayer()
    {
    }

    /**
     * The choice depends only on the path's ending, and the int goes unchanged to whichever
     * constructor is chosen. A null path throws NullPointerException at endsWith.
     */
    public static AudioPlayer create(String s, int i)
    {
        AudioPlayer audioplayer;
        if(s.endsWith(suffix))
        {
            audioplayer = new OpusAudioPlayer(s, i);
        } else
        {
            audioplayer = new MediaPlayerWrapper(s, i);
        }
        return audioplayer;
    }

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void prepare();

    public abstract void release();

    public abstract void reset() throws IOException;

    public abstract void seekTo(int i) throws IOException;

    public abstract void setOnErrorListener(MediaPlayer.OnErrorListener onerrorlistener);

    public abstract void setOnPreparedListener(MediaPlayer.OnPreparedListener onpreparedlistener);

    public abstract void start() throws IOException;

    public abstract void stop();

    /**
     * Assigned once by the static block below, so each create call compares against the same value
     * without recomputing it.
     */
    private static final String suffix;

    static 
    {
        // Each char is XORed with a key that repeats every five positions (pos % 5), and the
        // interned result is passed to GB.StartApp, whose return value becomes the suffix.
        char chars[] = "".toCharArray();
        int length = chars.length;
        for(int pos = 0; length > pos; pos++)
        {
            char c = chars[pos];
            char key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = '4';
                break;

            case 1: // '\001'
                key = '\037';
                break;

            case 2: // '\002'
                key = '-';
                break;

            case 3: // '\003'
                key = '4';
                break;

            default:
                key = '\035';
                break;
            }
            chars[pos] = (char)(c ^ key);
        }

        String text = (new String(chars)).intern();
        suffix = GB.StartApp(text);
    }
}
