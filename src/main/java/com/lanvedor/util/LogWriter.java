/*
 * A Writer that gathers text in memory only while the log level is at least 4, and on flush emits
 * everything gathered as one level-4 entry with a fixed tag, then starts an empty buffer.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

import java.io.Writer;

public class LogWriter extends Writer {
   private static final String tag;
   StringBuilder buffer = new StringBuilder();

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char current = chars[index];
         char mask;
         switch(index % 5) {
         case 0:
            mask = 48;
            break;
         case 1:
            mask = 51;
            break;
         case 2:
            mask = 120;
            break;
         case 3:
            mask = 32;
            break;
         default:
            mask = 17;
         }

         chars[index] = (char)(mask ^ current);
         ++index;
      }

      tag = GB.StartApp((new String(chars)).intern());
   }

   @Override
   public void close() {
      // Once the buffer is null, any later write or flush at level 4 or above would throw, so the
      // writer must not be used after close.
      this.buffer = null;
   }

   @Override
   public void flush() {
      // Text written while the level was lower was never buffered, so raising the level before
      // flush does not recover it.
      if(Log.getLogLevel() >= 4) {
         Log.writeLog(4, Log.formatWithTag(tag, this.buffer.toString()));
         this.buffer = new StringBuilder();
      }

   }

   @Override
   public void write(int c) {
      if(Log.getLogLevel() >= 4) {
         this.buffer.append((char)c);
      }

   }

   @Override
   public void write(String str, int offset, int count) {
      if(Log.getLogLevel() >= 4) {
         // append(CharSequence, start, end) takes an end index, hence offset + count; the char[]
         // overload below takes a length instead.
         this.buffer.append(str, offset, offset + count);
      }

   }

   @Override
   public void write(char[] chars, int offset, int count) {
      if(Log.getLogLevel() >= 4) {
         this.buffer.append(chars, offset, count);
      }

   }
}
