/*
 * Dialog button listener that dismisses the exit-group dialog fragment it was built with,
 * whichever button was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ExitGroupClickListener2 implements DialogInterface.OnClickListener {
   final GroupChatInfo$ExitGroupDialogFragment fragment;

   ExitGroupClickListener2(GroupChatInfo$ExitGroupDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.fragment.dismiss();
   }
}
