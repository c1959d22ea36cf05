/*
 * Measures cached bitmaps in kilobytes, so the maxSize given to the constructor is a kilobyte
 * budget rather than an entry count.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
   BitmapLruCache(int maxSize) {
      super(maxSize);
   }

   /**
    * On SDK below 12 with mode 0, this returns rowBytes*height/1024; otherwise it returns
    * getByteCount()/1024. For example, 400 rows of 1600 bytes gives 625. Integer division makes a
    * bitmap under 1024 bytes count as 0.
    */
   protected int computeSize(String key, Bitmap bitmap) {
      int size;
      if(Build.VERSION.SDK_INT < 12) {
         size = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
         if(MediaGalleryFragmentBase.mode == 0) {
            return size;
         }
      }

      size = bitmap.getByteCount() / 1024;
      return size;
   }

   @Override
   protected int sizeOf(Object key, Object value) {
      return this.computeSize((String)key, (Bitmap)value);
   }
}
