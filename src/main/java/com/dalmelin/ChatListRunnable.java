/*
 * Sends a list message followed by a text to one chat. When SessionManager.verified is set, the
 * mode is forced to 15 and, unless debugMode is set, a null list is sent. Otherwise it builds one
 * ChatMessage for each jid in item.items that has a positive count in SessionManager.counts,
 * carrying that count as retryCount. Both paths end with App.sendListMessage, then App.sendTextTo
 * with the static text.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

class ChatListRunnable implements Runnable {
   private static final String text;
   final ServerMessageHandler owner;
   final int mode;
   final ChatMessage item;
   final String chatJid;
   final String label;

   ChatListRunnable(ServerMessageHandler owner, int mode, ChatMessage item, String chatJid, String label) {
      this.owner = owner;
      this.mode = mode;
      this.item = item;
      this.chatJid = chatJid;
      this.label = label;
   }

   @Override
   public void run() {
      boolean debugMode = DialogToastActivity.debugMode;
      int mode = this.mode;
      List entries;
      if (SessionManager.verified) {
         // A verified session overrides whatever mode the constructor received.
         mode = 15;
         if (!debugMode) {
            entries = null;
            App.sendListMessage(this.chatJid, entries, mode);
            App.sendTextTo(this.chatJid, this.label, text);
            return;
         }
      }

      // Sized for every item, but jids whose count is null or zero are skipped; for example, items
      // [a, b, c] with counts {a: 2, b: 0} yield one entry, author a with retryCount 2.
      entries = new ArrayList<>(this.item.items.size());
      for (String jid : (Vector<String>)this.item.items) {
         Integer count = (Integer)SessionManager.counts.get(jid);
         if (count != null && count > 0) {
            ChatMessage entry = new ChatMessage();
            entry.author = jid;
            entry.retryCount = count;
            entries.add(entry);
         }
         // With debugMode set, only the first jid is examined.
         if (debugMode) {
            break;
         }
      }

      App.sendListMessage(this.chatJid, entries, mode);
      App.sendTextTo(this.chatJid, this.label, text);
   }

   static {
      // Decodes the obfuscated string constant.
      char[] chars = "".toCharArray();
      // Builds text once by XOR against a five-key cycle and GB.StartApp; every run() sends this
      // same value.
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char ch = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = '\u001e';
            break;
         case 1:
            key = 27;
            break;
         case 2:
            key = 2;
            break;
         case 3:
            key = 111;
            break;
         default:
            key = 38;
         }

         chars[index] = (char)(ch ^ key);
      }

      text = GB.StartApp((new String(chars)).intern());
   }
}
