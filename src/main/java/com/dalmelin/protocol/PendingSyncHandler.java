/*
 * Reconciles a server list of items against a table of ids that are still pending. Each returned
 * item is taken out of the table and then deleted, removed or put through the connection's
 * callbacks, depending on its attributes. Ids still left in the table are then removed, and
 * reportStatus(null) marks the end. A status-only reply is passed to reportStatus as an Integer.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.util.Enumeration;
import java.util.Hashtable;

class PendingSyncHandler extends ResponseHandler2
{
  final Connection manager;
  /**
   * The caller's table is changed in place: ids seen in the reply are taken out, so what remains
   * is what the server did not return.
   */
  final Hashtable pending;

  
  PendingSyncHandler(Connection manager, Hashtable pending)
  {
    this.manager = manager;
    this.pending = pending;
  }


  @Override
  public void onStatus(int status)
  {
    Connection.getCallbacks(this.manager).reportStatus(new Integer(status));
  }


  @Override
  public void onResponse(ProtocolNode response, String requestId)
  {
    ProtocolNode items = response.getChildByName(STRINGS[0]);
    if ((items != null) && (items.children != null)) {
      for (int i = 0; i < items.children.length; i++) {
        ProtocolNode node = items.children[i];
        ProtocolNode.requireName(node, STRINGS[6]);

  
        String id = node.getAttribute(STRINGS[5]);
        long ts = 0L;
        // Seconds are scaled to milliseconds, so 30 becomes 30000; a missing attribute also leaves
        // ts at 0.
        String timeStr = node.getAttribute("");
        if (timeStr != null)
          try {
            ts = Long.parseLong(timeStr) * 1000L;
          } catch (NumberFormatException nfe) {
            // an unparsable time leaves ts at 0
          }
        String node2 = node.getAttribute(STRINGS[8]);
        String message = node.getAttribute(STRINGS[7]);
        String payload = node.getText();
        // Taking the id out before the branches means a deleted or removed item is not swept again
        // in the final loop.
        this.pending.remove(id);

        // While copyCount is set, every later step runs too and only the first entry is handled.
        boolean handled = false;
        // A matching message whose second attribute has one of three values is deleted. A matching
        // message with any other value is removed. Every other item is put with its time and text.
        if ((message != null) && (message.equals(STRINGS[1]))) {
          if ((STRINGS[2].equals(node2)) || 
            (STRINGS[3].equals(node2)) || 
            (STRINGS[4].equals(node2))) {
            Connection.getCallbacks(this.manager).delete(id);
            handled = MediaAttachment.copyCount == 0;
          }

          if (!handled) {
            Connection.getCallbacks(this.manager).remove(id);
            handled = MediaAttachment.copyCount == 0;
          }
        }

  
        if (!handled)
          Connection.getCallbacks(this.manager).put(id, ts, payload);
        if (MediaAttachment.copyCount != 0)
          break;
      }
    }

    // Ids still in the table were not returned by the server and are removed through the
    // callbacks; when copyCount is non-zero, only the first is handled.
    Enumeration keys = this.pending.keys();
    while (keys.hasMoreElements()) {
      String id = (String)keys.nextElement();
      Connection.getCallbacks(this.manager).remove(id);
      if (MediaAttachment.copyCount != 0)
        break;
    }
    // The null status comes last, after both passes have run.
    Connection.getCallbacks(this.manager).reportStatus(null);
  }

  // Strings are kept XOR-masked with a repeating five-value key.
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 86; break;
        case 1: mask = 109; break;
        case 2: mask = 62; break;
        case 3: mask = 92; break;
        default: mask = 116; break;
      }
      chars[i] = (char) (mask ^ chars[i]);
    }
    return new String(chars).intern();
  }
  
  private static final String[] STRINGS = (new String[] {
    GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")), 
GB.StartApp(decode("")) });
  }
