/*
 * Orders MediaAttachment objects by timestamp, newest first. The signs are the reverse of the
 * ascending comparator, and ties give 0.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Comparator;

class MessageDescendingComparator implements Comparator {
   final WidgetUpdateTask owner;

   MessageDescendingComparator(WidgetUpdateTask task) {
      this.owner = task;
   }

   @Override
   public int compare(Object first, Object second) {
      return compareMessages((MediaAttachment)first, (MediaAttachment)second);
   }

   public int compareMessages(MediaAttachment first, MediaAttachment second) {
      int result;
      // For example, timestamps 200 and 100 give -1, so 200 sorts before 100.
      if(first.timestamp == second.timestamp) {
         result = 0;
      } else if(first.timestamp < second.timestamp) {
         result = 1;
      } else {
         result = -1;
      }

      return result;
   }
}
