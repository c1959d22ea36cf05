/*
 * Logs a fixed message once a MediaPlayer finishes preparing. The message is built once, at class
 * load, by the private decode helper and then passed through GB.StartApp.
 */
package com.dalmelin;

import android.media.MediaPlayer;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
  private static final String TEXT = decode("");
  
  final RecordAudio recordAudio;
  
  AudioPreparedListener(RecordAudio recordAudio) {
    this.recordAudio = recordAudio;
  }

  /**
   * Each char is XORed with a key chosen by its position modulo 5, so the five keys repeat every
   * five characters. The result is interned before GB.StartApp receives it.
   */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 44;
          break;
        case 1:
          key = 109;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 36;
          break;
        default:
          key = 12;
          break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    return GB.StartApp(new String(chars).intern());
  }
  
  /**
   * This only logs: the prepared player is neither started nor kept here.
   */
  public void onPrepared(MediaPlayer player) {
    Log.i(TEXT);
  }
}
