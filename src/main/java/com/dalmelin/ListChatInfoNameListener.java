/*
 * Handles a newly entered list name; a name equal to the current display name does nothing. A
 * changed name is set on the list contact, and the contact is persisted. The chat is renamed in
 * the message store, the title is refreshed, and listeners are notified by jid and by contact.
 */
package com.dalmelin;

class ListChatInfoNameListener
        implements EmojiInputListener
{
    final ListChatInfo chatInfo;

        ListChatInfoNameListener(ListChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public void onInput(String name) {
        if (!ListChatInfo.getListContact(this.chatInfo).getDisplayName(this.chatInfo).equals(name)) {
            ListChatInfo.getListContact(this.chatInfo).displayName = name;
            App.contactStore.updateContact(ListChatInfo.getListContact(this.chatInfo));
            App.messageStore.setChatName(ListChatInfo.getListContact(this.chatInfo).jid, name);
            ListChatInfo.updateTitle(this.chatInfo);
            App.notifyAteListeners(ListChatInfo.getListContact(this.chatInfo).jid);
            App.notifyContactChanged(ListChatInfo.getListContact(this.chatInfo));
        }
    }
}
