/*
 * Backs the calls list, where each row shows one CallLogGroup taken from the fragment's call list.
 * getView inflates a calls_row view or reuses the recycled one, then fills in the photo, name,
 * date, count, type icon and call button. That work is wrapped in a sampled session that marks an
 * inflate phase and then a fill phase, and the session is released before the row is returned.
 * getFilter builds one CallsFilter for the fragment on first use.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.ChatDateUtils;

class CallsAdapter extends BaseAdapter implements Filterable {
    /**
     * Session name built in the static initializer and passed to
     * LoggerFactory.createSampledSession on every getView call.
     */
    private static final String strings;
    private Filter filter;
    final CallsFragment fragment;
    /**
     * A single touch listener, built with 0.15f for each of its four arguments, shared by every
     * row's call button.
     */
    private View.OnTouchListener touchListener;

    public CallsAdapter(CallsFragment callsFragment) {
        this.touchListener = new CornerTouchListener(0.15f, 0.15f, 0.15f, 0.15f);
        this.fragment = callsFragment;
    }

    /**
     * The index must lie in 0..getCount()-1, and the cast expects the fragment's list to hold
     * CallLogGroup objects.
     */
    public CallLogGroup getGroup(int i) {
        return (CallLogGroup) CallsFragment.getCalls(this.fragment).get(i);
    }

    @Override
    public int getCount() {
        return CallsFragment.getCalls(this.fragment).size();
    }

    @Override
    public Filter getFilter() {
        // Created on the first call and returned on every later call, so all filtering goes
        // through one CallsFilter.
        if (this.filter == null) {
            Filter callsFilter = new CallsFilter(this.fragment, null);
            this.filter = callsFilter;
        }
        return this.filter;
    }

    @Override
    public Object getItem(int i) {
        return getGroup(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the group's hashCode. Because hasStableIds returns true, the list expects
        // that value to stay the same for a group across data changes.
        return ((CallLogGroup) CallsFragment.getCalls(this.fragment).get(i)).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CallLogGroup group = getGroup(i);
        // The new session is stopped at once. It is then tagged with the position and with whether
        // this call must inflate a view, before the phases are marked.
        VoicePlayer session = LoggerFactory.createSampledSession(strings, 20);
        session.stop();
        session.setMode(MetricKey.POSITION, i);
        session.setEnabled(PerfAttribute.REQUIRES_INFLATE, view == null);
        View row;
        View selector;
        TextEmojiLabel textEmojiLabel;
        ContactRecord contactRecord;
        int count;
        session.setMessage(PerfEvent.INFLATE);
        // Inflation happens only when the list passes no recycled view; otherwise the old row is
        // refilled.
        if (view == null) {
            row = LayoutUtils.inflate(this.fragment.getLayoutInflater(null), R.layout.calls_row, viewGroup, false);
        } else {
            row = view;
        }
        session.removeMessage(PerfEvent.INFLATE);
        session.setMessage(PerfEvent.FILL);

            contactRecord = group.getContact();
            ImageView imageView = (ImageView) row.findViewById(R.id.contact_photo);
            selector = row.findViewById(R.id.contact_selector);
            // One listener, built from the contact's rawJid, serves both the photo and the
            // selector.
            View.OnClickListener quickContactClickListener = new QuickContactClickListener(contactRecord.rawJid, this.fragment.getActivity());
            imageView.setOnClickListener(quickContactClickListener);
            selector.setOnClickListener(quickContactClickListener);
            CallsFragment.getPhotoLoader(this.fragment).display(contactRecord, imageView);
            textEmojiLabel = (TextEmojiLabel) row.findViewById(R.id.contact_name);
            GB.TextColorNameCall(textEmojiLabel);
            AppConfig2.applyBoldFont(textEmojiLabel);
            textEmojiLabel.setContact(contactRecord, CallsFragment.getFilteredCalls(this.fragment));
            GB.ColorIconCall(row);
            TextView textView = (TextView) row.findViewById(R.id.date_time);
            GB.TextColorDateCall(textView);
            textView.setText(ChatDateUtils.formatLastSeenLabel(this.fragment.getActivity(), group.getDuration()));
            TextView countView = (TextView) row.findViewById(R.id.count);

            count = group.size();
            // The count label appears only for groups of more than one call; a group of 3 reads
            // "(3)". With debugMode set, it is hidden even then.
            if (count > 1) {
                countView.setText("(" + Integer.toString(count) + ")");
                GB.CountCallColor(countView);
                countView.setVisibility(View.VISIBLE);
                if (DialogToastActivity.debugMode) {
                    countView.setVisibility(View.GONE);
                }

            } else {
                countView.setVisibility(View.GONE);
            }
            ImageView imageView2 = (ImageView) row.findViewById(R.id.call_type_icon);
            int iconRes = group.getIconRes();
            imageView2.setImageResource(iconRes);
            GB.PaintCallIcon(imageView2, iconRes);
            View callButton = row.findViewById(R.id.call);
            callButton.setOnClickListener(this.fragment.resultCallback);
            // Tagging the call button and the row with the group lets the shared resultCallback
            // and other handlers tell which group was tapped.
            callButton.setTag(group);
            GB.setMinimumHeight(row, "calls_bg_size_picker");
            callButton.setOnTouchListener(this.touchListener);
            row.setTag(group);
            session.removeMessage(PerfEvent.FILL);
            // Ends the fill phase and releases the session, so each getView call closes its own
            // session before returning.
            session.release();
            return row;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    static {
        // Builds the session name by XORing each char with a key chosen by its index modulo 5;
        // index 7, for example, uses the case-2 key. The interned result then goes through
        // GB.StartApp.
        char c;
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        int i2 = 0;
        int key;
        while (length > i2) {
            c = toCharArray[i2];
            switch (i2 % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 73;
                    break;
            }
            toCharArray[i2] = (char) (key ^ c);
            i2++;
        }
        strings = GB.StartApp(new String(toCharArray).intern());
    }
}
