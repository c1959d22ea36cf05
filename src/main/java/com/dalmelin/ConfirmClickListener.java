/*
 * Clears the dialog's save-on-stop flag and second text and removes the activity's managed dialog
 * 50 before handing the text to the listener and dismissing.
 */
package com.dalmelin;

import android.view.View;

/** The OK button of the emoji text dialog: hands the text entered to the dialog's listener and closes it. */
class ConfirmClickListener implements View.OnClickListener {
    final EmojiEditTextDialog dialog;

    ConfirmClickListener(EmojiEditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so input of spaces only reaches the listener as an empty string.
        String text = EmojiEditTextDialog.getInput(this.dialog).getText().toString().trim();
        EmojiEditTextDialog.setSaveOnStop(this.dialog, false);
        EmojiEditTextDialog.setText2(this.dialog, null);
        EmojiEditTextDialog.getActivity(this.dialog).removeDialog(50);
        EmojiEditTextDialog.getListener(this.dialog).onInput(text);
        this.dialog.dismiss();
    }
}
