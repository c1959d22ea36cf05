/*
 * Declares what a message row needs from the screen that shows it: the search words to mark, the
 * content language, the selection state and the way to change it, and how far a long text is
 * unfolded. ConversationRow finds this screen by casting its own Context, so rows shown elsewhere
 * have none.
 */
package com.dalmelin;

import android.view.View;

import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;

/**
 * The screen that shows message rows (the chat, the starred messages, the media gallery): what a row asks of it.
 */
public interface ConversationAdapter {
    /** The words of the current search, marked in the rows' texts; null when none. */
    ArrayList<String> getItems();

    /** The language of the content, for the screen's loaders. */
    String getLanguageCode();

    /** Whether the message is among the selected ones. */
    boolean isSelectable(MediaAttachment message);

    /** Whether messages are being selected (an action mode is on). */
    boolean hasSelection();

    /** Selects the message, or leaves it when it is selected. */
    void toggleSelection(MediaAttachment message);

    /** How far a long text of the message is unfolded (0: folded). */
    int indexOfItem(MediaAttachment message);

    void onItemChanged(MediaAttachment message, int index);

    /** A row has been laid out. */
    void attachView(View view);
}
