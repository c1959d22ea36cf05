/*
 * Every method is a default, chained into three ends: code-point calls reach insertEmoji, repeat
 * and backspace reach deleteChar, cancel reaches onCancelled. An implementer overrides the name it
 * uses, and calls made under any earlier name in the chain reach it.
 */
package com.dalmelin;

/**
 * What the emoji picker tells the field it types into: an emoji was picked, the delete key was pressed (and repeats
 * while held), the picker was closed. The fields' listeners name these in several ways; each name leads to the next.
 */
public interface EmojiSelectionListener2 {
    default void onEmojiCodePoint(int codePoint) {
        onEmojiSelected(codePoint);
    }

    default void onEmojiSelected(int codePoint) {
        insertEmoji(codePoint);
    }

    default void insertEmoji(int codePoint) {
    }

    default void onRepeat() {
        onBackspace();
    }

    default void onBackspace() {
        deleteChar();
    }

    default void deleteChar() {
    }

    default void onCancel() {
        onCancelled();
    }

    default void onCancelled() {
    }
}
