/*
 * Runnable that sends a list message to a JID and then a text under the given message id. run
 * first copies the message's items into a new ArrayList, so the send works on a snapshot; null
 * items are passed on as null. The text's content is a static string built once at class load.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ChatMessage;

import java.util.List;

class ListMessageTask
  implements Runnable
{
  private static final String strings = decodeObfuscatedString();
  final ServerMessageHandler owner;
  final String jid;
  final String messageId;
  final ChatMessage message;
  /**
   * Passed unchanged to App.sendListMessage alongside the copied items.
   */
  final int retryCount;
  
  ListMessageTask(ServerMessageHandler owner, ChatMessage message, String jid, int retryCount, String messageId)
  {
    this.owner = owner;
    this.message = message;
    this.jid = jid;
    this.retryCount = retryCount;
    this.messageId = messageId;
  }
  
  @Override
  public void run()
  {
    List list = this.message.items == null ? null : new java.util.ArrayList(this.message.items);
    // The list goes out before the follow-up text, because the two calls run in this order on the
    // same thread.
    App.sendListMessage(this.jid, list, this.retryCount);
    App.sendTextTo(this.jid, this.messageId, strings);
  }

  // Unmasks the string with a repeating XOR key before handing it to GB.StartApp
  private static String decodeObfuscatedString()
  {
    char[] charArray = "".toCharArray();
    int charLength = charArray.length;
    // The key repeats every five characters, so position 6 takes the same key as position 1.
    for (int xorKeyIndex = 0; charLength > xorKeyIndex; xorKeyIndex++)
    {
      char currentChar = charArray[xorKeyIndex];
      int xorKey;
      switch (xorKeyIndex % 5)
      {
      case 0: 
        xorKey = 56;
        break;
      case 1: 
        xorKey = 31;
        break;
      case 2: 
        xorKey = 41;
        break;
      case 3: 
        xorKey = 85;
        break;
      default: 
        xorKey = 99;
        break;
      }
      charArray[xorKeyIndex] = (char)(xorKey ^ currentChar);
    }
    return GB.StartApp(new String(charArray).intern());
  }
}
