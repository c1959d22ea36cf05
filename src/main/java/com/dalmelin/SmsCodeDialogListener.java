/*
 * Dialog button handler that checks the typed SMS code and, if it is valid, registers it with a
 * RegisterSmsTask.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanvedor.util.AsyncExecutors;

class SmsCodeDialogListener implements DialogInterface.OnClickListener {
   final VerifySms sms;
   final EditText input;

   SmsCodeDialogListener(VerifySms sms, EditText input) {
      this.sms = sms;
      this.input = input;
   }

   public void onClick(DialogInterface dialog, int which) {
      String code = this.input.getText().toString().trim();
      // The trimmed code must be non-empty and exactly VerifySms.getCodeLength() characters;
      // otherwise dialog 32 is swapped for dialog 33.
      if(TextUtils.isEmpty(code) || code.length() != VerifySms.getCodeLength()) {
         this.sms.removeDialog(32);
         this.sms.showDialog(33);
         // With debugMode set, an invalid code is submitted too.
         if(!DialogToastActivity.debugMode) {
            return;
         }
      }

      this.sms.removeDialog(32);
      AsyncExecutors.executeTask(new RegisterSmsTask(this.sms), new String[]{code});
   }
}
