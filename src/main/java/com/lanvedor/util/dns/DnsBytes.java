/*
 * Converts 16- and 32-bit values to and from big-endian bytes, most significant byte first. Values
 * are read from arrays and written to arrays or output streams. The stream writers throw an
 * IOException on, undeclared, instead of wrapping it.
 */
package com.lanvedor.util.dns;

import java.io.IOException;
import java.io.OutputStream;

class DnsBytes {
   static byte getHighByte(short s) {
      // Masking with 0xFF00 before the unsigned shift keeps sign bits out: 0x1234 gives 0x12, and
      // 0x8000 gives 0x80, which is -128 as a byte.
      return (byte)((65280 & s) >>> 8);
   }

   static int bytesToInt(byte b, byte b1, byte b2, byte b3) {
      // Each byte is sign-extended when promoted to int, so every term is masked to its own eight
      // bits; without this, b3 = -1 would set all 32 bits of the result.
      return b << 24 & -16777216 | b1 << 16 & 16711680 | b2 << 8 & '\uff00' | b3 & 255;
   }

   static short bytesToShort(byte b, byte b1) {
      return (short)(b << 8 & '\uff00' | b1 & 255);
   }

   static short readShort(byte[] byteArr, int i) {
      return bytesToShort(byteArr[i], byteArr[i + 1]);
   }

   static void writeInt(OutputStream outputStream, int i) {
      try {
         outputStream.write(i >>> 24 & 255);
         outputStream.write(i >>> 16 & 255);
         outputStream.write(i >>> 8 & 255);
         outputStream.write(i & 255);
      } catch(IOException e) {
         throw rethrow(e);
      }
   }

   static void writeShort(OutputStream outputStream, short s) {
      try {
         outputStream.write(getHighByte(s));
         outputStream.write(getLowByte(s));
      } catch(IOException e) {
         throw rethrow(e);
      }
   }

   static void putShort(short s, byte[] byteArr, int i) {
      byteArr[i] = getHighByte(s);
      byteArr[i + 1] = getLowByte(s);
   }

   static byte getLowByte(short s) {
      return (byte)(s & 255);
   }

   static int readInt(byte[] byteArr, int i) {
      return bytesToInt(byteArr[i], byteArr[i + 1], byteArr[i + 2], byteArr[i + 3]);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
