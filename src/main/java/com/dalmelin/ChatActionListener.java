/*
 * Base chat-event listener whose five hooks all do nothing, so a subclass overrides only the
 * events it cares about.
 */
package com.dalmelin;

import java.util.ArrayList;

public abstract class ChatActionListener {
    public void onRemoved(String s) {
    }

    public void onBulkRemoved(String s, ArrayList arraylist) {
    }

    public void onToggled(String s, boolean flag) {
    }

    public void onArchived(String s) {
    }

    public void onDeleted(String s) {
    }

}
