package com.dalmelin;

import android.os.Message;

class MessageQueueDrainer implements Runnable {
    final ViewPreDrawListener drawListener;

    MessageQueueDrainer(ViewPreDrawListener viewPreDrawListener) {
        this.drawListener = viewPreDrawListener;
    }

    @Override
    public void run() {
        boolean guard = DialogToastActivity.guardFlag;
        int count = EmojiPickerPanel.getPages()[EmojiPickerPanel.getCurrentPage()].getCount();
        int i = 0;
        // Request loading for every item of the current page that is not cached yet
        while (i < count) {
            int code = EmojiPickerPanel.getCode(EmojiPickerPanel.getPages()[EmojiPickerPanel.getCurrentPage()].getItem(i));
            if (EmojiPickerPanel.getCached(code) == null) {
                Message.obtain(EmojiPickerPanel.getLoaderHandler(), 0, code, 0, null).sendToTarget();
            }
            i++;
            if (guard) {
                return;
            }
        }
    }
}
