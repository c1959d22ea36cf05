/*
 * Sends emoji keyboard input to the caption field of the page shown in an image preview. The field
 * is found by its tag, which is the current URI string plus a suffix built at class load.
 * Backspace sends a delete key event. An emoji replaces the current selection unless the text
 * would then exceed 1024 code points.
 */
package com.dalmelin.gallerypicker;

import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import com.gb.atnfas.GB;
import com.dalmelin.EmojiSelectionListener2;
import com.dalmelin.EmojiUtils;

class KeyboardInputHandler implements EmojiSelectionListener2 {
   private static final String EDIT_TEXT_TAG_SUFFIX;
   final ImagePreview preview;

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      // Each char is XORed with one of five fixed keys, chosen by pos % 5.
      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         int key;
         switch(pos % 5) {
         case 0:
            key = 65;
            break;
         case 1:
            key = 78;
            break;
         case 2:
            key = 43;
            break;
         case 3:
            key = 46;
            break;
         default:
            key = 20;
         }

         chars[pos] = (char)(key ^ ch);
      }

      EDIT_TEXT_TAG_SUFFIX = GB.StartApp((new String(chars)).intern());
   }

   KeyboardInputHandler(ImagePreview preview) {
      this.preview = preview;
   }

   private EditText findActiveEditText() {
      EditText text;
      // A negative current index means no page is shown. The method then returns null, and input
      // is ignored.
      if(ImagePreview.getCurrentIndex(this.preview) >= 0) {
         Uri uri = (Uri)ImagePreview.getUris(this.preview).get(ImagePreview.getCurrentIndex(this.preview));
         text = (EditText)ImagePreview.getPagerContainer(this.preview).findViewWithTag(uri.toString() + EDIT_TEXT_TAG_SUFFIX);
      } else {
         text = null;
      }

      return text;
   }

   @Override
   public void onBackspace() {
      EditText text = this.findActiveEditText();
      if(text != null) {
         // Action 0 is ACTION_DOWN and key 67 is KEYCODE_DEL, so the field deletes as it would for
         // a key press.
         text.dispatchKeyEvent(new KeyEvent(0, 67));
      }

   }

   @Override
   public void onEmojiSelected(int emoji) {
      EditText text = this.findActiveEditText();
      if(text != null) {
         int selectionStart = text.getSelectionStart();
         int selectionEnd = text.getSelectionEnd();
         // order the selection bounds so selectionEnd is the lower one
         if(selectionStart <= selectionEnd) {
            int upper = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = upper;
         }

         StringBuilder builder = new StringBuilder(text.getText().toString());
         // The swapped bounds make this work for a reversed selection too. For example, a
         // selection from 7 back to 3 still replaces characters 3 to 7.
         builder.replace(selectionEnd, selectionStart, EmojiUtils.codePointToString(emoji));
         // If the text would exceed 1024 code points, the method returns early. The text is
         // unchanged and the popup stays open.
         if (EmojiUtils.countCodePoints(builder) <= 1024) {
            text.setText(builder);
            // Places the cursor after the inserted emoji. For example, start 3 plus an emoji two
            // chars long gives 5.
            text.setSelection(EmojiUtils.getCharCount(emoji) + selectionEnd);
         } else {
            return;
         }
      }

      // This is also reached when no field is found, so the popup closes in that case too.
      ImagePreview.getEmojiPopup(this.preview).dismiss();
   }
}
