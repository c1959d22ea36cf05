/*
 * Backs a contact-picker list in which each row shows one ContactRecord from the list given to the
 * constructor, with a photo, a bold name, a status line, a phone-type label, an invite button and
 * a selection background. getView reuses a recycled row when one is passed in and otherwise
 * inflates contact_picker_row. It then fills the row in one of four ways: group, contact pending
 * in BlockListManager, phonebook contact, or non-phonebook contact with an invite button. The
 * owning ContactsFragment supplies the photo loader, the search results passed to the name label
 * and the map of selected jids that decides the background. Each getView call is timed by a
 * sampled session with separate INFLATE and FILL phases.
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

/**
 * traceName is set once in the static block and names the sampled session opened on every getView
 * call.
 */
class ContactPickerAdapter2 extends ArrayAdapter { private static final String traceName;
    /**
     * contacts keeps the list passed to the constructor, and getCount and getContact read it
     * directly rather than through the superclass; filter is created once per adapter.
     */
    final ContactsFragment fragment;     private final Filter filter; protected final ArrayList contacts; private final LayoutInflater inflater;
    
    public ContactPickerAdapter2(final ContactsFragment fragment, final Context context, final ArrayList contacts) {
        super(context, R.layout.contact_picker_row, contacts);
        // Built here once, so getFilter hands out the same Filter instance on every call.
        this.filter = new ContactsFilter(this, null);
        this.fragment = fragment;
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * The cast is unchecked, and n must lie in 0..getCount()-1 or ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public ContactRecord getContact(final int n) {
        return (ContactRecord)this.contacts.get(n);
    }
    
    @Override
    public int getCount() {
        return this.contacts.size();
    }
    
    @Override
    public Filter getFilter() {
        return this.filter;
    }
    
    @Override
    public Object getItem(final int n) {
        return this.getContact(n);
    }
    
    @Override
    public long getItemId(final int n) {
        // The id is the position times 1024, so position 3 gives 3072; the product is computed in
        // int before widening, so it stays exact only for positions below 2,097,152.
        return n * 1024;
    }
    
    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        final boolean debugMode = DialogToastActivity.debugMode;
        final ContactRecord contact = this.getContact(n);
        // The session is opened with traceName and 20 as arguments; it records the position and
        // whether inflation is needed, and setMessage/removeMessage bracket the INFLATE and FILL
        // phases.
        final VoicePlayer sampledSession = LoggerFactory.createSampledSession(ContactPickerAdapter2.traceName, 20);
        sampledSession.stop();
        sampledSession.setMode(MetricKey.POSITION, n);
        sampledSession.setEnabled(PerfAttribute.REQUIRES_INFLATE, inflate == null);
        sampledSession.setMessage(PerfEvent.INFLATE);
        // A null convertView means there is no recycled row, so a new one is inflated without
        // attaching it to the parent; otherwise the recycled view is refilled in place.
        if (inflate == null) {
            inflate = LayoutUtils.inflate(this.inflater, R.layout.contact_picker_row, viewGroup, false);
        }
        sampledSession.removeMessage(PerfEvent.INFLATE);
        sampledSession.setMessage(PerfEvent.FILL);
        final ImageView imageView = (ImageView)inflate.findViewById(R.id.contactpicker_row_photo);
        // Recycled rows keep their earlier state, so the photo view is enabled again here for
        // every contact.
        imageView.setEnabled(true);
        ContactsFragment.getPhotoLoader(this.fragment).display(contact, imageView);
        final View viewById = inflate.findViewById(R.id.contact_selector);
        // One listener bound to this contact's rawJid serves both the selector area and the photo,
        // so a tap on either has the same effect.
        final QuickContactClickListener onClickListener = new QuickContactClickListener(contact.rawJid, this.getContext());
        viewById.setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
        final TextEmojiLabel textEmojiLabel = (TextEmojiLabel)inflate.findViewById(R.id.contactpicker_row_name);
        Typography.applyBoldFont(textEmojiLabel);
        final TextEmojiLabel textEmojiLabel2 = (TextEmojiLabel)inflate.findViewById(R.id.contactpicker_row_status);
        GB.TextColorStatusContacts(textEmojiLabel2);
        GB.TextColorInvitContacts((TextView) inflate.findViewById(R.id.invite));
        final TextView textView = (TextView)inflate.findViewById(R.id.contactpicker_row_phone_type);
        GB.TextColorSaveContacts(textView);
        GB.setMinimumHeight(inflate,"contacts_bg_size_picker");
        // The name label gets the fragment's current search results along with the contact.
        textEmojiLabel.setContact(contact, ContactsFragment.getSearchResults(this.fragment));
        // Groups show their subject line from JidUtils as status, an empty phone-type label, no
        // invite button and no long-click. Outside debug mode the method returns right after this
        // block and skips the type label and the selection code below.
        if (contact.isGroup()) {
            textEmojiLabel2.setText(JidUtils.getSubjectLine(contact.rawJid));
            textView.setText("");
            textEmojiLabel.setTextColor(-16777216);
            GB.TextColorNameContacts(textEmojiLabel);
            inflate.setLongClickable(false);
            inflate.findViewById(R.id.invite).setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            // A null selected map counts as unselected, which gives background 0.
            inflate.setBackgroundResource(ContactsFragment.getSelectedContacts(this.fragment) != null && ContactsFragment.getSelectedContacts(this.fragment).containsKey(contact.rawJid) ? R.drawable.contact_row_selection : 0);
            if (!debugMode) {
                sampledSession.removeMessage(PerfEvent.FILL);
                sampledSession.release();
                return inflate;
            }
        }
        // The labelled block applies one of three non-group states; in normal mode break rowState
        // skips the rest, so only the first matching state is used.
        rowState: {
            // A contact pending in BlockListManager gets the tap-to-unblock prompt and stays
            // long-clickable.
            if (BlockListManager.isPending(contact.rawJid)) {
                textEmojiLabel2.setText(R.string.tap_unblock_before_chat);
                textEmojiLabel.setTextColor(-7829368);
                GB.TextColorNameContacts(textEmojiLabel);
                inflate.setLongClickable(true);
                if (!debugMode) {
                    break rowState;
                }
            }
            // Long-click is turned off again here, since a recycled row may still have it turned
            // on.
            inflate.setLongClickable(false);
            final View viewById2 = inflate.findViewById(R.id.invite);
            // Phonebook contacts show their push name, or an empty string when it is null, and
            // show the phone-type label instead of the invite button.
            if (contact.inPhonebook) {
                textEmojiLabel.setTextColor(this.fragment.getResources().getColor(R.color.list_item_title));
                GB.TextColorNameContacts(textEmojiLabel);
                textEmojiLabel2.setEmojiText((contact.pushName != null) ? contact.pushName : "");
                viewById2.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                if (!debugMode) {
                    break rowState;
                }
            }
            // Any other contact is not in the phonebook, so the invite button is shown, the type
            // label hidden and the status line shows the normalized jid; the invite listener
            // captures this adapter and the contact.
            textEmojiLabel.setTextColor(-13679548);
            GB.TextColorNameContacts(textEmojiLabel);
            viewById2.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            textEmojiLabel2.setText(contact.getNormalizedJid());
            viewById2.setOnClickListener(new ContactsClickListener(this, contact));
        }
        // getTypeLabel may return null, and then the label keeps whatever text it already had,
        // including text left over from a recycled row.
        final CharSequence typeLabel = contact.getTypeLabel(this.fragment.getResources());
        if (typeLabel != null) {
            textView.setText(typeLabel);
        }
        // The background is cleared for unselected rows so that a recycled row that was selected
        // does not keep its highlight.
        if (ContactsFragment.getSelectedContacts(this.fragment) != null && ContactsFragment.getSelectedContacts(this.fragment).containsKey(contact.rawJid)) {
            inflate.setBackgroundResource(R.drawable.contact_row_selection);
            if (debugMode) {
                inflate.setBackgroundResource(0);
            }
        }
        else {
            inflate.setBackgroundResource(0);
        }
        // Both exit paths close FILL and release the session before returning the row.
        sampledSession.removeMessage(PerfEvent.FILL);
        sampledSession.release();
        return inflate;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    static {
        // traceName is built by XOR-ing each character with a key picked by its index modulo 5,
        // then passing the interned result through GB.StartApp.
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        for (int n = 0; length > n; n++) {
            final char c = charArray[n];
            int key;
            switch (n % 5) {
                case 0: {
                    key = 28;
                    break;
                }
                case 1: {
                    key = 99;
                    break;
                }
                case 2: {
                    key = 37;
                    break;
                }
                case 3: {
                    key = 23;
                    break;
                }
                default: {
                    key = 28;
                    break;
                }
            }
            charArray[n] = (char)(key ^ c);
        }
        traceName = GB.StartApp(new String(charArray).intern());
    }
}
