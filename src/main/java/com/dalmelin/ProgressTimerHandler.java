/*
 * Handler that calls the panel listener's onRepeat and then sends itself message 0 again after the
 * panel's repeat delay. The repeats go on while a listener is set and stop once it is null when a
 * message arrives.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressTimerHandler extends Handler
{
    final EmojiPickerPanel owner;
    
    ProgressTimerHandler(EmojiPickerPanel emojiPickerPanel, Looper looper) {
        super(looper);
        this.owner = emojiPickerPanel;
    }
    
    @Override
    public void handleMessage(final Message message) {
        if (EmojiPickerPanel.getListener(this.owner) != null) {
            EmojiPickerPanel.getListener(this.owner).onRepeat();
            this.sendEmptyMessageDelayed(0, (long)EmojiPickerPanel.getRepeatDelay());
        }
    }
}
