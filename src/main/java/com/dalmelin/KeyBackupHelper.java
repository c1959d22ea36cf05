/*
 * Each method forwards its arguments unchanged to the matching AccountSaver method and returns its
 * result, adding no checks of its own.
 */
package com.dalmelin;

/** The key and backup checks of {@link AccountSaver} under the names some callers use. */
public class KeyBackupHelper extends AccountSaver {
    public static boolean isDeviceCompromised() {
        return isRooted();
    }

    public static boolean hasBackupFile() {
        return keyFileExists();
    }

    public static boolean saveKeyBundle(String keyVersion, byte[] iv, byte[] salt, byte[] tag, byte[] checksum, byte[] sealedId) {
        return storeKeyPayload(keyVersion, iv, salt, tag, checksum, sealedId);
    }
}
