/*
 * Makes AccountSaver's key-file writing and deleting callable as public static methods.
 */
package com.dalmelin;

/** The backup key files of {@link AccountSaver}, as the registration screen's test menu handles them. */
public class BackupKeyManager extends AccountSaver {
    /** Keeps the key, encrypted for the user, in the key file that loadBackup reads. */
    public static boolean writeKey(byte[] key, String userId) {
        // Returns storeEncryptedKey's result unchanged.
        return storeEncryptedKey(key, userId);
    }

    /**
     * Removes the key files through AccountSaver.deleteKeyFiles.
     */
    public static void deleteBackups() {
        deleteKeyFiles();
    }
}
