/*
 * Adapter for the participant rows of a ListChatInfo screen. The row count comes from the screen's
 * participant list, but getItem reads the list passed to ArrayAdapter, so both lists must hold the
 * same contacts in the same order. Each row uses one of two view types, chosen by whether the
 * contact has no name. getView recycles rows through a ContactRowHolder3 stored as the view's tag.
 */
package com.dalmelin;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * An adapter used to show the list of participants in ListChatInfo
 */
class GroupChatInfoAdapter extends ArrayAdapter {

    /**
     * Reference to the outer activity.
     */
    final ListChatInfo info;
    public final LayoutInflater inflater;


    /**
     * The list becomes ArrayAdapter's item storage. i1 is only passed to ArrayAdapter, because
     * getView inflates its own two layouts.
     */
    public GroupChatInfoAdapter(ListChatInfo list_chat_info, Context context, int i1, List list) {
        super(context, i1, list);
        this.info = list_chat_info;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListChatInfo.getParticipants(this.info).size();
    }

    @Override
    public int getItemViewType(int position) {
        ContactRecord contact = (ContactRecord) getItem(position);
        // Type 1 means a contact with no name and type 0 means any other contact. These values
        // must stay below getViewTypeCount's 2, and getView uses them to pick the layout.
        return contact.hasNoName() ? 1 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        boolean isDebug = DialogToastActivity.debugMode;
        ContactRowHolder3 contact_row_3;
        // A recycled view already carries its holder as a tag. The list only reuses a view for a
        // position of the same view type, so the layout matches.
        if (view != null) {
            contact_row_3 = (ContactRowHolder3) view.getTag();
        } else {
            int param;
            if (getItemViewType(position) == 0) {
                param = R.layout.group_chat_info_row;
            } else {
                param = R.layout.group_chat_info_row_unknown_contact;
            }
            LayoutInflater inflater = this.inflater;

            View newView = LayoutUtils.inflate(inflater, param, viewgroup, false);
            // The holder caches the name, status, avatar and divider views, so later binds reuse
            // them instead of looking them up again.
            contact_row_3 = new ContactRowHolder3(null);
            contact_row_3.primaryLabel = (TextEmojiLabel) newView.findViewById(R.id.name);
            contact_row_3.secondaryLabel = (TextEmojiLabel) newView.findViewById(R.id.status);
            contact_row_3.thumbnail = (ImageView) newView.findViewById(R.id.avatar);
            contact_row_3.container = newView.findViewById(R.id.divider);
            newView.setTag(contact_row_3);
            newView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            // The new row replaces the null view parameter, and the bind steps below and the
            // return use it.
            if (!isDebug) {
                view = newView;
            } else {
                contact_row_3 = (ContactRowHolder3) view.getTag();
            }
        }

        // Only the last row hides its divider; with 5 participants, position 4 hides it and
        // positions 0 to 3 show it. Visibility is set on every bind because a recycled row may
        // carry the other state.
        if (position == getCount() - 1) {
            contact_row_3.container.setVisibility(View.GONE);
            if (isDebug) {
                contact_row_3.container.setVisibility(View.VISIBLE);
            }
        } else {
            contact_row_3.container.setVisibility(View.VISIBLE);
        }
        ContactRecord contactRecord = (ContactRecord) getItem(position);
        contact_row_3.message = contactRecord;
        contact_row_3.primaryLabel.setContact(contactRecord);
        // Avatar loading is handed to the screen's loader along with the target ImageView.
        ListChatInfo.getDisposables(info).display(contactRecord, contact_row_3.thumbnail);
        // A nameless contact shows its label prefixed with a tilde, so label "abc" shows "~abc"; a
        // null label shows no status text. Other contacts show their push name.
        if (contactRecord.hasNoName()) {
            String s;
            if (contactRecord.label != null) {
                s = "~" + contactRecord.label;
            } else {
                s = null;
            }
            contact_row_3.secondaryLabel.setEmojiText(s);
            // Outside debug mode the nameless row returns here, so the push name does not
            // overwrite the tilde text.
            if (!isDebug) {
                return view;
            }
        }
        contact_row_3.secondaryLabel.setEmojiText(contactRecord.pushName);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


}
