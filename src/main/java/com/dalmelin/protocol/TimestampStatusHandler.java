/*
 * Reads a sync node from a reply, turns its time attribute into milliseconds and its name
 * attribute into a status of 0, 1 or 2, and passes both to the owning connection's
 * updateTimestamp. Without the node the time is 0 and the status -1; an unrecognised name also
 * gives -1.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class TimestampStatusHandler extends ResponseHandler2
{
  final Connection owner;
  
  TimestampStatusHandler(Connection owner)
  {
    this.owner = owner;
  }


  @Override
  public void onStatus(int status) {}


  @Override
  public void onResponse(ProtocolNode response, String requestId)
  {
    int status = -1;
    long ts = 0L;
    ProtocolNode sync = response.getChildByName(STRINGS[2]);

    if (sync != null) {
      // A missing attribute reads as 0, so ts stays 0; 7 seconds gives 7000.
      ts = 1000L * sync.getLongAttributeOr(STRINGS[3], 0);

      String name = sync.getAttribute(STRINGS[5]);
      // Status numbers do not follow the array order: the first string gives 0, the fifth gives 2
      // and the second gives 1.
      if ((STRINGS[0].equals(name)) && (MediaAttachment.copyCount == 0)) {
        status = 0;
      }
      else if ((STRINGS[4].equals(name)) && (MediaAttachment.copyCount == 0)) {
        status = 2;
      }
      else if ((STRINGS[1].equals(name)) && (MediaAttachment.copyCount == 0)) {
        status = 1;
      }
      // With a non-zero copyCount, the parsed values are dropped and the defaults 0 and -1 are
      // sent.
      if (MediaAttachment.copyCount != 0) {
        ts = 0L;
        status = -1;
      }
    }

    // updateTimestamp is called for each reply that reaches this point, with or without a sync
    // node.
    Connection.getCallbacks(this.owner).updateTimestamp(ts, status);
  }

  // Strings are kept XOR-masked with a repeating five-value key.
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 40; break;
        case 1: mask = 15; break;
        case 2: mask = 86; break;
        case 3: mask = 66; break;
        default: mask = 117; break;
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
GB.StartApp(decode("")) });
  }
