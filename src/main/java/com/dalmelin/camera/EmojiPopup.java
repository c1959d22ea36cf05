/*
 * Emoji popup for the camera screen; closing it also puts the activity's emoji button back to the
 * white emoji icon.
 */
package com.dalmelin.camera;

import android.app.Activity;

import com.dalmelin.EmojiPopupWindow;
import com.dalmelin.R;

class EmojiPopup extends EmojiPopupWindow {
   final CameraActivity cameraActivity;

   EmojiPopup(CameraActivity activity, Activity emojiPopupHost) {
      super(emojiPopupHost);
      this.cameraActivity = activity;
   }

   @Override
   public void dismiss() {
      // The base dismiss runs first, so the icon is reset only after the popup has closed.
      super.dismiss();
      CameraActivity.getEmojiButton(this.cameraActivity).setImageResource(R.drawable.input_emoji_white);
   }
}
