/*
 * Shows an alert dialog that explains a change in a chat's encryption state. newInstance stores
 * the given string in the fragment's argument bundle. onCreateDialog later reads a string from
 * those arguments, looks the contact up in App.contactStore, picks a group, broadcast or
 * one-to-one description, and builds the dialog from it. The static block fills the key array used
 * by both methods when the class is initialised, so it is ready before any instance exists.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;

public class ConversationRowDivider$EncryptionChangeDialogFragment extends DialogFragment {
    /**
     * Two bundle keys, filled once by the static initializer at the bottom of the class and never
     * changed afterwards.
     */
    private static final String[] strings;

    /**
     * The fragment framework recreates fragments through this no-argument constructor, which is
     * why newInstance passes its input through the argument bundle rather than through fields.
     */
    public ConversationRowDivider$EncryptionChangeDialogFragment() {
        super();
    }

    @NonNull
    public static ConversationRowDivider$EncryptionChangeDialogFragment newInstance(@NonNull String s) {
        ConversationRowDivider$EncryptionChangeDialogFragment fragment = new ConversationRowDivider$EncryptionChangeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ConversationRowDivider$EncryptionChangeDialogFragment.strings[0], s);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean debugMode = DialogToastActivity.debugMode;
        // getArguments() is only non-null for instances built through newInstance, which is the
        // one place setArguments is called in this class.
        ContactRecord contact = App.contactStore.getContact(this.getArguments().getString(ConversationRowDivider$EncryptionChangeDialogFragment.strings[1]));
        String description;
        // The labelled block lets the group case leave early with the group text. When debugMode
        // is set, control falls through instead, and the broadcast test below chooses the
        // description again.
        resolved: {
            if (contact.isGroup()) {
                description = this.getContext().getString(R.string.group_encryption_state_change_description);
                if (!debugMode) {
                    break resolved;
                }
            }
            if (contact.isBroadcast()) {
                description = this.getContext().getString(R.string.broadcast_encryption_state_change_description);
                // With debugMode on, a broadcast contact gets the one-to-one chat text instead of
                // the broadcast text.
                if (debugMode) {
                    description = this.getContext().getString(R.string.chat_encryption_state_change_description);
                }
            } else {
                description = this.getContext().getString(R.string.chat_encryption_state_change_description);
            }
        }
        // The message goes through CodePointFlags.replaceEmojis before display. Both the Learn
        // more and OK listeners receive this fragment, and back-press cancellation is allowed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
                .setMessage(CodePointFlags.replaceEmojis(description, this.getActivity().getBaseContext())).setCancelable(true)
                .setNeutralButton(R.string.identity_change_learn_more, new EncryptionLearnMoreListener2(this))
                .setNegativeButton(R.string.ok, new EncryptionChangeDialogDismissListener(this));
        // Only contacts that are neither groups nor broadcasts get the Verify button, and its
        // listener receives the resolved contact.
        if (!contact.isGroup() && !contact.isBroadcast()) {
            builder.setPositiveButton(R.string.identity_change_verify, new IdentityVerificationClickListener(this, contact));
        }
        return builder.create();
    }

    static {
        // Each of the two entries is built by XOR-ing every character with a key that cycles
        // through five values by position. For example, position 7 uses key 99 because 7 % 5 = 2.
        // The result is passed through GB.StartApp and stored. On the first pass state is -1, so
        // the value goes to index 0 and the loop repeats. On the second pass state is 0, so the
        // value goes to index 1 and the array is published into strings.
        String[] decoded = new String[2];
        int state = -1;
        String[] result = decoded;
        int index = 0;
        while (true) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 95;
                        break;
                    case 1:
                        key = 87;
                        break;
                    case 2:
                        key = 99;
                        break;
                    case 3:
                        key = 106;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String value = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    decoded[index] = value;
                    strings = result;
                    break;
                default:
                    decoded[index] = value;
                    index = 1;
                    decoded = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
