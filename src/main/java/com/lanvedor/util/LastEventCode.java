/*
 * Holds the latest network type as a string, updated from NetworkSnapshot events on the greenrobot
 * EventBus. Because registration is sticky, the most recent snapshot already posted is delivered
 * at once. Types 0, 1 and -1 are stored as the empty string unless Log.forceConsole is set; any
 * other type is stored as its decimal text.
 */
package com.lanvedor.util;

import com.dalmelin.NetworkSnapshot;

import java.util.concurrent.atomic.AtomicReference;

final class LastEventCode extends AtomicReference<String>
{
  LastEventCode(String value)
  {
    super(value);
    de.greenrobot.event.EventBus.getDefault().registerSticky(this);
  }
  
  public void onEvent(NetworkSnapshot snapshot) {
    String str;
    switch (snapshot.networkType)
    {
    case 0: 
    case 1: 
      str = "";
      if (Log.forceConsole != 0) {
    	  str = Integer.toString(snapshot.networkType);
      }
      set(str);
      break;
    case -1: 
      str = "";
      if (Log.forceConsole != 0) {
    	  str = Integer.toString(snapshot.networkType);
      }
      set(str);
      break;
    default: 
      str = Integer.toString(snapshot.networkType);
      set(str);
    }
  }
}
