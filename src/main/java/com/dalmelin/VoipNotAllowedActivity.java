/*
 * Explains to the user that a call with a contact could not be made or connected, picking the
 * title and message from a numeric code in the launching intent. onCreate logs, inflates
 * voip_not_allowed, looks up the contact from an intent extra and sets the text for the code. It
 * also decides whether a second button that opens a link is shown. Both onConfigurationChanged and
 * the end of onCreate lay the content row out vertically in portrait and horizontally otherwise.
 * The inherited debugMode flag makes several branches fall through, so later steps overwrite
 * earlier ones.
 */
package com.dalmelin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class VoipNotAllowedActivity extends DialogToastActivity {
    /**
     * Log texts, intent extra keys and link targets, filled by the static initializer in index
     * order 0 to 6.
     */
    private static final String[] strings;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, and LinearLayout orientation 1 is
        // VERTICAL. Outside debug mode the method returns early; in debug mode it continues and
        // ends up with the horizontal setting below.
        if (newConfig.orientation == 1) {
            content.setOrientation(1);
            if (!debugMode) return;
        }
        content.setOrientation(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // urlMore stays null unless code 3 or 4 sets it outside debug mode; its value decides
        // whether the more button is shown.
        String urlMore = null;

        boolean debug = DialogToastActivity.debugMode;

        super.onCreate(savedInstanceState);

        Log.i(strings[6]);
        setContentView(R.layout.voip_not_allowed);

        TextView titleView = (TextView) findViewById(R.id.title);
        Typography.applyBoldFont(titleView);

        // The extra named by strings[2] is used as the contact key. The code extra defaults to 0
        // when it is missing, which selects the default branch.
        String callId = getIntent().getStringExtra(strings[2]);
        int notAllowedCode = getIntent().getIntExtra(strings[3], 0);

        // Every branch except code 5 calls a method on the contact, so the code assumes the lookup
        // returns one.
        ContactRecord c = App.contactStore.getContact(callId);

        TextView textToModify = (TextView) findViewById(R.id.message);

        // Cases only fall through to the next one when debug is set
        switch (notAllowedCode) {
            // Example: code 3 outside debug mode sets the caller-country text and the link from
            // strings[4], so the more button appears. In debug mode, code 1 runs every case down
            // to default. That leaves the not-allowed-at-this-time text, the not-connected title,
            // and urlMore still null.
            case 1:
                textToModify.setText(getString(R.string.voip_not_allowed_needs_update,
                        c.getNameForDisplay()));
                if (!debug) break;
            case 2:
                textToModify.setText(getString(R.string.voip_not_allowed_never,
                        c.getNameForDisplay()));
                if (!debug) break;
            case 3:
                textToModify.setText(getString(R.string.voip_not_allowed_caller_country,
                        c.getNameForDisplay()));
                if (!debug) {
                    urlMore = strings[4];
                    break;
                }
            case 4:
                textToModify.setText(getString(R.string.voip_not_allowed_callee_country,
                        c.getNameForDisplay()));
                if (!debug) {
                    urlMore = strings[5];
                    break;
                }
            case 5:
                titleView.setText(R.string.voip_not_connected_title);
                // Code 5 shows a free-form message taken from the intent extra named by
                // strings[1], not a formatted resource string.
                textToModify.setText(getIntent().getStringExtra(strings[1]));
                if (!debug) break;
            case 6:
                titleView.setText(R.string.voip_not_connected_title);
                textToModify.setText(getString(R.string.voip_not_connected_peer_fail,
                        c.getNameForDisplay()));
                if (!debug) break;
            default:
                textToModify.setText(getString(R.string.voip_not_allowed_at_this_time,
                        c.getNameForDisplay()));
        }

        TextView okButton = (TextView) findViewById(R.id.ok);
        TextView moreButton = (TextView) findViewById(R.id.more);
        // Outside debug mode, exactly one of the two blocks runs. In debug mode both run, so the
        // second block sets the final visibility, listener and label even when urlMore is null.
        if (urlMore == null) {
            moreButton.setVisibility(View.GONE);
            okButton.setText(R.string.ok);
        }
        if (urlMore != null || debug) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new UrlClickListener(this, urlMore));
            okButton.setText(R.string.ok_got_it);
        }
        okButton.setOnClickListener(new VoipNotAllowedCloseListener(this));

        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        // Applies the same portrait and landscape rule as onConfigurationChanged to the
        // configuration in place at creation.
        if (getResources().getConfiguration().orientation == 1) {
            content.setOrientation(1);
            if (!debug) return;
        }
        content.setOrientation(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(strings[0]);
    }

    static {
        // Seven passes of the decoding loop. The default branch fills index 0, cases 0 to 4 fill
        // indexes 1 to 5, and case 5 fills index 6, assigns the array to strings and exits.
        String[] result = new String[7];
        String encoded = "";
        int step = -1;
        String[] target = result;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 29;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = result;
                    step = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = result;
                    step = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    encoded = "";
                    index = 4;
                    target = result;
                    step = 3;
                    continue;
                case 3:
                    target[index] = decoded;
                    index = 5;
                    target = result;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    target[index] = decoded;
                    index = 6;
                    encoded = "";
                    step = 5;
                    target = result;
                    continue;
                case 5:
                    target[index] = decoded;
                    strings = result;
                    break;
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = result;
                    step = 0;
                    continue;
            }
            break;
        }
    }
}
