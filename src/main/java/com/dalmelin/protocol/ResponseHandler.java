/*
 * Turns a server reply into listener callbacks on the owning Connection, reached through
 * Connection.getListener. onStatus reports status 404 and 503; onResponse walks a fixed path of
 * named children below one child of the reply node, runs each lookup through requireNode, collects
 * the content of every child of one of them, and hands five values to onMediaKeys in a single
 * call.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class ResponseHandler extends ResponseHandler2 {
   final Connection owner;
   private static final String[] strings;

   // Decodes the obfuscated string table.
   static {
      // Fills an 8-slot table the same way as elsewhere: characters XORed with a key picked by
      // position modulo 5, passed through GB.StartApp, stored at index, state advancing from -1 to
      // 6 before publishing into strings.
      String[] table = new String[8];
      String encoded = "";
      int state = -1;
      String[] result = table;
      int index = 0;
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for(int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 114;
               break;
            case 1:
               key = 34;
               break;
            case 2:
               key = 62;
               break;
            case 3:
               key = 91;
               break;
            default:
               key = 33;
               break;
            }
            chars[pos] = (char)(key ^ ch);
         }
         String decoded = GB.StartApp(new String(chars).intern());
         switch(state) {
         case 0:
            table[index] = decoded;
            encoded = "";
            index = 2;
            table = result;
            state = 1;
            continue;
         case 1:
            table[index] = decoded;
            encoded = "";
            index = 3;
            table = result;
            state = 2;
            continue;
         case 2:
            table[index] = decoded;
            encoded = "";
            index = 4;
            table = result;
            state = 3;
            continue;
         case 3:
            table[index] = decoded;
            index = 5;
            table = result;
            encoded = "";
            state = 4;
            continue;
         case 4:
            table[index] = decoded;
            index = 6;
            encoded = "";
            state = 5;
            table = result;
            continue;
         case 5:
            table[index] = decoded;
            index = 7;
            encoded = "";
            state = 6;
            table = result;
            continue;
         case 6:
            table[index] = decoded;
            strings = result;
            break;
         default:
            table[index] = decoded;
            encoded = "";
            index = 1;
            table = result;
            state = 0;
            continue;
         }
         break;
      }
   }

   ResponseHandler(Connection owner) {
      this.owner = owner;
   }

   /**
    * 404 goes to onNotFound, 503 to onUnavailable; other statuses produce no callback.
    */
   @Override
   public void onStatus(int status) {
      if(status == 404) {
         Connection.getListener(this.owner).onNotFound();
         if(MediaAttachment.copyCount == 0) {
            return;
         }
      }

      if(status == 503) {
         Connection.getListener(this.owner).onUnavailable();
      }

   }

   /**
    * The URL node sits two levels down, under the strings[7] child. Each token child's name is
    * checked with requireName against strings[5] before its content is taken, and only the first
    * byte of the strings[2] child's content is passed on.
    */
   @Override
   public void onResponse(ProtocolNode node, String id) {
      int packCount = MediaAttachment.copyCount;
      ProtocolNode mediaNode = ProtocolNode.requireNode(node.getChildByName(strings[1]));
      ProtocolNode mediaKeyNode = ProtocolNode.requireNode(mediaNode.getChildByName(strings[0]));
      ProtocolNode hashNode = ProtocolNode.requireNode(mediaNode.getChildByName(strings[2]));
      ProtocolNode urlNode = ProtocolNode.requireNode(ProtocolNode.requireNode(mediaNode.getChildByName(strings[7])).getChildByName(strings[6]));
      ProtocolNode tokenNode = ProtocolNode.requireNode(mediaNode.getChildByName(strings[4]));
      ProtocolNode ttlNode = ProtocolNode.requireNode(mediaNode.getChildByName(strings[3]));
      // A null children array counts as zero tokens, so an empty array rather than null reaches
      // the listener.
      int tokenCount = tokenNode.children != null?tokenNode.children.length:0;
      byte[][] tokens = new byte[tokenCount][];

      for(int i = 0; i < tokenCount; ++i) {
         ProtocolNode.requireName(tokenNode.children[i], strings[5]);
         tokens[i] = ProtocolNode.getContent(tokenNode.children[i], 3);
         if(packCount != 0) {
            break;
         }
      }

      Connection.getListener(this.owner).onMediaKeys(ProtocolNode.getContent(mediaKeyNode, 4), ProtocolNode.getContent(hashNode, 1)[0], ProtocolNode.getContent(urlNode, 3), tokens, ProtocolNode.getContent(ttlNode, 20));
   }

}
