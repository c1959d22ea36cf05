/*
 * Adapter for a contact list. An empty list shows a single placeholder row; otherwise there is one
 * row per contact with its name and number, on alternating background colors. Every position
 * reports itself disabled, so no row can be selected.
 */
package com.dalmelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalmelin.contact.PhoneContact;

import java.util.List;

class ContactPickerAdapter extends ArrayAdapter<PhoneContact>
{
    private final LayoutInflater inflater;
    private final List<PhoneContact> items;
    
    public ContactPickerAdapter(Context context, int n, List<PhoneContact> items) {
        super(context, n, (List)items);
        this.inflater = LayoutInflater.from(context);
        this.items = (List)items;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    @Override
    public int getCount() {
        // Reports at least one row so the empty-list placeholder in getView is still drawn; for
        // example, zero contacts gives a count of 1.
        return Math.max(1, super.getCount());
    }
    
    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        View view2 = null;
        // For an empty list the position is ignored. A new placeholder row is inflated on each
        // call, tagged 2 and made non-clickable.
        if (this.items.isEmpty()) {
            final View emptyView = LayoutUtils.inflate(this.inflater, R.layout.multiple_contact_picker_row_empty, viewGroup, false);
            ((TextView)emptyView.findViewById(R.id.tv)).setText(R.string.contacts_help_no_invisible_contacts);
            emptyView.setTag((Object)2);
            emptyView.setClickable(false);
            view2 = emptyView;
        }
        else {
            // A recycled view is kept only when its tag is 1; otherwise a contact row is inflated.
            // That new row replaces the view only when debug mode is off.
            if (view == null || (int)(Integer)view.getTag() != 1) {
                final View rowView = LayoutUtils.inflate(this.inflater, R.layout.contact_picker_help_row, viewGroup, false);
                if (!DialogToastActivity.debugMode) {
                    view = rowView;
                }
            }
            final TextView textView = (TextView)view.findViewById(R.id.name);
            final TextView textView2 = (TextView)view.findViewById(R.id.number);
            final PhoneContact contact = (PhoneContact)this.getItem(n);
            textView.setText(contact.getDisplayName());
            textView2.setText(contact.getPhoneNumber());
            view.setTag((Object)2);
            view2 = view;
            // Even positions use row_1 and odd positions use row_2, so positions 0 and 2 share one
            // color and 1 and 3 the other.
            view2.setBackgroundColor(this.getContext().getResources().getColor((n % 2 == 0) ? R.color.row_1 : R.color.row_2));
        }
        return view2;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public boolean isEnabled(int n) {
        return false;
    }
}
