/*
 * Routes Android Handler messages. A message whose what is 0 saves statistics through
 * StatisticsManager.save() and logs any IOException. Any other code is left unhandled.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;

final class CallbackMessageHandler
  implements Handler.Callback
{
  private static final String TAG = GB.StartApp("");
  
  @Override
  public boolean handleMessage(Message message)
  {
    boolean handled;
    switch (message.what)
    {
    case 0: 
      try
      {
        StatisticsManager.save();
      }
      catch (IOException e)
      {
        Log.errorWithException(TAG, e);
      }
      // Reported as handled even when saving failed.
      handled = true;
      break;
    default: 
      handled = false;
      break;
    }
    return handled;
  }
}
