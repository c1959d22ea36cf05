/*
 * List adapter for the live-location participants of a LiveLocationsController. Count and lookups
 * read the controller's items list, not the list handed to the constructor, so rows follow that
 * shared list. Each row shows the contact's name and avatar and highlights selected entries. Its
 * status line is built from the location's age, accuracy and speed, using the static strings
 * table.
 */
package com.dalmelin;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.GeoLocation;

import java.util.List;
import java.util.Locale;

class ParticipantListAdapter extends ArrayAdapter {
    final LiveLocationsController owner;

    public ParticipantListAdapter(LiveLocationsController controller, Context context, List list) {
        super(context, R.layout.participant_list_row, list);
        this.owner = controller;
    }

    /**
     * Positions index owner.items directly, so callers must keep position below getCount().
     */
    public GeoLocation getParticipant(int position) {
        return (GeoLocation) owner.items.get(position);
    }

    @Override
    public int getCount() {
        return owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getParticipant(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, matching getViewTypeCount returning 1.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean debug = DialogToastActivity.debugMode;
        View view = convertView;
        // A recycled convertView is reused; only a missing view is inflated from
        // participant_list_row.
        if (view == null) {
            View inflated = LayoutUtils.inflate(LiveLocationsController.getActivity(owner).getLayoutInflater(), R.layout.participant_list_row, parent, false);
            if (!debug) {
                view = inflated;
            }
        }
        // This selector background is replaced below by either the selection colour or no
        // background.
        view.setBackgroundResource(R.drawable.selector_orange_gradient);
        view.setSelected(true);
        TextView title = (TextView) view.findViewById(R.id.name);
        TextView subtitle = (TextView) view.findViewById(R.id.status);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        GeoLocation loc = getParticipant(position);
        ContactRecord contact = App.contactStore.getContact(loc.provider);
        // Selected participants get a fixed solid colour. Others have their background cleared, so
        // a recycled row keeps no stale highlight.
        if (owner.selectedItems.contains(loc)) {
            view.setBackgroundColor(-3151373);
            if (debug) {
                view.setBackgroundResource(0);
            }
        } else {
            view.setBackgroundResource(0);
        }
        // The row's tag holds its GeoLocation, available to any code that has only the view.
        view.setTag(loc);
        title.setText(contact.getDisplayName(getContext()));
        LiveLocationsController.getStore(owner).display(contact, avatar);
        String string;
        // Fixes younger than 60,000 ms (one minute) read "just now". Older ones get a relative
        // span at minute resolution; a fix 5 minutes old yields a five-minute relative string.
        if (System.currentTimeMillis() - loc.timestamp < 60000L) {
            string = LiveLocationsController.getActivity(owner).getString(R.string.location_just_now);
            if (debug) {
                string = DateUtils.getRelativeTimeSpanString(loc.timestamp, System.currentTimeMillis(), 60000L, 0).toString();
            }
        } else {
            string = DateUtils.getRelativeTimeSpanString(loc.timestamp, System.currentTimeMillis(), 60000L, 0).toString();
        }
        // Accuracy 0 is omitted; otherwise strings[3] joins the accuracy text to the time text.
        if (loc.accuracy != 0) {
            string = string + strings[3] + LiveLocationsController.getActivity(owner).getString(R.string.location_accuracy_short, Integer.valueOf(loc.accuracy));
        }
        // Speed is in metres per second, and 0.44704 m/s is 1 mph, so slower fixes show no speed.
        // Example: 10 m/s gives 22.37 mph or 36 km/h.
        if (loc.speed > 0.44704) {
            string = string + strings[0];
            // The US locale shows mph and returns early; every other locale falls through to the
            // km/h text.
            if (Locale.US.equals(LocaleManager.getCurrentLocale())) {
                string = string + LiveLocationsController.getActivity(owner)
                        .getString(R.string.location_speed_mph, String.format(strings[2], Double.valueOf(loc.speed * 2.23694)));
                if (!debug) {
                    subtitle.setText(string);
                    return view;
                }
            }
            string = string
                    + LiveLocationsController.getActivity(owner).getString(R.string.location_speed_kmh, String.format(strings[1], Double.valueOf(loc.speed * 3.6)));
        }
        subtitle.setText(string);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Filled by the static block. By use, index 0 precedes the speed, index 3 precedes the
     * accuracy, and indexes 1 and 2 are String.format patterns for km/h and mph.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] values = new String[4];
        String encoded = "";
        int step = -1;
        String[] result = values;
        int index = 0;
        // Each pass XORs the current string's characters with a key that cycles every five
        // positions (43, 83, 51, 10, 104), hands the result to GB.StartApp, and stores it in the
        // current slot.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 51;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            // step runs -1, 0, 1, 2, filling indexes 0 to 3 in order; each case sets the next
            // index and step, and case 2 stores the last entry and leaves the loop.
            switch (step) {
                case 0:
                    values[index] = decoded;
                    encoded = "";
                    index = 2;
                    values = result;
                    step = 1;
                    continue;
                case 1:
                    values[index] = decoded;
                    index = 3;
                    values = result;
                    encoded = "";
                    step = 2;
                    continue;
                case 2:
                    values[index] = decoded;
                    break;
                default:
                    values[index] = decoded;
                    encoded = "";
                    index = 1;
                    values = result;
                    step = 0;
                    continue;
            }
            break;
        }
        strings = result;
    }
}
