/*
 * Keeps a running digest in a byte array. The constructor seeds it from a protocol id, and each
 * mixIn call replaces it with a hash of the current digest followed by the input, so the order of
 * mixIn calls changes the result. Algorithm names come from lookupStrings: index 0 hashes the seed
 * and index 1 is used for mixing.
 */
package org;

import com.gb.atnfas.GB;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyDigest {

  /**
   * <p>When set, inputs of up to 32 bytes are hashed as well.
   */
  public static boolean forceHash = false;

  public static boolean traceEnabled = false;
  
  private static final String[] lookupStrings = {
    decode(""),
    decode(""),
  };

  private byte[] digest;

  /**
   * Decodes an obfuscated string and passes it through {@link GB#StartApp}.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 16;
          break;
        case 1:
          key = 42;
          break;
        case 2:
          key = 100;
          break;
        case 3:
          key = 87;
          break;
        default:
          key = 11;
          break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    return GB.StartApp(new String(chars).intern());
  }

  public KeyDigest(byte[] protocolId) {
      int protocolIdLength = 0;
      try {
        protocolIdLength = protocolId.length;
        // Ids of 32 bytes or fewer are kept as given unless forceHash is set. A 20-byte id stays
        // those 20 bytes, while a 40-byte id is replaced by its hash.
        if (protocolIdLength <= 32 && !forceHash) {
          // The caller's array is stored itself, so later changes to it show up in getDigest.
          digest = protocolId;
        }
        else {
          MessageDigest messageDigest = MessageDigest.getInstance(lookupStrings[0]);
          digest = messageDigest.digest(protocolId);
        }
      }
      catch (NoSuchAlgorithmException e) {
        throw new AssertionError(e);
      }
      
  }
  
  public void mixIn(byte[] input) {
      try {
          MessageDigest messageDigest = MessageDigest.getInstance(lookupStrings[1]);
          
          messageDigest.update(digest);
          digest = messageDigest.digest(input);
      }
      catch (NoSuchAlgorithmException e) {
        throw new AssertionError(e);
      }
  }
  
  /**
   * Returns the internal array itself, not a copy.
   */
  public byte[] getDigest() {
    return digest;
  }
}
