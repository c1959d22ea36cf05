package com.dalmelin.camera;

import android.view.View;

import com.dalmelin.R;

class KeyboardToggleListener
implements View.OnClickListener {
    final CameraActivity activity;

    @Override
    public void onClick(View view) {
        if (CameraActivity.getInputPanel(this.activity).isShowing()) {
            CameraActivity.getInputPanel(this.activity).dismiss();
            if (CameraActivity.legacyMode == 0) return;
        }
        CameraActivity.getInputPanel(this.activity).show(CameraActivity.getFlashButton(this.activity), CameraActivity.getFlashButton(this.activity), CameraActivity.getFlashButton(this.activity), CameraActivity.getCaptionEntry(this.activity));
        CameraActivity.getFlashButton(this.activity).setImageResource(R.drawable.input_kbd_white);
    }

    KeyboardToggleListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }
}
