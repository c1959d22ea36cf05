/*
 * Comparator over MediaAttachment timestamps, holding the popup it was built for; compare casts
 * both arguments, so any other element type throws ClassCastException.
 */
package com.dalmelin.notification;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Comparator;

// Orders messages newest first.
class TimestampComparator implements Comparator {
   final PopupNotification notification;

   TimestampComparator(PopupNotification notification) {
      this.notification = notification;
   }

   public int compareByTimestamp(MediaAttachment first, MediaAttachment second) {
      int result;
      // Timestamps are compared directly rather than subtracted, so large values cannot overflow;
      // 100 against 200 gives 1, which puts the later message first in an ascending sort.
      if(first.timestamp == second.timestamp) {
         result = 0;
      } else if(first.timestamp < second.timestamp) {
         result = 1;
      } else {
         result = -1;
      }

      return result;
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareByTimestamp((MediaAttachment)first, (MediaAttachment)second);
   }
}
