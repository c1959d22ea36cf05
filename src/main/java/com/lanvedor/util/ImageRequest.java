/*
 * Groups a ThumbnailLoader, a MediaAttachment, an ImageView and a BitmapDisplayer into one object;
 * the constructor only stores the four references.
 */
package com.lanvedor.util;

import android.widget.ImageView;

class ImageRequest {
   final ThumbnailLoader owner;
   public com.dalmelin.protocol.MediaAttachment message;
   public ImageView imageView;
   public BitmapDisplayer chatInfo;

   public ImageRequest(ThumbnailLoader owner, com.dalmelin.protocol.MediaAttachment message, ImageView imageView, BitmapDisplayer chatInfo) {

      this.owner = owner;
      this.message = message;
      this.imageView = imageView;
      this.chatInfo = chatInfo;
   }
}
