/*
 * Grid cell view for the picker that draws a marker over items that ParcelableMessage.isDisabled
 * reports as disabled, on top of whatever the base cell's overlay draws. The paint is created on
 * first use and then kept in overlayPaint.
 */
package com.dalmelin.gallerypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class MediaPickerFragment$MediaItemPickerView extends MediaGalleryFragmentBase$MediaItemView {
   protected Paint overlayPaint;

   public MediaPickerFragment$MediaItemPickerView(Context context) {
      super(context);
   }

   public MediaPickerFragment$MediaItemPickerView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public MediaPickerFragment$MediaItemPickerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public MediaPickerFragment$MediaItemPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   /**
    * Draws the base overlay, then for a disabled item a column of squares down the left edge. step
    * = height/7, and each square spans step/4 to 3*step/4 inside its row. Example: height 140
    * gives step 20, which yields seven 10-pixel squares at y offsets 0, 20 … 120. A height below 7
    * gives step 0, so nothing is drawn. A nonzero mode stops after the first square.
    */
   @Override
   public void drawOverlay(Canvas canvas) {
      int mode = MediaGalleryFragmentBase.mode;
      super.drawOverlay(canvas);
      if (this.mediaItem != null && ParcelableMessage.isDisabled(this.mediaItem)) {
         if (this.overlayPaint == null) {
            this.overlayPaint = new Paint();
            this.overlayPaint.setAntiAlias(true);
            this.overlayPaint.setColor(-1442840576);
         }

         int height = this.getHeight();
         int step = height / 7;
         int y = 0;

         while(step > 0 && y < height) {
            canvas.drawRect(step / 4, step / 4 + y, step * 3 / 4, step * 3 / 4 + y, this.overlayPaint);
            y += step;
            if (mode != 0) {
               return;
            }
         }
      }

   }
}
