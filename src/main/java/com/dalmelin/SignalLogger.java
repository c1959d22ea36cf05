/*
 * Routes libsignal log calls to the app's Log. Each message gets a fixed prefix and the tag, then
 * a fixed separator and the message itself. With the debug flag off, level 7 goes to logTagged, 6
 * to error, 5 to warn and 4 to info. Levels 3 and 2 are dropped, and any other level throws
 * IllegalArgumentException. The three fixed strings come from a static table built at class load.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public final class SignalLogger
  implements org.whispersystems.libsignal.logging.SignalProtocolLogger
{
  @Override
public void log(int logLevel, String tag, String message) {
	boolean debugMode = DialogToastActivity.debugMode;
      // Built before the level is examined, so the string is assembled even for levels that end up
      // dropped.
      String messageConcat = strings[2] + tag + strings[0] + message;
      // With the flag set, each level also falls through to the ones below it
      switch (logLevel)
      {
      case 7:
        Log.logTagged(messageConcat);
        if (!debugMode) return;
      case 6:
        Log.e(messageConcat);
        if (!debugMode) return;
      case 5:
        Log.w(messageConcat);
        if (!debugMode) return;
      case 4:
        Log.i(messageConcat);
        if (!debugMode) return;
      case 3:
        if (!debugMode) return;
      case 2:
        if (!debugMode) return;
      default:
        // Levels outside 2 to 7, such as 1 or 8, land here; the exception message includes the
        // rejected level.
        throw new IllegalArgumentException(strings[1] + logLevel + "");
      }
}

  
  /**
   * Three entries, built once at class load; log reads index 2 as the prefix, 0 as the separator
   * and 1 as the error text.
   */
  private static final String[] strings = decodeObfuscatedStrings();

  
  // Builds the string table by unmasking each entry with a repeating XOR key
  private static String[] decodeObfuscatedStrings()
  {
    String[] decodedStrings = new String[3];
    String obfuscatedString = "";
    int decodeIndex = -1;
    String[] stringArray = decodedStrings;
    int outputIndex = 0;
    while (true)
    {
      char[] charArray = obfuscatedString.toCharArray();
      int charLength = charArray.length;
      // The key repeats every five characters, so index 5 reuses the key of index 0.
      for (int xorKeyIndex = 0; charLength > xorKeyIndex; xorKeyIndex++)
      {
        char currentChar = charArray[xorKeyIndex];
        int xorKey;
        switch (xorKeyIndex % 5)
        {
        case 0: 
          xorKey = 113;
          break;
        case 1: 
          xorKey = 88;
          break;
        case 2: 
          xorKey = 41;
          break;
        case 3: 
          xorKey = 70;
          break;
        default: 
          xorKey = 105;
          break;
        }
        charArray[xorKeyIndex] = (char)(xorKey ^ currentChar);
      }
      String xorString = new String(charArray);
      String decodedString = GB.StartApp(xorString.intern());
      // decodeIndex starts at -1, so the default branch fills slot 0, case 0 fills slot 1, and
      // case 1 fills slot 2 and returns.
      switch (decodeIndex)
      {
      case 0: 
        decodedStrings[outputIndex] = decodedString;
        outputIndex = 2;
        stringArray = decodedStrings;
        obfuscatedString = "";
        decodeIndex = 1;
        break;
      case 1: 
        decodedStrings[outputIndex] = decodedString;
        return stringArray;
      default: 
        decodedStrings[outputIndex] = decodedString;
        obfuscatedString = "";
        outputIndex = 1;
        stringArray = decodedStrings;
        decodeIndex = 0;
      }
    }
  }
}
