/*
 * Takes text from emoji input and saves it as the new status through SetStatus.setStatus.
 */
package com.dalmelin;

class StatusSaveListener implements EmojiInputListener {
    final SetStatus statusActivity;

    StatusSaveListener(SetStatus status) {
        this.statusActivity = status;
    }

    @Override
    public void onInput(String statusText) {
        // Empty text, or text equal to the label shown now, is ignored. Otherwise the status
        // layout's click listener is cleared before saving.
        if (statusText.length() > 0 && !statusText.equals(this.statusActivity.statusLabel.getText().toString())) {
            SetStatus.accessStatusLayout(this.statusActivity).setOnClickListener(null);
            this.statusActivity.setStatus(statusText);
        }
    }
}
