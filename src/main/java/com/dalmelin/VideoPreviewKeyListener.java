/*
 * Connects emoji picker actions to the video preview's caption field: backspace key presses, and
 * emoji inserts over the current selection.
 */
package com.dalmelin;

import android.view.KeyEvent;

class VideoPreviewKeyListener implements EmojiSelectionListener2 {
    final VideoPreviewActivity activity;

    VideoPreviewKeyListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackspace() {
        // Action 0 is ACTION_DOWN and key code 67 is KEYCODE_DEL, so the caption behaves as if
        // backspace were pressed.
        VideoPreviewActivity.getCaptionEntry(this.activity).dispatchKeyEvent(new KeyEvent(0, 67));
    }

    @Override
    public void onEmojiSelected(int emoji) {
        int start;
        int end = VideoPreviewActivity.getCaptionEntry(this.activity).getSelectionStart();
        int selectionEnd = VideoPreviewActivity.getCaptionEntry(this.activity).getSelectionEnd();
        // Orders the selection so start is at most end, since a selection can run backwards. For
        // example, selection 7 to 3 replaces the range 3 to 7.
        if (end > selectionEnd) {
            start = selectionEnd;
        } else {
            int previous = end;
            end = selectionEnd;
            start = previous;
        }
        StringBuilder builder = new StringBuilder(VideoPreviewActivity.getCaptionEntry(this.activity).getText().toString());
        builder.replace(start, end, EmojiUtils.codePointToString(emoji));
        // The caption is limited to 1024 code points. A longer result leaves the text unchanged
        // and the picker open.
        if (EmojiUtils.countCodePoints(builder) <= 1024) {
            VideoPreviewActivity.getCaptionEntry(this.activity).setText(builder);
            // Puts the cursor just after the inserted emoji. Its char count can be 2 when the
            // emoji needs a surrogate pair.
            VideoPreviewActivity.getCaptionEntry(this.activity).setSelection(start + EmojiUtils.getCharCount(emoji));
            VideoPreviewActivity.getCaptionHelper(this.activity).dismiss();
        }
    }
}
