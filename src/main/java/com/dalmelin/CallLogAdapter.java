/*
 * Binds MediaAttachment call records to call_row views for CallLogActivity. Each row is styled by
 * its position, then filled with the call's icon, description and time. Calls with a duration also
 * show elapsed time and, when positive, transferred bytes. Zero-duration calls show a canceled
 * label only if this device placed them.
 */
package com.dalmelin;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.Voip;

import java.util.ArrayList;
import java.util.List;

class CallLogAdapter extends ArrayAdapter
{

    /**
     * The superclass gets a null list and the items live in calls instead, which is why getCount
     * and getItem are overridden to read it.
     */
    public CallLogAdapter(CallLogActivity callLogActivity, Context context)
    {
        super(context, R.layout.call_row, (List) null);
        calls = new ArrayList();
        activity = callLogActivity;
    }

    public MediaAttachment getCall(int position)
    {
        return (MediaAttachment)calls.get(position);
    }

    /**
     * Keeps the given list by reference and refreshes the view; a null list is allowed and shows
     * as empty through getCount.
     */
    public void setCalls(List result)
    {
        calls = result;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return calls != null ? calls.size() : 0;
    }

    @Override
    public Object getItem(int index)
    {
        return getCall(index);
    }

    @Override
    public View getView(final int index, View cellView, ViewGroup parent)
    {
        final boolean DEBUG_MODE = DialogToastActivity.debugMode;

        if (cellView == null) {
            View inflated = LayoutUtils.inflate(activity.getLayoutInflater(), R.layout.call_row, parent, false);
            if (!DEBUG_MODE) {
                cellView = inflated;
            }
        }

        View divider = cellView.findViewById(R.id.divider);
        // The last row uses the bottom panel background and hides its divider; every other row
        // gets the middle panel with a visible divider.
        if (index == getCount() - 1)
        {
            cellView.setBackgroundResource(R.drawable.panel_bot);
            divider.setVisibility(View.GONE);
            if(DEBUG_MODE) {
                cellView.setBackgroundResource(R.drawable.panel_mid);
                divider.setVisibility(View.VISIBLE);
            }
        } else
        {
            cellView.setBackgroundResource(R.drawable.panel_mid);
            divider.setVisibility(View.VISIBLE);
        }
        MediaAttachment protocolCall = getCall(index);

        ImageView callTypeIcon = (ImageView) cellView.findViewById(R.id.call_type_icon);
        TextView callTypeLabel = (TextView) cellView.findViewById(R.id.call_type);
        TextView callDateLabel = (TextView) cellView.findViewById(R.id.call_date);
        TextView callDurationLabel = (TextView) cellView.findViewById(R.id.call_duration);
        TextView callDataLabel = (TextView) cellView.findViewById(R.id.call_data);

        callTypeIcon.setImageResource(CallLogActivity.getCallIcon(protocolCall));
        callTypeLabel.setText(CallLogActivity.getCallDescription(protocolCall));
        // Flag 1 is DateUtils.FORMAT_SHOW_TIME, so only the time of the call timestamp is shown.
        callDateLabel.setText(DateUtils.formatDateTime(activity.getBaseContext(), App.getMessageTimestamp(protocolCall), 1));

        // width is treated as the duration in seconds, as formatElapsedTime expects; for example
        // 75 formats as 01:15.
        if(protocolCall.width > 0) {
            callDurationLabel.setText(DateUtils.formatElapsedTime((long) protocolCall.width));
            callDurationLabel.setVisibility(View.VISIBLE);
            long byteCount = Voip.getCallBytes(protocolCall);
            if(byteCount > 0L) {
                callDataLabel.setText(CallLogActivity.formatByteCount(byteCount, activity));
                callDataLabel.setVisibility(View.VISIBLE);
                if(DEBUG_MODE) callDataLabel.setVisibility(View.GONE);
            } else {
                callDataLabel.setVisibility(View.GONE);
            }
            // Calls with a duration are complete here; the code below only handles calls with no
            // duration.
            if (!DEBUG_MODE) return cellView;
        }
        // A zero-duration call made by this device is labelled canceled; an incoming one shows no
        // duration.
        if (protocolCall.holder.fromMe) {
            callDurationLabel.setText(R.string.call_canceled);
            callDurationLabel.setVisibility(View.VISIBLE);
            if (DEBUG_MODE) callDurationLabel.setVisibility(View.GONE);
        } else {
            callDurationLabel.setVisibility(View.GONE);
        }

        callDataLabel.setVisibility(View.GONE);

        return cellView;
    }

    /**
     * A single view type means any recycled cellView is a call_row layout.
     */
    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    final CallLogActivity activity;
    protected List calls;
}
