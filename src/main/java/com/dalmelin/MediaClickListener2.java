/*
 * Click handler that opens the stored media attachment in its MediaView, passing 0 as the third
 * argument, whichever view was clicked.
 */
package com.dalmelin;

import android.view.View;

import com.dalmelin.protocol.MediaAttachment;

class MediaClickListener2 implements View.OnClickListener {
   final MediaAttachment item;
   final MediaView view;

   MediaClickListener2(MediaView view, MediaAttachment item) {
      this.view = view;
      this.item = item;
   }

   @Override
   public void onClick(View clicked) {
      MediaView.openMedia(this.view, this.item, 0);
   }
}
