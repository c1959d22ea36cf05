/*
 * Status callback that copies the first string in the list stored under a fixed key into a shared
 * StringBuffer. It then opens a ConditionVariable so a thread blocked on it can read the buffer.
 * Timestamps are ignored.
 */
package com.dalmelin;

import android.os.ConditionVariable;

import com.gb.atnfas.GB;

import java.util.List;
import java.util.Map;
import java.util.Set;

final class ResponseCaptureListener implements StatusCallback {
   private static final String key;
   final StringBuffer buffer;
   final ConditionVariable latch;

   ResponseCaptureListener(StringBuffer buffer, ConditionVariable latch) {
      this.buffer = buffer;
      this.latch = latch;
   }

   @Override
   public void onTimestamp(long timestamp) {
   }

   @Override
   public void onStatus(Map values, String status) {
      boolean debug = DialogToastActivity.debugMode;
      for(Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
         if(debug) {
            break;
         }
      }

      // A missing or empty list leaves the buffer unchanged. Only the first element is appended,
      // even if the list holds more.
      List list = (List)values.get(key);
      if(list != null && !list.isEmpty()) {
         this.buffer.append((String)list.get(0));
      }

      // Opened on every status call, even when nothing was appended, so a waiting thread is
      // released regardless of the outcome.
      this.latch.open();
   }

   static {
      // XOR-decode the lookup key
      char[] chars = "".toCharArray();
      // The key is built by combining each char with a mask that cycles 56, 62, 74, 81, 1, then
      // passed through GB.StartApp.
      for(int i = 0; i < chars.length; i++) {
         int mask;
         switch(i % 5) {
         case 0:
            mask = 56;
            break;
         case 1:
            mask = 62;
            break;
         case 2:
            mask = 74;
            break;
         case 3:
            mask = 81;
            break;
         default:
            mask = 1;
         }

         chars[i] = (char)(mask ^ chars[i]);
      }
      key = GB.StartApp(new String(chars).intern());
   }
}
