/*
 * Handles taps on the video preview. A tap while the video is playing pauses it and shows the
 * controls. A tap on the video control view resumes playback inside the trim range: it hides the
 * controls, seeks either to the trim start or to the seek bar position, starts the video and posts
 * a VideoProgressUpdater.
 */
package com.dalmelin;

import android.view.View;

class VideoPreviewClickListener implements View.OnClickListener
{
   final  VideoPreviewActivity activity;

    VideoPreviewClickListener(VideoPreviewActivity passedactivity)
    {
        activity =passedactivity;
    }

    @Override
    public void onClick(View view)
    {
        boolean debugmode_ = DialogToastActivity.debugMode;

        // While playing, the tap pauses and shows the controls. Without debugMode the tap ends
        // here, so it never also resumes.
        if(VideoPreviewActivity.getVideoView(activity).isPlaying()){

            VideoPreviewActivity.getVideoView(activity).pause();
            VideoPreviewActivity.toggleControls(activity,true);

            if (!debugmode_)

                return;
        }


        // Only the video control view resumes playback; taps on other views while paused do
        // nothing.
        if (view == VideoPreviewActivity.getVideoControl(activity))
        {
            VideoPreviewActivity.toggleControls(activity,false);
            VideoPreviewActivity.setControlsVisible(activity,false);

            // Restart from the trim start while seeking or when the seek bar sits at the trim end
            boolean restart = VideoPreviewActivity.isSeeking(activity)
                    || VideoPreviewActivity.getSeekBar(activity).getProgress() == VideoPreviewActivity.getTrimEnd(activity);

            if (restart)
            {
                VideoPreviewActivity.getVideoView(activity).seekTo( (int) VideoPreviewActivity.getTrimStart(activity) );
            }

            // This path seeks to the seek bar's progress and shows the controls again if the
            // reported position has already reached the trim end. With debugMode on, both paths
            // run and this seek overrides the trim-start seek.
            if (!restart || debugmode_)
            {
                int progress = VideoPreviewActivity.getSeekBar(activity).getProgress();

                VideoPreviewActivity.getVideoView(activity).seekTo(progress);

                int num = VideoPreviewActivity.getVideoView(activity).getCurrentPosition();

                if (num >= VideoPreviewActivity.getTrimEnd(activity))
                {
                    VideoPreviewActivity.setControlsVisible(activity,true);
                }
            }

            // The seeking flag is cleared before starting, so the next tap restarts from the trim
            // start only if the seek bar sits at the trim end.
            VideoPreviewActivity.setSeeking(activity, false);
            VideoPreviewActivity.getVideoView(activity).setBackgroundDrawable(null);
            VideoPreviewActivity.getVideoView(activity).start();
            // A delay of 0 queues the updater on the view's message loop, so it runs after start
            // has returned.
            VideoPreviewActivity.getVideoView(activity).postDelayed(new VideoProgressUpdater(this), 0L);
        }
    }
}
