/*
 * Sends an exported file into the conversation it was created for. onFile passes the file to
 * MediaUtils.checkAndSend. If an IOException's message contains a known substring, it is reported
 * in the session status as a lack of disc space. Any other IOException shows a share-failed toast,
 * and every IOException is logged with its text.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.FileCallback;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.IOException;

class ExportFileCallback
  implements FileCallback
{
  final Conversation conversation;
  /**
   * Index 1 holds the substring searched for in exception messages, and index 0 holds the log
   * prefix.
   */
  private static final String[] strings;
  
  static
  {
    String[] arrayOfString = new String[2];
    String str1 = "";
    int i = 0;
    // Each table entry is XOR-decoded with a five-value key and then passed through GB.StartApp.
    for (;;)
    {
      char[] arrayOfChar = str1.toCharArray();
      int k = arrayOfChar.length;
      for (int m = 0; k > m; m++)
      {
        char c = arrayOfChar[m];
        int n;
        switch (m % 5)
        {
        default: 
          n = 74;
          break;
        case 0: 
          n = 55;
          break;
        case 1: 
          n = 32;
          break;
        case 2: 
          n = 94;
          break;
        case 3: 
          n = 90;
        }
        arrayOfChar[m] = ((char)(n ^ c));
      }
      String str3 = new String(arrayOfChar).intern();
      String str2 = GB.StartApp(str3);
      arrayOfString[i] = str2;
      if (i == 1) {
        break;
      }
      str1 = "";
      i++;
    }
    strings = arrayOfString;
  }
  
  ExportFileCallback(Conversation conversation)
  {
    this.conversation = conversation;
  }
  
  @Override
  public void onFile(File file)
  {
    try
    {
      // The conversation fills two parameters and also supplies the recipient; the remaining
      // arguments are the same for every export: byte 2, 0, true and null.
      MediaUtils.checkAndSend(this.conversation, this.conversation, this.conversation.recipient, file, (byte)2, 0, true, null);
      return;
    }
    catch (IOException e)
    {
      showError:
      {
        // A null message skips the substring test and goes straight to the toast.
        if ((e.getMessage() != null) && (e.getMessage().contains(strings[1])))
        {
          App.notifySessionStatus(this.conversation, App.getApplication().getString(R.string.error_no_disc_space));
          // Outside debugMode the labelled break skips the toast, so a disc-space error shows only
          // the session notice; in debugMode both appear.
          if (!DialogToastActivity.debugMode) {
            break showError;
          }
        }
        App.showToastResId(this.conversation.getBaseContext(), R.string.share_failed, 0);
      }
      // This runs after either branch, so every caught IOException is logged.
      Log.e(strings[0] + e.toString());
    }
  }
}
