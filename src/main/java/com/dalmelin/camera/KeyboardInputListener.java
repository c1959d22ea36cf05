/*
 * Applies emoji panel input to the CameraActivity caption entry. Deletion is sent as a simulated
 * key press; insertion rebuilds the text around the selection.
 */
package com.dalmelin.camera;

import android.view.KeyEvent;

import com.dalmelin.EmojiSelectionListener2;
import com.dalmelin.EmojiUtils;

class KeyboardInputListener
implements EmojiSelectionListener2 {
    final CameraActivity activity;

    @Override
    public void deleteChar() {
        // KeyEvent(0, 67) is ACTION_DOWN of KEYCODE_DEL, so the entry deletes just as backspace
        // would.
        CameraActivity.getCaptionEntry(this.activity).dispatchKeyEvent(new KeyEvent(0, 67));
    }

    @Override
    public void insertEmoji(int n) {
        int selectionStart = CameraActivity.getCaptionEntry(this.activity).getSelectionStart();
        int selectionEnd = CameraActivity.getCaptionEntry(this.activity).getSelectionEnd();
        int from = selectionStart;
        int to = selectionEnd;
        // The selection ends come back reversed when text was selected backwards, so they are
        // ordered before replace.
        if (selectionStart > selectionEnd) {
            from = selectionEnd;
            to = selectionStart;
        }
        StringBuilder stringBuilder = new StringBuilder(CameraActivity.getCaptionEntry(this.activity).getText().toString());
        stringBuilder.replace(from, to, EmojiUtils.codePointToString(n));
        // An edit that would go past 3000 code points is dropped, and the text and popup stay
        // unchanged. Otherwise the cursor lands after the inserted chars: with "ab", the cursor at
        // 1 and a two-char emoji, the text becomes four chars and the cursor sits at 3.
        if (EmojiUtils.countCodePoints(stringBuilder) <= 3000) {
            CameraActivity.getCaptionEntry(this.activity).setText(stringBuilder);
            CameraActivity.getCaptionEntry(this.activity).setSelection(from + EmojiUtils.getCharCount(n));
            CameraActivity.getEmojiPopup(this.activity).dismiss();
        }
    }

    KeyboardInputListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }
}
