/*
 * Orders MediaAttachment objects by timestamp, oldest first. Equal timestamps compare as 0, so a
 * stable sort keeps their original order.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Comparator;

class MessageAscendingComparator implements Comparator {
   final MessageStore owner;

   MessageAscendingComparator(MessageStore store) {
      this.owner = store;
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareMessages((MediaAttachment)first, (MediaAttachment)second);
   }

   public int compareMessages(MediaAttachment first, MediaAttachment second) {
      int result;
      // Compares instead of subtracting, so large timestamp gaps cannot overflow an int result.
      // For example, 100 against 200 gives -1.
      if(first.timestamp < second.timestamp) {
         result = -1;
      } else if(first.timestamp == second.timestamp) {
         result = 0;
      } else {
         result = 1;
      }

      return result;
   }
}
