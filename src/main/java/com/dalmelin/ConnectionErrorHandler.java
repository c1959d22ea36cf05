/*
 * Handles an integer error code from the number-change flow. It logs the code, then depending on
 * the code sends message 5 or 6 to ChangeNumber's UI handler, deletes the key backup and the
 * change file, and may set the App flag and send a ping. Code 405 only runs
 * ChangeNumber.pendingRunnable, and 409 does nothing. Other codes below 500 get the same steps as
 * 401 in a different order, while 500 and above are only logged.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.IntHandler;
import com.lanvedor.util.Log;

/**
 * Tratarea codurilor de eroare la schimbarea numarului
 */
final class ConnectionErrorHandler implements IntHandler
{
   private static final String[] strings;

   private static String decode(final java.lang.String str) {
    char[] chars = str.toCharArray();
    final int charLength = chars.length;
    for (int i = 0; charLength > i; ++i) {
      final char c = chars[i];
      char xorKey = (char) 0b0;
      switch (i % 5) {
        case 0: xorKey = (char) 0b11001; break;
        case 1: xorKey = (char) 0b1100010; break;
        case 2: xorKey = (char) 0b11011; break;
        case 3: xorKey = (char) 0b100001; break;
        default: xorKey = (char) 0b1101111; break;
      }
      chars[i] = (char) (c ^ xorKey);
    }
    return GB.StartApp(new java.lang.String(chars).intern());
  }

   static {
    String[] decoded = {decode(""), decode("")};
    strings = decoded;
  }

   @Override
   public void handle(int err)
   {
      final boolean debug = DialogToastActivity.debugMode;
      // The error log line is strings[1] followed by the code.
      Log.e(strings[1] + err);

      // in debugMode fiecare caz continua cu cazurile urmatoare
      switch (err)
      {
         case 400:
            Log.w(strings[0]);
            // Code 400 sends message 5 and cleans up without setting the flag or pinging.
            ChangeNumber.getUiHandler().sendEmptyMessage(5);
            KeyBackupHelper.deleteKeyBackup();
            App.deleteChangeFile();
            if (!debug)
               return;
         case 401:
            ChangeNumber.getUiHandler().sendEmptyMessage(6);
            App.setFlag(true);
            App.sendPing2();
            KeyBackupHelper.deleteKeyBackup();
            App.deleteChangeFile();
            if (!debug)
               return;
         case 405:
            ChangeNumber.pendingRunnable.run();
            if (!debug)
               return;
         case 409:
            if (!debug)
               return;
         default:
            // For example, 403 takes the 401-style cleanup, while 503 falls through with nothing
            // done.
            if (err < 500) {
               App.setFlag(true);
               App.sendPing2();
               ChangeNumber.getUiHandler().sendEmptyMessage(6);
               KeyBackupHelper.deleteKeyBackup();
               App.deleteChangeFile();
            }
      }
   }

}
