/*
 * Supplies a thumbnail bitmap and a title for display.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;

public interface ThumbnailProvider {
   Bitmap getThumbnail();

   String getTitle();
}
