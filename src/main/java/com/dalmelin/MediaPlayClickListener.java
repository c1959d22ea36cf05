/*
 * Play/pause button handler for a MediaView audio player; it uses the view's player state, 5 or 4,
 * to choose what to do. In state 5 it calls reset on the player, shows the pause icon and moves to
 * state 4. In state 4 it calls prepare, shows a mirrored play icon and moves to state 5. In any
 * other state it creates a player for the current media and, if one is returned, does the same as
 * for state 5. Each click logs the seek bar progress, its maximum and the player state first.
 */
package com.dalmelin;

import android.view.View;
import android.widget.ImageButton;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

import java.io.IOException;

class MediaPlayClickListener implements View.OnClickListener {

    /**
     * Four text pieces, computed once at class load through GB.StartApp, that are joined with the
     * progress, maximum and state values into the log line in onClick.
     */
    private static final String[] logStrings;

    static {
        String[] decoded = new String[4];
        for (int n = 0; n < decoded.length; n++) {
            char[] dec = "".toCharArray();
            for (int i = 0; dec.length > i; i++) {
                int x = 0;
                switch (i % 5) {
                    case 0: x = 23; break;
                    case 1: x = 82; break;
                    case 2: x = 1; break;
                    case 3: x = 33; break;
                    case 4: x = 54; break;
                }
                dec[i] = (char) (dec[i] ^ x);
            }
            decoded[n] = GB.StartApp(new String(dec).intern());
        }
        logStrings = decoded;
    }

    private VoiceNoteSeekBar seekBar;
    private ImageButton playButton;
    final MediaView mediaView;

    public MediaPlayClickListener(MediaView mediaView, VoiceNoteSeekBar seekBar, ImageButton playButton) {
        this.mediaView = mediaView;
        this.seekBar = seekBar;
        this.playButton = playButton;
    }

    @Override
    public void onClick(View v) {
        try {
        	boolean debugMode = DialogToastActivity.debugMode;
            Log.i(logStrings[1] + seekBar.getProgress() + logStrings[2] + seekBar.getMax() + logStrings[0] + MediaView.getPlayerState(mediaView) + logStrings[3]);
        	// Handles a resume from part-way: state 5 with progress strictly between 0 and the
        	// maximum. It marks the media seen, pauses any other active audio, resets the player,
        	// starts handler message 0 and switches to state 4. Outside debugMode, the method ends
        	// there.
        	if(MediaView.getPlayerState(mediaView) == 5 && seekBar.getProgress() > 0) {
        		if(seekBar.getProgress() < seekBar.getMax()) {
	                    App.markSeen(mediaView);
	                MessageAudioPlayer.pauseActive();
	                try {
	                    MediaView.getAudioPlayer(mediaView).reset();
	                } catch (IOException e) {
	                    Log.errorException(e);
	                    mediaView.showToast(R.string.gallery_audio_cannot_load);
	                    return;
	                }
	                MediaView.getHandler(mediaView).sendEmptyMessage(0);
	                playButton.setImageResource(R.drawable.mviewer_pause);
	                MediaView.setPlayerState(mediaView, 4);
	                if(!debugMode) {return;}
        		}
        	}
            if (MediaView.getPlayerState(mediaView) == 5) {
                // When playback has reached the end (position at or past duration and the bar at
                // its maximum), the bar is rewound to 0 and start is called before the usual
                // reset.
                if (MediaView.getAudioPlayer(mediaView).getCurrentPosition() >= MediaView.getAudioPlayer(mediaView).getDuration() && seekBar.getProgress() == seekBar.getMax()) {
                    seekBar.setProgress(0);
                    try {
                        MediaView.getAudioPlayer(mediaView).start();
                    } catch (IOException | IllegalStateException e) {
                        Log.errorException(e);
                        mediaView.showToast(R.string.gallery_audio_cannot_load);
                        return;
                    }
                }
                App.markSeen(mediaView);
                MessageAudioPlayer.pauseActive();
                try {
                    MediaView.getAudioPlayer(mediaView).reset();
                } catch (IOException e) {
                    Log.errorException(e);
                    mediaView.showToast(R.string.gallery_audio_cannot_load);
                    return;
                }
                // Removing queued message 0 before sending it keeps a single progress message in
                // the handler queue.
                MediaView.getHandler(mediaView).removeMessages(0);
                MediaView.getHandler(mediaView).sendEmptyMessage(0);
                playButton.setImageResource(R.drawable.mviewer_pause);
                MediaView.setPlayerState(mediaView, 4);
                if(!debugMode) {return;}
            }
            if (MediaView.getPlayerState(mediaView) == 4) {
                // prepare may throw a checked exception that is not caught here; it reaches the
                // outer catch and is rethrown unchanged.
                MediaView.getAudioPlayer(mediaView).prepare();

                playButton.setImageDrawable(new MirroredInsetDrawable(mediaView.getResources().getDrawable(R.drawable.mviewer_play)));
                MediaView.setPlayerState(mediaView, 5);
                if(!debugMode) {return;}
            }
            try {
                MediaView.setAudioPlayer(mediaView, MediaView.createAudioPlayer(mediaView, MediaView.getCurrentMedia(mediaView)));
                // A null player means the media could not be opened, so the button and state stay
                // as they are.
                if (MediaView.getAudioPlayer(mediaView) == null) {
                    return;
                }
                App.markSeen(mediaView);
                MessageAudioPlayer.pauseActive();
                try {
                    MediaView.getAudioPlayer(mediaView).reset();
                } catch (IOException e) {
                    Log.errorException(e);
                    mediaView.showToast(R.string.gallery_audio_cannot_load);
                    return;
                }
            } catch (IllegalStateException e) {
                throw e;
            }

            playButton.setImageResource(R.drawable.mviewer_pause);
                        MediaView.getHandler(mediaView).sendEmptyMessage(0);
            MediaView.setPlayerState(mediaView, 4);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown as is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
