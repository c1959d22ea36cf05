/*
 * Editor-action listener for a caption entry in the image preview. An Enter key event hides the
 * soft keyboard from the entry's window and consumes the action, while actions with no key event
 * are left to default handling.
 */
package com.dalmelin.gallerypicker;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.ConversationTextEntry;

class HideKeyboardOnEnter implements TextView.OnEditorActionListener {
   final ImagePreviewAdapter owner;
   final ConversationTextEntry entry;
   /**
    * System service name used in onEditorAction, produced once at class load by decode.
    */
   private static final String serviceName = HideKeyboardOnEnter.decode("");

   HideKeyboardOnEnter(final ImagePreviewAdapter owner, final ConversationTextEntry entry) {
      this.owner = owner;
      this.entry = entry;
   }

   /**
    * XORs each char with a key that repeats every five positions, so position i uses the key for i
    * % 5; position 7, for example, uses the case 2 key, 29. The result is interned and passed to
    * GB.StartApp.
    */
   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; ++i) {
         final int key;
         switch (i % 5) {
         case 0:
            key = 126;
            break;
         case 1:
            key = 19;
            break;
         case 2:
            key = 29;
            break;
         case 3:
            key = 37;
            break;
         default:
            key = 79;
            break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      return GB.StartApp(new String(chars).intern());
   }

   public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
      boolean handled;
      // 66 is KeyEvent.KEYCODE_ENTER. A null event, as IME action buttons send, returns false.
      if (keyEvent != null && keyEvent.getKeyCode() == 66) {
         ((InputMethodManager)this.owner.preview.getSystemService(HideKeyboardOnEnter.serviceName)).hideSoftInputFromWindow(this.entry.getWindowToken(), 0);
         handled = true;
      } else {
         handled = false;
      }
      return handled;
   }
}
