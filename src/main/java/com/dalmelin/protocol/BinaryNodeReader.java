/*
 * Decodes a compact binary tree format into ProtocolNode objects. getNode pulls the next non-empty
 * frame from the ByteProvider, decrypts the bytes after the first byte through the CipherTransform
 * when that byte carries the encrypted flag, stores the frame, reads a flag byte from its start,
 * rejects it if marked compressed, and parses the rest; parseNode parses a raw array directly.
 * readNode reads a list header, a tag string, attribute pairs and then optional children, bytes or
 * a string, recursing through readNodes for child lists. Strings come from two caller-supplied
 * token tables, packed nibble strings or length-prefixed raw bytes. The stored frame lets getName
 * describe the input in error messages.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryNodeReader implements NodeProvider {

   /**
    * Messages used by the exceptions and by getName, filled once by the static block and read by
    * fixed index.
    */
   private static final String[] strings;
   private final ByteProvider source;
   private final CipherTransform inflater;
   private final String[] singleByteTokens;
   private final String[] doubleByteTokens;
   /**
    * Most recent frame from readFrame, possibly replaced by decrypted output; null until getNode
    * first runs.
    */
   private byte[] lastFrame;

   // Decodes the obfuscated string table.
   static {
      // Fills a 16-slot table: each pass XORs the characters of encoded with a key picked by
      // position modulo 5, passes the result through GB.StartApp, stores it at index and advances
      // state from -1 to 14, publishing the table into strings on the last pass.
      String[] table = new String[16];
      String encoded = "";
      int state = -1;
      String[] result = table;
      int index = 0;
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for(int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 122;
               break;
            case 1:
               key = 78;
               break;
            case 2:
               key = 82;
               break;
            case 3:
               key = 109;
               break;
            default:
               key = 24;
               break;
            }
            chars[pos] = (char)(key ^ ch);
         }
         String decoded = GB.StartApp(new String(chars).intern());
         switch(state) {
         case 0:
            table[index] = decoded;
            encoded = "";
            index = 2;
            table = result;
            state = 1;
            continue;
         case 1:
            table[index] = decoded;
            encoded = "";
            index = 3;
            table = result;
            state = 2;
            continue;
         case 2:
            table[index] = decoded;
            encoded = "";
            index = 4;
            table = result;
            state = 3;
            continue;
         case 3:
            table[index] = decoded;
            index = 5;
            table = result;
            encoded = "";
            state = 4;
            continue;
         case 4:
            table[index] = decoded;
            index = 6;
            encoded = "";
            state = 5;
            table = result;
            continue;
         case 5:
            table[index] = decoded;
            index = 7;
            encoded = "";
            state = 6;
            table = result;
            continue;
         case 6:
            table[index] = decoded;
            index = 8;
            encoded = "";
            state = 7;
            table = result;
            continue;
         case 7:
            table[index] = decoded;
            index = 9;
            encoded = "";
            state = 8;
            table = result;
            continue;
         case 8:
            table[index] = decoded;
            index = 10;
            encoded = "";
            state = 9;
            table = result;
            continue;
         case 9:
            table[index] = decoded;
            index = 11;
            encoded = "";
            state = 10;
            table = result;
            continue;
         case 10:
            table[index] = decoded;
            index = 12;
            encoded = "";
            state = 11;
            table = result;
            continue;
         case 11:
            table[index] = decoded;
            index = 13;
            encoded = "";
            state = 12;
            table = result;
            continue;
         case 12:
            table[index] = decoded;
            index = 14;
            encoded = "";
            state = 13;
            table = result;
            continue;
         case 13:
            table[index] = decoded;
            index = 15;
            encoded = "";
            state = 14;
            table = result;
            continue;
         case 14:
            table[index] = decoded;
            strings = result;
            break;
         default:
            table[index] = decoded;
            encoded = "";
            index = 1;
            table = result;
            state = 0;
            continue;
         }
         break;
      }
   }


   /**
    * Token tables are held by reference; single-byte tags index singleByteTokens directly and
    * double-byte pairs index doubleByteTokens as first * 256 + second.
    */
   public BinaryNodeReader(ByteProvider frameSource, CipherTransform frameInflater, String[] singleByteTokens, String[] doubleByteTokens) {
      this.source = frameSource;
      this.inflater = frameInflater;
      this.singleByteTokens = singleByteTokens;
      this.doubleByteTokens = doubleByteTokens;
   }

   /**
    * Type 251 yields hex digits and type 255 yields decimal digits plus two punctuation
    * characters; any other type throws with the type appended to the message.
    */
   private static int mapNibble(int packingType, int packedNibble) {
      try {
         switch(packingType) {
         case 251:
            return toHexChar(packedNibble);
         case 255:
            return toNumericChar(packedNibble);
         default:
            throw new ProtocolException3(strings[14] + packingType);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Big-endian three bytes with only the low 4 bits of the first kept, so the largest value is
    * 1048575; for example 0x1F 0x00 0x10 gives 0xF0010, which is 983056.
    */
   private static int readInt24(InputStream source) {
      try {
         return ((source.read() & 15) << 16) + (source.read() << 8) + source.read();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * An index outside the table or a null entry throws, with getName's frame dump attached.
    */
   private String getSingleToken(int key) {
      try {
         String token = key >= 0 && key < this.singleByteTokens.length?this.singleByteTokens[key]:null;
         if(MediaAttachment.copyCount != 0) {
            token = null;
         }
         if(token == null) {
            throw new ProtocolException3(strings[15], this.getName());
         } else {
            return token;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Loops because InputStream.read may return fewer bytes than asked; reaching end of stream
    * before the array is full throws IOException.
    */
   private static void readFully(InputStream source, byte[] target) {
      try {
         int packCount = MediaAttachment.copyCount;
         int offset = 0;

         int bytesLeft;
         int nrOfBytes;
         for(bytesLeft = target.length; offset < bytesLeft; offset += nrOfBytes) {
            nrOfBytes = source.read(target, offset, bytesLeft - offset);
            if(nrOfBytes == -1) {
               throw new IOException(strings[13]);
            }

            if(packCount != 0) {
               break;
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   /**
    * The length is checked against available() before allocating, so a negative length or one past
    * the remaining input fails early; for a ByteArrayInputStream available() is the exact
    * remainder.
    */
   private static byte[] readBytes(InputStream source, int length) {
      try {
         if(length < 0 || length > source.available()) {
            throw new IOException(strings[13]);
         }
         byte[] content = new byte[length];
         readFully(source, content);
         return content;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * A one-byte frame is rejected because it holds only the flag byte. When the encrypted flag is
    * set, the bytes after it are decrypted with the flag byte as associated data, and the result
    * replaces the whole frame.
    */
   private byte[] readFrame() {
      try {
         byte[] frame;
         // Empty frames are skipped.
         do {
            frame = this.source.readBytes();
         } while(frame.length == 0);
         if(frame.length == 1) {
            throw new ProtocolException3(strings[3]);
         } else {
            byte flags = frame[0];
            if((flags & ByteCodec.FLAG_ENCRYPTED) != 0) {
               byte[] aad = new byte[]{flags};
               frame = this.inflater.decrypt(frame, 1, frame.length - 1, aad);
            }

            return frame;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The length byte's high bit marks an odd nibble count and its low 7 bits give the packed byte
    * count; fullLength is packed * 2 minus one if odd. For length byte 0x83: odd, 3 packed bytes,
    * 5 nibbles, with the low nibble of the last byte dropped.
    */
   private static byte[] readNibbleString(InputStream source, int packingType) {
      int packCount = MediaAttachment.copyCount;
      int length = readUint8(source);
      boolean odd = (length & 128) != 0;
      int packedLength = length & 127;
      byte[] packedData = new byte[packedLength];
      readFully(source, packedData);
      int fullLength = packedLength * 2 - (odd?1:0);
      byte[] nibbles = new byte[fullLength];

      for(int nibblePos = 0; nibblePos < fullLength; ++nibblePos) {
         int packPos = nibblePos % 2;
         int packShift = 4 * (1 - packPos);
         // The shift binds before the AND, so the mask is 15 << packShift: even positions take the
         // high nibble (shift 4), odd positions the low nibble (shift 0).
         int packedNibble = (packedData[nibblePos / 2] & 15 << packShift) >> packShift;
         nibbles[nibblePos] = (byte)mapNibble(packingType, packedNibble);
         if(packCount != 0) {
            break;
         }
      }

      return nibbles;
   }

   /**
    * Big-endian two bytes; 0x01 then 0x02 gives 258.
    */
   private static int readInt16(InputStream source) {
      try {
         return (source.read() << 8) + source.read();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * From readString, index1 is 0 to 3 (tags 236 to 239), so key spans 0 to 1023; tag 237 followed
    * by byte 5 gives key 261.
    */
   private String getDoubleToken(int index1, int index2) {
      try {
         int key = index1 * 256 + index2;
         String token = key >= 0 && key < this.doubleByteTokens.length?this.doubleByteTokens[key]:null;
         if(MediaAttachment.copyCount != 0) {
            token = null;
         }
         if(token == null) {
            throw new ProtocolException3(strings[5], this.getName());
         } else {
            return token;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The same three tags readListSize accepts: 0 is an empty list, 248 has a one-byte size, 249 a
    * two-byte size.
    */
   private static boolean isListTag(int tag) {
      switch(tag) {
      case 0:
      case 248:
      case 249:
         return true;
      default:
         return false;
      }
   }

   /**
    * Each attribute is two strings read back to back, key then value, each introduced by its own
    * tag byte.
    */
   private NameValuePair[] readAttributes(InputStream source, int length) {
      try {
         int packCount = MediaAttachment.copyCount;
         NameValuePair[] attributes = new NameValuePair[length];

         for(int i = 0; i < length; ++i) {
            String key = this.readString(source, source.read());
            String value = this.readString(source, source.read());
            attributes[i] = new NameValuePair(key, value);
            if(packCount != 0) {
               break;
            }
         }

         return attributes;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * 0 to 9 map to '0' to '9' (48 is '0'), 10 and 11 map to '-' and '.' (45 and 46); 12 to 15
    * throw.
    */
   private static int toNumericChar(int value) {
      try {
         switch(value) {
         case 10:
         case 11:
            return value - 10 + 45;
         case 12:
         case 13:
         case 14:
         case 15:
         default:
            throw new ProtocolException3(strings[8] + value);
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
            return value + 48;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The list size counts the tag, two entries per attribute and one for content if present. A tag
    * of 2 in the tag position returns null instead of a node.
    */
   private ProtocolNode readNode(InputStream source) {
      try {
         int listLength = this.readListSize(source, source.read());
         int tag = source.read();
         if(tag == 2) {
            return null;
         } else {
            String tagName = this.readString(source, tag);
            // A zero-size list or a null tag name (tag 0) throws.
            if(listLength != 0 && tagName != null) {
               // Attribute count is (n - 2 + n % 2) / 2: n = 5 gives 2 attributes and, being odd,
               // no content; n = 4 gives 1 attribute followed by content.
               NameValuePair[] attributes = this.readAttributes(source, (listLength - 2 + listLength % 2) / 2);
               ProtocolNode node;
               if(listLength % 2 == 1) {
                  node = new ProtocolNode(tagName, attributes);
               } else {
                  // The next tag selects the content: list tags recurse, 252, 253 and 254 are raw
                  // bytes with 8, 20 and 31-bit lengths, 251 and 255 are nibble strings, and any
                  // other tag is read as a string.
                  tag = source.read();
                  if(isListTag(tag)) {
                     node = new ProtocolNode(tagName, attributes, this.readNodes(source, tag));
                  } else if(tag == 252) {
                     byte[] content = readBytes(source, readUint8(source));
                     node = new ProtocolNode(tagName, attributes, content);
                  } else if(tag == 253) {
                     byte[] content = readBytes(source, readInt24(source));
                     node = new ProtocolNode(tagName, attributes, content);
                  } else if(tag == 254) {
                     byte[] content = readBytes(source, readInt31(source));
                     node = new ProtocolNode(tagName, attributes, content);
                  } else if(tag != 255 && tag != 251) {
                     node = new ProtocolNode(tagName, attributes, this.readString(source, tag));
                  } else {
                     node = new ProtocolNode(tagName, attributes, readNibbleString(source, tag));
                  }
               }

               return node;
            } else {
               throw new ProtocolException3(strings[4], this.getName());
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The tag must be a list tag; each entry is a full node and is null when its tag byte is 2.
    */
   private ProtocolNode[] readNodes(InputStream source, int tag) {
      int packCount = MediaAttachment.copyCount;
      int length = this.readListSize(source, tag);
      ProtocolNode[] nodes = new ProtocolNode[length];

      for(int i = 0; i < length; ++i) {
         nodes[i] = this.readNode(source);
         if(packCount != 0) {
            break;
         }
      }

      return nodes;
   }

   /**
    * 0 to 9 map to '0' to '9' and 10 to 15 to 'A' to 'F' (65 is 'A'); 12 gives 'C'. Values above
    * 15 throw.
    */
   private static int toHexChar(int value) {
      try {
         switch(value) {
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
            return value - 10 + 65;
         default:
            throw new ProtocolException3(strings[7] + value);
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
            return value + 48;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Big-endian four bytes with the top bit of the first cleared, so the result is at most
    * 0x7FFFFFFF; 0x80 0x00 0x00 0x05 gives 5.
    */
   private static int readInt31(InputStream source) {
      try {
         return (source.read() & 127) << 24 | source.read() << 16 | source.read() << 8 | source.read();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * A tag of -1 means end of stream. Tags 1, 2 and 240 to 249 are not strings and throw; raw byte
    * forms 252 to 254 are turned into text by ByteCodec.toText.
    */
   private String readString(InputStream source, int tag) {
      try {
         if(tag == -1) {
            throw new ProtocolException3(strings[12], this.getName());
         }
         String value;
         // Tags between 3 and 235 index the single-byte token table.
         if(tag > 2 && tag < 236) {
            value = this.getSingleToken(tag);
         } else {
            switch(tag) {
            case 0:
               value = null;
               break;
            case 236:
            case 237:
            case 238:
            case 239:
               value = this.getDoubleToken(tag - 236, readUint8(source));
               break;
            case 250: {
               // Two strings read in sequence and joined.
               String left = this.readString(source, source.read());
               value = this.readString(source, source.read());
               if(left != null && value != null) {
                  value = left + "" + value;
                  break;
               }
               if(value == null) {
                  throw new ProtocolException3(strings[10], this.getName());
               }
               break;
            }
            case 251:
            case 255:
               value = ByteCodec.toText(readNibbleString(source, tag));
               break;
            case 252: {
               byte[] content = readBytes(source, readUint8(source));
               value = ByteCodec.toText(content);
               break;
            }
            case 253: {
               byte[] content = readBytes(source, readInt24(source));
               value = ByteCodec.toText(content);
               break;
            }
            case 254: {
               byte[] content = readBytes(source, readInt31(source));
               value = ByteCodec.toText(content);
               break;
            }
            default:
               throw new ProtocolException3(strings[11], this.getName());
            }
         }
         return value;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * End of stream passes through as -1 for the caller to handle.
    */
   private static int readUint8(InputStream source) {
      try {
         return source.read();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Any tag other than the three list tags throws with the tag appended.
    */
   private int readListSize(InputStream source, int tag) {
      try {
         switch(tag) {
         case 0:
            return 0;
         case 248:
            return readUint8(source);
         case 249:
            return readInt16(source);
         default:
            throw new ProtocolException3(strings[6] + tag, this.getName());
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * lastFrame is stored before parsing so that getName can dump it if parsing throws; parsing
    * starts right after the flag byte.
    */
   @Override
   public ProtocolNode getNode() {
      try {
         this.lastFrame = this.readFrame();
         ByteArrayInputStream stream = new ByteArrayInputStream(this.lastFrame);
         byte flags = (byte)stream.read();
         if((flags & ByteCodec.FLAG_COMPRESSED) != 0) {
            throw new ProtocolException3(strings[9]);
         } else {
            return this.readNode(stream);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * No flag byte is expected here and lastFrame is left unchanged, so error messages describe the
    * last framed input.
    */
   @Override
   public ProtocolNode parseNode(byte[] data) {
      return this.readNode(new ByteArrayInputStream(data));
   }

   /**
    * Builds a prefix, the frame length, then each byte as unsigned decimal separated by strings[2]
    * inside angle brackets; a frame {1, -1} gives the prefix followed by 2<1, the separator and
    * 255>. With no frame yet it returns strings[0].
    */
   @Override
   public String getName() {
      int packCount = MediaAttachment.copyCount;
      if(this.lastFrame != null) {
         StringBuffer sb = new StringBuffer();
         sb.append(strings[1]).append(Integer.toString(this.lastFrame.length)).append('<');

         for(int i = 0; i < this.lastFrame.length; ++i) {
            if(i > 0) {
               sb.append(strings[2]);
            }

            sb.append(Integer.toString(this.lastFrame[i] & 255));
            if(packCount != 0) {
               break;
            }
         }

         sb.append('>');
         return sb.toString();
      } else {
         return strings[0];
      }
   }

   // Rethrows any throwable, checked or not, without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable propagates unchanged; the
      // RuntimeException return type lets callers write throw rethrow(t) so every path ends in a
      // throw.
      throw (T) thrown;
   }

}
