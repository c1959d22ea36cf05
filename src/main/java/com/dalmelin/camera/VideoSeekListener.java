/*
 * Links a seek bar to a VideoView and a time label. User drags seek the video, and the label
 * always shows the bar's position as elapsed time.
 */
package com.dalmelin.camera;

import android.text.format.DateUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalmelin.VideoView;

class VideoSeekListener
implements SeekBar.OnSeekBarChangeListener {
    final CameraActivity activity;
    final TextView timeLabel;
    final VideoView video;

    @Override
    public void onProgressChanged(SeekBar seekBar, int n, boolean fromUser) {
        // Updates not made by the user, such as those from SeekBarUpdater, change only the label.
        // Progress is in milliseconds, so 65432 shows as 01:05.
        if (fromUser) {
            this.video.seekTo(n);
        }
        this.timeLabel.setText(DateUtils.formatElapsedTime(n / 1000));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once more to the final position when the drag ends.
        this.video.seekTo(seekBar.getProgress());
    }

    VideoSeekListener(CameraActivity cameraActivity, VideoView videoView, TextView textView) {
        this.activity = cameraActivity;
        this.video = videoView;
        this.timeLabel = textView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
