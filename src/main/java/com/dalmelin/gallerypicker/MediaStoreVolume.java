/*
 * An enum of three values with no fields or behaviour of its own.
 */
package com.dalmelin.gallerypicker;

/** Which of the device's media store volumes a gallery query reads. */
public enum MediaStoreVolume {
    INTERNAL,
    EXTERNAL,
    ALL
}
