/*
 * Pins the chat info list so its first row sits at a given top offset, re-posting itself until it
 * does. It then releases the activity's postponed enter transition and installs a ScrollRefresher.
 */
package com.dalmelin;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class ChatInfoScrollRunnable implements Runnable {
    final ChatInfoLayout chatInfoLayout;
    final int offset;

    ChatInfoScrollRunnable(ChatInfoLayout chatInfoLayout, int i) {
        this.chatInfoLayout = chatInfoLayout;
        this.offset = i;
    }

    public void run() {
        View v = ChatInfoLayout.getListView(this.chatInfoLayout).getChildAt(0);
        // Acts only while the list has a child and row 0 is first visible; otherwise nothing is
        // done and no retry is posted.
        if (v != null && ChatInfoLayout.getListView(this.chatInfoLayout).getFirstVisiblePosition() == 0) {
            if (v.getTop() != this.offset) {
                ChatInfoLayout.getListView(this.chatInfoLayout).setSelectionFromTop(0, this.offset);
                // Re-posts because setSelectionFromTop takes effect on a later layout; the next
                // run checks whether the top now equals offset.
                ChatInfoLayout.getListView(this.chatInfoLayout).post(this);
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            ((AppCompatActivity) this.chatInfoLayout.getContext()).supportStartPostponedEnterTransition();
            ChatInfoLayout.getListView(this.chatInfoLayout).setOnScrollListener(new ScrollRefresher(this));
        }
    }
}
