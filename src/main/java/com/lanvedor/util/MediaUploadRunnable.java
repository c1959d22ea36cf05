/*
 * Holds a media path, its bytes, a MediaData and a caption. When run, it passes them to
 * App.sendMediaMessage together with the fixed arguments 1 and 0 and a null last argument.
 */
package com.lanvedor.util;

import com.dalmelin.App;
import com.lanvedor.MediaData;

final class MediaUploadRunnable
  implements Runnable
{
  final String path;
  final MediaData mediaData;
  final byte[] bytes;
  final String caption;
  
  MediaUploadRunnable(String path, byte[] bytes, MediaData mediaData, String caption)
  {
    this.path = path;
    this.bytes = bytes;
    this.mediaData = mediaData;
    this.caption = caption;
  }
  
  public void run()
  {
    App.sendMediaMessage(path, bytes, mediaData, (byte)1, 0, caption, null);
  }
}
