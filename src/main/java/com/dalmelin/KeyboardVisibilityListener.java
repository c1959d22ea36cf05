/*
 * Watches layout passes of the video preview screen to tell whether the soft keyboard is up. It
 * compares the root view's height with the window's visible display frame. The emoji button holder
 * is shown only while the keyboard is up, and the caption helper is dismissed when it is down.
 */
package com.dalmelin;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final VideoPreviewActivity activity;

   KeyboardVisibilityListener(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onGlobalLayout() {
      if(VideoPreviewActivity.getRootView(this.activity) != null) {
         Rect frame = new Rect();
         VideoPreviewActivity.getRootView(this.activity).getWindowVisibleDisplayFrame(frame);
         AppConfig2 config = AppConfig2.getInstance();
         // the keyboard counts as shown when more than 128dp of the window are covered
         boolean keyboardShown;
         // Example at density 2: a 1920 px root with a 1100 px visible frame leaves 820 px
         // covered, more than 256, so the keyboard counts as shown.
         if(VideoPreviewActivity.getRootView(this.activity).getRootView().getHeight() - (frame.bottom - frame.top) > config.density * 128.0F) {
            keyboardShown = true;
         } else {
            keyboardShown = false;
         }

         View holder = this.activity.findViewById(R.id.emoji_btn_holder);
         byte visibility;
         if(keyboardShown) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.GONE;
         }

         holder.setVisibility(visibility);
         if(!keyboardShown) {
            VideoPreviewActivity.getCaptionHelper(this.activity).dismiss();
         }
      }

   }
}
