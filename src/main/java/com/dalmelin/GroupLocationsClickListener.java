/*
 * Opens the recent-locations screen for the group shown by GroupChatInfo and passes the group jid
 * as an intent extra. When maps are unavailable it shows a toast instead.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class GroupLocationsClickListener implements View.OnClickListener {
    /**
     * Name of the intent extra that carries the group jid. It is set once at class load through a
     * five-value XOR key cycle and GB.StartApp.
     */
    private static final String extraKey;
    final GroupChatInfo groupChatInfo;

    static {
        // Decodes the extra key when the class is loaded
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 13;
                    break;
                case 1:
                    xor = 115;
                    break;
                case 2:
                    xor = 8;
                    break;
                case 3:
                    xor = 49;
                    break;
                default:
                    xor = 54;
                    break;
            }
            chars[i] = (char) (xor ^ ch);
        }
        extraKey = GB.StartApp(new String(chars).intern());
    }

    GroupLocationsClickListener(GroupChatInfo groupChatInfo) {
        this.groupChatInfo = groupChatInfo;
    }

    @Override
    public void onClick(View view) {
        // With maps available, the activity starts and the method returns. Otherwise the
        // google_maps_not_available toast is shown; with debugMode set, the toast also follows a
        // start.
        if (App.isMapsAvailable()) {
            Intent intent = new Intent(this.groupChatInfo, GroupChatRecentLocationsActivity.class);
            intent.putExtra(extraKey, GroupChatInfo.getGroupJid(this.groupChatInfo));
            this.groupChatInfo.startActivity(intent);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.showToastResId(this.groupChatInfo, R.string.google_maps_not_available, 0);
    }
}
