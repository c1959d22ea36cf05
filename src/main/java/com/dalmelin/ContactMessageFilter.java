/*
 * Protocol message listener that checks attachments this device sent to the filter's jid and
 * changes their length from exactly 14 to 0 in place; all other attachments are left as they are.
 */
package com.dalmelin;

import android.text.TextUtils;

import com.dalmelin.protocol.MediaAttachment;

class ContactMessageFilter implements ProtocolMessageListener {
  final MessageStore listener;

  final String jid;

  ContactMessageFilter(MessageStore listener, String jid) {
    this.listener = listener;
    this.jid = jid;
  }

  @Override
  public void onProtocolMessage(MediaAttachment mediaAttachment) {
    if (mediaAttachment.holder.fromMe && TextUtils.equals(mediaAttachment.holder.remoteJid, this.jid) && mediaAttachment.length == 14) {
      mediaAttachment.length = 0;
    }
  }
}
