package com.dalmelin;

class ListChatInfoNameListener
        implements NameChangeListener
{
    final ListChatInfo chatInfo;

        ListChatInfoNameListener(ListChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public void onNameChanged(String name) {
        if (!ListChatInfo.getContact(this.chatInfo).getDisplayName(this.chatInfo).equals(name)) {
            ListChatInfo.getContact(this.chatInfo).name = name;
            App.contactStore.updateContact(ListChatInfo.getContact(this.chatInfo));
            App.messageStore.setChatName(ListChatInfo.getContact(this.chatInfo).jid, name);
            ListChatInfo.refreshInfo(this.chatInfo);
            App.notifyAteListeners(ListChatInfo.getContact(this.chatInfo).jid);
            App.notifyContactChanged(ListChatInfo.getContact(this.chatInfo));
        }
    }
}
