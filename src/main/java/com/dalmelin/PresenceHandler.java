package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelin.messaging.Flags;

import java.util.HashMap;

final class PresenceHandler extends Handler
{
  private final HashMap lastNotified = new HashMap();
  
  PresenceHandler(Looper paramLooper)
  {
    super(paramLooper);
  }
  
  private void handleStop(String paramString, boolean paramBoolean)
  {
    if ((!hasMessages(0, paramString)) && (!hasMessages(3, paramString)))
    {
      if ((!hasMessages(5, paramString)) && (App.isConnected()) && (paramBoolean)) {
        App.getConnection().send(Flags.createPaused(paramString));
      }
      removeMessages(1, paramString);
      removeMessages(2, paramString);
    }
  }
  
  private void handleStart(String paramString, boolean paramBoolean, int paramInt)
  {
    if ((!hasMessages(1, paramString)) && (!hasMessages(4, paramString)))
    {
      removeMessages(0, paramString);
      notifyBlock:
      {
        if ((!hasMessages(2, paramString)) && (!hasMessages(5, paramString)))
        {
          if (!App.isConnected()) {
            break notifyBlock;
          }
          if (paramBoolean) {
            App.getConnection().send(Flags.createComposing(paramString, paramInt));
          }
          lastNotified.put(paramString, Long.valueOf(System.currentTimeMillis()));
          if (!DialogToastActivity.debugMode) {
            break notifyBlock;
          }
        }
        // While a stop is pending, repeat the notification once more than 10 seconds have passed.
        Long localLong = (Long)lastNotified.get(paramString);
        long l = System.currentTimeMillis();
        if ((localLong != null) && (l - localLong.longValue() > 10000L) && (App.isConnected())) {
          if (paramBoolean) {
            App.getConnection().send(Flags.createComposing(paramString, paramInt));
          }
          lastNotified.put(paramString, Long.valueOf(l));
        }
      }
      removeMessages(2, paramString);
      sendMessageDelayed(obtainMessage(2, paramBoolean ? 1 : 0, 0, paramString), 2500L);
    }
  }
  
  private void handlePaused(String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((!hasMessages(0, paramString)) && (!hasMessages(3, paramString)))
    {
      if ((!hasMessages(2, paramString)) && (App.isConnected()) && (paramBoolean1) && ((paramBoolean2) || (hasMessages(5, paramString)))) {
        App.getConnection().send(Flags.createPaused(paramString));
      }
      removeMessages(4, paramString);
      removeMessages(5, paramString);
    }
  }
  
  private void handleDelayedStop(String paramString, boolean paramBoolean, int paramInt)
  {
    if ((!hasMessages(1, paramString)) && (!hasMessages(4, paramString)))
    {
      if ((!hasMessages(2, paramString)) && (App.isConnected()) && (paramBoolean)) {
        App.getConnection().send(Flags.createComposing(paramString, paramInt));
      }
      sendMessageDelayed(obtainMessage(5, paramBoolean ? 1 : 0, 0, paramString), 30000L);
    }
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    boolean bool1 = false;
    boolean bool2 = DialogToastActivity.debugMode;
    switch (paramMessage.what)
    {
    case 0: 
      handleStart((String)paramMessage.obj, paramMessage.arg1 == 1, paramMessage.arg2);
      if (!bool2) {
        return;
      }
      // fall through
    case 3: 
      handleDelayedStop((String)paramMessage.obj, paramMessage.arg1 == 1, paramMessage.arg2);
      if (!bool2) {
        return;
      }
      // fall through
    case 1: 
    case 2: 
      handleStop((String)paramMessage.obj, paramMessage.arg1 == 1);
      if (!bool2) {
        return;
      }
      // fall through
    case 4: 
      handlePaused((String)paramMessage.obj, paramMessage.arg1 == 1, false);
      if (!bool2) {
        return;
      }
      // fall through
    case 5: 
      String str = (String)paramMessage.obj;
      if (paramMessage.arg1 == 1) {
        bool1 = true;
      }
      handlePaused(str, bool1, true);
      return;
    default: 
      return;
    }
  }
}
