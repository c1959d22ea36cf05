/*
 * Adds a close callback that, unless overridden, treats the picker closing the same as a cancel.
 */
package com.dalmelin;

/** A field that takes emoji from a picker and hears when the picker closes. */
interface KeyboardListener extends EmojiSelectionListener2 {
    default void onClose() {
        onCancel();
    }
}
