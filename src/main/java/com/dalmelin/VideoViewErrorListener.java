/*
 * MediaPlayer error handler for VideoView. It logs both error codes, sets the view's current and
 * target states to -1, and lets an error listener registered on the view see the error. It always
 * returns true, which tells MediaPlayer the error was handled, so its completion listener is not
 * called.
 */
package com.dalmelin;

import android.media.MediaPlayer;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class VideoViewErrorListener implements MediaPlayer.OnErrorListener {
    final VideoView videoView;

    VideoViewErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.w(logTag + framework_err + "" + impl_err);
        VideoView.setCurrentState(videoView, -1);
        VideoView.setTargetState(videoView, -1);
        // The view's own listener is consulted only if one is set; its return value does not
        // change this method's result.
        if (VideoView.getErrorListener(videoView) == null || !VideoView.getErrorListener(videoView).onError(VideoView.getMediaPlayer(videoView), framework_err, impl_err)) {

        }
        return true;
    }

    private static final String logTag;

    // Decodes the obfuscated log tag
    static {
        // A single string: its characters are XORed with keys cycling 90, 102, 108, 47, 99 and
        // passed once to GB.StartApp.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[pos] = (char) (key ^ ch);
        }
        logTag = GB.StartApp(new String(chars).intern());
    }
}
