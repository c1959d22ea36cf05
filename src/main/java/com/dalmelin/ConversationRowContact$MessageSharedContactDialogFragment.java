/*
 * Shows a list dialog of a shared contact's phones that have a key and passes the chosen entry to
 * SharedContactCopyListener. newInstance stores three lists that are indexed in parallel.
 * onCreateDialog reads them back and builds one LabeledItem per non-null key, formatting its text
 * from the matching name and, if present, the label. An ArrayAdapter over those items backs the
 * dialog, and the same items list is handed to the listener so a clicked position indexes straight
 * into it.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog.Builder;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.List;

public class ConversationRowContact$MessageSharedContactDialogFragment extends DialogFragment {
    private static final String[] strings;

    static {
        String[] decoded = new String[7];
        for (int index = 0; index < decoded.length; index++) {
            // The loop fills all seven slots before strings is assigned.
            decoded[index] = GB.StartApp(decode(""));
        }
        strings = decoded;
    }

    // XOR-decodes an obfuscated literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with a key chosen by its position modulo 5; for example,
            // index 6 uses case 1, key 89.
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public static ConversationRowContact$MessageSharedContactDialogFragment newInstance(@NonNull ArrayList<String> contactKeys, @NonNull ArrayList<String> contactTypes, @NonNull ArrayList<String> contactNames) {
        ConversationRowContact$MessageSharedContactDialogFragment fragment = new ConversationRowContact$MessageSharedContactDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(strings[0], contactKeys);
        args.putStringArrayList(strings[2], contactTypes);
        args.putStringArrayList(strings[1], contactNames);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean debug = DialogToastActivity.debugMode;
        ArrayList keys = getArguments().getStringArrayList(strings[4]);
        ArrayList names = getArguments().getStringArrayList(strings[6]);
        ArrayList labels = getArguments().getStringArrayList(strings[5]);
        List items = new ArrayList();
        // Items are built only when all three lists exist; otherwise the dialog shows an empty
        // list. The names and labels lists must be at least as long as keys.
        if (!(keys == null || labels == null || names == null)) {
            int i = 0;
            while (i < keys.size()) {
                // A null key marks a phone with no jid, and that phone is skipped, so items can be
                // shorter than keys: keys [a, null, b] yields two items.
                if (keys.get(i) != null) {
                    // The label is appended after the strings[3] separator only when it is
                    // non-empty; an empty label leaves just the formatted name string.
                    String str = getResources().getString(R.string.message_contact_name, new Object[]{names.get(i)}) + (TextUtils.isEmpty((CharSequence) labels.get(i)) ? "" : strings[3] + ((String) labels.get(i)) + "");
                    items.add(new LabeledItem(str, (String) keys.get(i), 0));
                }
                i++;
                if (debug) {
                    break;
                }
            }
        }
        Builder builder = new Builder(getContext());
        // The listener receives the items list itself, so the position reported by a click maps to
        // the matching LabeledItem.
        builder.setAdapter(new ArrayAdapter(getContext(), R.layout.select_phone_dialog_item, items), new SharedContactCopyListener(this, items));
        return builder.create();
    }
}
