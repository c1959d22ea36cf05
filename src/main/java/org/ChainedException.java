/*
 * A checked exception that wraps a cause and keeps the AesGcmCipher it relates to.
 */
package org;

public class ChainedException extends Exception {

    final AesGcmCipher context;

    public ChainedException(AesGcmCipher context, Throwable exception) {
        super(exception);
        this.context = context;
    }
}
