/*
 * Holds the fixed 12-byte header of a DNS message and converts it both ways. parse reads the
 * identifier, flag bits and four section counts from a byte array at an offset, and encodeInto
 * writes the same layout back. toBytes and writeTo build on encodeInto, so all three produce the
 * same bytes. The fields are final, so a header cannot change once built, and the getters expose
 * the identifier, two counts, the response and truncation flags and the result code.
 */
package com.lanvedor.util.dns;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

import java.io.IOException;
import java.io.OutputStream;

class DnsHeader {
   /**
    * Messages for the null and too-short checks: indexes 0 and 1 serve parse, and 2 and 3 serve
    * encodeInto.
    */
   private static final String[] strings;
   private final short arCount;
   private final short anCount;
   private final boolean authoritative;
   private final boolean recursionAvailable;
   private final short qdCount;
   private final boolean recursionDesired;
   private final byte opcode;
   private final short rcode;
   private final short nsCount;
   private final boolean response;
   private final boolean truncated;
   private final short id;

   DnsHeader(short id, boolean response, byte opcode, boolean authoritative, boolean truncated, boolean recursionDesired, boolean recursionAvailable, short rcode, short qdCount, short anCount, short nsCount, short arCount) {
      this.id = id;
      this.response = response;
      this.opcode = opcode;
      this.authoritative = authoritative;
      this.truncated = truncated;
      this.recursionDesired = recursionDesired;
      this.recursionAvailable = recursionAvailable;
      this.rcode = rcode;
      this.qdCount = qdCount;
      this.anCount = anCount;
      this.nsCount = nsCount;
      this.arCount = arCount;
   }

   static DnsHeader parse(byte[] srcArray, int srcOffset) {
      boolean DnsResolver_SINGLE_RECORD = DnsResolver.singleResult;
      if(srcArray == null) {
         throw new NullPointerException(strings[1]);
      } else if(srcArray.length < srcOffset + 12) {
         throw new IllegalArgumentException(strings[0]);
      } else {
         short id = DnsBytes.readShort(srcArray, srcOffset);
         boolean response = (srcArray[srcOffset + 2] & 128) != 0;
         // The opcode sits in bits 3 to 6 of the third byte. The signed shift may bring in sign
         // bits, which the mask of 15 removes, so 0x81 yields opcode 0 with response and
         // recursionDesired set.
         byte opcode = (byte)(srcArray[srcOffset + 2] >> 3 & 15);
         boolean authoritative = (srcArray[srcOffset + 2] & 4) != 0;
         boolean truncated = (srcArray[srcOffset + 2] & 2) != 0;
         boolean recursionDesired = (srcArray[srcOffset + 2] & 1) != 0;
         boolean recursionAvailable = (srcArray[srcOffset + 3] & 128) != 0;
         // Only the low four bits form the result code; bits 4 to 6 of the fourth byte are ignored
         // here, and encodeInto writes them as zero.
         short rcode = (short)(srcArray[srcOffset + 3] & 15);
         // The four counts follow at offsets 4, 6, 8 and 10 as big-endian shorts; a count above
         // 32767 reads back as a negative short.
         short qdCount = DnsBytes.readShort(srcArray, srcOffset + 4);
         short anCount = DnsBytes.readShort(srcArray, srcOffset + 6);
         short nsCount = DnsBytes.readShort(srcArray, srcOffset + 8);
         short arCount = DnsBytes.readShort(srcArray, srcOffset + 10);
         DnsHeader HEADER = new DnsHeader(id, response, opcode, authoritative, truncated, recursionDesired, recursionAvailable, rcode, qdCount, anCount, nsCount, arCount);
         boolean WA_VISIBLE = WAAppCompatActivity.visibleFlag;
         if (WA_VISIBLE) {
            DnsResolver.singleResult = !DnsResolver_SINGLE_RECORD;
         }
         return HEADER;
      }
   }

   short getQdCount() {
      return this.qdCount;
   }

