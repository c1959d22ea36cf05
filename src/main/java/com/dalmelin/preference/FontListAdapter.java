/*
 * Supplies the rows for the font-size list dialog. Each row shows an entry label at the text size
 * ConversationRowText returns for a size code, and getItem returns the matching entry value. The
 * size chosen for a row depends on its position and on WaListPreference.toggleCount.
 */
package com.dalmelin.preference;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmelin.ConversationRowText;

class FontListAdapter extends BaseAdapter {
    final CharSequence[] entries;
    final CharSequence[] entryValues;
    final WaFontListPreference preference;

    FontListAdapter(WaFontListPreference preference, CharSequence[] entries, CharSequence[] entryValues) {
        this.preference = preference;
        this.entries = entries;
        this.entryValues = entryValues;
    }

    @Override
    public int getCount() {
        // The count comes from entries, so entryValues must be at least as long for getItem to
        // work at every position.
        return entries.length;
    }

    @Override
    public Object getItem(int position) {
        return entryValues[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so convertView is never reused.
        convertView = LayoutInflater.from(preference.getContext()).inflate(android.R.layout.simple_list_item_1, null, false);
        TextView textView = ((TextView) convertView.findViewById(android.R.id.text1));
        // When toggleCount is 0, position 0 gets size code -1 and position 2 gets 1. When
        // toggleCount is nonzero, case 0 falls through into case 2 and both positions get code 0.
        switch (position) {
            case 0:
                if (WaListPreference.toggleCount == 0) {
                    textView.setTextSize(ConversationRowText.getTextSize(preference.getContext().getResources(), -1));
                    textView.setText(entries[position]);
                    return convertView;
                }
            case 2:
                if (WaListPreference.toggleCount == 0) {
                    textView.setTextSize(ConversationRowText.getTextSize(preference.getContext().getResources(), 1));
                    textView.setText(entries[position]);
                    return convertView;
                }
                textView.setTextSize(ConversationRowText.getTextSize(preference.getContext().getResources(), 0));
                textView.setText(entries[position]);
                return convertView;
        }
        // All other positions, such as 1 or 3, use size code 0.
        textView.setTextSize(ConversationRowText.getTextSize(preference.getContext().getResources(), 0));
        textView.setText(entries[position]);
        return convertView;

    }
}
