/*
 * Handles a list-load reply. It looks for a named child node and has the owning connection parse
 * its entries into a fresh vector. If at least one entry was found, the entries go to the
 * connection's store. Status codes go to the optional listener, and the optional onDone runs after
 * every reply, whether or not a list was present.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.util.Vector;

class ListLoadHandler extends ResponseHandler2
{
  final Runnable onDone;
  final IntHandler listener;
  final Connection owner;

  ListLoadHandler(Connection owner, Runnable onDone, IntHandler listener)
  {
    this.owner = owner;
    this.onDone = onDone;
    this.listener = listener;
  }


  @Override
  public void onStatus(int status)
  {
    // Both callbacks may be null; a null listener just drops the status.
    if (this.listener != null)
      this.listener.handle(status);
  }


  @Override
  public void onResponse(ProtocolNode response, String requestId)
  {
    ProtocolNode list = response.getChildByName(STRINGS[2]);
    // A missing list node is not treated as an error; control falls through to onDone.
    if (list != null) {
      Vector entries = new Vector();
      Connection.parseEntries(this.owner, list, entries, STRINGS[1], STRINGS[0]);

      // An empty result skips applyList, so the store only ever receives non-empty lists.
      if (entries.size() > 0)
        Connection.getStore(this.owner).applyList(entries);
    }
    if (this.onDone != null)
      this.onDone.run();
  }

  // Strings are kept XOR-masked with a repeating five-value key.
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The key index cycles with i % 5, so character 6 uses the mask for position 1.
      switch (i % 5) {
        case 0: mask = 115; break;
        case 1: mask = 107; break;
        case 2: mask = 61; break;
        case 3: mask = 93; break;
        default: mask = 107; break;
      }
      chars[i] = (char) (mask ^ chars[i]);
    }
    return new String(chars).intern();
  }
  
  private static final String[] STRINGS = (new String[] {
    GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")) });
  }
