/*
 * One-shot layout listener: on the first global layout pass it unregisters itself from the content
 * view's tree observer and then applies the ChatInfoLayout's layout.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class ChatInfoGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatInfoLayout layout;

    ChatInfoGlobalLayoutListener(ChatInfoLayout chatInfoLayout) {
        this.layout = chatInfoLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first keeps applyLayout from running again on every later layout
        // pass.
        ChatInfoLayout.getContentView(this.layout).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ChatInfoLayout.applyLayout(this.layout);
    }
}
