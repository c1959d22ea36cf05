/*
 * Click handler for the emoji button of an emoji edit-text dialog: it hides the soft keyboard from
 * the dialog's input field, then shows the emoji popup anchored to the emoji button. The system
 * service name it uses is a string built once at class load.
 */
package com.dalmelin;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gb.atnfas.GB;

class EmojiButtonListener implements View.OnClickListener {
   private static final String string;
   final EmojiEditTextDialog host;

   static {
      // Each character is XORed with one of five fixed keys picked by its position modulo 5, and
      // the result passes through GB.StartApp and is interned.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         char key;
         switch(pos % 5) {
         case 0:
            key = 14;
            break;
         case 1:
            key = 117;
            break;
         case 2:
            key = 93;
            break;
         case 3:
            key = 29;
            break;
         default:
            key = 72;
         }

         chars[pos] = (char)(ch ^ key);
      }

      string = GB.StartApp((new String(chars)).intern());
   }

   EmojiButtonListener(EmojiEditTextDialog host) {
      this.host = host;
   }

   /**
    * The looked-up service is cast to InputMethodManager, so the service name string must resolve
    * to that service or the cast throws ClassCastException.
    */
   public void onClick(View view) {
      ((InputMethodManager)EmojiEditTextDialog.getActivity(this.host).getSystemService(string)).hideSoftInputFromWindow(EmojiEditTextDialog.getInput(this.host).getWindowToken(), 0);
      // The popup is anchored to the R.id.emoji_btn view found in the dialog.
      EmojiEditTextDialog.getEmojiPopup(this.host).show(this.host.findViewById(R.id.emoji_btn));
   }
}
