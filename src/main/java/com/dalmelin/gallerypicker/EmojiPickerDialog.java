/*
 * Emoji popup tied to an image preview. On dismiss it walks the preview's pager children and
 * resets each one's emoji button to the white emoji icon.
 */
package com.dalmelin.gallerypicker;

import android.app.Activity;
import android.widget.ImageButton;

import com.dalmelin.EmojiPopupWindow;
import com.dalmelin.R;

class EmojiPickerDialog extends EmojiPopupWindow {
   final ImagePreview preview;

   EmojiPickerDialog(ImagePreview preview, Activity activity) {
      super(activity);
      this.preview = preview;
   }

   @Override
   public void dismiss() {
      // The mode is read before dismissing. When it is non-zero, the loop stops after the first
      // child.
      int flag = MediaGalleryFragmentBase.mode;
      super.dismiss();
      int childCount = ImagePreview.getPagerContainer(this.preview).getChildCount();
      int index = 0;

      while(true) {
         if(index >= childCount) {
            return;
         }

         ImageButton button = (ImageButton)ImagePreview.getPagerContainer(this.preview).getChildAt(index).findViewById(R.id.emoji_picker_btn);
         // Children without an emoji button are skipped.
         if(button != null) {
            button.setImageResource(R.drawable.input_emoji_white);
         }

         ++index;
         if(flag != 0) {
            break;
         }
      }

   }
}
