/*
 * Reads a video file's duration, width, height, bitrate and rotation once, in the constructor,
 * through MediaMetadataRetriever, and exposes them through getters. Construction throws
 * VideoMetadataException in four cases: the source cannot be opened; the duration is missing or
 * unparsable; the duration is zero; or neither the metadata nor the first frame gives a non-zero
 * size. Bitrate and rotation just stay 0 when absent. Every exit from the constructor releases the
 * retriever through release. shouldTranscode later works from the stored fields and the file's
 * current length.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.gb.atnfas.GB;

import java.io.File;
import java.io.IOException;

public class VideoMetadata
{
  private File file;
  private int width;
  private int height;
  /**
   * Milliseconds, as reported by METADATA_KEY_DURATION.
   */
  private long duration;
  private int bitrate;
  /**
   * Degrees as reported by the retriever; 0 when the key is absent or unparsable.
   */
  private int rotation;
  private static final String[] strings;
  
  // Decodes the string table.
  static
  {
    String[] table = new String[10];
    String str = "";
    int i = -1;
    int j = 0;
    String[] decoded = table;
    while (true)
    {
      char[] chars = str.toCharArray();
      int k = chars.length;
      for (int m = 0; k > m; m++)
      {
        char c = chars[m];
        int key;
        switch (m % 5)
        {
        case 0: 
          key = 11;
          break;
        case 1: 
          key = 117;
          break;
        case 2: 
          key = 93;
          break;
        case 3: 
          key = 119;
          break;
        default: 
          key = 64;
        }
        chars[m] = ((char)(key ^ c));
      }
      str = new String(chars).intern();
      str = GB.StartApp(str);
      switch (i)
      {
      case 0: 
        table[j] = str;
        str = "";
        j = 2;
        table = decoded;
        i = 1;
        continue;
      case 1: 
        table[j] = str;
        str = "";
        j = 3;
        table = decoded;
        i = 2;
        continue;
      case 2: 
        table[j] = str;
        str = "";
        j = 4;
        table = decoded;
        i = 3;
        continue;
      case 3: 
        table[j] = str;
        j = 5;
        table = decoded;
        str = "";
        i = 4;
        continue;
      case 4: 
        table[j] = str;
        j = 6;
        str = "";
        i = 5;
        table = decoded;
        continue;
      case 5: 
        table[j] = str;
        j = 7;
        str = "";
        i = 6;
        table = decoded;
        continue;
      case 6: 
        table[j] = str;
        j = 8;
        str = "";
        i = 7;
        table = decoded;
        continue;
      case 7: 
        table[j] = str;
        j = 9;
        str = "";
        i = 8;
        table = decoded;
        continue;
      case 8: 
        table[j] = str;
        strings = decoded;
        break;
      default: 
        table[j] = str;
        j = 1;
        table = decoded;
        str = "";
        i = 0;
        continue;
      }
      break;
    }
  }
  
  public VideoMetadata(File file)
  {
    this.file = file;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try
    {
      // setDataSource throws for a missing or unreadable source. The log records the path, the
      // length and whether the file exists.
      retriever.setDataSource(file.getAbsolutePath());
    }
    catch (Exception e)
    {
      Log.e(strings[7] + this.file.getAbsolutePath() + " " + this.file.length() + " " + this.file.exists());
      release(retriever);
      throw new VideoMetadataException();
    }
    // extractMetadata returns null for an absent key, and parsing null throws, so a missing
    // duration lands in the catch below.
    String durationText = retriever.extractMetadata(9);
    String widthText = retriever.extractMetadata(18);
    String heightText = retriever.extractMetadata(19);
    try
    {
      duration = Long.parseLong(durationText);
    }
    catch (Exception e)
    {
      Log.e(strings[0] + durationText + " " + this.file.getAbsolutePath() + " " + this.file.length());
      release(retriever);
      throw new VideoMetadataException();
    }
    // A zero duration is rejected as well, so shouldTranscode never sees a clip of zero length.
    if (duration == 0L)
    {
      Log.e(strings[8] + durationText + " " + this.file.getAbsolutePath() + " " + this.file.length());
      release(retriever);
      throw new VideoMetadataException();
    }
    try
    {
      // If only the height fails to parse, the parsed width is kept only until the frame fallback
      // below overwrites both values.
      width = Integer.parseInt(widthText);
      height = Integer.parseInt(heightText);
    }
    catch (Exception e)
    {
      // Fall back to the size of the first frame.
      Log.w(strings[3] + widthText + strings[1] + heightText + strings[4] + this.file.getAbsolutePath() + " " + this.file.length());
      Bitmap frame = null;
      try
      {
        // getFrameAtTime(0) decodes a frame near the start, whose bitmap size stands in for the
        // missing metadata.
        frame = retriever.getFrameAtTime(0L);
      }
      catch (Exception frameError)
      {
        frame = null;
      }
      catch (NoSuchMethodError missingMethod)
      {
        // NoSuchMethodError is an Error, not an Exception, so it needs its own catch to reach the
        // same fallback.
        frame = null;
      }
      if ((frame == null) || (Log.mode != 0))
      {
        Log.e(strings[2] + this.file.getAbsolutePath() + " " + this.file.length());
        release(retriever);
        throw new VideoMetadataException();
      }
      width = frame.getWidth();
      height = frame.getHeight();
      // A decoded frame with a zero dimension is useless for sizing, so construction fails.
      if ((width == 0) || (height == 0))
      {
        Log.e(strings[6] + widthText + strings[5] + heightText + strings[9] + this.file.getAbsolutePath() + " " + this.file.length());
        release(retriever);
        throw new VideoMetadataException();
      }
    }
    try
    {
      // Bitrate is optional; a missing or malformed value leaves it at 0 without failing
      // construction.
      bitrate = Integer.parseInt(retriever.extractMetadata(20));
    }
    catch (Exception e) {}
    try
    {
      rotation = Integer.parseInt(retriever.extractMetadata(24));
    }
    catch (Exception e) {}
    // Released on the success path too, since every failure path above releases before throwing.
    release(retriever);
  }
  
  // Compares the estimated size at no more than 640 pixels plus 96 kbit/s audio with 1.5 times the file size.
  public boolean shouldTranscode()
  {
    int mode = Log.mode;
    int scaledWidth = 640;
    int scaledHeight;
    // Both sides at most 640: the size is kept, so 480x360 stays 480x360.
    if ((width <= 640) && (height <= 640) && (mode == 0))
    {
      scaledWidth = width;
      scaledHeight = height;
    }
    else if ((width < height) && (mode == 0))
    {
      // Portrait: the height is capped at 640 and the width is scaled, so 720x1280 becomes 720 *
      // 640 / 1280 = 360 by 640.
      scaledWidth = width * 640 / height;
      scaledHeight = 640;
    }
    else
    {
      // Landscape or square and over 640: the width is 640 and the height is scaled, so 1920x1080
      // becomes 640 by 1080 * 640 / 1920 = 360.
      scaledHeight = height * 640 / width;
    }
    // 96000 bit/s over whole seconds (the division truncates), divided by 8 for bytes: a 10500 ms
    // clip counts as 10 s and gives 120000 bytes.
    long audioSize = 96000L * (duration / 1000L) / 8L;
    // Three bits per pixel per second: 640x360 for 10 s gives 640 * 360 * 3 * 10 / 8 = 864000
    // bytes, so the total is 984000. That is below 1.5 times the file size exactly when the file
    // exceeds 656000 bytes.
    long videoSize = scaledHeight * scaledWidth * 3 * (duration / 1000L) / 8L;
    return audioSize + videoSize < file.length() * 1.5D;
  }
  
  // releases the retriever, which since Android 10 may throw an IOException doing so
  static void release(MediaMetadataRetriever retriever)
  {
    try
    {
      retriever.release();
    }
    catch (IOException e)
    {
      // A failure is only logged, so each constructor error path still throws its own
      // VideoMetadataException.
      Log.w("release of the metadata retriever failed: " + e);
    }
  }
  
  // the name the video screens use for shouldTranscode()
  public boolean fitsSizeLimit()
  {
    return shouldTranscode();
  }
  
  public long getDuration()
  {
    // Always positive, because construction fails on a zero duration.
    return duration;
  }
  
  public int getBitrate()
  {
    return bitrate;
  }
  
  public int getRotation()
  {
    return rotation;
  }
  
  public int getHeight()
  {
    return height;
  }
  
  /**
   * The metadata width, or the first frame's width when the metadata could not be parsed.
   */
  public int getWidth()
  {
    return width;
  }
}
