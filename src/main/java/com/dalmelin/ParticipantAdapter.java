/*
 * Feeds the participant list of a ContactInfo screen into one row layout. It keeps its own
 * participants list instead of ArrayAdapter's storage, which is why getCount and getItem are
 * overridden. Each row shows the contact's name, an asynchronously loaded status line and a photo
 * drawn by the ContactInfo's photo loader.
 */
package com.dalmelin;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanvedor.util.AsyncExecutors;

import java.util.ArrayList;
import java.util.List;

class ParticipantAdapter extends ArrayAdapter {
    final ContactInfo contactInfo;
    private LayoutInflater inflater;
    protected List participants;

    public ParticipantAdapter(ContactInfo contactInfo, Context context) {
        // The null list leaves ArrayAdapter's own storage empty; count and item lookups come from
        // participants instead.
        super(context, R.layout.participant_list_row, (List) null);
        this.contactInfo = contactInfo;
        this.inflater = LayoutInflater.from(context);
        this.participants = new ArrayList();
    }

    public ContactRecord getParticipant(int i) {
        return (ContactRecord) this.participants.get(i);
    }

    /**
     * Keeps the given list itself, without copying, and redraws; passing null makes getCount
     * report 0.
     */
    public void setParticipants(List participants) {
        this.participants = participants;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.participants == null ? 0 : this.participants.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return getParticipant(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        boolean debugEnabled = DialogToastActivity.debugMode;
        RowViewHolder rowViewHolder;
        // A new row is inflated only when no recycled view is given. Its child views are cached in
        // a RowViewHolder stored as the view's tag, so recycled rows skip the findViewById
        // lookups.
        if (view == null) {
            View inflate = LayoutUtils.inflate(this.inflater, R.layout.participant_list_row, viewGroup, false);
            rowViewHolder = new RowViewHolder(null);
            rowViewHolder.group = (TextEmojiLabel) inflate.findViewById(R.id.name);
            rowViewHolder.subtitle = (TextEmojiLabel) inflate.findViewById(R.id.status);
            rowViewHolder.status = (ImageView) inflate.findViewById(R.id.avatar);
            rowViewHolder.rowView = inflate.findViewById(R.id.divider);
            inflate.setTag(rowViewHolder);
            inflate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            if (!debugEnabled) {
                view = inflate;
            } else {
                rowViewHolder = (RowViewHolder) view.getTag();
            }
        } else {
            rowViewHolder = (RowViewHolder) view.getTag();
        }
        // The divider is hidden under the last row only. Other rows must set it back to VISIBLE,
        // because a recycled last row can come back at another position.
        if (i == getCount() - 1) {
            rowViewHolder.rowView.setVisibility(View.GONE);
            if (debugEnabled) {
                rowViewHolder.rowView.setVisibility(View.VISIBLE);
            }
        } else {
            rowViewHolder.rowView.setVisibility(View.VISIBLE);
        }
        ContactRecord participant = getParticipant(i);
        rowViewHolder.record = participant;
        rowViewHolder.group.setContact(participant);
        // The subtitle is tagged with the participant's rawJid and cleared before TextLoadTask
        // starts, so a recycled row does not keep showing the previous participant's status while
        // the new one loads.
        rowViewHolder.subtitle.setTag(participant.rawJid);
        rowViewHolder.subtitle.setText("");
        TextLoadTask loadTask = new TextLoadTask(this, participant, rowViewHolder);
        Void[] voidArr = new Void[0];
        AsyncExecutors.executeTask(loadTask, voidArr);
        ContactInfo.getPhotoLoader(this.contactInfo).display(participant, rowViewHolder.status);
        return view;
    }
}
