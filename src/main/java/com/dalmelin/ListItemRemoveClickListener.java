/*
 * When a contact's remove control is clicked, removes that contact from the selector's selected
 * contacts, refreshes the adapter and notifies the selector. The removal comes first, so both the
 * refreshed list and onSelectionChanged see the updated selection.
 */
package com.dalmelin;

import android.view.View;

class ListItemRemoveClickListener
        implements View.OnClickListener
{

    ListItemRemoveClickListener(MultipleContactsSelectorAdapter paramMultipleContactsSelectorAdapter, ContactRecord paramContactRecord)
    {
        this.outer = paramMultipleContactsSelectorAdapter;
        this.item = paramContactRecord;
    }

    final ContactRecord item;
    final MultipleContactsSelectorAdapter outer;

    @Override
    public void onClick(View paramView)
    {
        this.outer.selector.selectedContacts.remove(this.item);
        this.outer.notifyDataSetChanged();
        this.outer.selector.onSelectionChanged();
    }
}