   void writeTo(OutputStream outputStream) {
      try {
         outputStream.write(this.toBytes());
      } catch(IOException e) {
         throw rethrow(e);
      }
   }

   public int getLength() {
      // Always 12, the same size that parse requires and toBytes allocates.
      return 12;
   }

   void encodeInto(byte[] destArray, int destOffset) {
      boolean DnsResolver_SINGLE_RECORD = DnsResolver.singleResult;
      if(destArray == null) {
         throw new NullPointerException(strings[3]);
      } else if(destArray.length < destOffset + 12) {
         throw new IllegalArgumentException(strings[2]);
      } else {
         DnsBytes.putShort(this.id, destArray, destOffset);
         // Bytes 2 and 3 are both cleared before their flags are ORed in, so a reused buffer keeps
         // no stale bits.
         destArray[destOffset + 2] = 0;
         int index = destOffset + 2;
         byte current = destArray[index];
         byte bit;
         if(this.response) {
            bit = -128;
         } else {
            bit = 0;
         }
         destArray[index] = (byte)(current | bit);
         // Masking the opcode to four bits keeps it out of the response bit; response, opcode 2
         // and recursionDesired together give 0x80 | 0x10 | 0x01 = 0x91.
         destArray[destOffset + 2] |= (byte)((this.opcode & 15) << 3);
         index = destOffset + 2;
         current = destArray[index];
         if(this.authoritative) {
            bit = 4;
         } else {
            bit = 0;
         }

         destArray[index] = (byte)(current | bit);
         index = destOffset + 2;
         current = destArray[index];
         if(this.truncated) {
            bit = 2;
         } else {
            bit = 0;
         }

         destArray[index] = (byte)(current | bit);
         index = destOffset + 2;
         current = destArray[index];
         if(this.recursionDesired) {
            bit = 1;
         } else {
            bit = 0;
         }

         destArray[index] = (byte)(current | bit);
         destArray[destOffset + 3] = 0;
         index = destOffset + 3;
         current = destArray[index];
         if(this.recursionAvailable) {
            bit = -128;
         } else {
            bit = 0;
         }

         destArray[index] = (byte)(current | bit);
         // The result code is masked to four bits so it cannot touch the recursionAvailable bit.
         destArray[destOffset + 3] |= (byte)(this.rcode & 15);
         DnsBytes.putShort(this.qdCount, destArray, destOffset + 4);
         DnsBytes.putShort(this.anCount, destArray, destOffset + 6);
         DnsBytes.putShort(this.nsCount, destArray, destOffset + 8);
         DnsBytes.putShort(this.arCount, destArray, destOffset + 10);

         if (DnsResolver_SINGLE_RECORD) {
            boolean WA_VISIBLE = !WAAppCompatActivity.visibleFlag;
            WAAppCompatActivity.visibleFlag = WA_VISIBLE;
         }
      }
   }

   short getAnCount() {
      return this.anCount;
   }

   byte[] toBytes() {
      // A fresh buffer of exactly the header length always passes encodeInto's size check at
      // offset 0.
      byte[] bytes = new byte[12];
      this.encodeInto(bytes, 0);
      return bytes;
   }

   short getId() {
      return this.id;
   }

   boolean isResponse() {
      return this.response;
   }

   boolean isTruncated() {
      return this.truncated;
   }

   short getRcode() {
      return this.rcode;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      String[] decoded = new String[4];
      String[] encoded = {"", "", "", ""};
      for (int n = 0; n < encoded.length; n++) {
         char[] chars = encoded[n].toCharArray();
         for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
            case 0:
               key = 18;
               break;
            case 1:
               key = 62;
               break;
            case 2:
               key = 63;
               break;
            case 3:
               key = 49;
               break;
            default:
               key = 69;
               break;
            }
            chars[k] = (char) (key ^ chars[k]);
         }
         decoded[n] = GB.StartApp(new String(chars).intern());
      }
      strings = decoded;
   }
}
