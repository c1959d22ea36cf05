/*
 * Shows an alert dialog telling the user that a contact's identity changed, naming the contact and
 * offering Verify, OK and Learn more buttons. newInstance puts the given string into the argument
 * bundle. onCreateDialog reads a jid back from the arguments, checks it with
 * Preconditions.requireNonNull, resolves it through App.contactStore for the shown name, and hands
 * the same jid to the Verify listener. The static block fills the bundle-key array when the class
 * is initialised.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;

public class ConversationRowDivider$IdentityChangeDialogFragment extends DialogFragment {
    /**
     * Two bundle keys, written once by the static initializer below.
     */
    private static final String[] strings;

    /**
     * The framework needs this public no-argument constructor to recreate the fragment; state
     * travels only through the argument bundle.
     */
    public ConversationRowDivider$IdentityChangeDialogFragment() {
        super();
    }

    public static ConversationRowDivider$IdentityChangeDialogFragment newInstance(@NonNull String s) {
        ConversationRowDivider$IdentityChangeDialogFragment fragment = new ConversationRowDivider$IdentityChangeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ConversationRowDivider$IdentityChangeDialogFragment.strings[1], s);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String jid = this.getArguments().getString(ConversationRowDivider$IdentityChangeDialogFragment.strings[0]);
        // The lookup uses the jid returned from Preconditions.requireNonNull, while the Verify
        // listener further down receives the same jid variable directly.
        ContactRecord contact = App.contactStore.getContact((String) Preconditions.requireNonNull((Object) jid));
        // identity_change_info is formatted with the contact's shown name and then run through
        // emoji replacement. The OK button has no listener, so pressing it only dismisses the
        // dialog, as AlertDialog does for every button.
        return new AlertDialog.Builder(this.getContext())
                .setMessage(CodePointFlags.replaceEmojis(this.getString(R.string.identity_change_info, new Object[]{contact.getShownName()}), this.getContext()))
                .setPositiveButton(R.string.identity_change_verify, new IdentityDialogClickListener(this, jid))
                .setNegativeButton(R.string.ok, null)
                .setNeutralButton(R.string.identity_change_learn_more, new IdentityChangeLearnMoreListener(this)).create();
    }

    static {
        // Same two-pass fill as the sibling dialog, with its own five keys chosen by position
        // modulo 5. For example, position 6 gives 6 % 5 = 1 and so key 124. The first pass stores
        // index 0; the second stores index 1 and publishes the array into strings.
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
                        key = 33;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 67;
                        break;
                    default:
                        key = 69;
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
