/*
 * Builds the rows of a multiple-contact picker list. Special contacts get a freshly inflated
 * empty-row layout tagged 2. Other contacts reuse or inflate the regular row layout tagged 1,
 * which shows the photo through the picker's selection state, the name, a status line built from
 * the push name, and a checkbox bound to the contact's flagged state. Blocked contacts are greyed,
 * made long-clickable and lose the checkbox. The four status suffixes and fallbacks are built once
 * in the static initializer.
 */
package com.dalmelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.gb.atnfas.GB;

import java.util.List;

class ContactPickerAdapter4 extends ArrayAdapter {
    final MultipleContactPicker picker;
    /**
     * Filled by the static block in slot order 0, 1, 2, 3. getView uses slots 0 and 1 as suffixes
     * after a push name and slots 3 and 2 as the text when there is no push name.
     */
    private static final String[] labels;

    static {
        // The loop is a small state machine. State -1 writes slot 0, state 0 writes slot 1, state
        // 1 writes slot 2 and state 2 writes slot 3. Only state 2 publishes the array to labels
        // and leaves the loop, so each pass runs the same XOR loop once per slot.
        int state = -1;
        String[] strings = new String[4];
        String[] current = strings;
        int slot = 0;

        for (;;) {
            char[] chars = "".toCharArray();
            for (int i = 0; chars.length > i; i++) {
                char ch = chars[i];
                int key;

                switch (i % 5) {
                    case 0:  key = 82;  break;
                    case 1:  key = 91; break;
                    case 2:  key = 3;  break;
                    case 3:  key = 35; break;
                    default: key = 106; break;
                }

                chars[i] = (char) (ch ^ key);
            }

            String value = GB.StartApp(new String(chars).intern());

            switch (state) {
                case 0:
                    current[slot] = value;
                    state = 1; slot = 2; current = strings;
                    continue;
                case 1:
                    current[slot] = value;
                    state = 2; slot = 3; current = strings;
                    continue;
                case 2:
                    current[slot] = value;
                    labels = strings;
                    break;
                default:
                    current[slot] = value;
                    state = 0; slot = 1; current = strings;
                    continue;
            }
            break;
        }
    }

    public ContactPickerAdapter4(MultipleContactPicker picker, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.picker = picker;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        boolean debug = DialogToastActivity.debugMode;
        ContactRecord contact = (ContactRecord) getItem(position);

        // Special rows never recycle v because their layout differs. Tag 2 marks them so that the
        // regular branch below will not reuse them as a regular row.
        if (MultipleContactPicker.isSpecialContact(contact)) {
            v = LayoutUtils.inflate(picker.getLayoutInflater(), R.layout.multiple_contact_picker_row_empty, parent, false);
            v.setTag(2);
        } else {
            // A recycled view is reused only when its tag is 1, so a null view or a special row
            // (tag 2) leads to the regular layout being inflated. The cast relies on every
            // recycled view carrying an Integer tag, which both branches set.
            if (v == null || ((Integer) v.getTag()).intValue() != 1) {
                View inflated = LayoutUtils.inflate(picker.getLayoutInflater(), R.layout.multiple_contact_picker_row, parent, false);
                if (!debug) {
                    v = inflated;
                }
            }

            v.setTag(1);

            ImageView photo = (ImageView) v.findViewById(R.id.contact_photo);
            MultipleContactPicker.getSelectionState(picker).display(contact, photo);

            TextEmojiLabel nameView = (TextEmojiLabel) v.findViewById(R.id.chat_able_contacts_row_name);
            AppConfig2.applyBoldFont(nameView);
            nameView.setContact(contact, MultipleContactPicker.getPendingSelection(picker));

            TextEmojiLabel statusView = (TextEmojiLabel) v.findViewById(R.id.chat_able_contacts_row_status);
            // This text is only provisional, because one of the two branches below always replaces
            // it.
            statusView.setText(contact.pushName != null ? contact.pushName + labels[0] : labels[3]);

            // The block check uses the raw JID. A blocked contact gets the unblock hint, grey text
            // (0xFF888888 as a signed int), long-click and a hidden checkbox.
            boolean blocked = BlockListManager.isPending(contact.rawJid);
            if (blocked) {
                statusView.setText(R.string.tap_unblock_before_chat);
                nameView.setTextColor(-7829368);
                v.setLongClickable(true);
                v.findViewById(R.id.contactpicker_ckb).setVisibility(View.GONE);
            }
            // Unblocked rows undo anything a recycled blocked row may have left: black text
            // (0xFF000000), no long-click and a visible checkbox again.
            if (!blocked || debug) {
                statusView.setEmojiText(contact.pushName != null ? contact.pushName + labels[1] : labels[2]);
                nameView.setTextColor(-16777216);
                v.setLongClickable(false);
                v.findViewById(R.id.contactpicker_ckb).setVisibility(View.VISIBLE);
            }

            CheckBox checkBox = (CheckBox) v.findViewById(R.id.contactpicker_ckb);
            // A focusable child inside a list row keeps the row itself from receiving item clicks,
            // so focus is turned off here. A new listener is attached on every bind, and the
            // contact is stored as the checkbox tag after the checked state is copied from
            // contact.flagged.
            checkBox.setFocusable(false);
            checkBox.setOnClickListener(new ContactCheckListener(this));
            checkBox.setChecked(contact.flagged);
            checkBox.setTag(contact);
        }
        return v;
    }
}
