/*
 * Backs the contact picker list with the same contact list it hands to ArrayAdapter and supplies a
 * RecipientFilter for searching. getView fills recycled rows through a cached ListRowHolder. How a
 * row looks depends on the picker's state, read through ContactPicker's static accessors: share,
 * forward and group modes, search results, selected items, restriction and participant JIDs. Rows
 * that must not be picked are dimmed and made clickable themselves. In a ListView, a clickable row
 * view takes the tap, so the list's item click does not fire for it.
 */
package com.dalmelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;

import java.util.ArrayList;

class ContactPickerAdapter3 extends ArrayAdapter {
    /**
     * Created once per adapter; every getFilter call returns this same instance.
     */
    private Filter filter = new RecipientFilter(this, null);
    /**
     * getCount and getContact read this field, not the superclass's copy, so their answers follow
     * whatever this list holds.
     */
    protected final ArrayList contacts;
    final ContactPicker picker;
    private LayoutInflater inflater;

    /**
     * Two entries: strings[0] is appended after a contact's pushName, and strings[1] is used when
     * pushName is null.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] strArray = new String[2];
        
        int n = -1;
        String[] stringArray = strArray;
        int n2 = 0;
        while (true) {
            char[] cArray;
            char[] cArray2 = cArray = "".toCharArray();
            int n3 = cArray.length;
            for (int i = 0; n3 > i; ++i) {
                char c = cArray[i];
                int n4 = i % 5;
                char c2 = n4 != 0 ? (n4 != 1 ? (n4 != 2 ? (n4 != 3 ? 'y' : '\u001b') : ')') : '\u0017') : 'e';
                cArray[i] = (char)(c ^ c2);
            }
            String s2 = new String(cArray2).intern();
            String decrypted = GB.StartApp(s2);
            switch (n) {
                case 0: {
                    stringArray[n2] = decrypted;
                    strings = stringArray;
                    break;
                }
                default: {
                    stringArray[n2] = decrypted;
                    n2 = 1;
                    stringArray = strArray;
                    n = 0;
                    continue;
                }
            }
            break;
        }
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public long getItemId(int n) {
        // The position times 1024, e.g. position 3 gives 3072. The product is computed in int
        // before widening to long, and an id follows the row position rather than the contact.
        return n * 1024;
    }

    public ContactPickerAdapter3(ContactPicker contactPicker, Context context, ArrayList arrayList) {
        super(context, R.layout.contact_picker_row, arrayList);
        this.picker = contactPicker;
        this.contacts = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    public ContactRecord getContact(int n) {
    	ContactRecord myRecord = (ContactRecord) this.contacts.get(n);
        
        return myRecord;
    }

    @Override
    public Object getItem(int n) {
        return this.getContact(n);
    }

    @Override
	public View getView(int n, View view, ViewGroup viewGroup) {
        boolean bl;
    	// Read once per call. Each later check picks one of two paths. When it is false, the
    	// freshly inflated row is used, self rows return early and the labelled blocks are left
    	// early. When it is true, those exits are skipped and some values are set again.
    	bl = DialogToastActivity.branchFlag;
        
        ContactRecord myContact = this.getContact(n);
        ListRowHolder listRowHolder; 
        // With no recycled view, a row is inflated and its four child views are found once and
        // cached in a ListRowHolder stored as the tag. Recycled rows then skip findViewById.
        if (view == null) {
            View inflated = LayoutUtils.inflate(this.inflater, R.layout.contact_picker_row, viewGroup, false);
            listRowHolder = new ListRowHolder(null);
            inflated.setTag(listRowHolder);
            listRowHolder.avatar = (ImageView)inflated.findViewById(R.id.contactpicker_row_photo);
            listRowHolder.titleText = (TextEmojiLabel)inflated.findViewById(R.id.contactpicker_row_name);
            listRowHolder.subtitleText = (TextEmojiLabel)inflated.findViewById(R.id.contactpicker_row_status);
            listRowHolder.timeText = (TextView)inflated.findViewById(R.id.contactpicker_row_phone_type);
            if (!bl) {
                view = inflated;
            }
            else {
                listRowHolder = (ListRowHolder)view.getTag();
            }
        }
        else {
            listRowHolder = (ListRowHolder)view.getTag();
        }
        // Every row starts as not clickable, because a recycled row may have been made clickable
        // by the dimming branches below.
        view.setClickable(false);
        view.setLongClickable(false);
        // The self contact shows only its name: background cleared, phone type and status gone,
        // avatar invisible but still taking space, normal typeface.
        if (ContactPicker.isSelfContact(myContact)) {
            view.setBackgroundResource(0);
            listRowHolder.timeText.setVisibility(View.GONE);
            listRowHolder.subtitleText.setVisibility(View.GONE);
            listRowHolder.avatar.setVisibility(View.INVISIBLE);
            listRowHolder.titleText.setTypeface(null, 0);
            listRowHolder.titleText.setContact(myContact);
            if (!bl) {
                return view;
            }
        }
        // A recycled row may come from a self row or a dimmed row. So visibility, typeface,
        // subtitle colour and the avatar's enabled state are restored before the row is filled.
        listRowHolder.timeText.setVisibility(View.VISIBLE);
        listRowHolder.subtitleText.setVisibility(View.VISIBLE);
        listRowHolder.subtitleText.setTypeface(null, 0);
        listRowHolder.subtitleText.setTextColor(this.picker.getResources().getColor(R.color.list_item_title));
        listRowHolder.avatar.setVisibility(View.VISIBLE);
        listRowHolder.avatar.setEnabled(true);
        
        ContactPicker.getHelper(this.picker).display(myContact, listRowHolder.avatar);
        
        GB.TextColorNameContacts(listRowHolder.titleText);
        listRowHolder.titleText.setContact(myContact, ContactPicker.getSearchResults(this.picker));
        
        // Group and broadcast rows fill their subtitle here and leave the block. Other contacts go
        // through statusText and then get a type label.
        rowText: {
            if (myContact.isGroup() || myContact.isBroadcast()) {
                // In share, forward or group mode, a group for which hasUnreadState is false gets
                // a dimmed row. It shows the not-a-participant text in italic (style 2), with
                // subtitle and title colour 1073741824.
                if ((ContactPicker.getExternalShare(this.picker) || ContactPicker.getForwardMode(this.picker) || ContactPicker.getGroupMode(this.picker)) && myContact.isGroup() && !JidUtils.hasUnreadState(myContact.rawJid)) {
                    listRowHolder.avatar.setEnabled(false);
                    view.setClickable(true);
                    view.setLongClickable(true);
                    listRowHolder.subtitleText.setText(R.string.not_a_group_participant_short);
                    listRowHolder.subtitleText.setTypeface(null, 2);
                    listRowHolder.subtitleText.setTextColor(1073741824);
                    listRowHolder.titleText.setTextColor(1073741824);
                    if (bl) {
                        listRowHolder.subtitleText.setEmojiText(JidUtils.getSubjectLine(myContact.rawJid));
                        listRowHolder.titleText.setTextColor(this.picker.getResources().getColor(R.color.list_item_title));
                    }
                }
                else {
                	listRowHolder.subtitleText.setEmojiText(JidUtils.getSubjectLine(myContact.rawJid));
                    listRowHolder.titleText.setTextColor(this.picker.getResources().getColor(R.color.list_item_title));
                }
                // Group and broadcast rows always get an empty type label and end up not
                // long-clickable. This overrides the long-click enabled just above for
                // non-participant groups.
                listRowHolder.timeText.setText("");
                view.setLongClickable(false);
                if (!bl) {
                    break rowText;
                }
            }
            statusText: {
                // A contact pending in BlockListManager gets an unblock prompt. getIncludeAll
                // chooses between the call text and the chat text, the title is dimmed and
                // long-click is enabled. The break then skips the push-name subtitle.
                if (BlockListManager.isPending(myContact.rawJid)) {
                    listRowHolder.subtitleText.setText(ContactPicker.getIncludeAll(this.picker) ? R.string.tap_unblock_before_call : R.string.tap_unblock_before_chat);
                    listRowHolder.titleText.setTextColor(1073741824);
                    view.setLongClickable(true);
                    if (!bl) {
                        break statusText;
                    }
                }
                // For example, pushName "Ana" gives "Ana" followed by strings[0]. A null pushName
                // gives strings[1] alone.
                String string = myContact.pushName != null ? myContact.pushName+strings[0] : strings[1];
                
                listRowHolder.subtitleText.setEmojiText(string);
                listRowHolder.titleText.setTextColor(this.picker.getResources().getColor(R.color.list_item_title));
                view.setLongClickable(false);
            }
            
            // When getTypeLabel returns null, timeText is left as it was.
            CharSequence string2 = myContact.getTypeLabel(this.picker.getResources());

            if (string2 != null) {
                listRowHolder.timeText.setText(string2);
            }
        }
        // Selection is looked up by raw JID, and a null selection map counts as nothing selected.
        if (ContactPicker.getSelectedItems(this.picker) != null && ContactPicker.getSelectedItems(this.picker).containsKey(myContact.rawJid)) {
            view.setBackgroundResource(R.drawable.contact_row_selection);
            if (bl) {
                view.setBackgroundResource(0);
            }
        } else {
            view.setBackgroundResource(0);
        }
        
        // Runs after all other styling, so it overrides it. In restricted mode, a contact already
        // among the participant JIDs gets broadcast or group wording, depending on whether the
        // target JID is a broadcast. It also gets a disabled avatar, italic dimmed texts and a
        // clickable row.
        if (ContactPicker.getRestricted(this.picker) && ContactPicker.getParticipantJids(this.picker).contains(this.getContact(n).rawJid)) {
            if (JidUtils.isBroadcastJid(ContactPicker.getTargetJid(this.picker))) {
                listRowHolder.subtitleText.setText(R.string.contact_already_in_broadcast);
                if (bl) {
                    listRowHolder.subtitleText.setText(R.string.contact_already_in_group);
                }
            } else {
            	listRowHolder.subtitleText.setText(R.string.contact_already_in_group);
            }
            
            listRowHolder.avatar.setEnabled(false);
            view.setClickable(true);
            view.setLongClickable(true);
            
            listRowHolder.subtitleText.setTypeface(null, 2);
            listRowHolder.subtitleText.setTextColor(1073741824);
            listRowHolder.titleText.setTextColor(1073741824);
            listRowHolder.timeText.setTextColor(1073741824);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions (see getItemId), so a given id stays stable only while the list
        // order does not change.
        return true;
    }
}
