/*
 * Handles the send-location button. When the app lacks location access and the permission is
 * either being asked for the first time or needs a rationale, it opens RequestPermissionActivity
 * for a result. That call passes the permission list, an icon and a message. In every other case
 * it sends the location at once. The extra keys come from strings, filled when the class loads.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

public class LocationSendClickListener implements View.OnClickListener {
    final Conversation conversation;

    public LocationSendClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        // This reads as no access AND (first request OR rationale). With access the ternary gives
        // false and the location is sent. Without access, a permission asked before that needs no
        // rationale also reaches sendLocation.
        if (App.hasLocationAccess(this.conversation) ? false : RequestPermissionActivity.isFirstRequest(this.conversation, Conversation.getLocationPermissions()) || RequestPermissionActivity.shouldShowRationale(this.conversation, Conversation.getLocationPermissions())) {
            // The permission screen's result comes back to the conversation's onActivityResult
            // under request code 34.
            this.conversation.startActivityForResult(new Intent(this.conversation, RequestPermissionActivity.class).putExtra(strings[2], R.drawable.permission_location).putExtra(strings[0], Conversation.getLocationPermissions()).putExtra(strings[1], R.string.permission_location_access_on_sending_location_request), 34);
        } else {
            Conversation.sendLocation(this.conversation);
        }
    }

    /**
     * By their use above, index 0 keys the permissions, 1 the message and 2 the icon.
     */
    private static final String[] strings;

    static {
        String[] encoded = new String[]{"", "", ""};
        strings = new String[encoded.length];
        // Each entry is XORed character by character with a key picked by index mod 5, then passed
        // through GB.StartApp.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                int key;
                char c = chars[i];
                switch (i % 5) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 121;
                        break;
                    default:
                        key = 8;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            strings[n] = GB.StartApp(new String(chars).intern());
        }
    }
}
