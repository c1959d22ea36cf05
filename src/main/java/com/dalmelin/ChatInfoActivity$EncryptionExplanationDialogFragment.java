/*
 * Builds the encryption explanation dialog for the chat whose jid rides in the fragment's
 * arguments, choosing the text by whether that chat is a group, a broadcast list or a contact.
 * Every kind gets a learn-more button and an OK button. Only a known single contact also gets the
 * verify button.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** Explains that a chat's messages are end-to-end encrypted; for a contact, offers to verify its security code. */
public class ChatInfoActivity$EncryptionExplanationDialogFragment extends DialogFragment {
    private static final String ARG_JID = "jid";

    /**
     * The jid goes into the arguments rather than a field, so it is still there when the fragment
     * is recreated.
     */
    public static ChatInfoActivity$EncryptionExplanationDialogFragment newInstance(String jid) {
        ChatInfoActivity$EncryptionExplanationDialogFragment fragment = new ChatInfoActivity$EncryptionExplanationDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JID, jid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContactRecord contact = App.contactStore.getContact(getArguments().getString(ARG_JID));
        // An unknown jid gives a null contact; both flags then stay false and the contact text is
        // shown.
        boolean group = contact != null && contact.isGroup();
        boolean broadcast = contact != null && contact.isBroadcast();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(group ? R.string.group_encryption_state_change_description
                        : broadcast ? R.string.broadcast_encryption_state_change_description
                        : R.string.chat_encryption_state_change_description)
                .setNeutralButton(R.string.identity_change_learn_more, new EncryptionLearnMoreListener(this))
                .setNegativeButton(R.string.ok, new DismissFragmentListener(this));
        // Only a known contact that is neither a group nor a list can have its code verified; a
        // null contact gets no verify button.
        if (contact != null && !group && !broadcast) {
            builder.setPositiveButton(R.string.verify_identity, new EncryptionExplanationClickListener(this, contact));
        }
        return builder.create();
    }
}
