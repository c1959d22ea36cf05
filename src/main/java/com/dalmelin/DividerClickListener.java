/*
 * Turns a tap on a chat's system-message row into a dialog chosen by the message's lastModified
 * code: 18 and 19 each open a dialog for the chat's remote jid, and any other code opens a dialog
 * for the message's url.
 */
package com.dalmelin;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalmelin.protocol.MediaAttachment;

/**
 * A tap on a system message of a chat: a changed security code or encryption explains itself; a group event
 * offers to message or add the member it names.
 */
class DividerClickListener implements View.OnClickListener {
    final ConversationRowDivider row;

    DividerClickListener(ConversationRowDivider row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        // The dialogs need a FragmentActivity's support fragment manager; with any other context
        // the tap does nothing.
        if (!(this.row.getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) this.row.getContext();
        MediaAttachment m = this.row.message;
        String jid = m.holder.remoteJid;
        if (m.lastModified == 18L) {
            ConversationRowDivider$IdentityChangeDialogFragment.newInstance(jid).show(activity.getSupportFragmentManager(), null);
        } else if (m.lastModified == 19L) {
            ConversationRowDivider$EncryptionChangeDialogFragment.newInstance(jid).show(activity.getSupportFragmentManager(), null);
        } else if (m.url != null && !App.contactStore.isSelfJid(m.url)) {
            ConversationRow$GroupNameDialogFragment.newInstance(m.url).show(activity.getSupportFragmentManager(), null);
        }
    }
}
