/*
 * Message observer that rebinds a ContactInfo screen whenever received, changed or status-updated
 * messages concern the shown contact. Each callback compares the message holder's jid with the jid
 * of ContactInfo.getContact(info) and calls ContactInfo.bindContactOf at most once per callback,
 * returning right after a rebind.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Collection;
import java.util.Map;

class ContactInfoListener extends MessageObserver {
    final ContactInfo info;

    ContactInfoListener(ContactInfo contactInfo) {
        this.info = contactInfo;
    }

    @Override
    public void onMessagesReceived(Collection messages, String chat, Map ticks, boolean globalUpdate) {
        boolean guard = DialogToastActivity.guardFlag;
        // A null or empty batch skips the scan and goes straight to the chat check below.
        if (messages != null && !messages.isEmpty()) {
            for (MediaAttachment message : (Collection<MediaAttachment>) messages) {
                if (message.holder.jid.equals(ContactInfo.getContact(this.info).jid)) {
                    ContactInfo.bindContactOf(this.info);
                    return;
                } else if (guard) {
                    break;
                }
            }
            // A non-empty batch with no matching message ends here without looking at chat.
            if (!guard) {
                return;
            }
        }
        // A null chat always rebinds; otherwise only a chat equal to the contact's jid does.
        if (chat == null || ContactInfo.getContact(this.info).jid.equals(chat)) {
            ContactInfo.bindContactOf(this.info);
        }
    }

    @Override
    public void onMessagesChanged(Collection messages, Map ticks) {
        boolean guard = DialogToastActivity.guardFlag;
        // The messages collection is iterated directly, so it must not be null; a match also needs
        // a type accepted by App.isSupportedType.
        for (MediaAttachment m : (Collection<MediaAttachment>) messages) {
            if (m.holder.jid.equals(ContactInfo.getContact(this.info).jid) && App.isSupportedType(m.typeCode)) {
                ContactInfo.bindContactOf(this.info);
                if (!guard) {
                    return;
                }
            }
            if (guard) {
                return;
            }
        }
    }

    @Override
    public void onMessageSent(MediaAttachment m, int status) {
        // Only an incoming message from the contact, of a supported type, with status 3, triggers
        // a rebind.
        if (m != null && m.holder.jid.equals(ContactInfo.getContact(this.info).jid) && !m.holder.fromMe && App.isSupportedType(m.typeCode) && status == 3) {
            ContactInfo.bindContactOf(this.info);
        }
    }
}
