/*
 * Runnable that swaps a decoded bitmap into a video row's thumbnail view, cross-fading from the
 * previous drawable when there is one. It reads and then overwrites the holder's thumbnail field,
 * so each run starts from whatever the last run displayed.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

class BitmapFadeRunnable
  implements Runnable
{
  final Bitmap bitmap;
  final ConversationRowVideoHolder owner;
  
  BitmapFadeRunnable(ConversationRowVideoHolder holder, Bitmap thumbnailBitmap)
  {
    owner = holder;
    bitmap = thumbnailBitmap;
  }
  
  @Override
  public void run()
  {
    // Skips the swap if the holder now points at other media or the row is hidden, so a late
    // bitmap never lands on a row that was rebound.
    if ((owner.mediaData == owner.videoRow.message.mediaData) && (owner.videoRow.isShown()))
    {
      if (owner.thumbnail == null) {
        owner.thumbnail = ConversationRowVideo.getThumbView(owner.videoRow).getDrawable();
      }
      BitmapDrawable drawable = new BitmapDrawable(owner.videoRow.getResources(), bitmap);
      if (owner.thumbnail != null)
      {
        TransitionDrawable transition = new TransitionDrawable(new Drawable[] { owner.thumbnail, drawable });
        // With cross-fade off, the old layer stays drawn while the new bitmap fades in over 500
        // ms.
        transition.setCrossFadeEnabled(false);
        transition.startTransition(500);
        ConversationRowVideo.getThumbView(owner.videoRow).setImageDrawable(transition);
        if (DialogToastActivity.debugMode) {
          ConversationRowVideo.getThumbView(owner.videoRow).setImageDrawable(drawable);
        }
      }
      else
      {
        ConversationRowVideo.getThumbView(owner.videoRow).setImageDrawable(drawable);
      }
      // Kept as the starting layer for the next transition on this holder.
      owner.thumbnail = drawable;
    }
  }
}
