/*
 * One media entry: id, URI, display name, MIME type, capture date and a thumbnail at a requested
 * size.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;
import android.net.Uri;

public interface GalleryItem {
   long getDateTaken();

   String getDisplayName();

   long getId();

   String getMimeType();

   Bitmap getThumbnail(int size);

   Uri getUri();
}
