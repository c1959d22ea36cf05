/*
 * Reacts to changes of a video preview's trim range. Playback is paused and the video seeks to
 * whichever bound moved. The new range is stored on the activity, a label fading in shows both
 * bounds as elapsed times, and an estimate is recomputed. When the change did not come from the
 * user, a fade runnable is posted one second later.
 */
package com.dalmelin;

import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.gb.atnfas.GB;

class VideoRangeSeekListener
  implements RangeChangeListener<Long>
{
  private static final String separator;
  
  static
  {
    char[] chars = "".toCharArray();
    int j = chars.length;
    for (int i = 0; j > i; i++)
    {
      int k = chars[i];
      switch (i % 5)
      {
      default: 
        k ^= 0x3;
        break;
      case 0: 
        k ^= 0x7;
        break;
      case 1: 
        k ^= 0xD;
        break;
      case 2: 
        k ^= 0x2;
        break;
      case 3: 
        k ^= 0x79;
      }
      chars[i] = ((char)k);
    }
    separator = GB.StartApp(new String(chars).intern());
  }
  
  VideoRangeSeekListener(VideoPreviewActivity previewActivity)
  {
    activity = previewActivity;
  }
  
  public void onRangeChanged(RangeSeekBar bar, Long start, Long end, boolean fromUser)
  {
    // Besides pausing, a playing video has its controls switched on through toggleControls.
    if (VideoPreviewActivity.getVideoView(activity).isPlaying())
    {
      VideoPreviewActivity.getVideoView(activity).pause();
      VideoPreviewActivity.toggleControls(activity, true);
    }
    seek:
    {
      // A moved start wins: outside debug mode the end is not checked when both bounds changed.
      if (VideoPreviewActivity.getTrimStart(activity) != start.longValue())
      {
        VideoPreviewActivity.getFrameThread(activity).setPosition(start);
        VideoPreviewActivity.getVideoView(activity).seekTo(start.intValue());
        VideoPreviewActivity.setSeeking(activity, true);
        if (!DialogToastActivity.debugMode) {
          break seek;
        }
      }
      if (VideoPreviewActivity.getTrimEnd(activity) != end.longValue())
      {
        VideoPreviewActivity.getFrameThread(activity).setPosition(end);
        VideoPreviewActivity.getVideoView(activity).seekTo(end.intValue());
        // A moved end sets seeking only when it lands at or before the seek bar's progress, for
        // example end 4000 with progress 5000.
        if (end.longValue() <= VideoPreviewActivity.getSeekBar(activity).getProgress()) {
          VideoPreviewActivity.setSeeking(activity, true);
        }
      }
    }
    // The bounds are stored only here because the comparisons above need the previous values.
    VideoPreviewActivity.setTrimStart(activity, start.longValue());
    VideoPreviewActivity.setTrimEnd(activity, end.longValue());
    if (VideoPreviewActivity.getTrimInfoText(activity).getVisibility() != View.VISIBLE)
    {
      VideoPreviewActivity.getTrimInfoText(activity).setVisibility(View.VISIBLE);
      // The 100 ms fade from transparent to opaque plays only when the label becomes visible, not
      // on later changes.
      Animation animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setDuration(100L);
      VideoPreviewActivity.getTrimInfoText(activity).startAnimation(animation);
    }
    StringBuilder text = new StringBuilder();
    // The bounds are milliseconds, and dividing by 1000 gives seconds, so 83500 shows as 1:23.
    text.append(DateUtils.formatElapsedTime(VideoPreviewActivity.getTrimStart(activity) / 1000L));
    text.append(separator);
    text.append(DateUtils.formatElapsedTime(VideoPreviewActivity.getTrimEnd(activity) / 1000L));
    VideoPreviewActivity.getTrimInfoText(activity).setText(text.toString());
    VideoPreviewActivity.estimate(activity, VideoPreviewActivity.getTrimStart(activity), VideoPreviewActivity.getTrimEnd(activity));
    if (!fromUser) {
      // Posting on the range bar runs the fade runnable on the UI thread after 1000 ms.
      VideoPreviewActivity.getRangeSeekBar(activity).postDelayed(new VideoPreviewFadeRunnable(this), 1000L);
    }
  }
  
  final VideoPreviewActivity activity;
}
