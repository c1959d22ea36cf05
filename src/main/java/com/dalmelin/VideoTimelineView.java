/*
 * Draws a row of square-cropped thumbnails of a video across the view's width. On the first draw,
 * or after the width or file changes, it discards the old frames, cancels any running
 * VideoThumbnailTask and starts a new one for width / height frames. Later draws paint whatever
 * bitmaps the frames list holds by then.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

public class VideoTimelineView
  extends View
{
  /**
   * Width used for the current frames; a different width on draw means the frames must be
   * regenerated.
   */
  private int lastWidth;
  private ArrayList frames;
  private File videoFile;
  private AsyncTask frameTask;
  private Paint paint = new Paint(1);
  private RectF destRect = new RectF();
  private Rect srcRect = new Rect();
  
  public VideoTimelineView(Context context)
  {
    super(context);
  }
  
  /**
   * Static accessors exposing private state to code outside this class, such as the task created
   * with this view.
   */
  static Paint getPaint(VideoTimelineView view)
  {
    return view.paint;
  }
  
  static File getVideoFile(VideoTimelineView view)
  {
    return view.videoFile;
  }
  
  static ArrayList getFrames(VideoTimelineView view)
  {
    return view.frames;
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    boolean pushSupported = DialogToastActivity.isPushSupported;
    super.onDraw(canvas);
    if (videoFile != null)
    {
      // A new width invalidates both the frames and any task still producing them.
      if (lastWidth != getWidth())
      {
        lastWidth = getWidth();
        frames = null;
        if (frameTask != null)
        {
          frameTask.cancel(true);
          frameTask = null;
        }
      }
      if (frames == null)
      {
        if (frameTask != null) {
          return;
        }
        // One square slot per height unit: a 600x80 view gets 7 frames, each 600 / 7 ≈ 85.7 px
        // wide.
        int count = getWidth() / getHeight();
        float frameHeight = getHeight();
        float frameWidth = (float)getWidth() / count;
        frames = new ArrayList(count);
        frameTask = new VideoThumbnailTask(this, frameWidth, frameHeight, count);
        frameTask.execute(new Void[0]);
        if (!pushSupported) {
          return;
        }
      }
      int count = getWidth() / getHeight();
      float frameWidth = (float)getWidth() / count;
      destRect.top = 0.0F;
      destRect.bottom = getHeight();
      int index = 0;
      // Only entries already in the list are drawn, and null entries are left blank.
      while (index < frames.size())
      {
        destRect.left = index * frameWidth;
        destRect.right = destRect.left + frameWidth;
        Bitmap bitmap = (Bitmap)frames.get(index);
        if (bitmap != null)
        {
          int width = bitmap.getWidth();
          int height = bitmap.getHeight();
          // Crop the centered square of the frame.
          cropSquare:
          {
            // Takes the centred square: a 160x90 bitmap uses columns 35 to 125; a taller bitmap
            // uses the centred rows instead.
            if (width > height)
            {
              srcRect.top = 0;
              srcRect.bottom = height;
              srcRect.left = ((width - height) / 2);
              srcRect.right = (srcRect.left + height);
              if (!pushSupported) {
                break cropSquare;
              }
            }
            srcRect.left = 0;
            srcRect.right = width;
            srcRect.top = ((height - width) / 2);
            srcRect.bottom = (width + srcRect.top);
          }
          canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        }
        index++;
        if (pushSupported) {
          return;
        }
      }
    }
  }
  
  /**
   * Clearing the frames and cancelling the task makes the next draw start fresh thumbnails for the
   * new file; invalidate schedules that draw.
   */
  public void setVideoFile(File file)
  {
    videoFile = file;
    frames = null;
    if (frameTask != null)
    {
      frameTask.cancel(true);
      frameTask = null;
    }
    invalidate();
  }
}
