/*
 * Adds a search form of a name to the shared emoji helpers; a null name is returned as null rather
 * than passed on.
 */
package com.dalmelin;

/**
 * The emoji text helpers under the name most callers use; {@link CodePointFlags} holds them.
 */
public class EmojiUtils extends CodePointFlags {
    /** A name with its emoji as spaces, so that the words of a search match its words. */
    public static String sanitize(String text) {
        return text == null ? null : replaceWithSpaces(text);
    }
}
