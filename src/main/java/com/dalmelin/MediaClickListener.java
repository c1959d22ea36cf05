/*
 * Toggles the selection of one media attachment when its view is clicked.
 */
package com.dalmelin;

import android.view.View;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Collections;

class MediaClickListener implements View.OnClickListener
{
    final MediaAttachment message;
    final MediaView view;

    MediaClickListener(final MediaView view, final MediaAttachment message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void onClick(final View view) {
        final App instance = App.instance;
        // Passing the negation of enabled flips the current state, and the singleton set limits
        // the change to this one attachment.
        App.messageStore.setSelected(Collections.singleton(this.message), !this.message.enabled, true);
        // Runs after the store update, so the view shows the new state.
        MediaView.refreshMessage(this.view, this.message);
    }
}
