/*
 * Skin-tone click handler: the clicked view's tag must be an Integer, and its value is applied as
 * the popup's skin tone.
 */
package com.dalmelin;

import android.view.View;

class TagClickListener implements View.OnClickListener {

    final EmojiSkinTonePopup owner;
    final EmojiPickerPanel holder;

    TagClickListener(EmojiSkinTonePopup owner, EmojiPickerPanel emojiPicker) {
        this.owner = owner;
        holder = emojiPicker;
    }
    @Override
    public void onClick(View v) {
        // A tag that is not an Integer throws ClassCastException; a null tag throws
        // NullPointerException.
        EmojiSkinTonePopup.applySkinTone(owner, ((Integer)v.getTag()).intValue());
    }
}
