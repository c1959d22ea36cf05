package com.dalmelin;

/** Marks the constructor of the emoji picker's image handler as one the picker calls; never made. */
final class EmojiPickerAccess {
    private EmojiPickerAccess() {
    }
}
