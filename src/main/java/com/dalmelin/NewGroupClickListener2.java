/*
 * Checks the new-group name before moving on to member selection. A name that is blank after
 * trimming shows a prompt toast. Otherwise GroupMembersSelector is opened for result with request
 * code 1. One string extra from the launching intent is forwarded under a different key when it is
 * present and non-empty. Both extra keys come from a two-slot table built once when the class
 * loads.
 */
package com.dalmelin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gb.atnfas.GB;

class NewGroupClickListener2 implements View.OnClickListener {
    private static final String[] labels;
    final NewGroup group;

    static {
        String[] result = new String[2];
        int index = 0;
        String[] target = result;
        int state = -1;
        // Two passes: state -1 stores slot 0 and switches to slot 1 with state 0, which stores
        // slot 1 and leaves the loop.
        while (true) {
            char[] charArray = "".toCharArray();
            int length = charArray.length;
            int j = 0;
            // Each character is XORed with a key chosen by its index modulo 5 before the string
            // goes through GB.StartApp.
            while (length > j) {
                int key;
                char c = charArray[j];
                switch (j % 5) {
                    case 0:
                        key = 54;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 59;
                        break;
                }
                charArray[j] = (char) (key ^ c);
                j++;
            }
            String decoded = GB.StartApp(new String(charArray).intern());
            switch (state) {
                case 0:
                    target[index] = decoded;
                    break;
                default:
                    target[index] = decoded;
                    index = 1;
                    target = result;
                    state = 0;
                    continue;
            }
            break;
        }
        labels = result;
    }

    NewGroupClickListener2(NewGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // trim() makes a name of only spaces count as empty.
        if (NewGroup.getGroupNameInput(this.group).getText().toString().trim().length() == 0) {
            App.showToastText(this.group.getBaseContext(), this.group.getString(R.string.new_group_info_prompt), 0);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        Intent intent = new Intent(this.group, GroupMembersSelector.class);
        // The value is read under labels[1] and written under labels[0]; TextUtils.isEmpty covers
        // both null and empty strings, so neither is forwarded.
        String stringExtra = this.group.getIntent().getStringExtra(labels[1]);
        if (!TextUtils.isEmpty(stringExtra)) {
            intent.putExtra(labels[0], stringExtra);
        }
        // Request code 1 is the value the result callback receives for this launch.
        this.group.startActivityForResult(intent, 1);
    }
}
