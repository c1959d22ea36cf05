/*
 * Handles a tap on the group-creation banner's cancel control. It logs the
 * GROUP_CREATE_BANNER_CANCEL field-stat event with value 1 and hides the fragment's banner. It
 * then records a count and a millisecond time in a private preferences file, under keys taken from
 * its string table.
 */
package com.dalmelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.StatKey;

class GroupCreateBannerCancelListener implements View.OnClickListener {
    final ConversationsFragment fragment;
    private static final String[] strings;

    static {
        // Fills four string-table entries in order. Each pass XORs the characters with a key that
        // repeats every five positions and runs the result through GB.StartApp. Stage starts at -1
        // and the loop stops after the pass with stage 2, filling indexes 0 to 3.
        String[] result = new String[4];
        String s = "";
        int stage = -1;
        int index = 0;
        while (true) {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 88;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 118;
                        break;
                    case 3:
                        key = 52;
                        break;
                    default:
                        key = 119;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            result[index] = GB.StartApp(new String(chars).intern());
            if (stage == 2) {
                break;
            }
            s = "";
            index++;
            stage++;
        }
        strings = result;
    }

    GroupCreateBannerCancelListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FieldStatsLogger.logEventInt(App.getApplication(), StatKey.GROUP_CREATE_BANNER_CANCEL, Integer.valueOf(1));
        this.fragment.groupCreateBanner.setVisibility(View.GONE);
        SharedPreferences preferences = App.getApplication().getSharedPreferences(strings[3], Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first cancel writes 1.
        int count = preferences.getInt(strings[2], 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(strings[0], count + 1);
        // Stores the time of this cancel, in milliseconds since the epoch, alongside the
        // incremented count.
        edit.putLong(strings[1], System.currentTimeMillis());
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        edit.commit();
    }
}
