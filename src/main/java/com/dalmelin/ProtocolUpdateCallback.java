/*
 * Callback bound to a ServerMessageHandler with a key and a version string. When a value arrives,
 * it records a count of 200 under the key in SessionManager, stores the version string as
 * App.appVersion and notifies listeners. The notification is App.getPrefix() followed by a
 * constant suffix.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ValueCallback;

class ProtocolUpdateCallback
  implements ValueCallback
{
  final String key;
  private static final String suffix;
  final String value;
  final ServerMessageHandler owner;
  
  static
  {
    // The constant is XOR-decoded with a five-value key and then passed through GB.StartApp.
    char[] arrayOfChar = "".toCharArray();
    int k = arrayOfChar.length;
    for (int m = 0; k > m; m++)
    {
      char c = arrayOfChar[m];
      int n;
      switch (m % 5)
      {
      default: 
        n = 67;
        break;
      case 0: 
        n = 55;
        break;
      case 1: 
        n = 57;
        break;
      case 2: 
        n = 62;
        break;
      case 3: 
        n = 101;
      }
      arrayOfChar[m] = ((char)(n ^ c));
    }
    suffix = GB.StartApp(new String(arrayOfChar).intern());
  }
  
  ProtocolUpdateCallback(ServerMessageHandler paramServerMessageHandler, String paramString1, String paramString2)
  {
    this.owner = paramServerMessageHandler;
    this.key = paramString1;
    this.value = paramString2;
  }
  
  @Override
  public void onValue(String paramString)
  {
    // The count and version are set before listeners are notified, so anything reacting to the
    // notification sees both updates.
    SessionManager.putCount(this.key, 200);
    App.appVersion = this.value;
    App.notifyListeners(App.getPrefix() + suffix);
  }
}
