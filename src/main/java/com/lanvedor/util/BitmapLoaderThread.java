/*
 * Runs a background worker that takes bitmap requests from the owner's request stack, loads each
 * one and stores the result in the owner's memory cache. When the target view still shows the same
 * key, it posts a fade-in runnable to that view's activity UI thread. The stack's item list also
 * serves as the monitor: the worker waits on it while it is empty, so producers need to notify the
 * same object after pushing. The loop ends when the thread is interrupted, either during the wait
 * or between requests.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.graphics.Bitmap;

class BitmapLoaderThread extends Thread
{
  final BitmapLoader owner;
  
  private BitmapLoaderThread(BitmapLoader loader) {
    owner = loader;
  }
  
  @Override
  public void run() {
    while (true) {
      try {
        // Wait until a request is queued
        synchronized (ImageLoadStack.getItems(BitmapLoader.getRequestQueue(owner))) {
          // Size is checked under the lock so the worker does not wait when a request was pushed
          // before it reached the monitor; a wakeup with nothing queued just falls through to the
          // size checks below.
          if (ImageLoadStack.getItems(BitmapLoader.getRequestQueue(owner)).size() == 0) {
            ImageLoadStack.getItems(BitmapLoader.getRequestQueue(owner)).wait();
          }
        }
        if (ImageLoadStack.getItems(BitmapLoader.getRequestQueue(owner)).size() != 0) {
          BitmapRequest request;
          synchronized (ImageLoadStack.getItems(BitmapLoader.getRequestQueue(owner))) {
            // The list is checked again under the lock because it may have been emptied after the
            // unlocked check; an empty list yields a null request and nothing is loaded.
            if (ImageLoadStack.getItems(BitmapLoader.getRequestQueue(owner)).size() != 0) {
              request = (BitmapRequest)ImageLoadStack.getItems(BitmapLoader.getRequestQueue(owner)).pop();
            } else {
              request = null;
            }
          }
          if (request != null)
          {
            Bitmap bitmap = BitmapLoader.loadBitmap(owner, request);
            synchronized (BitmapLoader.getMemoryCache(owner)) {
              // A null load result is stored as the shared placeholder, so the cache never
              // receives a null value for this key.
              BitmapLoader.getMemoryCache(owner).put(request.key, bitmap != null ? bitmap : BitmapLoader.getPlaceholder());
            }
            // Comparing the view's tag with the request key keeps a view that was rebound to
            // another key from getting this bitmap; a view with a null tag would throw here.
            if (request.view.getTag().equals(request.key))
            {
              BitmapFadeRunnable fadeRunnable = new BitmapFadeRunnable(owner, bitmap, request.view, request.key);
              ((Activity)request.view.getContext()).runOnUiThread(fadeRunnable);
            }
          }
        }
        // Thread.interrupted clears the flag as it tests it, so an interrupt raised between
        // requests ends the loop.
        if (!Thread.interrupted()) continue;
        return;
      }
      catch (InterruptedException e) {
        return;
      }
    }
  }
  
  /**
   * The listener argument is ignored; only the loader is kept.
   */
  BitmapLoaderThread(BitmapLoader loader, StringBitmapLruCache listener)
  {
    this(loader);
  }
}
