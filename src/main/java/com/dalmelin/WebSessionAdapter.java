/*
 * Shows one row per web session from the LocationItem list passed to setSessions. Each row shows
 * the last-seen time, a location and platform line, and an icon chosen by matching the lowercased
 * browser name against six names built at class load. After binding, getView asks
 * WebSessionsActivity to refresh that session's view, with or without its last active time. Before
 * setSessions is called, the adapter reports no rows.
 */
package com.dalmelin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.ChatDateUtils;

import java.util.List;
import java.util.Locale;

class WebSessionAdapter extends BaseAdapter {
    /**
     * Compared with the lowercased browser name. Each entry is XORed by index modulo 5 and passed
     * through GB.StartApp once, at class load.
     */
    private static final String browserNames[] = new String[6];

    static {
        final String encoded[] = { "", "", "", "", "", "" };
        int count = encoded.length;
        for (int i = 0; i < count; i = (short) (i + 1)) {
            char[] chars = encoded[i].toCharArray();
            int length = chars.length;
            for (int j = 0; length > j; j = (short) (j + 1)) {
                int key;
                switch (j % 5) {
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 100;
                        break;
                    case 0:
                        key = 117;
                        break;
                    default:
                        key = 91;
                        break;
                }
                chars[j] = (char) (key ^ chars[j]);
            }
            encoded[i] = new String(chars).intern();
        }
        browserNames[0] = GB.StartApp(encoded[0]);
        browserNames[1] = GB.StartApp(encoded[1]);
        browserNames[2] = GB.StartApp(encoded[2]);
        browserNames[3] = GB.StartApp(encoded[3]);
        browserNames[4] = GB.StartApp(encoded[4]);
        browserNames[5] = GB.StartApp(encoded[5]);
    }
    /**
     * Raw list of LocationItem, replaced as a whole by setSessions and read by position.
     */
    protected List sessions;
    final WebSessionsActivity activity;

    WebSessionAdapter(WebSessionsActivity webSessionsActivity) {
        activity = webSessionsActivity;
    }

    public LocationItem getSession(int i) {
        // Positions map straight to list indexes, and each element is cast to LocationItem.
        return (LocationItem) sessions.get(i);
    }

    public void setSessions(List list) {
        sessions = list;
        // Makes the list view query getCount again and rebind its visible rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null before the first setSessions, which gives an empty list instead of an exception.
        if (sessions == null) {
            return 0;
        }
        return sessions.size();
    }

    @Override
    public Object getItem(int i) {
        return getSession(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change when the list is replaced.
        return (long) i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        boolean flag = DialogToastActivity.debugMode;
        // A recycled row is reused. A new one is inflated without attaching it to the parent,
        // since the list view attaches it.
        if (view == null) {
            View inflated = LayoutUtils.inflate(activity.getLayoutInflater(), R.layout.web_session_row, viewGroup, false);
            if (!flag) {
                view = inflated;
            }
        }
        LocationItem locationItem = getSession(i);
        TextView textView = (TextView) view.findViewById(R.id.name);
        TextView textView2 = (TextView) view.findViewById(R.id.status);
        AppConfig2.applyRegularFont(textView2);
        // Whether the session is confirmed changes how the last-seen text is formatted.
        boolean isConfirmedSession = SessionManager.isConfirmedSession(locationItem.sessionId);
        textView.setText(ChatDateUtils.formatWebSessionLastSeen(activity.getBaseContext(), locationItem.lastSeen, isConfirmedSession));
        // With a location, the line is the formatted location and platform; otherwise it is the
        // platform alone.
        if (!TextUtils.isEmpty(locationItem.location)) {
            textView2.setText(activity.getResources().getString(R.string.web_session_description_place_browser_os, locationItem.location, locationItem.platform));
            if (flag) {
                textView2.setText(locationItem.platform);
            }
        } else {
            textView2.setText(locationItem.platform);
        }
        // Default icon, kept when browser is null. A non-null name that matches none of the six
        // gets the unknown icon.
        int i2 = R.drawable.active_connections_chrome;
        if (locationItem.browser != null) {
            String toLowerCase = locationItem.browser.toLowerCase(Locale.US);
            int i3 = -1;
            // The hash narrows the name to one candidate and equals confirms it, so each constant
            // must equal the hashCode of the browserNames entry it checks. A hash collision
            // without a match leaves i3 at -1.
            switch (toLowerCase.hashCode()) {
                case -1361128838:
                    if (toLowerCase.equals(browserNames[2])) {
                        i3 = 0;
                    }
                    break;
                case -909897856:
                    if (toLowerCase.equals(browserNames[0])) {
                        i3 = 3;
                    }
                    break;
                case -849452327:
                    if (toLowerCase.equals(browserNames[3])) {
                        i3 = 1;
                    }
                    break;
                case 3356:
                    if (toLowerCase.equals(browserNames[1])) {
                        i3 = 4;
                    }
                    break;
                case 105948115:
                    if (toLowerCase.equals(browserNames[4])) {
                        i3 = 2;
                    }
                    break;
                case 3108285:
                    if (toLowerCase.equals(browserNames[5])) {
                        i3 = 5;
                    }
                    break;
            }
            // with the debug flag set, each case falls through to the unknown icon
            switch (i3) {
                // Each i3 value from 0 to 5 picks one browser icon; -1 falls to the default case
                // and the unknown icon.
                case 0:
                    i2 = R.drawable.active_connections_chrome;
                    if (!flag) {
                        break;
                    }
                case 1:
                    i2 = R.drawable.active_connections_firefox;
                    if (!flag) {
                        break;
                    }
                case 2:
                    i2 = R.drawable.active_connections_opera;
                    if (!flag) {
                        break;
                    }
                case 3:
                    i2 = R.drawable.active_connections_safari;
                    if (!flag) {
                        break;
                    }
                case 4:
                    i2 = R.drawable.active_connections_ie;
                    if (!flag) {
                        break;
                    }
                case 5:
                    i2 = R.drawable.active_connections_edge;
                    if (!flag) {
                        break;
                    }
                default:
                    i2 = R.drawable.active_connections_unknown;
                    break;
            }
        }
        ((ImageView) view.findViewById(R.id.avatar)).setImageResource(i2);
        // An active session with a last active time of 0 and an inactive session both get
        // updateSessionView. An active session with a time gets updateSessionViewWithTime. Each
        // path returns the bound row.
        if (locationItem.active) {
            if (locationItem.lastActiveTime == 0) {
                WebSessionsActivity.updateSessionView(activity, locationItem.sessionId);
                if (!flag) {
                    return view;
                }
            }
            WebSessionsActivity.updateSessionViewWithTime(activity, locationItem.sessionId, locationItem.lastActiveTime);
            if (!flag) {
                return view;
            }
        }
        WebSessionsActivity.updateSessionView(activity, locationItem.sessionId);
        return view;
    }

}
