/*
 * Reacts to chat events by updating the chat list through ChatListManager and App, overriding the
 * empty hooks of ChatActionListener. Removals, toggles, archives and deletions can refresh the
 * list, while bulk removals send receipts only for numbers that App allows.
 */
package com.dalmelin;

import java.util.ArrayList;

final class ChatActionHandler extends ChatActionListener {
    @Override
    public void onRemoved(String s) {
        ChatListManager.indexOfId(s);
        App.refreshChats();
    }

    @Override
    public void onBulkRemoved(String s, ArrayList arraylist) {
        if (App.isAllowedNumber(s))
            ReceiptSender.sendReceipts(arraylist);
    }

    @Override
    public void onToggled(String s, boolean flag) {
        App.refreshChats();
    }

    @Override
    public void onArchived(String s) {
        // The entry is added and the list refreshed only while the message store still holds the
        // chat; otherwise an archive event changes nothing.
        if (App.messageStore.hasChat(s)) {
            ChatListManager.addEntry(s);
            App.refreshChats();
        }
    }

    @Override
    public void onDeleted(String s) {
        boolean debugmode_ = DialogToastActivity.debugMode;
        boolean flag = true;
        // If the chat still exists, the result of addEntry decides whether to refresh. If it does
        // not exist, flag stays true and the list is refreshed.
        if (App.messageStore.hasChat(s)) {
            flag = ChatListManager.addEntry(s);
            if (debugmode_) {
                ChatListManager.indexOfId(s);
            }
        } else {
            ChatListManager.indexOfId(s);
        }
        // With debugMode off, a refresh ends the method. notifyAteListeners runs only when
        // addEntry returned false or debugMode is on.
        if (flag) {
            App.refreshChats();
            if (!debugmode_) {
                return;
            }
        }
        App.notifyAteListeners(s);
    }
}
