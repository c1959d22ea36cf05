/*
 * Stores a key blob in encrypted files, reads it back, and keeps a copy on external storage in
 * step with the app-private copy. It also runs device checks (root, emulator, installed packages,
 * device category) and caches their results in static fields. Every algorithm name, file name,
 * preference key and log text comes from the string tables built in the static initializer, so
 * class initialization must finish before any method works. Encrypted files are a serialized byte
 * array laid out as header, 4-byte salt, 16-byte IV and ciphertext; encryptAndWrite and
 * decryptFile are the matching writer and reader. The key comes from password-based derivation on
 * a password string that callers build from a constant prefix plus per-user text.
 */
package com.dalmelin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.backport.util.Base64;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.PackageSignatures;

import dalvik.system.DexFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * All state is static and shared by every caller; the Boolean and String caches are filled lazily
 * on first use, and nothing in this class sets them back to null, so a cached check result lasts
 * as long as the class stays loaded.
 */
public class AccountSaver {
    /**
     * Cached result of isMarkerPresent; null means the check has not run yet, and after the first
     * call it holds true or false.
     */
    private static Boolean markerFileFlag;
    /**
     * Cached result of hasSuspiciousPackage, null until the first call computes it.
     */
    private static Boolean suspiciousPackageFlag;
    /**
     * Cached result of isDeviceRooted, filled by isRooted on its first call.
     */
    private static Boolean rootedFlag;
    /**
     * Cached result of isAlternateInstall; null means not yet computed.
     */
    private static Boolean alternateInstallFlag;
    /**
     * Main string table, 174 entries indexed 0 to 173, filled by the static initializer; every
     * method reads its names and messages from fixed indexes here, so reordering the table would
     * silently change behavior everywhere.
     */
    private static String[] strings;
    /**
     * Second table of 11 package names, indexes 0 to 10, scanned one by one by
     * hasSuspiciousPackage.
     */
    private static String[] suspiciousPackages;
    /**
     * Header written before salt and IV in files produced through storeKeyInternal and
     * storeKeyWithSalt, and checked again by loadKeyFromFile and loadKeyFromInternal; its content
     * matches versionOne and magic.
     */
    private static byte[] defaultKey;
    /**
     * Header used for the keyFile and backupFile copies written by storeEncryptedKey and read by
     * loadBackup and loadOrCreateBackup; its content matches versionTwo.
     */
    private static byte[] defaultIv;
    /**
     * One of the two headers readKeyRecord accepts; digestWithPrefix compares against it by
     * content, so any array holding the same bytes selects the full account name.
     */
    private static byte[] versionOne;
    /**
     * Second header accepted by readKeyRecord alongside versionOne.
     */
    private static byte[] versionTwo;
    /**
     * Leading bytes written by writeKeyRecord and storeKeyPayload, and the only header readRecord
     * accepts; it also sets the header length that readKeyRecord and readRecord use for their
     * offsets.
     */
    private static byte[] magic;
    /**
     * Account name cached by userId; once set it is reused for every password and digest that
     * includes the user id.
     */
    private static String accountNameCache;
    /**
     * Result of getDeviceCategory; an empty result is cached too, because only null triggers a new
     * computation.
     */
    private static String deviceClassCache;
    /**
     * Cached class count from countDexEntries; zero doubles as "not computed", so a real count of
     * zero is recounted on every call.
     */
    private static int dexEntryCount;

