/*
 * Background worker that pops image requests from the owner's queue and builds a thumbnail for
 * each message whose view still carries the message key. By media type, it decodes an image file
 * with downsampling and EXIF rotation, extracts a thumbnail through MediaUtils, or takes a frame
 * through FileShareHelper when the mime type matches a stored string. Results are posted to the
 * owner's handler as a BitmapDisplayTask, and bitmaps for views rebound in the meantime are
 * recycled. While ThumbnailLoader reports recent scrolling, the worker sleeps in 50 ms steps; an
 * interrupt ends the thread.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.gb.atnfas.GB;
import com.dalmelin.AppConfig2;
import com.dalmelin.StreamUtils;
import com.dalmelin.memory.LowRamDevice;
import com.lanvedor.MediaData;

import java.io.IOException;

class ThumbnailLoaderThread extends Thread
{
  final ThumbnailLoader owner;
  /**
   * Index 0 is the out-of-memory log text, index 1 the tag passed to
   * ExifInterface.getAttributeInt, and index 2 the mime type compared for media type 9.
   */
  private static final String[] strings = new String[3];
  
  // Decodes the obfuscated string table
  static
  {
    // Three passes: with i at -1 it fills slot 0, with i at 0 slot 1, and with i at 1 slot 2,
    // setting j to 3 to stop.
    int i = -1;
    int j = 0;
    String text = "";
    for (;;) {
    	char[] chars = text.toCharArray();
      int index = 0;
      for (char temp : chars) {
    	  switch (index++ % 5) {
          case 0: 		temp = (char)(82 ^ temp); break;
          case 1: 		temp = (char)(43 ^ temp); break;
          case 2: 		temp = (char)(13 ^ temp); break;
          case 3: 		temp = (char)(64 ^ temp); break;
          default: 		temp = (char)(21 ^ temp); break;
    	  }
        chars[(index-1)] = temp;
      }
      text = new String(chars).intern();
      text = GB.StartApp(text);
      switch (i) {
        case 0: 		strings[j] = text; i = 1; text = ""; j = 2; break;
        case 1:		strings[j] = text; j = 3; break;
        default: 		strings[j] = text; text = ""; j = 1; i = 0; break;
      }
      if (j >= 3)
        break;
    }
  }
  
  ThumbnailLoaderThread(ThumbnailLoader loader) {
    owner = loader;
  }
  
  @Override
  public void run() {
	  // Read once when the thread starts, so later changes to Log.forceConsole don't reach this
	  // loop.
	  final int forceConsole = Log.forceConsole;
    try {
      while (true) {
        // wait needs the queue's monitor held, so producers must notify on this same queue object.
        if (RequestQueue.getQueue(ThumbnailLoader.getRequestQueue(owner)).size() == 0) {
          synchronized (RequestQueue.getQueue(ThumbnailLoader.getRequestQueue(owner))) {
            RequestQueue.getQueue(ThumbnailLoader.getRequestQueue(owner)).wait();
          }
        }
        if (RequestQueue.getQueue(ThumbnailLoader.getRequestQueue(owner)).size() != 0) {
          ImageRequest request;
          synchronized (RequestQueue.getQueue(ThumbnailLoader.getRequestQueue(owner)))
          {
            request = (ImageRequest)RequestQueue.getQueue(ThumbnailLoader.getRequestQueue(owner)).pop();
          }
          // Decoding is held back while the list was recently scrolled, polling every 50 ms; sleep
          // can throw InterruptedException, which ends the thread.
          while (ThumbnailLoader.isRecentlyScrolled())
          {
            Thread.sleep(50L);
            if (forceConsole != 0) {
              break;
            }
          }
          Bitmap bitmap = null;
          // Skips all work for a view already rebound to another message; a null tag would throw
          // here.
          if (request.imageView.getTag().equals(request.message.key))
          {
            MediaData mediaData = (MediaData)request.message.mediaData;
            if ((mediaData != null) && (mediaData.file != null) && (mediaData.file.exists())) {
              if (request.message.mediaType == 1) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode fills only outWidth and outHeight, allocating no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mediaData.file.getAbsolutePath(), options);
                // inSampleSize doubles while half the current width still reaches the target. With
                // a 1600-wide image and a target of 300, 800 and 400 pass and 200 fails, so the
                // sample size is 4 and the decoded width is 400.
                int targetWidth = (int)(request.chatInfo.getSize() / AppConfig2.getInstance().density);
                options.inSampleSize = 1;
                for (int width = options.outWidth; width / 2 >= targetWidth; width /= 2) {
                  options.inSampleSize *= 2;
                  if (forceConsole != 0) {
                    break;
                  }
                }
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                // Both flags only matter on older Android releases; from API 21 they are ignored.
                options.inPurgeable = true;
                try
                {
                  byte[] data = StreamUtils.readFile(mediaData.file);
                  bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                  if (bitmap != null) {
                    ExifInterface exif = new ExifInterface(mediaData.file.getAbsolutePath());
                    // 1 is the default when the tag is absent; a null matrix from
                    // exifOrientationMatrix means no rotation.
                    Matrix matrix = MediaUtils.exifOrientationMatrix(exif.getAttributeInt(strings[1], 1));
                    if (matrix != null) {
                      Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                      // The source is recycled only when createBitmap returned a distinct object.
                      if (bitmap != rotated) {
                        bitmap.recycle();
                        bitmap = rotated;
                      }
                    }
                  }
                }
                catch (IOException e)
                {
                }
                catch (OutOfMemoryError e)
                {
                  // Low-RAM devices let the error propagate
                  boolean lowRam = LowRamDevice.isLowRam();
                  // On other devices the error is logged and bitmap stays either null or the
                  // unrotated decode. A rethrown error leaves run, since only InterruptedException
                  // is caught, and so ends this worker.
                  if (!lowRam) {
                    Log.e(strings[0]);
                  }
                  if (lowRam || forceConsole != 0) {
                    throw e;
                  }
                }
              } else if (request.message.mediaType == 3) {
                bitmap = MediaUtils.extractThumbnail(mediaData.file.getAbsolutePath());
              } else if ((request.message.mediaType == 9) && (strings[2].equals(request.message.mimeType)))
              {
                // Passes the chat size and a third of it.
                bitmap = FileShareHelper.getVideoFrame(mediaData.file.getAbsolutePath(), request.chatInfo.getSize(), request.chatInfo.getSize() / 3);
              }
            }
          }
          if (bitmap != null) {
            // Checked again because the view may have been rebound while decoding; the bitmap is
            // then recycled instead of shown.
            if (!request.imageView.getTag().equals(request.message.key)) {
              bitmap.recycle();
            } else {
              BitmapDisplayTask displayTask = new BitmapDisplayTask(owner, bitmap, request.imageView, request.message, request.chatInfo);
              ThumbnailLoader.getHandler(owner).post(displayTask);
              if (forceConsole != 0) {
                bitmap.recycle();
              }
            }
          }
        }
        // Checked once per request, so an interrupt that lands outside the wait ends the loop
        // after the current request.
        if (Thread.interrupted()) {
          return;
        }
      }
    }
    catch (InterruptedException e) {}
  }
}
