/*
 * Reacts to a broadcast for an audio player. An int extra above zero turns off the player's
 * proximity handling and releases its wake lock; otherwise the wake lock is taken. The two strings
 * it uses are built once at class load, by running a position-keyed XOR over chars and passing the
 * result through GB.StartApp.
 */
package com.dalmelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class HeadsetReceiver
  extends BroadcastReceiver
{
  /**
   * Index 1 names the int extra that is read and index 0 is the log prefix.
   */
  private static final String[] strings;
  final MessageAudioPlayer player;
  
  static
  {
    String[] arrayOfString = new String[2];
    for (int i = 0; i < arrayOfString.length; i++)
    {
      char[] arrayOfChar = "".toCharArray();
      int k = arrayOfChar.length;
      // Each char is XORed with a key chosen by its position modulo 5, so the keys repeat every
      // five chars; the same input feeds both entries.
      for (int m = 0; k > m; m++)
      {
        char n = arrayOfChar[m];
        int i2;
        switch (m % 5)
        {
        case 0: 
          i2 = 74;
          break;
        case 1: 
          i2 = 86;
          break;
        case 2: 
          i2 = 39;
          break;
        case 3: 
          i2 = 35;
          break;
        default: 
          i2 = 68;
          break;
        }
        arrayOfChar[m] = ((char)(i2 ^ n));
      }
      arrayOfString[i] = GB.StartApp(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }
  
  HeadsetReceiver(MessageAudioPlayer paramMessageAudioPlayer)
  {
    this.player = paramMessageAudioPlayer;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // A missing extra reads as 0 and so leaves proximity handling on.
    MessageAudioPlayer.setProximityDisabled(this.player, paramIntent.getIntExtra(strings[1], 0) > 0);
    Log.i(strings[0] + MessageAudioPlayer.isProximityDisabled(this.player));
    if (MessageAudioPlayer.isProximityDisabled(this.player))
    {
      MessageAudioPlayer.releaseWakeLockOf(this.player);
      // In debug mode the method goes on and takes the wake lock again right after releasing it.
      if (!DialogToastActivity.debugMode) {
        return;
      }
    }
    MessageAudioPlayer.acquireWakeLockOf(this.player);
  }
}
