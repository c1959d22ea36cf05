/*
 * A dialog fragment that offers actions for one contact. newInstance stores the contact's jid in
 * the fragment arguments. onCreateDialog reads the jid back, looks up the contact and builds a
 * list of labeled menu items. It passes that list and the jid to ConversationChoiceListener, which
 * receives the chosen row. The bundle keys come from bcs, which the static initializer fills once.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.List;

public class ConversationRow$GroupNameDialogFragment extends DialogFragment {
    static {
        String[] some_string = new String[2];
        fill_bcs(some_string);
        bcs = some_string;
    }

    private static final String[] bcs;

    /**
     * Runs the loop twice. Each pass XORs every character with one of five keys chosen by its
     * index modulo 5, then interns the result and passes it through GB.StartApp. The first pass
     * fills slot 0 and the second fills slot 1 and returns.
     */
    private static void fill_bcs(String[] some_string) {
        String some_string_buffer = "";
        int some_string_index = -1;
        while (true) {
            char[] chars = some_string_buffer.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char some_char = chars[i];
                char _some_char;
                switch (i % 5) {
                    case 0:
                        _some_char = (char) (some_char ^ '?');
                        break;
                    case 1:
                        _some_char = (char) (some_char ^ 'd');
                        break;
                    case 2:
                        _some_char = (char) (some_char ^ 14);
                        break;
                    case 3:
                        _some_char = (char) (some_char ^ '$');
                        break;
                    default:
                        _some_char = (char) (some_char ^ '9');
                        break;
                }
                chars[i] = _some_char;
            }
            String GBc = new String(chars).intern();
            GBc = GB.StartApp(GBc);

            if (some_string_index == -1) {
                some_string[0] = GBc;
                some_string_index = 0;
                some_string_buffer = "";
            } else {
                some_string[1] = GBc;
                return;
            }
        }
    }

    /**
     * Keeping the jid in the arguments bundle, not in a field, means it is still there when the
     * framework recreates the fragment, because the same arguments are handed back.
     */
    public static ConversationRow$GroupNameDialogFragment newInstance(@NonNull String jid) {
        ConversationRow$GroupNameDialogFragment fragment = new ConversationRow$GroupNameDialogFragment();
        Bundle args = new Bundle();
        // The jid is written under bcs[0] and read in onCreateDialog under bcs[1], so both entries
        // must hold the same key for the lookup to find it.
        args.putString(bcs[0], jid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String jid = getArguments().getString(bcs[1]);
        Contact contact = App.contactStore.getContact((String) Preconditions.requireNonNull(jid));
        List<LabeledItem> labeledItems = new ArrayList();
        // A contact with no address gets two extra items at the top, add as a new contact and add
        // to an existing one. A contact with an address shows two items; one without shows four.
        if (contact.address == null) {
            labeledItems.add(new LabeledItem(getResources().getString(R.string.add_contact), R.id.menuitem_add_new_contact));
            labeledItems.add(new LabeledItem(getResources().getString(R.string.add_exist), R.id.menuitem_add_to_existing_contact));
        }
        // Each item pairs a label, here formatted with the contact's display name, with a menu id
        // that tells the items apart when one is chosen.
        labeledItems.add(new LabeledItem(getResources().getString(R.string.message_contact_name, new Object[]{contact.getNameForDisplay()}), R.id.menuitem_message_contact));
        labeledItems.add(new LabeledItem(getResources().getString(R.string.call_contact_name, new Object[]{contact.getNameForDisplay()}), R.id.menuitem_call_contact));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // ArrayAdapter fills each row with the item's toString(), so that text is what each
        // LabeledItem shows.
        builder.setAdapter(new ArrayAdapter(getContext(), 17367057, labeledItems), new ConversationChoiceListener(this, labeledItems, jid));
        return builder.create();
    }
}
