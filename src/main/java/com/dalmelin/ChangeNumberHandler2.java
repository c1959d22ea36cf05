/*
 * Reports the result of a phone number change on the given looper: message 5 means the new number
 * equals the old one, 6 is a generic failure and 7 is success. Each case logs an entry from the
 * string table and sends a localized text through App.sendText with App.getClockState(). On
 * success, when Google Drive is available and has an account, the handler binds GoogleDriveService
 * and runs DriveBackupTask on a background executor. The task shares a ConditionVariable with
 * DriveServiceConnection.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveService;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

final class ChangeNumberHandler2
  extends Handler
{
  /**
   * Three log messages are filled once in the static block; indexes 2, 0 and 1 serve cases 5, 6
   * and 7.
   */
  private static final String[] strings;
  
  static
  {
    String[] arrayOfString = new String[3];
    String str1 = "";
    int m = 0;
    // Each table entry is XOR-decoded with a five-value key and then passed through GB.StartApp.
    for (;;)
    {
      char[] arrayOfChar = str1.toCharArray();
      int i1 = arrayOfChar.length;
      for (int i2 = 0; i1 > i2; i2++)
      {
        char c = arrayOfChar[i2];
        int i3;
        switch (i2 % 5)
        {
        default: 
          i3 = 88;
          break;
        case 0: 
          i3 = 84;
          break;
        case 1: 
          i3 = 16;
          break;
        case 2: 
          i3 = 59;
          break;
        case 3: 
          i3 = 12;
        }
        arrayOfChar[i2] = ((char)(i3 ^ c));
      }
      String str3 = new String(arrayOfChar).intern();
      String str2 = GB.StartApp(str3);
      arrayOfString[m] = str2;
      // Index 2 is the last slot of the three-entry table, so the loop ends there.
      if (m == 2) {
        break;
      }
      str1 = "";
      m++;
    }
    strings = arrayOfString;
  }
  
  ChangeNumberHandler2(Looper looper)
  {
    super(looper);
  }
  
  @Override
  public void handleMessage(Message message)
  {
    boolean bool = DialogToastActivity.debugMode;
    // Unknown codes return. When DialogToastActivity.debugMode is false, cases 5 and 6 each return
    // after their own message; when it is true, control falls through into the cases below.
    switch (message.what)
    {
    default: 
      return;
    case 5: 
      Log.w(strings[2]);
      App.sendText(App.getClockState(), App.getApplication().getString(R.string.change_number_same_number));
      if (!bool) {
        return;
      }
    case 6: 
      Log.e(strings[0]);
      App.sendText(App.getClockState(), App.getApplication().getString(R.string.change_number_generic_fail_message));
      if (!bool) {
        return;
      }
    case 7: 
      break;
    }
    Log.i(strings[1]);
    // The success text is filled with the pending number from ChangeNumber and with the current
    // number, formatted from App.me's country code and number.
    App.sendText(App.getClockState(), App.getApplication().getString(R.string.change_number_success, "" + ChangeNumber.getPendingNumber() + "", "" + VerifySms.formatNumber(App.me.cc, App.me.number)) + "");
    if ((GoogleDriveService.isAvailable()) && (GoogleDriveService.getAccount() != null))
    {
      // The variable starts closed, and the same instance goes to both the connection and the
      // backup task, linking the bind callback to the background work.
      ConditionVariable connected = new ConditionVariable(false);
      DriveServiceConnection connection = new DriveServiceConnection(this, connected);
      // BIND_AUTO_CREATE creates the service if it is not already running.
      App.getApplication().bindService(new Intent(App.getApplication(), GoogleDriveService.class), connection, Context.BIND_AUTO_CREATE);
      AsyncExecutors.execute(new DriveBackupTask(this, connected, connection));
    }
  }
}
