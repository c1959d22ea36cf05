/*
 * Handles a tap on a contact's secondary phone action. When the shared state holds a contact
 * record, the tap is only counted in field stats, unless debug mode is on, in which case it also
 * goes on. Otherwise it builds a view intent from three strings filled once when the class loads
 * and the state's display name, and starts it from the contact info screen; if no activity can
 * take it, a warning is logged and an unsupported message shown.
 */
package com.dalmelin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.CallFromUi;
import com.lanvedor.util.Log;

class PhoneSecondaryActionListener implements View.OnClickListener {
    /**
     * Three slots filled once by the static block: by how onClick uses them, slot 0 prefixes the
     * display name in the intent's Uri, slot 1 is the warning logged on failure, and slot 2 is the
     * intent action.
     */
    private static final String[] strings;
    final ContactInfo info;
    final ContactInfoState state;

    PhoneSecondaryActionListener(ContactInfo contactInfo, ContactInfoState contactInfoState) {
        this.info = contactInfo;
        this.state = contactInfoState;
    }

    @Override
    public void onClick(View view) {
        // The record is read twice through the static accessor; if it exists, stats are recorded
        // and the tap ends here unless debugMode is set, in which case the intent below is still
        // sent.
        if (ContactInfoState.getContactRecord(this.state) != null) {
            App.recordFieldStats(ContactInfoState.getContactRecord(this.state), this.info, CallFromUi.CONTACT_INFO, true);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        // The Uri is the slot 0 prefix joined directly to the display name, with no encoding
        // applied.
        Intent intent = new Intent(strings[2], Uri.parse(strings[0] + ContactInfoState.getDisplayName(this.state)));
        try {
            this.info.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(strings[1]);
            App.showViewContactUnsupported();
        }
    }

    static {
        // Fills the three slots in a fixed order through a small state machine: state -1 fills
        // slot 0 and moves to state 0, state 0 fills slot 1 and moves to state 1, and state 1
        // fills slot 2 and leaves the loop.
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // Each character is XORed with a key picked by its position modulo 5, so positions 0,
            // 5, 10 and so on use the same key; the keys repeat every five characters.
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            // The XORed text is interned and passed through GB.StartApp, and that call's result is
            // what gets stored.
            String value = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        // The static field is assigned only after all three slots are filled, so no caller sees a
        // partly filled array.
        strings = decoded;
    }
}
