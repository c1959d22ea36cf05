/*
 * Single-row list adapter for MessageDetailsActivity that shows when the activity's message was
 * sent, delivered, read or seen, and played. getView reuses or inflates the
 * message_details_individual layout and takes the receipt timestamps from the first item of the
 * activity's list. Each time is formatted through the activity's formatTimestamp, and a time of
 * zero or less leaves its field blank.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class MessageDetailsAdapter extends BaseAdapter
{

    final MessageDetailsActivity activity;

    private MessageDetailsAdapter(MessageDetailsActivity messagedetailsactivity)
    {
        activity = messagedetailsactivity;
    }

    MessageDetailsAdapter(MessageDetailsActivity messagedetailsactivity, MessageDetailsListener messagedetailslistener)
    {
        this(messagedetailsactivity);
    }

    @Override
    public int getCount()
    {
        // There is always exactly one row, and getItem returns null, so getView reads its data
        // directly from the activity.
        return 1;
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        boolean debugMode = DialogToastActivity.controlFlag;
        if(view == null)
        {
            View inflated = LayoutUtils.inflate(activity.getLayoutInflater(), R.layout.message_details_individual, viewgroup, false);
            if(!debugMode)
                view = inflated;
        }
        // Expects the activity's item list to hold at least one CountedSource; its source supplies
        // the timestamps for each status.
        CallTimestamps receipt = ((CountedSource)MessageDetailsActivity.getItems(activity).get(0)).source;
        View view1 = view.findViewById(R.id.section_played);
        // The played section appears only when mediaType is 2 and mediaOrigin is 1. The read title
        // that follows says read for mediaType 0 and seen for any other type.
        if(MessageDetailsActivity.getMessage(activity).mediaType == 2 && MessageDetailsActivity.getMessage(activity).mediaOrigin == 1)
        {
            view1.setVisibility(View.VISIBLE);
            if(debugMode)
                view1.setVisibility(View.GONE);
        } else
        {
            view1.setVisibility(View.GONE);
        }
        ((TextView)view.findViewById(R.id.title_read)).setText(MessageDetailsActivity.getMessage(activity).mediaType == 0 ? R.string.message_read : R.string.message_seen);
        TextView textview = (TextView)view.findViewById(R.id.date_time_sent);
        TextView textview1 = (TextView)view.findViewById(R.id.date_time_delivered);
        TextView textview2 = (TextView)view.findViewById(R.id.date_time_read);
        TextView textview3 = (TextView)view.findViewById(R.id.date_time_played);
        textview.setText(MessageDetailsActivity.formatTimestamp(activity, MessageDetailsActivity.getMessage(activity).timestamp));
        // Status 5 fills the delivered field, 13 the read field and 8 the played field, each only
        // if its timestamp is positive. For example, a message that was delivered but not read
        // shows only the sent and delivered times.
        if(receipt.getTimestampFor(5) > 0L)
        {
            textview1.setText(MessageDetailsActivity.formatTimestamp(activity, receipt.getTimestampFor(5)));
            if(debugMode)
                textview1.setText("");
        } else
        {
            textview1.setText("");
        }
        if(receipt.getTimestampFor(13) > 0L)
        {
            textview2.setText(MessageDetailsActivity.formatTimestamp(activity, receipt.getTimestampFor(13)));
            if(debugMode)
                textview2.setText("");
        } else
        {
            textview2.setText("");
        }
        if(receipt.getTimestampFor(8) > 0L)
        {
            textview3.setText(MessageDetailsActivity.formatTimestamp(activity, receipt.getTimestampFor(8)));
            // The early return means the blanking below applies only when there is no played
            // timestamp.
            if(!debugMode)
                return view;
        }
        textview3.setText("");
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }
}
