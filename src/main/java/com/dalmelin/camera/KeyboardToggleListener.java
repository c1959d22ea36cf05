/*
 * Toggles the emoji popup for the caption entry from the emoji button. When the popup is shown,
 * the button icon switches to a keyboard.
 */
package com.dalmelin.camera;

import android.view.View;

import com.dalmelin.R;

class KeyboardToggleListener
implements View.OnClickListener {
    final CameraActivity activity;

    @Override
    public void onClick(View view) {
        if (CameraActivity.getEmojiPopup(this.activity).isShowing()) {
            CameraActivity.getEmojiPopup(this.activity).dismiss();
            // With branchFlag 0, a click while the popup is showing only closes it. Otherwise the
            // popup is shown again right after being dismissed.
            if (CameraActivity.branchFlag == 0) return;
        }
        CameraActivity.getEmojiPopup(this.activity).show(CameraActivity.getEmojiButton(this.activity), CameraActivity.getEmojiButton(this.activity), CameraActivity.getEmojiButton(this.activity), CameraActivity.getCaptionEntry(this.activity));
        CameraActivity.getEmojiButton(this.activity).setImageResource(R.drawable.input_kbd_white);
    }

    KeyboardToggleListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }
}
