/*
 * Runs after an attempt to email a conversation fails: it hides the host's progress indicator and
 * then shows an error. When the failure text contains the marker string built in the static block,
 * the error explains an out-of-space failure. Otherwise a generic failure message is shown.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

class ConversationFailureTask implements Runnable {
    final ChatScreen host;
    final String text;

    private static final String marker;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char ch = chars[i];
            int key;

            switch (i % 5) {
                case 0:  key = 86; break;
                case 1:  key = 10; break;
                case 2:  key = 57; break;
                case 3:  key = 46; break;
                default: key = 34; break;
            }

            chars[i] = (char) (ch ^ key);
        }

        marker = GB.StartApp(new String(chars).intern());
    }

    ConversationFailureTask(ChatScreen host, String text) {
        this.host = host;
        this.text = text;
    }

    @Override
    public void run() {
        // Progress is hidden first so that it is gone whichever error follows.
        host.callback.hideProgress();

        // A null text skips the space check and goes straight to the generic error.
        if (text != null && text.contains(marker)) {
            // Without an SD card the advice points at shared storage, and with one it points at
            // the SD card. Each message is two resource strings joined by a single space.
            host.callback.showError(
                !App.hasSdCard() ? App.getApplication().getString(R.string.email_conversation_failed_out_of_space_shared_storage) + " " + App.getApplication().getString(R.string.remove_files_from_shared_storage) :
                                          App.getApplication().getString(R.string.email_conversation_failed_out_of_space) + " " + App.getApplication().getString(R.string.remove_files_from_sd_card));

            if (!DialogToastActivity.debugMode) {
                return;
            }
        }

        host.callback.showError(R.string.email_conversation_failed);
    }
}
