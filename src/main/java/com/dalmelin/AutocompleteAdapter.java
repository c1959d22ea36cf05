/*
 * Supplies the rows of a filterable contact autocomplete list shown by a MultipleContactsSelector.
 * The static setItems helper replaces the list of ContactRecord items. The ContactFilter made in
 * the constructor is handed to callers through getFilter. getView binds each record's avatar, name
 * with the selector's search terms, a status line and a phone type label into a recycled or newly
 * inflated row. The two-entry string table filled by the static initializer supplies the status
 * text pieces.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;

import java.util.ArrayList;

class AutocompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * Filled once at class load. Entry 0 is appended to a contact's push name; entry 1 is used
     * when there is no push name.
     */
    private static final String[] strings;
    final MultipleContactsSelector selector;

    /**
     * Stays null until setItems is called; getCount reports 0 in that case, so the list shows no
     * rows.
     */
    private ArrayList items;
    private Filter filter;

    public AutocompleteAdapter(MultipleContactsSelector selector) {
        // The filter is given this adapter, so filtering results can reach it.
        this.filter = new ContactFilter(this, null);
        this.selector = selector;
    }

    public ContactRecord getContact(int position) {
        // Throws if items is null or the position is outside the list, so callers keep within
        // getCount.
        return (ContactRecord) this.items.get(position);
    }

    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public Filter getFilter() {
        return this.filter;
    }

    public Object getItem(int position) {
        return getContact(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ContactRecord record = getContact(position);
        // A recycled row is reused as is. Each branch below must therefore reset every colour and
        // flag it touches, or a row would keep a previous contact's state.
        if (view == null) {
            view = LayoutUtils.inflate(this.selector.getLayoutInflater(), R.layout.autocomplete_list_row, null);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.contactpicker_row_photo);
        MultipleContactsSelector.getAvatarLoader(this.selector).display(record, icon);
        TextEmojiLabel contactNameTextView = (TextEmojiLabel) view.findViewById(R.id.contact_name);
        Typography.applyBoldFont(contactNameTextView);
        contactNameTextView.setContact(record, MultipleContactsSelector.getSearchTerms(this.selector));
        TextEmojiLabel statusTextView = (TextEmojiLabel) view.findViewById(R.id.contact_status);
        // The labelled block lets a pending-block contact skip the normal status text. In
        // debugMode the break is skipped, so the normal status, black colour and
        // non-long-clickable state overwrite the blocked styling.
        statusBlock:
        {
            if (BlockListManager.isPending(record.rawJid)) {
                statusTextView.setText(R.string.unblock_before_messaging);
                // -7829368 is the ARGB value 0xFF888888, an opaque grey.
                contactNameTextView.setTextColor(-7829368);
                view.setLongClickable(true);
                if (!DialogToastActivity.debugMode) {
                    break statusBlock;
                }
            }
            String status;
            if (record.pushName != null) {
                status = record.pushName + strings[0];
            } else {
                status = strings[1];
            }
            // -16777216 is the ARGB value 0xFF000000, opaque black. It restores the colour a
            // recycled blocked row may carry.
            contactNameTextView.setTextColor(-16777216);
            statusTextView.setStatusText(status);
            view.setLongClickable(false);
        }
        CharSequence phoneType = record.getTypeLabel(this.selector.getResources());
        // The type label view is only written when the record yields a label.
        if (phoneType != null) {
            ((TextView) view.findViewById(R.id.contacts_phone_type)).setText(phoneType);
        }
        // Attaches the record to the row so it can be read back from the view with getTag.
        view.setTag(record);
        return view;
    }

    public boolean hasStableIds() {
        return true;
    }

    // Decodes the string table.
    static {
        String[] result = new String[2];
        int state = -1;
        String[] target = result;
        int index = 0;
        // The loop runs twice. The first pass, with state -1, fills index 0, then moves to index 1
        // and state 0. The second pass fills index 1 and breaks. Each character is XORed with a
        // key picked by its position modulo 5; the interned result is then passed through
        // GB.StartApp.
        while (true) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    result[index] = decoded;
                    break;
                default:
                    result[index] = decoded;
                    index = 1;
                    result = target;
                    state = 0;
                    continue;
            }
            break;
        }
        strings = target;
    }

    /**
     * Lets other classes in the package replace the row list and returns that same list. It does
     * not itself call notifyDataSetChanged.
     */
    static ArrayList setItems(AutocompleteAdapter autocompleteAdapter, ArrayList arrayList) {
        autocompleteAdapter.items = arrayList;
        return arrayList;
    }
}
