/*
 * Splits one HKDF output into an IV and three keys, and builds Cipher and Mac instances from such
 * material. deriveKeys supplies the 16-byte IV and the 32-byte keys that createCipher and
 * createMac then take. Algorithm names come from the strings table. Lookup and init failures
 * become AssertionError, so callers handle no checked exceptions.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.whispersystems.libsignal.kdf.HKDFv3;

public abstract class CipherFactory {
   /**
    * Index 0 is the Mac algorithm and 1 its key algorithm, 2 the length-error message prefix, 3
    * the cipher transformation and 4 the cipher key algorithm.
    */
   private static final String[] strings = new String[]{GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp("")};

   public static KeyMaterial deriveKeys(byte[] input, String info) {
      int counter = KeyMaterial.counter;
      // 112 bytes is exactly a 16-byte IV plus three 32-byte keys.
      byte[] derived = (new HKDFv3()).deriveSecrets(input, info.getBytes(), 112);
      if(derived.length != 112) {
         throw new AssertionError(strings[2] + derived.length);
      } else {
         // Layout: bytes 0–15 form the IV, 16–47 the first key, 48–79 the second and 80–111 the
         // third.
         byte[] iv = new byte[16];
         System.arraycopy(derived, 0, iv, 0, iv.length);
         int offset = 0 + iv.length;
         byte[] firstKey = new byte[32];
         System.arraycopy(derived, offset, firstKey, 0, firstKey.length);
         int secondOffset = offset + firstKey.length;
         byte[] secondKey = new byte[32];
         System.arraycopy(derived, secondOffset, secondKey, 0, secondKey.length);
         int thirdOffset = secondOffset + secondKey.length;
         byte[] thirdKey = new byte[32];
         System.arraycopy(derived, thirdOffset, thirdKey, 0, thirdKey.length);
         // The constructor takes first key, second key, IV and then third key, which is not the
         // order they were cut from the output.
         KeyMaterial keys = new KeyMaterial(firstKey, secondKey, iv, thirdKey);
         // counter is read once at entry, and when it is nonzero each call flips the shared
         // visibleFlag.
         if(counter != 0) {
            WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
         }

         return keys;
      }
   }

   static Cipher createCipher(byte[] iv, byte[] key, int mode) {
      try {
         Cipher cipher = Cipher.getInstance(strings[3]);
         // mode goes straight to Cipher.init, for example Cipher.ENCRYPT_MODE or
         // Cipher.DECRYPT_MODE.
         cipher.init(mode, new SecretKeySpec(key, strings[4]), new IvParameterSpec(iv));
         return cipher;
      } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
         throw new AssertionError(e);
      }
   }

   static Mac createMac(byte[] data, byte[] key) {
      try {
         Mac mac = Mac.getInstance(strings[0]);
         mac.init(new SecretKeySpec(key, strings[1]));
         // The returned Mac has already absorbed data, so callers can add more or call doFinal.
         mac.update(data);
         return mac;
      } catch (NoSuchAlgorithmException | InvalidKeyException e) {
         throw new AssertionError(e);
      }
   }
}
