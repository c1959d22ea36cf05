/*
 * Holds only a private constructor, so it cannot be instantiated.
 */
package com.dalmelin;

/** Marks the constructor of the emoji picker's loading handler as one the picker calls; never made. */
final class EmojiLoadHandlerAccess {
    private EmojiLoadHandlerAccess() {
    }
}
