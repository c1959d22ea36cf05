/*
 * A text-message task tied to a chat owner; when it completes, it reloads the message store for
 * the jid of the owner's conversation contact.
 */
package com.dalmelin;

import java.util.Vector;

class BroadcastStatusTask extends TextMessage {
  final ChatOwner owner;

  BroadcastStatusTask(ChatOwner chatOwner, String id, String type, Vector items, int code) {
    super(id, type, items, code);
    this.owner = chatOwner;
  }

  @Override
  public void onDone() {
    App.messageStore.reload(this.owner.parent.conversation.contact.jid);
  }
}
