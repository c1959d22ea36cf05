/*
 * Handles the reply to a commit request: it checks the name of the response's first child node,
 * then tells the owning connection's callbacks to commit.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class FlushCommitHandler extends ResponseHandler2
{
  final Connection owner;
  
  FlushCommitHandler(Connection owner)
  {
    this.owner = owner;
  }


  @Override
  public void onResponse(ProtocolNode response, String requestId)
  {
    ProtocolNode.requireName(response.getChild(0), STRING);
    // The commit call comes after the name check, so it runs only once the first child has passed
    // that check.
    Connection.getCallbacks(this.owner).commit();
  }

  // Strings are kept XOR-masked with a repeating five-value key.
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 78; break;
        case 1: mask = 4; break;
        case 2: mask = 104; break;
        case 3: mask = 61; break;
        default: mask = 59; break;
      }
      // XOR with the same key gives back the input, so one routine both masks and unmasks.
      chars[i] = (char) (mask ^ chars[i]);
    }
    return new String(chars).intern();
  }
  
  /**
   * The tag name is unmasked once at class load and passed through GB.StartApp before use.
   */
  private static final String STRING = GB.StartApp(decode(""));
}
