/*
 * A checked exception, so code that reads or transcodes video must catch it or declare it.
 */
package com.lanvedor.util;

/** A video that cannot be read or transcoded: it has no video track, or its frames cannot be decoded. */
public class BadVideoException extends Exception {
    public BadVideoException(String message) {
        super(message);
    }
}
