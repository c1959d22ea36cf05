package com.dalmelin;

import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;

class TellFriendClickListener2 implements View.OnClickListener {
    private static final String[] strings;
    final QuickContactActivity activity;

    static {
        String[] result = new String[2];
        String encoded = "";
        int step = -1;
        String[] target = result;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 5;
                        break;
                    default:
                        key = 81;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[slot] = decoded;
                    strings = result;
                    break;
                default:
                    target[slot] = decoded;
                    slot = 1;
                    target = result;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }

    TellFriendClickListener2(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        App.openSmsApp(this.activity, Uri.parse(strings[1] + QuickContactActivity.getContact(this.activity).address.getNumber()), this.activity.getString(R.string.tell_a_friend_sms, strings[0]));
        QuickContactActivity.setShowing(this.activity, false);
    }
}
