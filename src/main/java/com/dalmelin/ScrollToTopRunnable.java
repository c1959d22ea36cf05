/*
 * Scrolls the ChatInfoLayout's list so its first item sits at the top with no offset.
 */
package com.dalmelin;

class ScrollToTopRunnable implements Runnable {
    final ChatInfoLayout layout;

    ScrollToTopRunnable(ChatInfoLayout chatInfoLayout) {
        this.layout = chatInfoLayout;
    }

    @Override
    public void run() {
        ChatInfoLayout.getListView(this.layout).setSelectionFromTop(0, 0);
    }
}
