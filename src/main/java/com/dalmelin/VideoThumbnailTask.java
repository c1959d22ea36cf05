/*
 * Builds timeline thumbnails for a VideoTimelineView on a background thread. doInBackground opens
 * the view's video file with MediaMetadataRetriever. It samples frameCount evenly spaced frames,
 * crops the centre square of larger ones into frameWidth by frameHeight, and publishes each frame.
 * On the UI thread, onProgressUpdate appends frames to the view's list and redraws at most every
 * 500 ms. onPostExecute redraws once more at the end.
 */
package com.dalmelin;

import com.lanvedor.util.Log;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

class VideoThumbnailTask
  extends AsyncTask<Void, Bitmap, Void>
{
  long lastInvalidateTime;
  final VideoTimelineView timelineView;
  final float frameWidth;
  final float frameHeight;
  final int frameCount;
  
  VideoThumbnailTask(VideoTimelineView view, float width, float height, int count)
  {
    timelineView = view;
    frameWidth = width;
    frameHeight = height;
    frameCount = count;
  }
  
  protected Void loadFrames(Void... params)
  {
    boolean breakLoops = DialogToastActivity.breakLoops;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    retriever.setDataSource(VideoTimelineView.getVideoFile(timelineView).getAbsolutePath());
    // A null metadata value makes parseLong throw and ends the task.
    long durationMs = Long.parseLong(retriever.extractMetadata(9));
    // Starts the 500 ms throttle window used by addFrames.
    lastInvalidateTime = System.currentTimeMillis();
    RectF frameRect = new RectF(0.0F, 0.0F, frameWidth, frameHeight);
    Rect sourceRect = new Rect();
    int i = 0;
    while (i < frameCount)
    {
      // Checked before each frame so a cancelled task stops early and still releases the
      // retriever.
      if (isCancelled()) {
        releaseRetriever(retriever);
        return null;
      }
      // Frame i is taken at i/frameCount of the duration, in microseconds. For example, 10000 ms
      // and 4 frames gives 0, 2500000, 5000000 and 7500000.
      long timeUs = durationMs * 1000L * i / frameCount;
      Bitmap original = null;
      try
      {
        // Any extraction failure, including NoSuchMethodError, leaves the frame null rather than
        // ending the task.
        original = retriever.getFrameAtTime(timeUs);
      }
      catch (Exception e) {}
      catch (NoSuchMethodError e) {}
      Bitmap frame = original;
      if (original != null)
      {
        int width = original.getWidth();
        int height = original.getHeight();
        // Only frames larger than the target in both dimensions are cropped and scaled. Others are
        // published unchanged.
        if ((width > frameWidth) && (height > frameHeight))
        {
          frame = Bitmap.createBitmap((int)frameWidth, (int)frameHeight, original.getConfig());
          // crop the centered square of the source frame
          boolean cropped = false;
          // Landscape frames use the centred height-sized square. For example, 1920x1080 gives
          // left 420 and right 1500.
          if (width > height)
          {
            sourceRect.top = 0;
            sourceRect.bottom = height;
            sourceRect.left = ((width - height) / 2);
            sourceRect.right = (sourceRect.left + height);
            cropped = !breakLoops;
          }
          // Reached for portrait or square frames, and also for landscape ones when breakLoops is
          // set.
          if (!cropped)
          {
            sourceRect.left = 0;
            sourceRect.right = width;
            sourceRect.top = ((height - width) / 2);
            sourceRect.bottom = (sourceRect.top + width);
          }
          new Canvas(frame).drawBitmap(original, sourceRect, frameRect, VideoTimelineView.getPaint(timelineView));
        }
      }
      // The source is recycled only when a scaled copy replaced it. A null or small frame is
      // published as is.
      if (frame != original) {
        original.recycle();
      }
      publishProgress(new Bitmap[] { frame });
      i += 1;
      // When breakLoops is set, only the first frame is processed.
      if (breakLoops) {
        break;
      }
    }
    releaseRetriever(retriever);
    return null;
  }

  // releasing the retriever may throw an IOException since Android 10
  private static void releaseRetriever(MediaMetadataRetriever retriever)
  {
    try {
      retriever.release();
    } catch (java.io.IOException e) {
      Log.e(e.toString());
    }
  }
  
  protected void onFramesLoaded(Void result)
  {
    timelineView.invalidate();
  }
  
  protected void addFrames(Bitmap... frames)
  {
    boolean breakLoops = DialogToastActivity.breakLoops;
    int i = 0;
    int count = frames.length;
    while (i < count)
    {
      Bitmap frame = frames[i];
      // Frames are appended in publish order, including null ones, so list position follows time
      // position.
      VideoTimelineView.getFrames(timelineView).add(frame);
      i += 1;
      if (breakLoops) {
        break;
      }
    }
    // Throttles redraws so a burst of frames does not redraw the view once per frame.
    if (System.currentTimeMillis() > lastInvalidateTime + 500L)
    {
      lastInvalidateTime = System.currentTimeMillis();
      timelineView.invalidate();
    }
  }
  
  @Override
  protected Void doInBackground(Void... params)
  {
    return loadFrames(params);
  }
  
  @Override
  protected void onPostExecute(Void result)
  {
    onFramesLoaded(result);
  }
  
  /**
   * Runs on the UI thread with the frames passed to publishProgress.
   */
  @Override
  protected void onProgressUpdate(Bitmap... frames)
  {
    addFrames(frames);
  }
}
