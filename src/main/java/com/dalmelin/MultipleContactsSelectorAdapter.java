/*
 * List adapter over the selector's selectedContacts list; each row shows a contact's name in bold,
 * its avatar and a remove button. Item ids are simply positions, so they shift when entries are
 * removed.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class MultipleContactsSelectorAdapter extends BaseAdapter {
    
    private MultipleContactsSelectorAdapter(MultipleContactsSelector multipleContactsSelector) {
        this.selector = multipleContactsSelector;
    }
    
    @Override
    public int getCount() {
        return selector.selectedContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return selector.selectedContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is passed in, and it is
        // kept only when the control flag is false.
        if(convertView == null){
            View inflated = LayoutUtils.inflate(selector.getLayoutInflater(),
                    R.layout.multiple_contact_selector_row, parent, false);
            if(!DialogToastActivity.controlFlag) convertView = inflated;
        }
        // A fresh remove listener is bound on every call, so a recycled row always removes the
        // contact now at its position.
        final ContactRecord contact = (ContactRecord) selector.selectedContacts.get(position);
        ((ImageView)convertView.findViewById(R.id.remove)).setOnClickListener(new ListItemRemoveClickListener(this, contact));
       
        TextEmojiLabel textEmojiLabel = (TextEmojiLabel) convertView.findViewById(R.id.participant_list_row_name);
        Typography.applyBoldFont(textEmojiLabel);
        textEmojiLabel.setContact(contact);
        ImageView photoView = (ImageView) convertView.findViewById(R.id.contact_photo);
        MultipleContactsSelector.getAvatarLoader(selector).display(contact, photoView);
    
        return convertView;
    }
    
    final MultipleContactsSelector selector;
    /**
     * This constructor ignores its extra argument and delegates to the private one.
     */
    MultipleContactsSelectorAdapter(MultipleContactsSelector multipleContactsSelector, Object unused) {
        this(multipleContactsSelector);
    }

}
