/*
 * Carries a 32-bit number, a 32-bit kind and an optional payload, and converts them to and from a
 * protocol node and a flat byte layout of eight big-endian header bytes followed by the payload. A
 * static initializer fills a private table of eight strings at class load; fromNode takes
 * attribute names and error prefixes from it and toString takes its labels. Each static method
 * reads MediaAttachment.copyCount once on entry, and several branches depend on whether it is
 * nonzero.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

public class Jid {
  private static final String[] strings;
  public final int number;
  public final int kind;

  static {
    // Each pass XORs the characters of encoded with a key chosen by position modulo 5, interns the
    // text, passes it through GB.StartApp and stores the result at index. State -1 fills slot 0
    // and each later state fills the next slot. State 6 fills slot 7 and publishes the array to
    // strings.
    String[] decoded = new String[8];
    int index = 0;
    String encoded = "";
    int state = -1;
    String[] result = decoded;

    decode:
    while(true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
        char ch = chars[pos];
        int key;
        switch(pos % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 40;
          break;
        case 3:
          key = 107;
          break;
        default:
          key = 38;
        }

        chars[pos] = (char)(ch ^ key);
      }

      String text = (new String(chars)).intern();
      String value = GB.StartApp(text);
      switch(state) {
      case 0:
        decoded[index] = value;
        encoded = "";
        index = 2;
        result = decoded;
        state = 1;
        break;
      case 1:
        decoded[index] = value;
        encoded = "";
        index = 3;
        result = decoded;
        state = 2;
        break;
      case 2:
        decoded[index] = value;
        encoded = "";
        index = 4;
        result = decoded;
        state = 3;
        break;
      case 3:
        decoded[index] = value;
        index = 5;
        result = decoded;
        encoded = "";
        state = 4;
        break;
      case 4:
        decoded[index] = value;
        index = 6;
        encoded = "";
        state = 5;
        result = decoded;
        break;
      case 5:
        decoded[index] = value;
        index = 7;
        encoded = "";
        state = 6;
        result = decoded;
        break;
      case 6:
        decoded[index] = value;
        strings = result;
        break decode;
      default:
        decoded[index] = value;
        encoded = "";
        index = 1;
        result = decoded;
        state = 0;
      }
    }
  }
  public final byte[] payload;

  public Jid(int number, int kind, byte[] payload) {
    this.number = number;
    this.kind = kind;
    this.payload = payload;
  }

  /**
   * While copyCount is zero, the number comes from one attribute parsed as a decimal int, which
   * throws NumberFormatException if it is not numeric. The kind maps strings[5] to 0, strings[3]
   * to 1 and strings[4] to 2, and any other kind throws ProtocolException3 with strings[0] before
   * the value. The payload shares the node's content array.
   */
  public static Jid fromNode(ProtocolNode node) {
    boolean hasCopies = MediaAttachment.copyCount != 0;
    String value = node.getAttribute("");
    if(!"".equals(value) && !"".equals(value)) {
      ProtocolException3 error = new ProtocolException3(strings[1] + value);

      try {
        // Throwing and catching at once hands the exception to sneakyThrow, so fromNode declares
        // no throws clause.
        throw error;
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    } else {
      int number = Integer.parseInt(value);
      value = node.getAttribute(strings[2]);
      int kind = 0;

      resolve: {
        if(strings[5].equals(value)) {
          kind = 0;
          if(!hasCopies) {
            break resolve;
          }
        }

        if(!strings[3].equals(value) || hasCopies) {
          if(strings[4].equals(value) && !hasCopies) {
            kind = 2;
            break resolve;
          }

          ProtocolException3 error = new ProtocolException3(strings[0] + value);
          try {
            throw error;
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }

        kind = 1;
      }

      return new Jid(number, kind, node.content);
    }
  }

  /**
   * Reverses toBytes: bytes 0-3 give the number and bytes 4-7 the kind, both big-endian, and the
   * rest becomes the payload, which is null when the input is exactly eight bytes. A null or
   * shorter array returns null. Example: {0,0,1,2, 0,0,0,1, 9} gives number 258, kind 1, payload
   * {9}.
   */
  public static Jid fromBytes(byte[] bytes) {
    boolean hasCopies = MediaAttachment.copyCount != 0;
    Jid result = null;
    if(bytes != null && bytes.length >= 8) {
      // Masking with 255 keeps a byte of -1 as 255 instead of sign-extending it to all ones.
      int octet = bytes[0] & 255;
      int number = octet << 24;
      octet = bytes[1] & 255;
      number |= octet << 16;
      octet = bytes[2] & 255;
      number |= octet << 8;
      octet = bytes[3] & 255;
      number |= octet;
      octet = bytes[4] & 255;
      int kind = octet << 24;
      octet = bytes[5] & 255;
      kind |= octet << 16;
      octet = bytes[6] & 255;
      kind |= octet << 8;
      octet = bytes[7] & 255;
      kind |= octet;
      byte[] payload;
      if(bytes.length == 8) {
        payload = null;
      } else {
        payload = new byte[bytes.length - 8];
      }

      if(payload != null) {
        int i = 0;

        while(i < payload.length) {
          int next = i + 1;
          int source = 8 + i;
          payload[i] = bytes[source];
          i = next;
          if(hasCopies) {
            break;
          }
        }
      }

      result = new Jid(number, kind, payload);
    }

    return result;
  }

  /**
   * Writes number then kind as four big-endian bytes each, then the payload. A null Jid gives
   * null, and a null payload gives only the eight header bytes, so number 258 starts the array
   * with 0,0,1,2.
   */
  public static byte[] toBytes(Jid jid) {
    boolean hasCopies = MediaAttachment.copyCount != 0;
    byte[] bytes;
    if(jid == null) {
      bytes = null;
    } else {
      int payloadLength;
      if(jid.payload == null) {
        payloadLength = 0;
      } else {
        payloadLength = jid.payload.length;
      }

      bytes = new byte[8 + payloadLength];
      byte octet = (byte)(jid.number >> 24);
      bytes[0] = octet;
      octet = (byte)(jid.number >> 16);
      bytes[1] = octet;
      octet = (byte)(jid.number >> 8);
      bytes[2] = octet;
      octet = (byte)jid.number;
      bytes[3] = octet;
      octet = (byte)(jid.kind >> 24);
      bytes[4] = octet;
      octet = (byte)(jid.kind >> 16);
      bytes[5] = octet;
      octet = (byte)(jid.kind >> 8);
      bytes[6] = octet;
      octet = (byte)jid.kind;
      bytes[7] = octet;
      if(jid.payload != null) {
        int i = 0;

        while(i < jid.payload.length) {
          int next = i + 1;
          int target = 8 + i;
          bytes[target] = jid.payload[i];
          i = next;
          if(hasCopies) {
            break;
          }
        }
      }
    }

    return bytes;
  }

  @Override
  public String toString() {
    return strings[7] + this.number + strings[6] + this.kind + "";
  }

  /**
   * Casting to the inferred type parameter lets any Throwable, checked or not, leave without a
   * throws clause, because erasure removes the cast at run time. The method never returns; callers
   * use its RuntimeException return type only to write throw sneakyThrow(e).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
