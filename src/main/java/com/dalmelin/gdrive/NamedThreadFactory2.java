/*
 * Supplies threads for an executor. Each runnable is wrapped in PriorityRunnable, and each thread
 * is named with a fixed prefix plus a running number.
 */
package com.dalmelin.gdrive;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory2 implements ThreadFactory {
   /**
    * The count starts at 1, so threads get the suffixes 1, 2, 3 and so on. getAndIncrement keeps
    * the numbers distinct when threads are created concurrently.
    */
   private final AtomicInteger threadCounter = new AtomicInteger(1);
   private static final String threadNamePrefix;

   @Override
   public Thread newThread(@NonNull Runnable runnable) {
      return new Thread(new PriorityRunnable(this, runnable), threadNamePrefix + this.threadCounter.getAndIncrement());
   }

   // Decodes the obfuscated thread name prefix.
   static {
      char[] chars = "".toCharArray();
      // Each character is XORed with one of five masks chosen by position % 5, and the value
      // returned by GB.StartApp becomes the prefix.
      for (int position = 0; position < chars.length; position++) {
         int mask;
         switch (position % 5) {
            case 0:
               mask = 50;
               break;
            case 1:
               mask = 109;
               break;
            case 2:
               mask = 72;
               break;
            case 3:
               mask = 26;
               break;
            default:
               mask = 115;
               break;
         }
         chars[position] = (char) (mask ^ chars[position]);
      }
      threadNamePrefix = GB.StartApp(new String(chars).intern());
   }
}
