/*
 * Toggles the preview's shared emoji popup from a page's emoji button. A click while the popup
 * shows dismisses it; otherwise the popup is shown anchored to this button and bound to the
 * caption entry, and the page container's children get the keyboard icon.
 */
package com.dalmelin.gallerypicker;

import android.view.View;
import android.widget.ImageButton;

import com.dalmelin.ConversationTextEntry;
import com.dalmelin.R;

class EmojiButtonClickListener implements View.OnClickListener {
   final ImagePreviewAdapter owner;
   final ImageButton emojiButton;
   final ConversationTextEntry entry;

   EmojiButtonClickListener(final ImagePreviewAdapter owner, final ImageButton emojiButton, final ConversationTextEntry entry) {
      this.owner = owner;
      this.emojiButton = emojiButton;
      this.entry = entry;
   }

   public void onClick(final View view) {
      final int mode = MediaGalleryFragmentBase.mode;
      if (ImagePreview.getEmojiPopup(this.owner.preview).isShowing()) {
         ImagePreview.getEmojiPopup(this.owner.preview).dismiss();
         // Under mode 0 a dismiss ends the click; other modes go on to show the popup again.
         if (mode == 0) {
            return;
         }
      }

      ImagePreview.getEmojiPopup(this.owner.preview).show(this.emojiButton, this.emojiButton, this.emojiButton, this.entry);

      // While the popup is open, every page shows the keyboard icon on its emoji button
      for (int i = 0, childCount = ImagePreview.getPageContainer(this.owner.preview).getChildCount(); i < childCount; ++i) {
         final ImageButton imgBtn = (ImageButton)ImagePreview.getPageContainer(this.owner.preview).getChildAt(i).findViewById(R.id.emoji_picker_btn);
         // Children without an emoji_picker_btn give null from findViewById and are skipped.
         if (imgBtn != null) {
            imgBtn.setImageResource(R.drawable.input_kbd_white);
         }

         // Under any mode other than 0 only the first child is updated; mode 0 walks every child.
         if (mode != 0) {
            break;
         }
      }
   }
}
