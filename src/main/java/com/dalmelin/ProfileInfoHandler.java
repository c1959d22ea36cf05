/*
 * Handler callback for ProfileInfoActivity that receives the outcome of a status retrieval. A
 * message whose what is 0 counts as failure: it shows a status_retrieve_failed toast and reports a
 * status line built from the app's status prefix. Any other code reads a string from the Bundle in
 * obj and stores it as the registration id. Every message is reported as handled.
 */
package com.dalmelin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;

class ProfileInfoHandler implements Handler.Callback
{
  /**
   * Message text and Bundle key used below; each entry passes through GB.StartApp when the class
   * loads.
   */
  static private final String[] strings;

  // Decode the obfuscated string table
  static
  {
    String[] encoded = { "", "" };
    String sa[] = new String[2];
    for (int j = 0; j < encoded.length; j++)
    {
      char ac[] = encoded[j].toCharArray();
      int len = ac.length;
      for (int i = 0; len > i; i++)
      {
          char c = ac[i];
          int c1;

          switch (i % 5)
          {
          case 0:
              c1 = 94;
              break;

          case 1:
              c1 = 67;
              break;

          case 2:
              c1 = 31;
              break;

          case 3:
              c1 = 109;
              break;

          default:
              c1 = 73;
              break;
          }

          ac[i] = (char)(c1 ^ c);
      }
      sa[j] = GB.StartApp(new String(ac).intern());
    }
    strings = sa;
  }

  final ProfileInfoActivity activity;

  ProfileInfoHandler(ProfileInfoActivity profileActivity)
  {
    activity = profileActivity;
  }

  @Override
  public boolean handleMessage(Message message)
  {
    if (message.what == 0)
    {
      App.showToastResId(App.getAppContext(), R.string.status_retrieve_failed, 0);
      App.reportStatus((new StringBuilder()).append(App.getStatusPrefix()).append(strings[0]).toString());
      if (!DialogToastActivity.debugMode)
      {
        return true;
      }
    }
    // This requires obj to be a Bundle; in debug mode a failure message also reaches this line.
    App.setRegistrationId(((Bundle)message.obj).getString(strings[1]));
    return true;
  }
}
