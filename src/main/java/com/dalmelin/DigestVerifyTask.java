/*
 * Checks that the device's local key material matches what a server response describes, and asks
 * ServerCallbacks to refresh when it does not. run compares the message type, the local
 * registration id and the current signed pre-key id in turn. It then loads the listed pre-keys and
 * hashes them with the identity key, comparing the result against the expected digest. Every
 * return path ends with App.setFlag(false), so the flag is cleared whether verification passes or
 * fails.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ByteArrayTriple;
import com.lanvedor.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

class DigestVerifyTask implements Runnable {
  /**
   * Log messages and the digest algorithm name, built once at class load by decode; index 2 is the
   * name passed to MessageDigest.getInstance.
   */
  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode("")
  };

  final ServerCallbacks callbacks;
  /**
   * Only a type of 5 goes on to the key checks; any other value triggers a refresh straight away.
   */
  final byte type;
  /**
   * Converted with libsignal's ByteUtil.byteArrayToInt and compared with the manager's local
   * registration id.
   */
  final byte[] localIdBytes;
  final byte[] currentKeyId;
  /**
   * Each entry becomes an int id through ServerCallbacks.toIntArray. The number of keys loaded
   * back must equal the length of this array, or hashing is skipped and a refresh follows.
   */
  final byte[][] keyIds;
  final byte[] expectedDigest;
  
  DigestVerifyTask(ServerCallbacks callbacks, byte type, byte[] localIdBytes, byte[] currentKeyId, byte[][] keyIds, byte[] expectedDigest) {
    this.callbacks = callbacks;
    this.type = type;
    this.localIdBytes = localIdBytes;
    this.currentKeyId = currentKeyId;
    this.keyIds = keyIds;
    this.expectedDigest = expectedDigest;
  }

  /**
   * This uses the same position-keyed XOR scheme as the other decode helpers, with its own five
   * keys.
   */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 29;
          break;
        case 1:
          key = 37;
          break;
        case 2:
          key = 42;
          break;
        case 3:
          key = 77;
          break;
        default:
          key = 39;
          break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    return GB.StartApp(new String(chars).intern());
  }
  
  public void run() {
    boolean debug = DialogToastActivity.debugMode;
    if (this.type != 5) {
      ServerCallbacks.refresh(this.callbacks);
      App.setFlag(false);
      return;
    }
    int localId = org.whispersystems.libsignal.util.ByteUtil.byteArrayToInt(this.localIdBytes);
    if (localId != ServerCallbacks.getManager(this.callbacks).getLocalRegistrationId()) {
      ServerCallbacks.refresh(this.callbacks);
      App.setFlag(false);
      return;
    }
    byte[] keyBytes = ServerCallbacks.getManager(this.callbacks).getIdentityKey();
    ByteArrayTriple current = ServerCallbacks.getManager(this.callbacks).getSignedPreKey();
    if (!Arrays.equals(current.first, this.currentKeyId)) {
      ServerCallbacks.refresh(this.callbacks);
      App.setFlag(false);
      return;
    }
    int[] ids = ServerCallbacks.toIntArray(this.callbacks, this.keyIds);
    ByteArrayTriple[] keys = ServerCallbacks.getManager(this.callbacks).loadKeys(ids);
    // A null result or a count that differs from keyIds.length is treated like any other mismatch:
    // it skips hashing and falls through to the refresh at the end.
    if (keys != null && keys.length == this.keyIds.length) {
      MessageDigest digest;
      try {
        digest = MessageDigest.getInstance(STRINGS[2]);
      } catch (NoSuchAlgorithmException e) {
        Log.logException(STRINGS[1], e);
        ServerCallbacks.refresh(this.callbacks);
        App.setFlag(false);
        return;
      }
      // hash the local key material and compare it with the expected digest
      digest.update(keyBytes);
      // The hash input order is the identity key, then the signed pre-key's second and third
      // parts, then each loaded key's second part in the order loadKeys returned them. Changing
      // this order changes the digest, so every comparison would fail.
      digest.update(current.second);
      digest.update(current.third);
      for (int i = 0; i < keys.length; i++) {
        digest.update(keys[i].second);
        if (debug)
          break;
      }
      byte[] actual = digest.digest();
      // A mismatch logs a warning and refreshes through ServerCallbacks; a match only logs.
      if (!Arrays.equals(actual, this.expectedDigest)) {
        Log.w(STRINGS[0]);
        ServerCallbacks.refresh(this.callbacks);
        if (debug)
          Log.i(STRINGS[3]);
      } else {
        Log.i(STRINGS[3]);
      }
      App.setFlag(false);
      return;
    }
    ServerCallbacks.refresh(this.callbacks);
    App.setFlag(false);
  }
}
