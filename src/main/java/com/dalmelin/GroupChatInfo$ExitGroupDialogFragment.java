/*
 * Builds the confirmation dialog shown when the user leaves a group. newInstance packs the group's
 * identifier and its unsent message count into the fragment arguments. onCreateDialog reads them
 * back and shows a plain message or a plural message with the count. Exit hands the action to the
 * host activity, which must be a GroupChatInfo.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;

public class GroupChatInfo$ExitGroupDialogFragment extends DialogFragment {
    private final static String[] strings;

    // Builds the string table through GB.StartApp
    static {

        // Four passes fill indexes 0 to 3 in order. On each pass, s is XORed by position modulo 5
        // with the keys below and then passed through GB.StartApp.
        final String[] b = new String[4];
        String s = "";
        int i = -1;

        String[] o = b;
        int j = 0;

        char[] c;
        int len, k, key;
        char tmp;

        label:
        while(true) {
            c = s.toCharArray();
            len = c.length;
            k = 0;

            while(len > k) {
                tmp = c[k];
                switch(k % 5) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 24;
                        break;
                }
                c[k] = (char) (tmp ^ key);
                ++k;
            }

            s = new String(c).intern();

            // i tracks the pass: -1, 0, 1, and then 2, which stores the last entry and ends the
            // loop.
            switch(i) {
                case 0:
                    b[j] = GB.StartApp(s);
                    s = "";
                    j = 2;
                    o = b;
                    i = 1;
                    break;
                case 1:
                    b[j] = GB.StartApp(s);
                    j = 3;
                    o = b;
                    s = "";
                    i = 2;
                    break;
                case 2:
                    o[j] = GB.StartApp(s);
                    break label;
                default:
                    b[j] = GB.StartApp(s);
                    s = "";
                    j = 1;
                    o = b;
                    i = 0;
            }
        }

        strings = o;
    }

    @NonNull
    public static GroupChatInfo$ExitGroupDialogFragment newInstance(@NonNull String jid_str, int unsent_message_count) {
        // The arguments go in a Bundle, so they survive the fragment being recreated; they are
        // keyed by strings[2] and strings[3].
        GroupChatInfo$ExitGroupDialogFragment dialog = new GroupChatInfo$ExitGroupDialogFragment();
        Bundle args = new Bundle();
        args.putString(strings[2], jid_str);
        args.putInt(strings[3], unsent_message_count);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads its arguments using the keys at strings[0] and strings[1].
        String jid_str = this.getArguments().getString(strings[0]);
        Contact group_jid = App.contactStore.getContact(jid_str);
        int unsent_message_count = this.getArguments().getInt(strings[1]);
        String message2;
        // A count of zero uses the plain title; any other count picks the plural form and also
        // fills in the number.
        if(unsent_message_count == 0) {
            message2 = this.getString(R.string.exit_group_dialog_title, new Object[]{group_jid.getDisplayName(this.getActivity())});
        } else {
            message2 = App.appConfig.getQuantityString(R.plurals.exit_group_with_unsent_dialog_title, unsent_message_count, new Object[]{group_jid.getDisplayName(this.getActivity()), Integer.valueOf(unsent_message_count)});
        }

        AlertDialog.Builder b = new AlertDialog.Builder(this.getActivity());
        // Emoji codes in the message are replaced before it is shown. The cast to GroupChatInfo
        // throws if the host activity is of any other type.
        b.setMessage(EmojiUtils.replaceEmojis(message2, this.getActivity().getBaseContext()))
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, new ExitGroupClickListener2(this))
                .setPositiveButton(R.string.exit, new LeaveGroupClickListener((GroupChatInfo) this.getActivity()));
        return b.create();
    }
}
