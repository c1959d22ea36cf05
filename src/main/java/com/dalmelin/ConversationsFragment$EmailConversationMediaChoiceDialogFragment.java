/*
 * Asks whether a chat sent by e-mail should include its media. The chat comes from the ARG_JID
 * argument, and the OK and cancel buttons each get a listener built with that same contact.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** Whether a chat sent by e-mail takes its media along. */
public class ConversationsFragment$EmailConversationMediaChoiceDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Resolved once when the dialog is created and shared by both button listeners.
        ContactRecord contact = ConversationsFragment.chatOf(this);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.email_conversation_ask_about_media)
                .setPositiveButton(R.string.ok, new EmailMediaChoiceListener(this, contact))
                .setNegativeButton(R.string.cancel, new EmailChoiceClickListener(this, contact)).create();
    }
}
