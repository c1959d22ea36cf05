/*
 * Logs the title, then writes the subtitle and title into the conversations fragment that the
 * listener's fragment field points to. It touches views, so it must run on the UI thread.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class TitleUpdateTask implements Runnable {
    final MediaRestoreListener conversationRow;
    final String title;
    final String subtitle;
    private static final String tag = GB.StartApp("");

    TitleUpdateTask(MediaRestoreListener mediaRestoreListener, String string, String string2) {
        this.conversationRow = mediaRestoreListener;
        this.title = string;
        this.subtitle = string2;
    }

    @Override
    public void run() {
        Log.i(TitleUpdateTask.tag + this.title);
        ConversationsFragment.getSubtitleView(this.conversationRow.fragment).setText(this.subtitle);
        ConversationsFragment.getTitleView(this.conversationRow.fragment).setText(this.title);
    }
}
