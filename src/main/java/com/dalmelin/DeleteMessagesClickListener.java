/*
 * Delete-confirmation button handler: it removes the dialog and saves the checkbox choice to
 * private shared preferences when that choice differs from the forAll value it was built with. It
 * then passes the messages and the choice to App.updateContacts, shows a deletion toast and calls
 * the callback's refresh. The preference file and key names are read from strings, which the
 * static initializer fills once.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.gb.atnfas.GB;

import java.util.Collection;

final class DeleteMessagesClickListener implements DialogInterface.OnClickListener {
   final Refreshable2 callback;
   final Collection messages;
   final boolean forAll;
   final CheckBox checkBox;
   final Activity activity;
   final int dialogId;
   private static final String[] strings;

   DeleteMessagesClickListener(Activity activity, int dialogId, CheckBox checkBox, boolean forAll, Collection messages, Refreshable2 callback) {
      this.activity = activity;
      this.dialogId = dialogId;
      this.checkBox = checkBox;
      this.forAll = forAll;
      this.messages = messages;
      this.callback = callback;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.activity.removeDialog(this.dialogId);
      boolean checked;
      // A missing checkbox counts as unchecked.
      if(this.checkBox != null && this.checkBox.isChecked()) {
         checked = true;
      } else {
         checked = false;
      }

      if(checked != this.forAll) {
         // commit() writes synchronously on this thread, before the update below runs.
         App.getApplication().getSharedPreferences(strings[0], Context.MODE_PRIVATE).edit().putBoolean(strings[1], checked).commit();
      }

      App.updateContacts(this.messages, checked);
      // Exactly one message shows the fixed message_deleted toast, plus the plural count toast in
      // debug mode. Zero or several messages show only the plural toast; for example, 3 formats
      // messages_deleted with 3.
      if(this.messages.size() == 1) {
         App.showToastResId(this.activity.getBaseContext(), R.string.message_deleted, 0);
         if(DialogToastActivity.debugMode) {
            App.showToastText(this.activity.getBaseContext(), String.format(App.appConfig.getPluralString(R.plurals.messages_deleted, this.messages.size()), new Object[]{Integer.valueOf(this.messages.size())}), 0);
         }
      } else {
         App.showToastText(this.activity.getBaseContext(), String.format(App.appConfig.getPluralString(R.plurals.messages_deleted, this.messages.size()), new Object[]{Integer.valueOf(this.messages.size())}), 0);
      }

      this.callback.refresh();
   }

   // Decodes the obfuscated string table.
   static {
      // Builds the two-entry table in two passes. Each pass XORs every char of the working string
      // with a key that cycles over positions mod 5, interns the result and passes it to
      // GB.StartApp. The first pass (default branch) stores slot 0; the second (state 0) stores
      // slot 1 and then publishes the array.
      String[] decoded = new String[2];
      String encoded = "";
      byte state = -1;
      String[] target = decoded;
      byte index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            byte key;
            switch(pos % 5) {
            case 0:
               key = 106;
               break;
            case 1:
               key = 122;
               break;
            case 2:
               key = 44;
               break;
            case 3:
               key = 29;
               break;
            default:
               key = 70;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
         String value = GB.StartApp(interned);
         switch(state) {
         case 0:
            target[index] = value;
            strings = decoded;
            break decode;
         default:
            target[index] = value;
            state = 0;
            encoded = "";
            index = 1;
            target = decoded;
         }
      }
   }
}
