/*
 * Decodes an HTTP-style chunked body from the wrapped stream one byte at a time. read() first
 * consumes header lines up to the first blank CRLF line and rejects one header whose value differs
 * from an expected one. It then alternates between hexadecimal size lines and that many data
 * bytes. The fields headersDone and chunkRemaining carry this state between calls, while the line
 * buffer lives only inside each read() call. The bulk read and skip are built on read(), and mark,
 * reset and available are overridden so callers cannot rewind or size the stream ahead.
 */
package com.dalmelin.messaging;

import com.gb.atnfas.GB;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

final class ChunkedInputStream extends FilterInputStream {
   /**
    * Message texts used by the constructor and read(), filled once by the static initializer; the
    * code reads every slot from 0 through 11.
    */
   private static final String[] strings;
   /**
    * Data bytes still owed from the current chunk; read() returns bytes directly while this is
    * positive and parses a new size line only once it reaches 0.
    */
   private int chunkRemaining;
   /**
    * Becomes true after the blank line that ends the headers; from then on every byte goes to
    * chunk parsing.
    */
   private boolean headersDone;

   static {
      // Each pass XORs the current text with a key repeating every five characters, runs the
      // result through GB.StartApp and stores it at index; step starts at -1 for slot 0 and moves
      // up one slot per pass until step 10 fills slot 11 and publishes the array.
      String[] all = new String[12];
      String encoded = "";
      byte step = -1;
      String[] target = all;
      int index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int i = 0; length > i; ++i) {
            char ch = chars[i];
            byte key;
            switch(i % 5) {
            case 0:
               key = 99;
               break;
            case 1:
               key = 66;
               break;
            case 2:
               key = 25;
               break;
            case 3:
               key = 87;
               break;
            default:
               key = 124;
            }

            chars[i] = (char)(ch ^ key);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = all;
            step = 1;
            break;
         case 1:
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = all;
            step = 2;
            break;
         case 2:
            target[index] = decoded;
            index = 4;
            target = all;
            encoded = "";
            step = 3;
            break;
         case 3:
            target[index] = decoded;
            index = 5;
            encoded = "";
            step = 4;
            target = all;
            break;
         case 4:
            target[index] = decoded;
            index = 6;
            step = 5;
            target = all;
            encoded = "";
            break;
         case 5:
            target[index] = decoded;
            encoded = "";
            index = 7;
            step = 6;
            target = all;
            break;
         case 6:
            target[index] = decoded;
            index = 8;
            target = all;
            encoded = "";
            step = 7;
            break;
         case 7:
            target[index] = decoded;
            encoded = "";
            index = 9;
            step = 8;
            target = all;
            break;
         case 8:
            target[index] = decoded;
            index = 10;
            target = all;
            encoded = "";
            step = 9;
            break;
         case 9:
            target[index] = decoded;
            index = 11;
            step = 10;
            target = all;
            encoded = "";
            break;
         case 10:
            target[index] = decoded;
            strings = all;
            break decode;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = all;
            step = 0;
         }
      }
   }

   public ChunkedInputStream(InputStream stream) {
      super(stream);
      // The check comes after super(stream) because the superclass call must come first in a Java
      // constructor; a null stream still fails here with a NullPointerException.
      if(stream == null) {
         throw new NullPointerException(strings[11]);
      }
   }

   @Override
   public int available() {
      // Reports 0 since how many decoded bytes are ready depends on size lines not yet read.
      return 0;
   }

   @Override
   public synchronized void mark(int readLimit) {
      // Marking is refused, matching markSupported() returning false.
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean markSupported() {
      return false;
   }

   @Override
   public int read() throws IOException {
      boolean debug = Flags.debug;
      // Buffer for one header or size line, local to this call; a line longer than 1024 bytes
      // including its CRLF raises an IOException instead of overflowing.
      ByteBuffer buffer = ByteBuffer.allocate(1024);
      byte[] bytes = buffer.array();

      while(true) {
         int value = super.read();
         // End of the wrapped stream at any point, even mid-line or mid-chunk, is reported as end
         // of data.
         if(value == -1) {
            return -1;
         }

         headers: {
            if(this.headersDone) {
               break headers;
            }

            if(buffer.remaining() == 0) {
               throw new IOException(strings[9]);
            }

            buffer.put((byte)value);
            // A line is complete once the last two stored bytes are CR (13) and LF (10).
            if(buffer.position() >= 2 && bytes[buffer.position() - 1] == 10 && bytes[buffer.position() - 2] == 13) {
               headerLine: {
                  // an empty line ends the headers
                  if(buffer.position() == 2) {
                     this.headersDone = true;
                     if(!debug) {
                        break headerLine;
                     }
                  }

                  String[] parts = new String(bytes, 0, buffer.position() - 2, strings[4]).split("", 2);
                  if(parts.length == 2) {
                     String name = parts[0].trim();
                     String headerValue = parts[1].trim();
                     // A header whose trimmed name matches strings[5], compared without case, must
                     // carry the value strings[8]; any other value aborts with that value in the
                     // message.
                     if(name.equalsIgnoreCase(strings[5]) && !headerValue.equalsIgnoreCase(strings[8])) {
                        throw new IOException(strings[0] + headerValue);
                     }
                  }
               }

               ((Buffer)buffer).clear();
               if(debug) {
                  break headers;
               }
            }

            continue;
         }

         // Inside a chunk each byte goes straight to the caller and is counted down; framing
         // parsing resumes after the chunk's last byte.
         if(this.chunkRemaining > 0) {
            --this.chunkRemaining;
            return value;
         }

         if(buffer.remaining() == 0) {
            throw new IOException(strings[2]);
         }

         buffer.put((byte)value);
         // Until CRLF arrives, the bytes belong to a size line and are kept, not returned.
         if(buffer.position() < 2 || bytes[buffer.position() - 1] != 10 || bytes[buffer.position() - 2] != 13) {
            continue;
         }

         // A bare CRLF (position 2) is the line ending that follows each chunk's data, so it is
         // only discarded.
         if(buffer.position() > 2) {
            String size = new String(bytes, 0, buffer.position() - 2, strings[1]);

            try {
               // The size is hexadecimal, e.g. "1a" gives 26 data bytes to follow; any extra text
               // after the digits makes parsing fail.
               this.chunkRemaining = Integer.parseInt(size, 16);
            } catch (NumberFormatException e) {
               throw new IOException(strings[10] + size + strings[6]);
            }

            if(this.chunkRemaining == 0) {
               // A zero size marks the last chunk; the next two bytes, the closing line ending,
               // are consumed without checking their values, and a missing byte is an error.
               if(super.read() == -1) {
                  throw new IOException(strings[3]);
               }

               if(super.read() == -1) {
                  throw new IOException(strings[7]);
               }

               return -1;
            }
         }

         ((Buffer)buffer).clear();
         if(debug) {
            break;
         }
      }

      return -1;
   }

   @Override
   public int read(byte[] target, int offset, int length) throws IOException {
      boolean debug = Flags.debug;
      int count = 0;

      // A length of 0 skips the loop and returns 0.
      while(count < length) {
         int value = this.read();
         if(value == -1) {
            if(count > 0) {
               return count;
            }
            return -1;
         }

         target[offset + count] = (byte)value;
         ++count;
         if(debug) {
            break;
         }
      }

      count = length;
      return count;
   }

   @Override
   public synchronized void reset() {
      throw new UnsupportedOperationException();
   }

   @Override
   public long skip(long count) throws IOException {
      boolean debug = Flags.debug;
      long skipped = 0L;

      while(skipped < count) {
         if(this.read() == -1) {
            count = skipped;
            break;
         }

         ++skipped;
         if(debug) {
            break;
         }
      }

      return count;
   }
}
