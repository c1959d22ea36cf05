/*
 * Handles the dialog button that starts a contact block. It checks connectivity first; without a
 * network it logs a warning, shows a toast and stops, unless debug mode lets it continue. It then
 * shows progress, resets the conversation's pending count and hands the work to a ChatOwner on a
 * background executor.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class BlockContactListener implements DialogInterface.OnClickListener {

    private static final String logTag;

    final Conversation conversation;

    static{
        // Builds the log tag by XOR-ing each character with a five-value key cycled by index, then
        // passing the result through GB.StartApp.
        char chars[] = "".toCharArray();
        for(int index = 0, length = chars.length; length > index; index++)
            chars[index] = (char)(chars[index] ^ new int[]{49, 124, 111, 28, 87}[index % 5]);
        logTag = GB.StartApp(new String(chars).intern());
    }

    BlockContactListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(!App.isNetworkConnected()) {
            Log.w(logTag);
            App.showToastResId(this.conversation.getBaseContext(),
                    Conversation.isContactBlocked(this.conversation)?R.string.network_required:R.string.no_network_cannot_block,
                    0);
            if(!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.notifySessionProgress((LifecycleListener) null, 0, R.string.register_wait_message);
        Conversation.setPendingCount(this.conversation, 0);
        com.lanvedor.util.AsyncExecutors.execute(new ChatOwner(this));
    }
}
