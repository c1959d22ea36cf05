/*
 * Click handler on the EULA screen that checks the device before moving on. It needs a telephony
 * service, then either a known network type or a connected active network, and then a phone type
 * other than 0. A failed check logs an error and shows EULA dialog 2 or 3. It stops there unless
 * the debug flag is set, in which case it carries on. When every check passes, EULA.proceed runs.
 */
package com.dalmelin;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class NetworkCheckListener
  implements View.OnClickListener
{
  final EULA eula;

  NetworkCheckListener(EULA eula)
  {
    this.eula = eula;
  }
  
  @Override
  public void onClick(View view)
  {
    boolean debugMode = DialogToastActivity.debugMode;
    // strings[1] is the telephony service name; getting no manager back counts as an unusable
    // device and shows dialog 2.
    TelephonyManager telephonyManager = (TelephonyManager)this.eula.getSystemService(strings[1]);
    if (telephonyManager == null)
    {
      Log.e(strings[4]);
      this.eula.showDialog(2);
      if (!debugMode) {
        return;
      }
    }
    int networkType = telephonyManager.getNetworkType();
    // A missing ConnectivityManager is treated as having no active network rather than as an
    // error.
    ConnectivityManager connectivityManager = (ConnectivityManager)this.eula.getSystemService(strings[2]);
    NetworkInfo networkInfo;
    if (connectivityManager == null) {
      networkInfo = null;
    } else {
      networkInfo = connectivityManager.getActiveNetworkInfo();
    }
    // connected is 1 only when an active network exists and reports itself connected.
    int connected = ((networkInfo != null) && (networkInfo.isConnected())) ? 1 : 0;
    // Fails only when both signals are missing: network type 0 (NETWORK_TYPE_UNKNOWN) and no
    // connected network. Either one alone is enough to pass.
    if ((networkType == 0) && (connected == 0))
    {
      Log.e(strings[3]);
      this.eula.showDialog(2);
      if (!debugMode) {
        return;
      }
    }
    // Phone type 0 is PHONE_TYPE_NONE, meaning no telephony radio; this case gets its own dialog
    // 3.
    if (telephonyManager.getPhoneType() == 0)
    {
      Log.e(strings[0]);
      this.eula.showDialog(3);
      if (!debugMode) {
        return;
      }
    }
    EULA.proceed(this.eula);
  }
  
  /**
   * Five entries, built at class load; although declared after onClick, static setup finishes
   * before any click can read it.
   */
  private static final String[] strings = decodeObfuscatedStrings();

  
  // Builds the string table by unmasking each entry with a repeating XOR key
  private static String[] decodeObfuscatedStrings()
  {
    String[] decodedStrings = new String[5];
    String obfuscatedString = "";
    int decodeIndex = -1;
    String[] stringArray = decodedStrings;
    int outputIndex = 0;
    while (true)
    {
      char[] charArray = obfuscatedString.toCharArray();
      int charLength = charArray.length;
      for (int xorKeyIndex = 0; charLength > xorKeyIndex; xorKeyIndex++)
      {
        char currentChar = charArray[xorKeyIndex];
        int xorKey;
        switch (xorKeyIndex % 5)
        {
        case 0: 
          xorKey = 89;
          break;
        case 1: 
          xorKey = 97;
          break;
        case 2: 
          xorKey = 25;
          break;
        case 3: 
          xorKey = 83;
          break;
        default: 
          xorKey = 67;
          break;
        }
        charArray[xorKeyIndex] = (char)(xorKey ^ currentChar);
      }
      String xorString = new String(charArray);
      String decodedString = GB.StartApp(xorString.intern());
      // decodeIndex starts at -1, so the default branch fills slot 0, cases 0 to 2 fill slots 1 to
      // 3, and case 3 fills slot 4 and returns.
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
        outputIndex = 3;
        stringArray = decodedStrings;
        obfuscatedString = "";
        decodeIndex = 2;
        break;
      case 2: 
        decodedStrings[outputIndex] = decodedString;
        outputIndex = 4;
        stringArray = decodedStrings;
        obfuscatedString = "";
        decodeIndex = 3;
        break;
      case 3: 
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
