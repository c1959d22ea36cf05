/*
 * Handles the reply to an update request. The owning connection parses the reply into two new
 * tables, entries and pending. The store then applies the update under the request id. Status
 * codes go to the optional listener, and the optional onDone runs after the store has been
 * updated.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.util.Hashtable;

class MapUpdateHandler extends ResponseHandler2
{
  final Runnable onDone;
  final IntHandler listener;
  final Connection owner;

  MapUpdateHandler(Connection owner, Runnable onDone, IntHandler listener)
  {
    this.owner = owner;
    this.onDone = onDone;
    this.listener = listener;
  }


  @Override
  public void onStatus(int status)
  {
    if (this.listener != null)
      this.listener.handle(status);
  }


  @Override
  public void onResponse(ProtocolNode response, String requestId)
  {
    // Both tables start empty on each reply, so nothing carries over between calls.
    Hashtable entries = new Hashtable();
    Hashtable pending = new Hashtable();
    Connection.parseTable(this.owner, response, entries, pending, STRING);
    Connection.getStore(this.owner).applyUpdate(requestId, entries, pending);
    // onDone runs only after applyUpdate returns, so it sees the store already changed.
    if (this.onDone != null)
      this.onDone.run();
  }

  // Strings are kept XOR-masked with a repeating five-value key.
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 123; break;
        case 1: mask = 1; break;
        case 2: mask = 63; break;
        case 3: mask = 36; break;
        default: mask = 23; break;
      }
      chars[i] = (char) (mask ^ chars[i]);
    }
    return new String(chars).intern();
  }
  
  private static final String STRING = GB.StartApp(decode(""));
}
