/*
 * Keeps one process-wide holder of two keys that are stored as Base64 text in private
 * SharedPreferences. The NoiseKeyPair is read on first use, or generated and committed when
 * nothing usable is stored. The Curve25519 public key is read once and may stay null until
 * setIdentityKey saves one. Both getters use double-checked locking on volatile fields, and every
 * preference file name and key comes from the string table filled by the static initializer.
 */
package com.dalmelin;

import android.backport.util.Base64;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class CryptoKeyStore {
   private static final String[] strings;
   /**
    * Volatile so the unlocked first read in getKeyPair sees a fully built pair published by
    * another thread.
    */
   private volatile org.NoiseKeyPair keyPair;
   private volatile org.Curve25519PublicKey identityKey;
   private static volatile CryptoKeyStore instance;
   @NonNull
   private final Context context;
   /**
    * Records that a load was tried, so a missing identity key is not read from preferences again
    * on every call; it is only read or written under this object's lock.
    */
   private boolean keyLoaded;

   private CryptoKeyStore(@NonNull Context context) {
      this.context = (Context)Preconditions.requireNonNull(context);
   }

   @NonNull
   public static CryptoKeyStore getInstance(@NonNull Context context) {
      // Reads the volatile field once without locking, and locks the class and checks again only
      // when it is null, so two racing threads still create a single store.
      CryptoKeyStore store = instance;
      if(store == null) {
         synchronized(CryptoKeyStore.class) {
            store = instance;
            if(store == null) {
               // Keeps the application context when there is one, so the long-lived singleton does
               // not hold the caller's context; it falls back to the given context only when
               // getApplicationContext returns null.
               Context applicationContext = context.getApplicationContext();
               store = new CryptoKeyStore(applicationContext != null ? applicationContext : context);
               instance = store;
            }
         }
      }

      return store;
   }

   // Loads the stored key once; a missing or malformed value yields null.
   public org.Curve25519PublicKey getIdentityKey() {
      org.Curve25519PublicKey key = this.identityKey;
      if(key == null) {
         synchronized(this) {
            key = this.identityKey;
            if(key == null) {
               // Once a load has been tried, a null result stays cached: later calls return null
               // without touching preferences until setIdentityKey stores a key.
               if(!this.keyLoaded) {
                  String encoded = this.context.getSharedPreferences(strings[8], Context.MODE_PRIVATE).getString(strings[7], "");
                  try {
                     // Decodes with flags 3, the same flags setIdentityKey uses to encode, so a
                     // stored value round-trips.
                     byte[] keyBytes = TextUtils.isEmpty(encoded) ? null : Base64.decode(encoded, 3);
                     if(keyBytes != null) {
                        key = new org.Curve25519PublicKey(keyBytes);
                        // When debugMode is set, a key that parsed correctly is discarded and null
                        // is cached as if nothing were stored.
                        if(DialogToastActivity.debugMode) {
                           key = null;
                        }
                     } else {
                        key = null;
                     }
                  } catch (IllegalArgumentException e) {
                     // An IllegalArgumentException from decoding or from building the key is
                     // logged and treated like an absent key.
                     Log.warnWithException(strings[6], e);
                     key = null;
                  }

                  this.identityKey = key;
                  this.keyLoaded = true;
               }
            }
         }
      }

      return key;
   }

   /**
    * Writes synchronously with commit; a failed write throws AssertionError and leaves the cached
    * key unchanged, and a null key fails at getKeyBytes.
    */
   public synchronized void setIdentityKey(org.Curve25519PublicKey key) {
      Log.i(strings[11]);
      if(!this.context.getSharedPreferences(strings[12], Context.MODE_PRIVATE).edit().putString(strings[9], Base64.encodeToString(key.getKeyBytes(), 3)).commit()) {
         throw new AssertionError(strings[10]);
      }

      // The cache changes only after the commit succeeds, and keyLoaded is set so getIdentityKey
      // returns this key without reading preferences.
      this.identityKey = key;
      this.keyLoaded = true;
   }

   // Loads the stored key pair, generating and saving a new one if none can be read.
   @NonNull
   public org.NoiseKeyPair getKeyPair() {
      org.NoiseKeyPair pair = this.keyPair;
      if(pair == null) {
         synchronized(this) {
            pair = this.keyPair;
            if(pair == null) {
               SharedPreferences prefs = this.context.getSharedPreferences(strings[1], Context.MODE_PRIVATE);
               String encoded = prefs.getString(strings[5], "");
               try {
                  if(!TextUtils.isEmpty(encoded)) {
                     pair = org.NoiseKeyPair.fromBytes(Base64.decode(encoded, 3));
                  }
               } catch (IllegalArgumentException e) {
                  // An unreadable stored value is only logged; pair stays null and a new pair is
                  // generated below.
                  Log.warnWithException(strings[0], e);
               }

               // Reached when nothing was stored, the value failed to parse, or fromBytes gave
               // null; the new pair is committed before it is cached, and a failed commit throws,
               // so a pair that was not saved is never returned.
               if(pair == null) {
                  Log.i(strings[4]);
                  pair = org.NoiseKeyPair.generate();
                  if(!prefs.edit().putString(strings[3], Base64.encodeToString(pair.toBytes(), 3)).commit()) {
                     throw new AssertionError(strings[2]);
                  }
               }

               this.keyPair = pair;
            }
         }
      }

      return pair;
   }

   // Decodes the obfuscated string table.
   static {
      // Each pass XORs the current text with 25, 75, 27, 81, 42 picked by character position
      // modulo 5 (position 7 gives 7 % 5 = 2, so key 27) and stores the GB.StartApp result at
      // index. State starts at -1, so the default branch fills slot 0; states 0 to 10 fill slots 1
      // to 11, and state 11 fills slot 12, publishes the table and leaves the loop.
      String encoded = "";
      String[] table = new String[13];
      int state = -1;
      String[] result = table;
      int index = 0;

      loop:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int i = 0; length > i; ++i) {
            char c = chars[i];
            byte key;
            switch(i % 5) {
            case 0:
               key = 25;
               break;
            case 1:
               key = 75;
               break;
            case 2:
               key = 27;
               break;
            case 3:
               key = 81;
               break;
            default:
               key = 42;
            }

            chars[i] = (char)(c ^ key);
         }

         String decoded = (new String(chars)).intern();
         switch(state) {
         case 0:
            table[index] = GB.StartApp(decoded);
            encoded = "";
            state = 1;
            index = 2;
            table = result;
            break;
         case 1:
            table[index] = GB.StartApp(decoded);
            encoded = "";
            state = 2;
            index = 3;
            table = result;
            break;
         case 2:
            table[index] = GB.StartApp(decoded);
            encoded = "";
            state = 3;
            index = 4;
            table = result;
            break;
         case 3:
            table[index] = GB.StartApp(decoded);
            index = 5;
            table = result;
            encoded = "";
            state = 4;
            break;
         case 4:
            table[index] = GB.StartApp(decoded);
            index = 6;
            encoded = "";
            state = 5;
            table = result;
            break;
         case 5:
            table[index] = GB.StartApp(decoded);
            index = 7;
            encoded = "";
            state = 6;
            table = result;
            break;
         case 6:
            table[index] = GB.StartApp(decoded);
            index = 8;
            encoded = "";
            state = 7;
            table = result;
            break;
         case 7:
            table[index] = GB.StartApp(decoded);
            index = 9;
            encoded = "";
            state = 8;
            table = result;
            break;
         case 8:
            table[index] = GB.StartApp(decoded);
            index = 10;
            encoded = "";
            state = 9;
            table = result;
            break;
         case 9:
            table[index] = GB.StartApp(decoded);
            index = 11;
            encoded = "";
            state = 10;
            table = result;
            break;
         case 10:
            table[index] = GB.StartApp(decoded);
            encoded = "";
            state = 11;
            index = 12;
            table = result;
            break;
         case 11:
            table[index] = GB.StartApp(decoded);
            strings = result;
            break loop;
         default:
            table[index] = GB.StartApp(decoded);
            encoded = "";
            index = 1;
            table = result;
            state = 0;
         }
      }
   }
}
