/*
 * Dialog button handler for the group info screen that logs a fixed message and then opens the
 * group settings through GroupChatInfo. The message is built once at class load.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class GroupExitClickListener implements DialogInterface.OnClickListener {
   private static final String string;
   final GroupChatInfo groupInfo;

   static {
      // Characters are XORed with five fixed keys that cycle by position modulo 5, and the result
      // is passed through GB.StartApp and interned.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         char key;
         switch(pos % 5) {
         case 0:
            key = 'I';
            break;
         case 1:
            key = 25;
            break;
         case 2:
            key = 'O';
            break;
         case 3:
            key = 109;
            break;
         default:
            key = 19;
         }

         chars[pos] = (char)(ch ^ key);
      }

      string = GB.StartApp((new String(chars)).intern());
   }

   GroupExitClickListener(GroupChatInfo groupInfo) {
      this.groupInfo = groupInfo;
   }

   /**
    * Ignores which button was pressed, so any click both logs the message and opens the group
    * settings.
    */
   public void onClick(DialogInterface dialog, int which) {
      Log.i(string);
      GroupChatInfo.runOpenGroupSettings(this.groupInfo);
   }
}
