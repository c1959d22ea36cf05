/*
 * A Comparator that orders MediaAttachment objects by ascending timestamp and returns 0 when
 * timestamps are equal; the raw compare casts both arguments, so other types throw
 * ClassCastException.
 */
package com.dalmelin.notification;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Comparator;

class ProtocolOrderComparator implements Comparator {
   final MessageNotifier owner;

   ProtocolOrderComparator(MessageNotifier owner) {
      this.owner = owner;
   }

   public int compareByOrder(MediaAttachment first, MediaAttachment second) {
      return first.timestamp == second.timestamp ? 0 : (first.timestamp < second.timestamp ? -1 : 1);
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareByOrder((MediaAttachment)first, (MediaAttachment)second);
   }
}