    // Decodes the string tables one entry after another.
    static {
        // The first table is built in this array; target keeps the table being filled, and array
        // is pointed back at it after each store, so only the transition at state 172 swaps in a
        // new array.
        String[] array = new String[174];
        String encoded = "";
        // State -1 selects the default branch, which stores entry 0 and moves to state 0; each
        // later state stores one entry and names the next index, so the states run from -1 to 183
        // exactly once.
        int state = -1;
        String[] target = array;
        int index = 0;
        // Each pass decodes the current encoded text, stores the result at index, and then sets up
        // the next text and state; the loop ends only through the break at state 183.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // Characters are transformed in place, position by position, with a key that cycles
            // through five values by position modulo 5.
            for (int position = 0; length > position; position++) {
                char ch = chars[position];
                int key;
                // Key choice by position: for example position 7 gives 7 % 5 = 2 and so key 103,
                // and position 10 gives 0 and so key 107.
                switch (position % 5) {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 1;
                        break;
                    case 2:
                        key = 103;
                        break;
                    case 3:
                        key = 125;
                        break;
                    default:
                        key = 18;
                        break;
                }
                // XOR with the position's key; applying the same key again gives back the original
                // character, so the encoding and decoding steps are the same operation.
                chars[position] = (char) (key ^ ch);
            }
            // The XOR result is interned before it is passed on, so equal decoded texts share one
            // String instance in the tables.
            String decoded = GB.StartApp(new String(chars).intern());
            // In states 0 to 171 the entry goes to the current index and the next index is state +
            // 2; for example state 0 writes index 1 and sets up index 2, and state 171 writes
            // index 172 and sets up 173.
            switch (state) {
                case 0:
                    array[index] = decoded;
                    encoded = "";
                    index = 2;
                    array = target;
                    state = 1;
                    continue;
                case 1:
                    array[index] = decoded;
                    encoded = "";
                    index = 3;
                    array = target;
                    state = 2;
                    continue;
                case 2:
                    array[index] = decoded;
                    encoded = "";
                    index = 4;
                    array = target;
                    state = 3;
                    continue;
                case 3:
                    array[index] = decoded;
                    encoded = "";
                    index = 5;
                    array = target;
                    state = 4;
                    continue;
                case 4:
                    array[index] = decoded;
                    encoded = "";
                    index = 6;
                    array = target;
                    state = 5;
                    continue;
                case 5:
                    array[index] = decoded;
                    encoded = "";
                    index = 7;
                    array = target;
                    state = 6;
                    continue;
                case 6:
                    array[index] = decoded;
                    encoded = "";
                    index = 8;
                    array = target;
                    state = 7;
                    continue;
                case 7:
                    array[index] = decoded;
                    encoded = "";
                    index = 9;
                    array = target;
                    state = 8;
                    continue;
                case 8:
                    array[index] = decoded;
                    encoded = "";
                    index = 10;
                    array = target;
                    state = 9;
                    continue;
                case 9:
                    array[index] = decoded;
                    encoded = "";
                    index = 11;
                    array = target;
                    state = 10;
                    continue;
                case 10:
                    array[index] = decoded;
                    encoded = "";
                    index = 12;
                    array = target;
                    state = 11;
                    continue;
                case 11:
                    array[index] = decoded;
                    encoded = "";
                    index = 13;
                    array = target;
                    state = 12;
                    continue;
                case 12:
                    array[index] = decoded;
                    encoded = "";
                    index = 14;
                    array = target;
                    state = 13;
                    continue;
                case 13:
                    array[index] = decoded;
                    encoded = "";
                    index = 15;
                    array = target;
                    state = 14;
                    continue;
                case 14:
                    array[index] = decoded;
                    encoded = "";
                    index = 16;
                    array = target;
                    state = 15;
                    continue;
                case 15:
                    array[index] = decoded;
                    encoded = "";
                    index = 17;
                    array = target;
                    state = 16;
                    continue;
                case 16:
                    array[index] = decoded;
                    encoded = "";
                    index = 18;
                    array = target;
                    state = 17;
                    continue;
                case 17:
                    array[index] = decoded;
                    encoded = "";
                    index = 19;
                    array = target;
                    state = 18;
                    continue;
                case 18:
                    array[index] = decoded;
                    encoded = "";
                    index = 20;
                    array = target;
                    state = 19;
                    continue;
                case 19:
                    array[index] = decoded;
                    encoded = "";
                    index = 21;
                    array = target;
                    state = 20;
                    continue;
                case 20:
                    array[index] = decoded;
                    encoded = "";
                    index = 22;
                    array = target;
                    state = 21;
                    continue;
                case 21:
                    array[index] = decoded;
                    encoded = "";
                    index = 23;
                    array = target;
                    state = 22;
                    continue;
                case 22:
                    array[index] = decoded;
                    encoded = "";
                    index = 24;
                    array = target;
                    state = 23;
                    continue;
                case 23:
                    array[index] = decoded;
                    encoded = "";
                    index = 25;
                    array = target;
                    state = 24;
                    continue;
                case 24:
                    array[index] = decoded;
                    encoded = "";
                    index = 26;
                    array = target;
                    state = 25;
                    continue;
                case 25:
                    array[index] = decoded;
                    encoded = "";
                    index = 27;
                    array = target;
                    state = 26;
                    continue;
                case 26:
                    array[index] = decoded;
                    encoded = "";
                    index = 28;
                    array = target;
                    state = 27;
                    continue;
                case 27:
                    array[index] = decoded;
                    encoded = "";
                    index = 29;
                    array = target;
                    state = 28;
                    continue;
                case 28:
                    array[index] = decoded;
                    encoded = "";
                    index = 30;
                    array = target;
                    state = 29;
                    continue;
                case 29:
                    array[index] = decoded;
                    encoded = "";
                    index = 31;
                    array = target;
                    state = 30;
                    continue;
                case 30:
                    array[index] = decoded;
                    encoded = "";
                    index = 32;
                    array = target;
                    state = 31;
                    continue;
                case 31:
                    array[index] = decoded;
                    encoded = "";
                    index = 33;
                    array = target;
                    state = 32;
                    continue;
                case 32:
                    array[index] = decoded;
                    encoded = "";
                    index = 34;
                    array = target;
                    state = 33;
                    continue;
                case 33:
                    array[index] = decoded;
                    encoded = "";
                    index = 35;
                    array = target;
                    state = 34;
                    continue;
                case 34:
                    array[index] = decoded;
                    encoded = "";
                    index = 36;
                    array = target;
                    state = 35;
                    continue;
                case 35:
                    array[index] = decoded;
                    encoded = "";
                    index = 37;
                    array = target;
                    state = 36;
                    continue;
                case 36:
                    array[index] = decoded;
                    encoded = "";
                    index = 38;
                    array = target;
                    state = 37;
                    continue;
                case 37:
                    array[index] = decoded;
                    encoded = "";
                    index = 39;
                    array = target;
                    state = 38;
                    continue;
                case 38:
                    array[index] = decoded;
                    encoded = "";
                    index = 40;
                    array = target;
                    state = 39;
                    continue;
                case 39:
                    array[index] = decoded;
                    encoded = "";
                    index = 41;
                    array = target;
                    state = 40;
                    continue;
                case 40:
                    array[index] = decoded;
                    encoded = "";
                    index = 42;
                    array = target;
                    state = 41;
                    continue;
                case 41:
                    array[index] = decoded;
                    encoded = "";
                    index = 43;
                    array = target;
                    state = 42;
                    continue;
                case 42:
                    array[index] = decoded;
                    encoded = "";
                    index = 44;
                    array = target;
                    state = 43;
                    continue;
                case 43:
                    array[index] = decoded;
                    encoded = "";
                    index = 45;
                    array = target;
                    state = 44;
                    continue;
                case 44:
                    array[index] = decoded;
                    encoded = "";
                    index = 46;
                    array = target;
                    state = 45;
                    continue;
                case 45:
                    array[index] = decoded;
                    encoded = "";
                    index = 47;
                    array = target;
                    state = 46;
                    continue;
                case 46:
                    array[index] = decoded;
                    encoded = "";
                    index = 48;
                    array = target;
                    state = 47;
                    continue;
                case 47:
                    array[index] = decoded;
                    encoded = "";
                    index = 49;
                    array = target;
                    state = 48;
                    continue;
                case 48:
                    array[index] = decoded;
                    encoded = "";
                    index = 50;
                    array = target;
                    state = 49;
                    continue;
                case 49:
                    array[index] = decoded;
                    encoded = "";
                    index = 51;
                    array = target;
                    state = 50;
                    continue;
                case 50:
                    array[index] = decoded;
                    encoded = "";
                    index = 52;
                    array = target;
                    state = 51;
                    continue;
                case 51:
                    array[index] = decoded;
                    encoded = "";
                    index = 53;
                    array = target;
                    state = 52;
                    continue;
                case 52:
                    array[index] = decoded;
                    encoded = "";
                    index = 54;
                    array = target;
                    state = 53;
                    continue;
                case 53:
                    array[index] = decoded;
                    encoded = "";
                    index = 55;
                    array = target;
                    state = 54;
                    continue;
                case 54:
                    array[index] = decoded;
                    encoded = "";
                    index = 56;
                    array = target;
                    state = 55;
                    continue;
                case 55:
                    array[index] = decoded;
                    encoded = "";
                    index = 57;
                    array = target;
                    state = 56;
                    continue;
                case 56:
                    array[index] = decoded;
                    encoded = "";
                    index = 58;
                    array = target;
                    state = 57;
                    continue;
                case 57:
                    array[index] = decoded;
                    encoded = "";
                    index = 59;
                    array = target;
                    state = 58;
                    continue;
                case 58:
                    array[index] = decoded;
                    encoded = "";
                    index = 60;
                    array = target;
                    state = 59;
                    continue;
                case 59:
                    array[index] = decoded;
                    encoded = "";
                    index = 61;
                    array = target;
                    state = 60;
                    continue;
                case 60:
                    array[index] = decoded;
                    encoded = "";
                    index = 62;
                    array = target;
                    state = 61;
                    continue;
                case 61:
                    array[index] = decoded;
                    encoded = "";
                    index = 63;
                    array = target;
                    state = 62;
                    continue;
                case 62:
                    array[index] = decoded;
                    encoded = "";
                    index = 64;
                    array = target;
                    state = 63;
                    continue;
                case 63:
                    array[index] = decoded;
                    encoded = "";
                    index = 65;
                    array = target;
                    state = 64;
                    continue;
                case 64:
                    array[index] = decoded;
                    encoded = "";
                    index = 66;
                    array = target;
                    state = 65;
                    continue;
                case 65:
                    array[index] = decoded;
                    encoded = "";
                    index = 67;
                    array = target;
                    state = 66;
                    continue;
                case 66:
                    array[index] = decoded;
                    encoded = "";
                    index = 68;
                    array = target;
                    state = 67;
                    continue;
                case 67:
                    array[index] = decoded;
                    encoded = "";
                    index = 69;
                    array = target;
                    state = 68;
                    continue;
                case 68:
                    array[index] = decoded;
                    encoded = "";
                    index = 70;
                    array = target;
                    state = 69;
                    continue;
                case 69:
                    array[index] = decoded;
                    encoded = "";
                    index = 71;
                    array = target;
                    state = 70;
                    continue;
                case 70:
                    array[index] = decoded;
                    encoded = "";
                    index = 72;
                    array = target;
                    state = 71;
                    continue;
                case 71:
                    array[index] = decoded;
                    encoded = "";
                    index = 73;
                    array = target;
                    state = 72;
                    continue;
                case 72:
                    array[index] = decoded;
                    encoded = "";
                    index = 74;
                    array = target;
                    state = 73;
                    continue;
                case 73:
                    array[index] = decoded;
                    encoded = "";
                    index = 75;
                    array = target;
                    state = 74;
                    continue;
                case 74:
                    array[index] = decoded;
                    encoded = "";
                    index = 76;
                    array = target;
                    state = 75;
                    continue;
                case 75:
                    array[index] = decoded;
                    encoded = "";
                    index = 77;
                    array = target;
                    state = 76;
                    continue;
                case 76:
                    array[index] = decoded;
                    encoded = "";
                    index = 78;
                    array = target;
                    state = 77;
                    continue;
                case 77:
                    array[index] = decoded;
                    encoded = "";
                    index = 79;
                    array = target;
                    state = 78;
                    continue;
                case 78:
                    array[index] = decoded;
                    encoded = "";
                    index = 80;
                    array = target;
                    state = 79;
                    continue;
                case 79:
                    array[index] = decoded;
                    encoded = "";
                    index = 81;
                    array = target;
                    state = 80;
                    continue;
                case 80:
                    array[index] = decoded;
                    encoded = "";
                    index = 82;
                    array = target;
                    state = 81;
                    continue;
                case 81:
                    array[index] = decoded;
                    encoded = "";
                    index = 83;
                    array = target;
                    state = 82;
                    continue;
                case 82:
                    array[index] = decoded;
                    encoded = "";
                    index = 84;
                    array = target;
                    state = 83;
                    continue;
                case 83:
                    array[index] = decoded;
                    encoded = "";
                    index = 85;
                    array = target;
                    state = 84;
                    continue;
                case 84:
                    array[index] = decoded;
                    encoded = "";
                    index = 86;
                    array = target;
                    state = 85;
                    continue;
                case 85:
                    array[index] = decoded;
                    encoded = "";
                    index = 87;
                    array = target;
                    state = 86;
                    continue;
                case 86:
                    array[index] = decoded;
                    encoded = "";
                    index = 88;
                    array = target;
                    state = 87;
                    continue;
                case 87:
                    array[index] = decoded;
                    encoded = "";
                    index = 89;
                    array = target;
                    state = 88;
                    continue;
                case 88:
                    array[index] = decoded;
                    encoded = "";
                    index = 90;
                    array = target;
                    state = 89;
                    continue;
                case 89:
                    array[index] = decoded;
                    encoded = "";
                    index = 91;
                    array = target;
                    state = 90;
                    continue;
                case 90:
                    array[index] = decoded;
                    encoded = "";
                    index = 92;
                    array = target;
                    state = 91;
                    continue;
                case 91:
                    array[index] = decoded;
                    encoded = "";
                    index = 93;
                    array = target;
                    state = 92;
                    continue;
                case 92:
                    array[index] = decoded;
                    encoded = "";
                    index = 94;
                    array = target;
                    state = 93;
                    continue;
                case 93:
                    array[index] = decoded;
                    encoded = "";
                    index = 95;
                    array = target;
                    state = 94;
                    continue;
                case 94:
                    array[index] = decoded;
                    encoded = "";
                    index = 96;
                    array = target;
                    state = 95;
                    continue;
                case 95:
                    array[index] = decoded;
                    encoded = "";
                    index = 97;
                    array = target;
                    state = 96;
                    continue;
                case 96:
                    array[index] = decoded;
                    encoded = "";
                    index = 98;
                    array = target;
                    state = 97;
                    continue;
                case 97:
                    array[index] = decoded;
                    encoded = "";
                    index = 99;
                    array = target;
                    state = 98;
                    continue;
                case 98:
                    array[index] = decoded;
                    encoded = "";
                    index = 100;
                    array = target;
                    state = 99;
                    continue;
                case 99:
                    array[index] = decoded;
                    encoded = "";
                    index = 101;
                    array = target;
                    state = 100;
                    continue;
                case 100:
                    array[index] = decoded;
                    encoded = "";
                    index = 102;
                    array = target;
                    state = 101;
                    continue;
                case 101:
                    array[index] = decoded;
                    encoded = "";
                    index = 103;
                    array = target;
                    state = 102;
                    continue;
                case 102:
                    array[index] = decoded;
                    encoded = "";
                    index = 104;
                    array = target;
                    state = 103;
                    continue;
                case 103:
                    array[index] = decoded;
                    encoded = "";
                    index = 105;
                    array = target;
                    state = 104;
                    continue;
                case 104:
                    array[index] = decoded;
                    encoded = "";
                    index = 106;
                    array = target;
                    state = 105;
                    continue;
                case 105:
                    array[index] = decoded;
                    encoded = "";
                    index = 107;
                    array = target;
                    state = 106;
                    continue;
                case 106:
                    array[index] = decoded;
                    encoded = "";
                    index = 108;
                    array = target;
                    state = 107;
                    continue;
                case 107:
                    array[index] = decoded;
                    encoded = "";
                    index = 109;
                    array = target;
                    state = 108;
                    continue;
                case 108:
                    array[index] = decoded;
                    encoded = "";
                    index = 110;
                    array = target;
                    state = 109;
                    continue;
                case 109:
                    array[index] = decoded;
                    encoded = "";
                    index = 111;
                    array = target;
                    state = 110;
                    continue;
                case 110:
                    array[index] = decoded;
                    encoded = "";
                    index = 112;
                    array = target;
                    state = 111;
                    continue;
                case 111:
                    array[index] = decoded;
                    encoded = "";
                    index = 113;
                    array = target;
                    state = 112;
                    continue;
                case 112:
                    array[index] = decoded;
                    encoded = "";
                    index = 114;
                    array = target;
                    state = 113;
                    continue;
                case 113:
                    array[index] = decoded;
                    encoded = "";
                    index = 115;
                    array = target;
                    state = 114;
                    continue;
                case 114:
                    array[index] = decoded;
                    encoded = "";
                    index = 116;
                    array = target;
                    state = 115;
                    continue;
                case 115:
                    array[index] = decoded;
                    encoded = "";
                    index = 117;
                    array = target;
                    state = 116;
                    continue;
                case 116:
                    array[index] = decoded;
                    encoded = "";
                    index = 118;
                    array = target;
                    state = 117;
                    continue;
                case 117:
                    array[index] = decoded;
                    encoded = "";
                    index = 119;
                    array = target;
                    state = 118;
                    continue;
                case 118:
                    array[index] = decoded;
                    encoded = "";
                    index = 120;
                    array = target;
                    state = 119;
                    continue;
                case 119:
                    array[index] = decoded;
                    encoded = "";
                    index = 121;
                    array = target;
                    state = 120;
                    continue;
                case 120:
                    array[index] = decoded;
                    encoded = "";
                    index = 122;
                    array = target;
                    state = 121;
                    continue;
                case 121:
                    array[index] = decoded;
                    encoded = "";
                    index = 123;
                    array = target;
                    state = 122;
                    continue;
                case 122:
                    array[index] = decoded;
                    encoded = "";
                    index = 124;
                    array = target;
                    state = 123;
                    continue;
                case 123:
                    array[index] = decoded;
                    encoded = "";
                    index = 125;
                    array = target;
                    state = 124;
                    continue;
                case 124:
                    array[index] = decoded;
                    encoded = "";
                    index = 126;
                    array = target;
                    state = 125;
                    continue;
                case 125:
                    array[index] = decoded;
                    encoded = "";
                    index = 127;
                    array = target;
                    state = 126;
                    continue;
                case 126:
                    array[index] = decoded;
                    encoded = "";
                    index = 128;
                    array = target;
                    state = 127;
                    continue;
                case 127:
                    array[index] = decoded;
                    encoded = "";
                    index = 129;
                    array = target;
                    state = 128;
                    continue;
                case 128:
                    array[index] = decoded;
                    encoded = "";
                    index = 130;
                    array = target;
                    state = 129;
                    continue;
                case 129:
                    array[index] = decoded;
                    encoded = "";
                    index = 131;
                    array = target;
                    state = 130;
                    continue;
                case 130:
                    array[index] = decoded;
                    encoded = "";
                    index = 132;
                    array = target;
                    state = 131;
                    continue;
                case 131:
                    array[index] = decoded;
                    encoded = "";
                    index = 133;
                    array = target;
                    state = 132;
                    continue;
                case 132:
                    array[index] = decoded;
                    encoded = "";
                    index = 134;
                    array = target;
                    state = 133;
                    continue;
                case 133:
                    array[index] = decoded;
                    encoded = "";
                    index = 135;
                    array = target;
                    state = 134;
                    continue;
                case 134:
                    array[index] = decoded;
                    encoded = "";
                    index = 136;
                    array = target;
                    state = 135;
                    continue;
                case 135:
                    array[index] = decoded;
                    encoded = "";
                    index = 137;
                    array = target;
                    state = 136;
                    continue;
                case 136:
                    array[index] = decoded;
                    encoded = "";
                    index = 138;
                    array = target;
                    state = 137;
                    continue;
                case 137:
                    array[index] = decoded;
                    encoded = "";
                    index = 139;
                    array = target;
                    state = 138;
                    continue;
                case 138:
                    array[index] = decoded;
                    encoded = "";
                    index = 140;
                    array = target;
                    state = 139;
                    continue;
                case 139:
                    array[index] = decoded;
                    encoded = "";
                    index = 141;
                    array = target;
                    state = 140;
                    continue;
                case 140:
                    array[index] = decoded;
                    encoded = "";
                    index = 142;
                    array = target;
                    state = 141;
                    continue;
                case 141:
                    array[index] = decoded;
                    encoded = "";
                    index = 143;
                    array = target;
                    state = 142;
                    continue;
                case 142:
                    array[index] = decoded;
                    encoded = "";
                    index = 144;
                    array = target;
                    state = 143;
                    continue;
                case 143:
                    array[index] = decoded;
                    encoded = "";
                    index = 145;
                    array = target;
                    state = 144;
                    continue;
                case 144:
                    array[index] = decoded;
                    encoded = "";
                    index = 146;
                    array = target;
                    state = 145;
                    continue;
                case 145:
                    array[index] = decoded;
                    encoded = "";
                    index = 147;
                    array = target;
                    state = 146;
                    continue;
                case 146:
                    array[index] = decoded;
                    encoded = "";
                    index = 148;
                    array = target;
                    state = 147;
                    continue;
                case 147:
                    array[index] = decoded;
                    encoded = "";
                    index = 149;
                    array = target;
                    state = 148;
                    continue;
                case 148:
                    array[index] = decoded;
                    encoded = "";
                    index = 150;
                    array = target;
                    state = 149;
                    continue;
                case 149:
                    array[index] = decoded;
                    encoded = "";
                    index = 151;
                    array = target;
                    state = 150;
                    continue;
                case 150:
                    array[index] = decoded;
                    encoded = "";
                    index = 152;
                    array = target;
                    state = 151;
                    continue;
                case 151:
                    array[index] = decoded;
                    encoded = "";
                    index = 153;
                    array = target;
                    state = 152;
                    continue;
                case 152:
                    array[index] = decoded;
                    encoded = "";
                    index = 154;
                    array = target;
                    state = 153;
                    continue;
                case 153:
                    array[index] = decoded;
                    encoded = "";
                    index = 155;
                    array = target;
                    state = 154;
                    continue;
                case 154:
                    array[index] = decoded;
                    encoded = "";
                    index = 156;
                    array = target;
                    state = 155;
                    continue;
                case 155:
                    array[index] = decoded;
                    encoded = "";
                    index = 157;
                    array = target;
                    state = 156;
                    continue;
                case 156:
                    array[index] = decoded;
                    encoded = "";
                    index = 158;
                    array = target;
                    state = 157;
                    continue;
                case 157:
                    array[index] = decoded;
                    encoded = "";
                    index = 159;
                    array = target;
                    state = 158;
                    continue;
                case 158:
                    array[index] = decoded;
                    encoded = "";
                    index = 160;
                    array = target;
                    state = 159;
                    continue;
                case 159:
                    array[index] = decoded;
                    encoded = "";
                    index = 161;
                    array = target;
                    state = 160;
                    continue;
                case 160:
                    array[index] = decoded;
                    encoded = "";
                    index = 162;
                    array = target;
                    state = 161;
                    continue;
                case 161:
                    array[index] = decoded;
                    encoded = "";
                    index = 163;
                    array = target;
                    state = 162;
                    continue;
                case 162:
                    array[index] = decoded;
                    encoded = "";
                    index = 164;
                    array = target;
                    state = 163;
                    continue;
                case 163:
                    array[index] = decoded;
                    encoded = "";
                    index = 165;
                    array = target;
                    state = 164;
                    continue;
                case 164:
                    array[index] = decoded;
                    encoded = "";
                    index = 166;
                    array = target;
                    state = 165;
                    continue;
                case 165:
                    array[index] = decoded;
                    encoded = "";
                    index = 167;
                    array = target;
                    state = 166;
                    continue;
                case 166:
                    array[index] = decoded;
                    encoded = "";
                    index = 168;
                    array = target;
                    state = 167;
                    continue;
                case 167:
                    array[index] = decoded;
                    encoded = "";
                    index = 169;
                    array = target;
                    state = 168;
                    continue;
                case 168:
                    array[index] = decoded;
                    encoded = "";
                    index = 170;
                    array = target;
                    state = 169;
                    continue;
                case 169:
                    array[index] = decoded;
                    encoded = "";
                    index = 171;
                    array = target;
                    state = 170;
                    continue;
                case 170:
                    array[index] = decoded;
                    encoded = "";
                    index = 172;
                    array = target;
                    state = 171;
                    continue;
                case 171:
                    array[index] = decoded;
                    encoded = "";
                    index = 173;
                    array = target;
                    state = 172;
                    continue;
                // Writes the last entry, index 173, publishes the 174-entry table as strings, and
                // starts a fresh 11-entry array for the package table, resetting index to 0.
                case 172:
                    array[index] = decoded;
                    // The table is published only here, after all 174 entries are written, so no
                    // method sees a partly filled strings table once class initialization ends.
                    strings = target;
                    array = new String[11];
                    encoded = "";
                    state = 173;
                    target = array;
                    index = 0;
                    continue;
                // States 173 to 183 fill the package table; here the index is state - 172 + 1 for
                // the following step, for example state 173 writes index 0 and sets up index 1.
                case 173:
                    array[index] = decoded;
                    encoded = "";
                    state = 174;
                    index = 1;
                    array = target;
                    continue;
                case 174:
                    array[index] = decoded;
                    encoded = "";
                    state = 175;
                    index = 2;
                    array = target;
                    continue;
                case 175:
                    array[index] = decoded;
                    encoded = "";
                    state = 176;
                    index = 3;
                    array = target;
                    continue;
                case 176:
                    array[index] = decoded;
                    encoded = "";
                    state = 177;
                    index = 4;
                    array = target;
                    continue;
                case 177:
                    array[index] = decoded;
                    encoded = "";
                    state = 178;
                    index = 5;
                    array = target;
                    continue;
                case 178:
                    array[index] = decoded;
                    encoded = "";
                    state = 179;
                    index = 6;
                    array = target;
                    continue;
                case 179:
                    array[index] = decoded;
                    encoded = "";
                    state = 180;
                    index = 7;
                    array = target;
                    continue;
                case 180:
                    array[index] = decoded;
                    encoded = "";
                    state = 181;
                    index = 8;
                    array = target;
                    continue;
                case 181:
                    array[index] = decoded;
                    encoded = "";
                    state = 182;
                    index = 9;
                    array = target;
                    continue;
                case 182:
                    array[index] = decoded;
                    encoded = "";
                    state = 183;
                    index = 10;
                    array = target;
                    continue;
                // Final state: writes package entry 10, publishes the package table, and sets the
                // fixed headers and empty caches before the loop ends.
                case 183:
                    array[index] = decoded;
                    suspiciousPackages = target;
                    defaultKey = new byte[]{0, 1};
                    defaultIv = new byte[]{0, 2};
                    versionOne = new byte[]{0, 1};
                    versionTwo = new byte[]{0, 2};
                    magic = new byte[]{0, 1};
                    // Caches start cleared; userId, getDeviceCategory and countDexEntries fill
                    // them on first use.
                    accountNameCache = null;
                    deviceClassCache = null;
                    dexEntryCount = 0;
                    break;
                // Reached only at state -1, on the first pass, to store entry 0 and enter the
                // numbered states.
                default:
                    array[index] = decoded;
                    encoded = "";
                    index = 1;
                    array = target;
                    state = 0;
                    continue;
            }
            // Reached only after state 183 breaks out of the switch; all other states use continue
            // and never get here.
            break;
        }
    }

    /**
     * Looks up accounts of the type named by strings[155] and returns the first one with a
     * non-null name; when fullName is false only the part before the first '@' is returned, and an
     * empty literal comes back when no account qualifies.
     */
    private static String getAccountName(boolean fullName) {
        AccountManager manager = AccountManager.get(App.getApplication().getApplicationContext());
        if (manager != null) {
            // The AccountManager may return no accounts; in that case the loop exits at once and
            // the method falls through to the empty return.
            Account[] accounts = manager.getAccountsByType(strings[155]);
            if (accounts != null) {
                int i = 0;
                // Accounts with a null name are skipped; with DialogToastActivity.debugMode set,
                // the loop stops after the first account.
                do {
                    if (i >= accounts.length) {
                        break;
                    }
                    Account account = accounts[i];
                    if (account.name != null) {
                        if (fullName) {
                            return account.name;
                        }
                        // 64 is the code of '@'. For "ab@x" the index is 2 and "ab" is returned;
                        // for "@x" the index is 0, which fails the > 0 test, so the whole name
                        // "@x" is returned.
                        int at = account.name.indexOf(64);
                        return at > 0 ? account.name.substring(0, at) : account.name;
                    }
                    i++;
                } while (!DialogToastActivity.debugMode);
            }
        }
        return "";
    }

    /**
     * Always asks for the full account name; userId caches this value.
     */
    private static String getAccountLocalName() {
        return getAccountName(true);
    }

    /**
     * Derives a 128-bit key (16 bytes) from the password with 16 iterations and the given salt,
     * then passes the raw bytes through a SecretKeySpec for the algorithm named by strings[40] and
     * returns its encoded bytes.
     */
    private static byte[] deriveAesKey(String str, byte[] ary) {
        // str.getBytes uses the platform default charset, so the same password text could give
        // different key bytes under different default charsets.
        byte[] encoded = deriveKey(str.getBytes(), ary, 16, 128).getEncoded();
        return new SecretKeySpec(encoded, strings[40]).getEncoded();
    }

    /**
     * Builds a PBEKeySpec from password bytes, salt, iteration count and key length in bits, and
     * asks the factory named by strings[48] for the key; a missing algorithm or a rejected spec
     * becomes an AssertionError.
     */
    public static SecretKey deriveKey(byte[] password, byte[] salt, int iterations, int keyLength) {
        char[] chars = new char[password.length];
        int i = 0;
        // Each byte is cast straight to char, so bytes are sign-extended: 0x41 becomes 'A', but
        // 0xE9 (-23) becomes char 0xFFE9, not 0x00E9. A new derivation routine must copy this cast
        // exactly to reproduce existing keys. With debugMode set, only the first byte is copied
        // and the rest stay zero chars.
        while (i < password.length) {
            chars[i] = (char) password[i];
            i++;
            if (DialogToastActivity.debugMode) {
                break;
            }
        }
        PBEKeySpec spec = new PBEKeySpec(chars, salt, iterations, keyLength);
        SecretKeyFactory factory;
        try {
            factory = SecretKeyFactory.getInstance(strings[48]);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
        try {
            return factory.generateSecret(spec);
        } catch (InvalidKeySpecException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads a file written by encryptAndWrite and returns the plaintext. It returns null when the
     * file is missing, empty or unreadable, and deletes the file on any failure after reading.
     */
    private static byte[] decryptFile(File file, String password, byte[] header) throws AbortException {
        byte[] data = readBytesFromFile(file);
        if (data == null) {
            return null;
        }
        try {
            // Minimum size is header + 4 salt + 16 IV + 20 ciphertext bytes; with a 2-byte header,
            // anything under 42 bytes is rejected. This rejection also reaches the catch below, so
            // the file is deleted and a RuntimeException is thrown.
            if (data.length < header.length + 4 + 16 + 20) {
                throw new InvalidParameterException(file.toString() + strings[61]);
            }
            byte[] fileHeader = new byte[header.length];
            System.arraycopy(data, 0, fileHeader, 0, header.length);
            int offset = header.length;
            // A header mismatch raises AbortException, which callers treat as a soft failure,
            // logging it and returning null; the file is still deleted in the catch.
            if (!Arrays.equals(fileHeader, header)) {
                throw new AbortException(null);
            }
            // File layout: header, then a 4-byte salt at offset header.length, then a 16-byte IV,
            // then ciphertext to the end; with a 2-byte header the salt is bytes 2 to 5, the IV
            // bytes 6 to 21, and the ciphertext starts at 22.
            byte[] salt = new byte[4];
            System.arraycopy(data, offset, salt, 0, 4);
            offset += 4;
            byte[] iv = new byte[16];
            System.arraycopy(data, offset, iv, 0, 16);
            offset += 16;
            byte[] key = deriveAesKey(password, salt);
            SecretKeySpec spec = new SecretKeySpec(key, strings[60]);
            Cipher cipher = Cipher.getInstance(strings[62]);
            // Mode 2 is Cipher.DECRYPT_MODE; the IV read from the file must be the one
            // encryptAndWrite generated for this ciphertext.
            cipher.init(2, spec, new IvParameterSpec(iv));
            return cipher.doFinal(data, offset, data.length - offset);
        } catch (Exception e) {
            file.delete();
            if (e instanceof AbortException) {
                throw (AbortException) e;
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Encrypts ary with a key derived from password str and a fresh salt, writes header ary2 +
     * salt + IV + ciphertext as one serialized array, then reads the file back and returns true
     * only if the bytes match. Every exception is logged and gives false.
     */
    private static boolean encryptAndWrite(File file, byte[] ary, String str, byte[] ary2) {
        try {
            // A new 4-byte salt and 16-byte IV are drawn on every write, so writing the same data
            // twice gives different file contents.
            byte[] randomSalt = randomSalt();
            byte[] randomBytes16 = randomBytes16();
            byte[] key = deriveAesKey(str, randomSalt);
            SecretKeySpec spec = new SecretKeySpec(key, strings[11]);
            Cipher instance = Cipher.getInstance(strings[10]);
            // Mode 1 is Cipher.ENCRYPT_MODE, the counterpart of the decrypt mode in decryptFile.
            instance.init(1, spec, new IvParameterSpec(randomBytes16));
            byte[] doFinal = instance.doFinal(ary);
            // Output size is the sum of the four parts; for example a 2-byte header, 4-byte salt,
            // 16-byte IV and 32-byte ciphertext give 54 bytes, with the ciphertext starting at
            // offset 22, which is where decryptFile expects it.
            byte[] output = new byte[ary2.length + randomSalt.length + randomBytes16.length + doFinal.length];
            byte[][] parts = new byte[][]{ary2, randomSalt, randomBytes16, doFinal};
            int i = 0;
            int offset = 0;
            // Copies the parts one after another in the order decryptFile reads them; with
            // debugMode set, only the header is copied and the rest of the buffer stays zero.
            while (i < parts.length) {
                byte[] part = parts[i];
                System.arraycopy(part, 0, output, offset, part.length);
                offset += part.length;
                i++;
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }
            writeBytesToFile(output, file);
            // Read-back check: the result compares the deserialized array with the one written, so
            // a short or failed write is reported as false.
            return Arrays.equals(output, readBytesFromFile(file));
        } catch (Exception e) {
            Log.errorWithException(strings[12] + file.toString(), e);
        }
        return false;
    }

    /**
     * Decrypts getKeyFile() with constantL + secretKey as password and defaultKey as header, the
     * same password and header that storeKeyInternal writes with. A header mismatch gives null;
     * other failures propagate as RuntimeException after decryptFile has deleted the file.
     */
    public static byte[] loadKeyFromFile(String secretKey) {
        byte[] data;
        try {
            data = decryptFile(getKeyFile(), EncodedConstants.constantL + secretKey, defaultKey);
        } catch (AbortException e) {
            Log.w(strings[28]);
            data = null;
        }
        return data;
    }

    /**
     * Same as loadKeyFromFile but for internalKeyFile(), the file storeKeyWithSalt writes; a
     * header mismatch is logged with its exception and gives null.
     */
    public static byte[] loadKeyFromInternal(String secretKey) {
        try {
            return decryptFile(internalKeyFile(), EncodedConstants.constantL + secretKey, defaultKey);
        } catch (AbortException e) {
            Log.warnWithException(strings[41], e);
            return null;
        }
    }

    /**
     * Opens the file and parses a record with readKeyRecord, closing the stream on every path. It
     * returns null when the file is missing or when parsing fails with AbortException or an
     * IOException. RuntimeException and Error are rethrown after the close.
     */
    public static CryptHeader readKeyRecordFile(File keyFile) {
        CryptHeader header = null;
        if (!keyFile.exists()) {
            Log.w(strings[55]);
            return header;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(keyFile);
            // header is assigned only when readKeyRecord returns, so every catch branch below
            // returns null.
            header = readKeyRecord(fileInputStream);
        } catch (AbortException e) {
            Log.w(strings[54]);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e2) {
                    Log.e(strings[56] + e2.toString());
                }
            }
            return header;
        } catch (FileNotFoundException e) {
            Log.e(strings[51] + keyFile.getAbsolutePath());
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e2) {
                    Log.e(strings[49] + e2.toString());
                }
            }
            return header;
        } catch (IOException e) {
            Log.e(strings[57] + e.toString());
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e2) {
                    Log.e(strings[50] + e2.toString());
                }
            }
            return header;
        } catch (RuntimeException | Error e) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e2) {
                    Log.e(strings[52] + e2.toString());
                }
            }
            // Unchecked failures are not swallowed here; the stream is closed first so the rethrow
            // leaves no open handle.
            throw e;
        }
        // Normal path: a close failure is only logged and does not discard the parsed header.
        try {
            fileInputStream.close();
        } catch (Exception e) {
            Log.e(strings[53] + e.toString());
        }
        return header;
    }

    /**
     * Parses a fixed 67-byte record: 2 header bytes, 1 version byte, a 32-byte key, a 16-byte IV
     * and a 16-byte mac. The header may match versionOne or versionTwo, and anything else raises
     * AbortException. Only one read call is made, so bytes that call does not deliver stay zero.
     */
    public static CryptHeader readKeyRecord(InputStream stream) throws AbortException, IOException {
        byte[] magicBytes = new byte[magic.length];
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        byte[] mac = new byte[16];
        byte[] buffer = new byte[magicBytes.length + 1 + key.length + iv.length + mac.length];
        stream.read(buffer);
        System.arraycopy(buffer, 0, magicBytes, 0, magic.length);
        int offset = magic.length;
        // For example bytes starting {0, 2, 5, ...} match versionTwo and give version "5"; {0, 3,
        // ...} matches neither and aborts.
        if (!Arrays.equals(magicBytes, versionTwo) && !Arrays.equals(magicBytes, versionOne)) {
            throw new AbortException(null);
        }
        // The version is kept as the decimal text of a signed byte, so 0xFD is stored as "-3";
        // writeKeyRecord parses it back with Byte.parseByte, which accepts that form.
        String keyVersion = String.valueOf(buffer[offset]);
        offset++;
        // Key, IV and mac are taken in that order from offset 3; with debugMode set, only the key
        // is filled.
        byte[][] parts = new byte[][]{key, iv, mac};
        int i = 0;
        while (i < parts.length) {
            byte[] part = parts[i];
            System.arraycopy(buffer, offset, part, 0, part.length);
            offset += part.length;
            i++;
            if (DialogToastActivity.debugMode) {
                break;
            }
        }
        return new CryptHeader(magicBytes, keyVersion, key, iv, mac);
    }

    /**
     * Writes a record in the layout readKeyRecord reads: header, one version byte, key, IV and
     * mac. The header written is always magic, whatever header the record was read with.
     * Byte.parseByte throws NumberFormatException for a version outside -128 to 127.
     */
    public static void writeKeyRecord(OutputStream stream, EncryptedPayload payload) throws IOException {
        byte[] versionBytes = {Byte.parseByte(payload.header.version)};
        byte[][] parts = {magic, versionBytes, payload.header.key, payload.header.iv, payload.header.mac};
        int i = 0;
        // Part lengths are written as they are, so the key, IV and mac must be 32, 16 and 16 bytes
        // for readKeyRecord to find them at the right offsets.
        while (i < parts.length) {
            stream.write(parts[i]);
            i++;
            if (DialogToastActivity.debugMode) {
                break;
            }
        }
    }

    /**
     * Fills i bytes from a new SecureRandom for the algorithm named by strings[159], created on
     * each call; if that algorithm is missing, a RuntimeException is thrown.
     */
    private static byte[] randomBytes(int i) {
        try {
            byte[] bArr = new byte[i];
            SecureRandom.getInstance(strings[159]).nextBytes(bArr);
            return bArr;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 16 bytes, the IV width that encryptAndWrite, decryptFile and readRecord use.
     */
    private static byte[] randomBytes16() {
        return randomBytes(16);
    }

    /**
     * 4 bytes, the salt width that decryptFile reads after the header.
     */
    private static byte[] randomSalt() {
        return randomBytes(4);
    }

    /**
     * Public access to the same 16-byte random value used for IVs.
     */
    public static byte[] randomIv() {
        return randomBytes16();
    }

    /**
     * Hashes the text's default-charset bytes with the digest named by strings[160] and returns
     * lowercase hex, or null if that algorithm is unavailable.
     */
    public static String hashHex(String input) {
        String hash = null;
        try {
            MessageDigest instance = MessageDigest.getInstance(strings[160]);
            instance.update(input.getBytes());
            hash = toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return hash;
    }

    /**
     * Two lowercase hex digits per byte, high nibble first; for example 0xA7 (-89) widens to
     * 0xFFFFFFA7, >>> 4 and & 0xf give 0xA, and the low nibble is 7, so the output is "a7". With
     * debugMode set, only the first byte is converted.
     */
    public static String toHex(byte[] ary) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < ary.length) {
            byte b = ary[i];
            sb.append(Character.forDigit(b >>> 4 & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
            i++;
            if (DialogToastActivity.debugMode) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Reads a file written by writeBytesToFile and returns the stored array, or null when the file
     * is missing, empty, fails to deserialize or holds another type. Every encrypted file in this
     * class goes through this reader.
     */
    private static byte[] readBytesFromFile(File inputFile) {
        if (!inputFile.exists()) {
            return null;
        }
        if (inputFile.length() <= 0L) {
            return null;
        }
        ObjectInputStream inputStream = null;
        try {
            inputStream = new ObjectInputStream(new FileInputStream(inputFile)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Only the byte-array class is allowed to resolve; any other class in the
                    // stream causes an InvalidClassException, which the catch below turns into a
                    // null result.
                    if (!byte[].class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName());
                    }
                    return super.resolveClass(desc);
                }
            };
            // The result is the deserialized array, not the raw file bytes, so comparisons and
            // digests elsewhere in this class ignore the serialization framing.
            return (byte[]) inputStream.readObject();
        } catch (Exception e) {
            Log.warnWithException(strings[24], e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.errorException(e);
                }
            }
        }
    }

    /**
     * Writes the array as one serialized object, replacing any existing file. Write failures
     * propagate to the caller; the stream is closed quietly either way.
     */
    private static void writeBytesToFile(byte[] dataBytes, File outputFile) throws IOException {
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(outputFile));
            objectOutputStream.writeObject(dataBytes);
        } finally {
            BitmapUtils.closeQuietly(objectOutputStream);
        }
    }

    /**
     * Digests one entry, named by strings[5], inside the app's own package file with the algorithm
     * named by strings[4], reading in 8192-byte chunks. On any failure it logs and returns the
     * bytes of strings[3] in charset strings[6] instead.
     */
    public static byte[] computeApkDigest(Context context) {
        InputStream inputStream = null;
        try {
            ZipFile zipFile = new ZipFile(new ContextWrapper(context).getPackageCodePath());
            inputStream = zipFile.getInputStream(zipFile.getEntry(strings[5]));
            MessageDigest instance = MessageDigest.getInstance(strings[4]);
            byte[] bArr = new byte[8192];
            while (true) {
                // read returns -1 at end of entry, which fails the > 0 test and ends the loop with
                // the digest; with debugMode set, the digest is returned after the first chunk.
                int read = inputStream.read(bArr);
                if (read > 0) {
                    instance.update(bArr, 0, read);
                    if (!DialogToastActivity.debugMode) {
                        continue;
                    }
                }
                return instance.digest();
            }
        } catch (Exception e) {
            Log.e(strings[2] + e.toString());
        } finally {
            BitmapUtils.closeQuietly(inputStream);
        }
        try {
            // Fallback value returned after a logged failure; an unsupported charset here is
            // treated as fatal and thrown as Error.
            return strings[3].getBytes(strings[6]);
        } catch (UnsupportedEncodingException e2) {
            throw new Error(e2);
        }
    }

    /**
     * Decrypts keyFile() with constantG + userId + userId() as password and defaultIv as header,
     * the form that storeEncryptedKey writes. The caller's id and the cached account name must
     * both match the values used at write time.
     */
    public static byte[] loadBackup(String userId) {
        try {
            return decryptFile(keyFile(), EncodedConstants.constantG + userId + userId(), defaultIv);
        } catch (AbortException e) {
            Log.warnWithException(strings[0], e);
            return null;
        }
    }

    /**
     * Returns null when there are no signatures or the digest named by strings[156] is
     * unavailable; otherwise it feeds the digest once per signature and returns the result
     * Base64-encoded with flags value 2.
     */
    public static String getAppSignatureHash(Context context) {
        String hash = null;
        Signature[] appSignatures = PackageSignatures.getAppSignatures(context);
        if (appSignatures != null && appSignatures.length != 0) {
            MessageDigest instance;
            try {
                instance = MessageDigest.getInstance(strings[156]);
            } catch (NoSuchAlgorithmException e) {
                Log.errorException(e);
                return hash;
            }
            instance.reset();
            int i = 0;
            while (i < appSignatures.length) {
                Signature signature = appSignatures[i];
                instance.update("".getBytes());
                i++;
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }
            return Base64.encodeToString(instance.digest(), 2);
        }
        return hash;
    }

    /**
     * Digests the account name bytes in charset strings[33], followed by hashValue, with the
     * algorithm named by strings[34]. The account prefix is used only when useAccount is true, and
     * the full name is used only when defaultPrefix has the same content as versionOne. It returns
     * null if the digest is unavailable.
     */
    public static byte[] digestWithPrefix(byte[] hashValue, byte[] defaultPrefix, boolean useAccount) {
        byte[] result = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(strings[34]);
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            Log.e(strings[35] + noSuchAlgorithmException.toString());
            messageDigest = null;
        }
        if (messageDigest == null) {
            Log.e(strings[31]);
        } else {
            String account = "";
            if (useAccount) {
                // With versionOne content the full name is used, for example "ab@x"; any other
                // prefix uses the part before '@', here "ab", so the two modes give different
                // digests.
                account = getAccountName(Arrays.equals(defaultPrefix, versionOne));
            }
            int length;
            if (account != null) {
                try {
                    result = account.getBytes(strings[33]);
                    length = result.length;
                } catch (UnsupportedEncodingException e) {
                    Log.e(strings[32] + e.toString());
                    length = 0;
                }
            } else {
                result = null;
                length = 0;
            }
            // Input size is prefix length + hashValue length; for example a 4-byte name and a
            // 20-byte hash give 24 bytes, with the hash copied starting at offset 4.
            byte[] input = new byte[hashValue.length + length];
            int offset;
            if (length > 0) {
                System.arraycopy(result, 0, input, 0, result.length);
                offset = length;
            } else {
                offset = 0;
            }
            System.arraycopy(hashValue, 0, input, offset, hashValue.length);
            // reset clears any earlier state before the single update, so the digest covers
            // exactly this input.
            messageDigest.reset();
            messageDigest.update(input);
            result = messageDigest.digest();
        }
        return result;
    }

    /**
     * Removes the file readRecord reads; true only if File.delete succeeded.
     */
    public static boolean deleteRecord() {
        return getBackupFile().delete();
    }

    /**
     * Returns the decrypted key from keyFile(), or restores it from the external backupFile() when
     * the primary is missing or unreadable. A restored copy is written back to keyFile(), and the
     * two files are resynced through syncBackupCopies when the primary decrypted. AbortException
     * gives null; other decryption failures propagate after the failing file has been deleted.
     */
    public static byte[] loadOrCreateBackup(String userHash) {
        byte[] decryptFile;
        try {
            decryptFile = decryptFile(keyFile(), EncodedConstants.constantG + userHash + userId(), defaultIv);
            // Null here means keyFile() was missing, empty or not a serialized array; decryption
            // errors would have thrown instead of returning null.
            if (decryptFile == null) {
                try {
                    // Records the external storage state and whether the backup exists before
                    // reading it, so these preference values reflect the state at the time of the
                    // fallback.
                    saveUserString(Environment.getExternalStorageState());
                } catch (Exception e) {
                    Log.w(strings[144] + e.toString());
                }
                File backupFile = backupFile();
                saveMarkerFlag(backupFile.exists());
                // Uses the same password and header as the primary, so the backup decrypts only if
                // it was written for the same user id and account.
                decryptFile = decryptFile(backupFile, EncodedConstants.constantG + userHash + userId(), defaultIv);
                if (decryptFile != null) {
                    File keyFile = keyFile();
                    try {
                        // The raw stored array is copied rather than the plaintext, so keyFile()
                        // receives the same salt, IV and ciphertext as the backup and needs no
                        // re-encryption.
                        byte[] readBytesFromFile = readBytesFromFile(backupFile);
                        writeBytesToFile(readBytesFromFile, keyFile);
                        Arrays.equals(readBytesFromFile, readBytesFromFile(keyFile));
                        Log.i(strings[145]);
                        saveBackupFlag();
                    } catch (Exception e2) {
                        Log.e(strings[143]);
                    }
                }
                // When the fallback ran, the method normally returns here and skips
                // syncBackupCopies; with debugMode set, it falls through to the sync.
                if (!DialogToastActivity.debugMode) {
                    return decryptFile;
                }
            }
            // Reached when keyFile() decrypted on the first try; the sync then copies keyFile()
            // over a missing or differing backup.
            syncBackupCopies();
            return decryptFile;
        } catch (AbortException e3) {
            Log.warnWithException(strings[146], e3);
            decryptFile = null;
        }
        return decryptFile;
    }

    /**
     * Directory under App.externalDir that holds the external backup copy; storeEncryptedKey
     * creates it when it is missing.
     */
    private static File backupDir() {
        return new File(App.externalDir, GB.ChangeFile(strings[27]));
    }

    private static File backupFile() {
        return new File(backupDir(), GB.ChangeFile(strings[8]));
    }

    /**
     * Saves 1 or 0 under preference file strings[43] and key strings[44]; commit writes
     * synchronously, and a failed commit is only logged.
     */
    private static void saveMarkerFlag(boolean z) {
        Log.i(strings[45]);
        SharedPreferences.Editor edit = App.getApplication().getSharedPreferences(strings[43], Context.MODE_PRIVATE).edit();
        edit.putInt(strings[44], z ? 1 : 0);
        if (!edit.commit()) {
            Log.w(strings[42]);
        }
    }

    /**
     * Tri-state read: a stored 1 gives TRUE, any other stored value gives FALSE, and a missing key
     * (default -1) gives null.
     */
    public static Boolean getStoredFlag() {
        int i = App.getApplication().getSharedPreferences(strings[167], Context.MODE_PRIVATE).getInt(strings[166], -1);
        return i == -1 ? null : Boolean.valueOf(i == 1);
    }

    /**
     * Reads a boolean preference that defaults to false when absent.
     */
    public static boolean getPrefBoolean() {
        return App.getApplication().getSharedPreferences(strings[16], Context.MODE_PRIVATE).getBoolean(strings[17], false);
    }

    /**
     * Reads a string preference; null when it was never saved.
     */
    public static String getPrefString() {
        return App.getApplication().getSharedPreferences(strings[25], Context.MODE_PRIVATE).getString(strings[26], null);
    }

    /**
     * True only when keyFile() is non-empty and loadBackup decrypts it. A decryption error deletes
     * the file and throws instead of returning false, so this check can itself remove the key
     * file.
     */
    public static boolean backupExists(String userHash) {
        boolean exists = false;
        File keyFile = keyFile();
        if (keyFile.exists() && keyFile.length() > 0L) {
            if (loadBackup(userHash) != null) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * Parses the record in getBackupFile(). It returns null when the file is missing or
     * unreadable, throws AbortException when the header is not magic, and throws
     * InvalidParameterException when the data is under 131 bytes (2 + 1 + 32 + 16 + 32 + 16 + 32).
     */
    public static EncryptedPayload readRecord() throws AbortException {
        EncryptedPayload payload = null;
        File backupFile = getBackupFile();
        if (!backupFile.exists()) {
            Log.w(strings[14]);
            return payload;
        }
        byte[] readBytesFromFile = readBytesFromFile(backupFile);
        if (readBytesFromFile != null) {
            if (readBytesFromFile.length < magic.length + 1 + 32 + 16 + 32 + 16 + 32) {
                throw new InvalidParameterException(backupFile.toString() + strings[15]);
            }
            byte[] fileMagic = new byte[magic.length];
            System.arraycopy(readBytesFromFile, 0, fileMagic, 0, magic.length);
            int offset = magic.length;
            if (!Arrays.equals(fileMagic, magic)) {
                throw new AbortException(null);
            }
            // Version byte at offset 2, kept as signed decimal text in the same way as in
            // readKeyRecord.
            String valueOf = String.valueOf(readBytesFromFile[offset]);
            offset++;
            // Offsets with a 2-byte header: key at 3 to 34, IV at 35 to 50, second key at 51 to
            // 82, a 16-byte slot at 83 to 98 that is not read, and checksum at 99 to 130.
            byte[] key = new byte[32];
            System.arraycopy(readBytesFromFile, offset, key, 0, 32);
            offset += 32;
            byte[] iv = new byte[16];
            System.arraycopy(readBytesFromFile, offset, iv, 0, 16);
            offset += 16;
            byte[] secondKey = new byte[32];
            System.arraycopy(readBytesFromFile, offset, secondKey, 0, 32);
            // A fresh random 16-byte value goes into the payload in place of the unread slot, so
            // two reads of the same file give different payloads.
            byte[] randomIv = randomBytes16();
            byte[] checksum = new byte[32];
            // Checksum is taken 48 bytes past the second key's start, skipping the 32-byte second
            // key and the 16-byte slot.
            System.arraycopy(readBytesFromFile, offset + 32 + 16, checksum, 0, 32);
            payload = new EncryptedPayload(fileMagic, valueOf, key, iv, secondKey, randomIv, checksum);
        }
        return payload;
    }

    /**
     * Removes internalKeyFile(), the file storeKeyWithSalt writes and loadKeyFromInternal reads.
     */
    public static void deleteKeyBackup() {
        internalKeyFile().delete();
    }

    /**
     * Removes both the app-private key file and the external backup, so loadOrCreateBackup has
     * nothing to restore from afterwards.
     */
    public static void deleteKeyFiles() {
        keyFile().delete();
        backupFile().delete();
    }

    /**
     * Removes getKeyFile(), the file storeKeyInternal writes and loadKeyFromFile reads.
     */
    public static void deleteKeyFile() {
        getKeyFile().delete();
    }

    /**
     * Writes magic, one version byte, iv, checksum, tag, 16 zero bytes and salt to the file named
     * by strings[29]. It returns true only when the read-back array equals what was written and
     * the readRecord call did not throw. sealedId is not written.
     */
    public static boolean storeKeyPayload(String keyVersion, byte[] iv, byte[] salt, byte[] tag, byte[] checksum, byte[] sealedId) {
        boolean stored = false;
        File file = new File(App.getApplication().getFilesDir(), GB.ChangeFile(strings[29]));
        // The 16 zero bytes fill the same slot readRecord skips, provided iv is 32 bytes, checksum
        // 16 and tag 32; with those widths, tag and salt line up with readRecord's second key and
        // checksum.
        byte[] padding = new byte[16];
        // Byte.parseByte throws for a version outside -128 to 127; this happens before the try, so
        // it propagates to the caller.
        byte[] bytes = new byte[]{Byte.parseByte(keyVersion)};
        byte[] data = new byte[magic.length + bytes.length + iv.length + checksum.length + tag.length + padding.length + salt.length];
        byte[][] ary = new byte[][]{magic, bytes, iv, checksum, tag, padding, salt};
        int i = 0;
        int offset = 0;
        while (i < ary.length) {
            byte[] part = ary[i];
            System.arraycopy(part, 0, data, offset, part.length);
            offset += part.length;
            i++;
            if (DialogToastActivity.debugMode) {
                break;
            }
        }
        try {
            writeBytesToFile(data, file);
            byte[] written = readBytesFromFile(file);
            // Any exception from this parse, such as a bad header or short data, reaches the catch
            // before stored is assigned, so the method returns false.
            readRecord();
            stored = Arrays.equals(data, written);
        } catch (Exception e) {
            Log.e(strings[30] + e.toString());
        }
        return stored;
    }

    /**
     * Generates a 160-bit key (20 bytes) with the generator named by strings[19], seeded from the
     * SecureRandom named by strings[18]; any failure is wrapped in RuntimeException.
     */
    public static byte[] generateKey() {
        try {
            KeyGenerator instance = KeyGenerator.getInstance(strings[19]);
            instance.init(160, SecureRandom.getInstance(strings[18]));
            return instance.generateKey().getEncoded();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encrypts keyData into getKeyFile() with constantL + userHash and defaultKey, the pairing
     * loadKeyFromFile expects. App.keyBytes is updated only after the write passes its read-back
     * check.
     */
    public static boolean storeKeyInternal(byte[] keyData, String userHash) {
        boolean stored;
        if (encryptAndWrite(getKeyFile(), keyData, EncodedConstants.constantL + userHash, defaultKey)) {
            App.keyBytes = keyData;
            stored = true;
        } else {
            stored = false;
        }
        return stored;
    }

    /**
     * Saves str under preference file strings[36] and key strings[39]; loadOrCreateBackup and
     * syncBackupCopies call it with the current external storage state.
     */
    private static void saveUserString(String str) {
        Log.i(strings[38] + str);
        SharedPreferences.Editor edit = App.getApplication().getSharedPreferences(strings[36], Context.MODE_PRIVATE).edit();
        edit.putString(strings[39], str);
        if (!edit.commit()) {
            Log.w(strings[37]);
        }
    }

    /**
     * Sets a true flag under preference file strings[168] and key strings[170] after a copy
     * between keyFile() and backupFile() succeeds.
     */
    private static void saveBackupFlag() {
        Log.i(strings[169]);
        SharedPreferences.Editor edit = App.getApplication().getSharedPreferences(strings[168], Context.MODE_PRIVATE).edit();
        edit.putBoolean(strings[170], true);
        if (!edit.commit()) {
            Log.w(strings[171]);
        }
    }

    /**
     * Encrypts keyBytes into keyFile() with the password loadBackup uses, then copies the stored
     * array as it is to backupFile(). The return value reports only the primary write; a failed
     * backup copy is logged and does not change it. If the backup directory cannot be created, the
     * copy is skipped.
     */
    public static boolean storeEncryptedKey(byte[] keyBytes, String keySuffix) {
        File keyFile = keyFile();
        boolean encryptAndWrite = encryptAndWrite(keyFile, keyBytes, EncodedConstants.constantG + keySuffix + userId(), defaultIv);
        File backupDir = backupDir();
        if (!backupDir.exists() && !backupDir.mkdirs()) {
            return encryptAndWrite;
        }
        File backupFile = backupFile();
        // Copies the array that was stored rather than encrypting again, so both files hold the
        // same salt and IV and backupsMatch can compare them byte for byte.
        byte[] data = readBytesFromFile(keyFile);
        try {
            writeBytesToFile(data, backupFile);
            boolean equals = Arrays.equals(data, readBytesFromFile(backupFile));
            Log.i(strings[173] + equals);
        } catch (Exception e) {
            Log.errorWithException(strings[172], e);
        }
        return encryptAndWrite;
    }

    /**
     * XORs data in place with the digest of userId() bytes (charset strings[46], digest
     * strings[47]), repeating the digest across the array, and returns the same array. Applying it
     * twice with the same user id restores the input.
     */
    public static byte[] xorWithKey(byte[] data) {
        String id = userId();
        byte[] digest = null;
        try {
            digest = MessageDigest.getInstance(strings[47]).digest(id.getBytes(strings[46]));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        // If the digest or charset is unavailable, the data is returned unchanged.
        if (digest != null && digest.length > 0) {
            int i = 0;
            do {
                if (i >= data.length) {
                    return data;
                }
                // The digest repeats by index modulo its length; with a 20-byte digest, data[25]
                // is XORed with digest[5].
                data[i] ^= digest[i % digest.length];
                i++;
            } while (!DialogToastActivity.debugMode);
        }
        return data;
    }

    /**
     * Plain digest of hashValue with no account prefix, because useAccount is false; magic is
     * passed only as the prefix selector, which has no effect without the account.
     */
    public static byte[] hashWithDefault(byte[] hashValue) {
        return digestWithPrefix(hashValue, magic, false);
    }

    /**
     * Same as storeKeyInternal but writes internalKeyFile(), which loadKeyFromInternal reads with
     * constantL + salt.
     */
    public static boolean storeKeyWithSalt(byte[] keyData, String salt) {
        boolean stored;
        if (encryptAndWrite(internalKeyFile(), keyData, EncodedConstants.constantL + salt, defaultKey)) {
            App.keyBytes = keyData;
            stored = true;
        } else {
            stored = false;
        }
        return stored;
    }

    /**
     * Runs only when App.isDefaultFlavor accepts the current external storage state. It makes
     * keyFile() and backupFile() hold the same stored array, preferring keyFile() when both are
     * readable and differ. Nothing is written when both are unreadable or already equal.
     */
    public static void syncBackupCopies() {
        String externalStorageState = Environment.getExternalStorageState();
        if (App.isDefaultFlavor(externalStorageState)) {
            File backupFile = backupFile();
            File target = keyFile();
            byte[] keyData = readBytesFromFile(target);
            byte[] source = readBytesFromFile(backupFile);
            boolean exists = backupFile.exists();
            StringBuilder append = new StringBuilder().append(strings[20]).append(exists).append(" ");
            Object modified = exists ? Long.valueOf(backupFile.lastModified()) : "";
            Log.i(append.append(modified).toString());
            if (keyData == null && source == null) {
                return;
            }
            // Arrays.equals treats two nulls as equal, but that case already returned above, so
            // here at least one side has data.
            if (Arrays.equals(keyData, source)) {
                return;
            }
            String suffix;
            // The primary wins: its array is copied over the backup, even when the backup also
            // holds valid but different data.
            if (keyData != null) {
                Log.i(strings[21]);
                source = keyData;
                suffix = "";
                target = backupFile;
            } else {
                Log.i(strings[23]);
                saveUserString(externalStorageState);
                saveMarkerFlag(backupFile.exists());
                suffix = "";
            }
            try {
                writeBytesToFile(source, target);
                Arrays.equals(source, readBytesFromFile(target));
                // Both branches set suffix to the same literal, so saveBackupFlag runs after every
                // write that does not throw.
                if ("".equals(suffix)) {
                    saveBackupFlag();
                }
            } catch (Exception e) {
                Log.e(strings[22] + suffix);
            }
        }
    }

    /**
     * Returns a category label for the device from the first rule that matches build and kernel
     * strings, caching the result. The rule order decides ties: a device matching several rules
     * gets the earliest one. Rules that use lower-case contains come first; the later startsWith
     * and contains tests are case-sensitive.
     */
    static String getDeviceCategory() {
        String category;
        if (deviceClassCache != null) {
            return deviceClassCache;
        }
        // Null build fields become empty so the string tests below never meet null.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String release = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String kernelInfo = DeviceInfo2.getKernelInfo();
        // Locale.US keeps lowercasing independent of the device language; for example under a
        // Turkish locale "I" would not lowercase to "i".
        if (kernelInfo.toLowerCase(Locale.US).contains(strings[65])) {
            category = strings[129];
        } else if (manufacturer.toLowerCase(Locale.US).contains(strings[107])) {
            category = strings[89];
        } else if (release.toLowerCase(Locale.US).contains(strings[91])) {
            category = strings[87];
        } else if (display.toLowerCase(Locale.US).contains(strings[92])) {
            category = strings[103];
        } else if (model.toLowerCase(Locale.US).contains(strings[97])) {
            category = strings[126];
        } else if (kernelInfo.toLowerCase(Locale.US).contains(strings[84])) {
            category = strings[128];
        } else if (display.startsWith(strings[98])) {
            category = strings[86];
        } else if (manufacturer.startsWith(strings[102])) {
            category = strings[70];
        } else if (release.startsWith(strings[125])) {
            category = strings[123];
        } else if (release.startsWith(strings[76]) || display.startsWith(strings[100])) {
            category = strings[117];
        } else if (release.startsWith(strings[80])) {
            category = strings[112];
        } else if (display.startsWith(strings[116])) {
            category = strings[71];
        } else if (display.startsWith(strings[90])) {
            category = strings[111];
        } else if (display.startsWith(strings[82])) {
            category = strings[109];
        } else if (display.startsWith(strings[64])) {
            category = strings[93];
        } else if (display.startsWith(strings[110])) {
            category = strings[96];
        } else if (display.startsWith(strings[77])) {
            category = strings[119];
        } else if (display.startsWith(strings[68])) {
            category = strings[121];
        } else if (display.startsWith(strings[78])) {
            category = strings[124];
        } else if (display.startsWith(strings[99])) {
            category = strings[79];
        } else if (display.startsWith(strings[113])) {
            category = strings[69];
        } else if (model.startsWith(strings[132])) {
            category = strings[131];
        } else if (display.startsWith(strings[83])) {
            category = strings[105];
        } else if (display.startsWith(strings[122])) {
            category = strings[133];
        } else if (display.startsWith(strings[127])) {
            category = strings[106];
        } else if (display.startsWith(strings[114])) {
            category = strings[120];
        } else if (display.startsWith(strings[74])) {
            category = strings[72];
        } else if (display.startsWith(strings[130])) {
            category = strings[115];
        } else if (display.startsWith(strings[81])) {
            category = strings[85];
        } else if (kernelInfo.contains(strings[108])) {
            category = strings[67];
        } else if (kernelInfo.contains(strings[95])) {
            category = strings[88];
        } else if (kernelInfo.contains(strings[94])) {
            category = strings[75];
        } else if (kernelInfo.contains(strings[73])) {
            category = strings[66];
        } else if (display.contains(strings[118])) {
            category = strings[104];
        } else {
            // No rule matched; the empty result is cached as well and makes hasDeviceCategory
            // return false.
            category = "";
        }
        Log.i(strings[101] + category);
        deviceClassCache = category;
        return category;
    }

    /**
     * Computes the root check once and reuses it, so later changes on the device are not seen
     * until the class is reloaded.
     */
    public static boolean isRooted() {
        if (rootedFlag == null) {
            rootedFlag = isDeviceRooted();
        }
        return rootedFlag;
    }

    /**
     * Returns true when the build tags contain strings[136], when the file strings[134] exists, or
     * when either of two probe files exists or can be opened. It returns false only when both
     * probe files are absent and neither opens.
     */
    private static boolean isDeviceRooted() {
        int secondExecutable = 2;
        boolean z = true;
        String tags = Build.TAGS;
        if (tags != null && tags.contains(strings[136])) {
            return z;
        }
        try {
            if (new File(GB.ChangeFile(strings[134])).exists()) {
                return z;
            }
        } catch (Exception e) {
        }
        File file = new File(GB.ChangeFile(strings[141]));
        File file2 = new File(GB.ChangeFile(strings[142]));
        // Executable states: 1 yes, 0 no, 2 not determined; 2 remains when the API level is below
        // 9 or the check throws.
        int firstExecutable = 2;
        try {
            if (Build.VERSION.SDK_INT >= 9) {
                try {
                    firstExecutable = file.canExecute() ? 1 : 0;
                    try {
                        secondExecutable = file2.canExecute() ? 1 : 0;
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    firstExecutable = 2;
                }
            }
        } catch (NoSuchMethodError e) {
            Log.i(strings[140] + Build.VERSION.SDK_INT);
        }
        boolean isEmulator = isEmulator();
        Boolean noSubscriber = checkSimSubscriber();
        String simState;
        if (noSubscriber == null) {
            simState = "";
        } else if (noSubscriber) {
            simState = "";
        } else {
            simState = "";
        }
        // Logs existence, read, write and execute state as digits for each probe file, plus an
        // emulator marker; this logging has no effect on the result.
        Log.i(new StringBuilder().append(strings[139])
                .append(file.exists() ? 1 : 0)
                .append(file.canRead() ? 1 : 0)
                .append(file.canWrite() ? 1 : 0)
                .append(firstExecutable)
                .append(isEmulator ? strings[135] : "")
                .append(simState).toString());
        Log.i(new StringBuilder().append(strings[137])
                .append(file2.exists() ? 1 : 0)
                .append(file2.canRead() ? 1 : 0)
                .append(file2.canWrite() ? 1 : 0)
                .append(secondExecutable)
                .append(isEmulator ? strings[138] : "")
                .append(simState).toString());
        // Only reached when neither probe file exists; an open attempt can still succeed for paths
        // that exists() does not report, and that counts as rooted.
        if (!file.exists() && !file2.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
            } catch (Exception e) {
                fileInputStream = null;
            } finally {
                // The stream is closed right away; the reference stays non-null after a successful
                // open, and that is what the check below tests.
                BitmapUtils.closeQuietly(fileInputStream);
            }
            if (fileInputStream == null) {
                try {
                    fileInputStream = new FileInputStream(file2);
                } catch (Exception e) {
                } finally {
                    BitmapUtils.closeQuietly(fileInputStream);
                }
                if (fileInputStream == null) {
                    z = false;
                }
            }
        }
        return z;
    }

    /**
     * True when the package strings[149] is installed; otherwise true only when the file
     * strings[150] exists. The result is computed once and then cached.
     */
    static boolean isAlternateInstall() {
        boolean installed = true;
        if (alternateInstallFlag != null) {
            return alternateInstallFlag;
        }
        boolean z = false;
        try {
            if (new File(GB.ChangeFile(strings[150])).exists()) {
                z = true;
            }
        } catch (Exception e) {
        }
        PackageManager packageManager = App.getApplication().getPackageManager();
        try {
            // Flag 128 is PackageManager.GET_META_DATA; only the presence of the package matters
            // here, and NameNotFoundException selects the file-based result.
            packageManager.getPackageInfo(strings[149], 128);
        } catch (PackageManager.NameNotFoundException e) {
            installed = z;
        }
        alternateInstallFlag = installed;
        return alternateInstallFlag;
    }

    /**
     * Concatenates up to 15 class names from the app's own dex file; an IOException is logged and
     * whatever was collected so far is returned.
     */
    public static String listDexEntries() {
        StringBuilder sb = new StringBuilder();
        int i = 15;
        try {
            Enumeration<String> entries = new DexFile(App.getApplication().getApplicationInfo().sourceDir).entries();
            do {
                if (!entries.hasMoreElements()) {
                    break;
                }
                // i counts down from 15 before each append: after the 15th name i is 0, and on the
                // next pass it becomes -1 and the loop stops, so at most 15 names are added. With
                // debugMode set, only one name is added.
                i--;
                if (i < 0 && !DialogToastActivity.debugMode) {
                    break;
                }
                sb.append(entries.nextElement());
                sb.append("");
            } while (!DialogToastActivity.debugMode);
        } catch (IOException e) {
            Log.errorException(e);
        }
        return sb.toString();
    }

    /**
     * Counts the class entries in the app's dex file once and caches the count; because 0 marks
     * "not counted", a count of zero or an IOException before any entry means the count is redone
     * on every call.
     */
    public static int countDexEntries() {
        if (dexEntryCount != 0) {
            return dexEntryCount;
        }
        try {
            Enumeration<String> entries = new DexFile(App.getApplication().getApplicationInfo().sourceDir).entries();
            do {
                if (!entries.hasMoreElements()) {
                    break;
                }
                entries.nextElement();
                // The count is kept in the static field as it grows, so an exception partway
                // through leaves a partial count that later calls return.
                dexEntryCount++;
            } while (!DialogToastActivity.debugMode);
        } catch (IOException e) {
            Log.errorException(e);
        }
        return dexEntryCount;
    }

    /**
     * Returns null when App.instance.getVersion(strings[152]) is non-zero; otherwise TRUE when the
     * subscriber id is empty or contains strings[153], and FALSE for any other id.
     */
    static Boolean checkSimSubscriber() {
        Boolean result;
        if (App.instance.getVersion(strings[152]) != 0) {
            result = null;
        } else {
            String subscriberId = App.telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(subscriberId)) {
                return Boolean.TRUE;
            }
            if (subscriberId.contains(strings[153])) {
                return Boolean.TRUE;
            }
            result = Boolean.FALSE;
        }
        return result;
    }

    /**
     * True when getDeviceCategory found any rule match; it shares that method's cache.
     */
    static boolean hasDeviceCategory() {
        return getDeviceCategory().length() != 0;
    }

    /**
     * Runs the command strings[147], waits for it to exit, and reports whether its standard output
     * contains strings[148]. Any exception, including one from starting the process, is logged and
     * gives false.
     */
    public static boolean hasSuspiciousProcess() {
        BufferedInputStream bufferedInputStream = null;
        boolean found = false;
        BufferedInputStream errorInputStream = null;
        try {
            Process exec = Runtime.getRuntime().exec(strings[147]);
            bufferedInputStream = new BufferedInputStream(exec.getInputStream());
            errorInputStream = new BufferedInputStream(exec.getErrorStream());
            exec.waitFor();
            int errorAvailable = errorInputStream.available();
            // The error output is read and thrown away; only what available() reports is read from
            // each stream, so any output not yet buffered when the command exits is not examined.
            errorInputStream.read(new byte[errorAvailable], 0, errorAvailable);
            int available = bufferedInputStream.available();
            byte[] output = new byte[available];
            bufferedInputStream.read(output, 0, available);
            if (new String(output).contains(strings[148])) {
                found = true;
            }
        } catch (Exception e) {
            Log.errorException(e);
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                }
            }
            if (errorInputStream != null) {
                try {
                    errorInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return found;
    }

    /**
     * True when the file strings[151] exists or any name in suspiciousPackages is installed; it
     * checks every name rather than stopping at the first hit (with debugMode, only the first
     * name), and caches the result.
     */
    static boolean hasSuspiciousPackage() {
        if (suspiciousPackageFlag != null) {
            return suspiciousPackageFlag;
        }
        boolean exists = false;
        try {
            exists = new File(GB.ChangeFile(strings[151])).exists();
        } catch (Exception e) {
        }
        String[] packages = suspiciousPackages;
        int i = 0;
        while (i < packages.length) {
            String packageName = packages[i];
            PackageManager packageManager = App.getApplication().getPackageManager();
            try {
                // Flag 128 is PackageManager.GET_META_DATA; a NameNotFoundException just means
                // this name is not installed and leaves the earlier result as it was.
                packageManager.getPackageInfo(packageName, 128);
                exists = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
            i++;
            if (DialogToastActivity.debugMode) {
                break;
            }
        }
        suspiciousPackageFlag = exists;
        return suspiciousPackageFlag;
    }

    /**
     * TRUE or FALSE depending on whether the external storage state equals strings[1]; null when
     * reading the state throws.
     */
    static Boolean checkExternalStorageState() {
        Boolean matches = null;
        try {
            matches = Environment.getExternalStorageState().equals(strings[1]);
        } catch (Exception e) {
        }
        return matches;
    }

    /**
     * null when either file is missing, FALSE when either cannot be read as a serialized array,
     * otherwise whether the two stored arrays are byte for byte equal.
     */
    public static Boolean backupsMatch() {
        Boolean match = null;
        File backupFile = backupFile();
        if (backupFile.exists()) {
            File keyFile = keyFile();
            if (keyFile.exists()) {
                byte[] readBytesFromFile = readBytesFromFile(keyFile);
                byte[] readBytesFromFile2 = readBytesFromFile(backupFile);
                if (readBytesFromFile != null && readBytesFromFile2 != null) {
                    match = Arrays.equals(readBytesFromFile, readBytesFromFile2);
                } else {
                    match = false;
                }
            }
        }
        return match;
    }

    /**
     * Checks once whether the file strings[154] exists and caches the answer; an exception during
     * the check is cached as false.
     */
    static boolean isMarkerPresent() {
        if (markerFileFlag != null) {
            return markerFileFlag;
        }
        try {
            if (new File(GB.ChangeFile(strings[154])).exists()) {
                markerFileFlag = true;
            } else {
                markerFileFlag = false;
            }
        } catch (Exception e) {
            markerFileFlag = false;
        }
        return markerFileFlag;
    }

    /**
     * Returns the number of accounts of type strings[13], or -1 when the AccountManager is
     * unavailable or the query throws; unlike the other checks, it is not cached.
     */
    static int countAccounts() {
        AccountManager accountManager = AccountManager.get(App.getApplication());
        int count = -1;
        if (accountManager != null) {
            try {
                count = accountManager.getAccountsByType(strings[13]).length;
            } catch (Exception e) {
            }
        }
        return count;
    }

    /**
     * Base64 digest, with flags value 2, of the array stored in keyFile() using the algorithm
     * strings[9]; null when the file is missing or unreadable, or the algorithm is unavailable.
     * Since the array comes from readBytesFromFile, the serialization framing is not part of the
     * hash.
     */
    public static String getKeyFileHash() {
        String hash = null;
        File file = keyFile();
        if (file.exists()) {
            byte[] data = readBytesFromFile(file);
            if (data != null) {
                MessageDigest instance;
                try {
                    instance = MessageDigest.getInstance(strings[9]);
                } catch (NoSuchAlgorithmException e) {
                    Log.errorException(e);
                    return hash;
                }
                instance.reset();
                instance.update(data);
                hash = Base64.encodeToString(instance.digest(), 2);
            }
        }
        return hash;
    }

    /**
     * True when the class named by strings[58] can be loaded; Class.forName also initializes it.
     * Only ClassNotFoundException is caught, so initialization or linkage errors propagate.
     */
    static boolean isClassPresent() {
        boolean found = false;
        try {
            Class.forName(strings[58]);
            found = true;
        } catch (ClassNotFoundException e) {
        }
        return found;
    }

    /**
     * Starts from true and returns false only when every test passes: product, model and
     * manufacturer are non-empty and lack their markers, a content resolver exists, strings[165]
     * is non-null, the secure setting strings[163] is non-empty, and a telephony manager exists.
     */
    static boolean isEmulator() {
        boolean emulator = true;
        String product = Build.PRODUCT;
        if (!TextUtils.isEmpty(product) && !product.toLowerCase(Locale.US).contains(strings[161])) {
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model) && !model.toLowerCase(Locale.US).contains(strings[162])) {
                String manufacturer = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(manufacturer) && !manufacturer.toLowerCase(Locale.US).contains(strings[164])) {
                    ContentResolver resolver = App.contentResolver;
                    if (resolver != null) {
                        String settingName = strings[165];
                        if (settingName != null) {
                            String value;
                            try {
                                // A NullPointerException from reading the setting keeps the
                                // emulator result.
                                value = android.provider.Settings.Secure.getString(App.contentResolver, strings[163]);
                            } catch (NullPointerException e) {
                                return emulator;
                            }
                            if (!TextUtils.isEmpty(value)) {
                                TelephonyManager telephonyManager = App.telephonyManager;
                                if (telephonyManager != null) {
                                    emulator = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return emulator;
    }

    /**
     * True only when readRecord returns a payload whose header IV is non-null and whose digest,
     * from hashWithDefault, equals the payload's IV field. A missing file, a parse error or a null
     * field all give false.
     */
    public static boolean verifyRecord() {
        boolean valid = false;
        EncryptedPayload readRecord;
        try {
            readRecord = readRecord();
            if (readRecord == null) {
                return valid;
            }
        } catch (Exception e) {
            Log.warnWithException(strings[7], e);
            return valid;
        }
        if (readRecord.header.iv != null) {
            if (readRecord.iv == null) {
                return valid;
            }
            valid = Arrays.equals(hashWithDefault(readRecord.header.iv), readRecord.iv);
        }
        return valid;
    }

    /**
     * Hex digest of the cached account name; the null check guards the hashHex call.
     */
    public static String getUserIdHash() {
        String id = userId();
        return id != null ? hashHex(id) : null;
    }

    /**
     * Resolves the full account name once and reuses it; the key passwords built with userId()
     * depend on this value, so a change of account after the first call is not picked up.
     */
    private static String userId() {
        if (accountNameCache == null) {
            accountNameCache = getAccountLocalName();
        }
        return accountNameCache;
    }

    /**
     * The file in the app's files directory that storeKeyInternal writes and loadKeyFromFile
     * reads, named by GB.ChangeFile applied to strings[158].
     */
    private static File getKeyFile() {
        return new File(App.getApplication().getFilesDir(), GB.ChangeFile(strings[158]));
    }

    /**
     * True when the file readRecord reads does not exist; it does not check whether the contents
     * parse.
     */
    public static boolean isRecordMissing() {
        return !getBackupFile().exists();
    }

    /**
     * Checks only that keyFile() exists; backupExists also checks that it is non-empty and
     * decrypts.
     */
    public static boolean keyFileExists() {
        return keyFile().exists();
    }

    /**
     * The file that readRecord parses and deleteRecord removes, named from strings[63].
     */
    private static File getBackupFile() {
        return new File(App.getApplication().getFilesDir(), GB.ChangeFile(strings[63]));
    }

    /**
     * The primary key file that storeEncryptedKey writes and loadBackup and loadOrCreateBackup
     * read; backupFile() holds its external copy.
     */
    private static File keyFile() {
        return new File(App.getApplication().getFilesDir(), GB.ChangeFile(strings[157]));
    }

    /**
     * The file that storeKeyWithSalt writes, loadKeyFromInternal reads and deleteKeyBackup
     * removes.
     */
    private static File internalKeyFile() {
        return new File(App.getApplication().getFilesDir(), GB.ChangeFile(strings[59]));
    }
}
