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
  
  BitmapFadeRunnable(ConversationRowVideoHolder paramVideoThumbnailUpdater, Bitmap paramBitmap)
  {
    owner = paramVideoThumbnailUpdater;
    bitmap = paramBitmap;
  }
  
  @Override
  public void run()
  {
    if ((owner.mediaData == owner.videoRow.message.mediaData) && (owner.videoRow.isShown()))
    {
      if (owner.thumbnail == null) {
        owner.thumbnail = ConversationRowVideo.getThumbView(owner.videoRow).getDrawable();
      }
      BitmapDrawable localBitmapDrawable = new BitmapDrawable(owner.videoRow.getResources(), bitmap);
      if (owner.thumbnail != null)
      {
        TransitionDrawable localTransitionDrawable = new TransitionDrawable(new Drawable[] { owner.thumbnail, localBitmapDrawable });
        localTransitionDrawable.setCrossFadeEnabled(false);
        localTransitionDrawable.startTransition(500);
        ConversationRowVideo.getThumbView(owner.videoRow).setImageDrawable(localTransitionDrawable);
        if (DialogToastActivity.debugMode) {
          ConversationRowVideo.getThumbView(owner.videoRow).setImageDrawable(localBitmapDrawable);
        }
      }
      else
      {
        ConversationRowVideo.getThumbView(owner.videoRow).setImageDrawable(localBitmapDrawable);
      }
      owner.thumbnail = localBitmapDrawable;
    }
  }
}
