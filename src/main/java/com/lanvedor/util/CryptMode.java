/*
 * The declaration order matters: the ordinal runs from 0 for CRYPT1, so inserting a constant
 * shifts every later ordinal.
 */
package com.lanvedor.util;

/**
 * The formats of a local backup of the message store, oldest first: the first five use the app's fixed
 * key, the later ones a key kept on the server for the account.
 */
public enum CryptMode {
    CRYPT1,
    CRYPT2,
    CRYPT3,
    CRYPT4,
    CRYPT5,
    CRYPT6,
    CRYPT7,
    CRYPT8,
    CRYPT9
}
