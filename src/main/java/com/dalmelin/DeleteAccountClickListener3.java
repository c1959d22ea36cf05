/*
 * Click listener on the delete-account screen that logs a fixed tag and then opens the
 * change-number overview screen.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DeleteAccountClickListener3 implements View.OnClickListener {
  final DeleteAccount deleteAccount;

  DeleteAccountClickListener3(DeleteAccount deleteAccount) {
    this.deleteAccount = deleteAccount;
  }

  /**
   * Set once by the static initializer below and read only by onClick.
   */
  private static final String logTag;

  // decodes the log tag with a five-byte XOR key
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 96; break;
        case 1: key = 9; break;
        case 2: key = 7; break;
        case 3: key = 8; break;
        default: key = 66; break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    logTag = GB.StartApp(new String(chars).intern());
  }
  
  @Override
  public void onClick(View v) {
    Log.i(logTag);
    // An explicit intent: the delete-account activity is the launching context and also the
    // package context, so ChangeNumberOverview must be an activity declared in this app.
    deleteAccount.startActivity(new Intent(deleteAccount, ChangeNumberOverview.class));
  }

}
