/*
 * Touch handling for a thumbnail in the image preview strip. On ACTION_DOWN it records the thumb
 * and its source, copies the thumb's drawable and size into the drag image, saves the touch point,
 * deselects the strip's selected child, shows a transparent drag layer aligned to the drag frame,
 * and posts the press runnable 100 ms later. ACTION_UP and ACTION_CANCEL remove that runnable, so
 * a release within 100 ms stops it running. Returning false leaves the event to other handlers.
 */
package com.dalmelin.gallerypicker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ThumbTouchListener implements View.OnTouchListener {
   final ImagePreview$ThumbImageView thumb;
   final ImagePreview preview;

   ThumbTouchListener(final ImagePreview$ThumbImageView thumb, final ImagePreview preview) {
      this.thumb = thumb;
      this.preview = preview;
   }

   public boolean onTouch(final View view, final MotionEvent motionEvent) {
      // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; moves and other actions
      // fall through untouched.
      switch(motionEvent.getAction()) {
      case 0:
         // Copy the touched thumbnail into the drag layer at the same screen position
         ImagePreview.setTouchedThumb(this.thumb.preview, this.thumb);
         ImagePreview.setTouchedSource(this.thumb.preview, ImagePreview$ThumbImageView.getSource(this.thumb));
         ImagePreview.getDragImage(this.thumb.preview).setImageDrawable(this.thumb.getDrawable());
         // The drag image's width and height are capped and its layout params set to the thumb's
         // size, so the copy matches the thumb.
         ImagePreview.getDragImage(this.thumb.preview).setMaxWidth(this.thumb.getWidth());
         ImagePreview.getDragImage(this.thumb.preview).setMaxHeight(this.thumb.getHeight());
         ImagePreview.getDragImage(this.thumb.preview).setLayoutParams(new FrameLayout.LayoutParams(this.thumb.getWidth(), this.thumb.getHeight()));
         // MotionEvent getX and getY are relative to the touched view, so the stored point is the
         // offset inside the thumb.
         ImagePreview.setTouchY(this.thumb.preview, motionEvent.getY());
         ImagePreview.setTouchX(this.thumb.preview, motionEvent.getX());
         ImagePreview.getDragFrame(this.thumb.preview).invalidate();
         // A negative selected index means nothing is selected, and the drag frame itself is never
         // deselected.
         if (ImagePreview.getSelectedIndex(this.thumb.preview) >= 0) {
            final View child = ImagePreview.getThumbStrip(this.thumb.preview).getChildAt(ImagePreview.getSelectedIndex(this.thumb.preview));
            if (child != ImagePreview.getDragFrame(this.thumb.preview)) {
               child.setSelected(false);
            }
         }
         // Removing before posting keeps at most one pending press runnable, so each new down
         // restarts the 100 ms delay.
         ImagePreview.getUiHandler(this.thumb.preview).removeCallbacks(ImagePreview.getPressRunnable(this.thumb.preview));
         ImagePreview.getUiHandler(this.thumb.preview).postDelayed(ImagePreview.getPressRunnable(this.thumb.preview), 100L);
         // Colour 0 and alpha 0 make the drag background, caption text and fade fully transparent
         // when a drag starts.
         ImagePreview.getDragBackground(this.thumb.preview).setBackgroundColor(0);
         ImagePreview.getCaptionView(this.thumb.preview).setTextColor(0);
         ImagePreview.getFadeDrawable(this.thumb.preview).setAlpha(0);
         ImagePreview.getDragLayer(this.thumb.preview).setVisibility(View.VISIBLE);
         // Every getLocationOnScreen call overwrites the shared buffer, so the container's origin
         // is copied into startX and startY before the drag frame is measured.
         ImagePreview.getDragContainer(this.thumb.preview).getLocationOnScreen(ImagePreview.getLocationBuffer(this.thumb.preview));
         final int startX = ImagePreview.getLocationBuffer(this.thumb.preview)[0];
         final int startY = ImagePreview.getLocationBuffer(this.thumb.preview)[1];
         ImagePreview.getDragFrame(this.thumb.preview).getLocationOnScreen(ImagePreview.getLocationBuffer(this.thumb.preview));
         // Padding the container by the frame's offset puts the drag image over the frame: a
         // container at (0, 100) and a frame at (24, 340) give padding (24, 240).
         final int padX = ImagePreview.getLocationBuffer(this.thumb.preview)[0] - startX;
         final int padY = ImagePreview.getLocationBuffer(this.thumb.preview)[1] - startY;
         ImagePreview.getDragContainer(this.thumb.preview).setPadding(padX, padY, 0, 0);
         // Bottom padding is the drag layer's height minus the page container's height; 1920 and
         // 1600 give 320.
         ImagePreview.getDragBackground(this.thumb.preview).setPadding(0, 0, 0, ImagePreview.getDragLayer(this.thumb.preview).getHeight() - ImagePreview.getPageContainer(this.thumb.preview).getHeight());
         // This last lookup leaves the caption's screen position in the shared location buffer.
         ImagePreview.getCaptionView(this.thumb.preview).getLocationOnScreen(ImagePreview.getLocationBuffer(this.thumb.preview));
         break;
      case 1:
      case 3:
         ImagePreview.getUiHandler(this.thumb.preview).removeCallbacks(ImagePreview.getPressRunnable(this.thumb.preview));
         break;
      }
      return false;
   }
}
