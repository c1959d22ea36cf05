package com.dalmelin;

import android.view.View;

class TagClickListener implements View.OnClickListener {

    final EmojiSkinTonePopup owner;
    final EmojiPicker holder;

    TagClickListener(EmojiSkinTonePopup owner, EmojiPicker emojiPicker) {
        this.owner = owner;
        holder = emojiPicker;
    }
    @Override
    public void onClick(View v) {
        EmojiSkinTonePopup.applySkinTone(owner, ((Integer)v.getTag()).intValue());
    }
}
