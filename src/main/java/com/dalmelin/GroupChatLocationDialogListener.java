/*
 * Dialog click handler for the contact chosen on the group chat recent-locations screen. The
 * clicked item index picks the action. Index 0 opens a conversation with the contact and index 1
 * starts a voice call. Index 2 opens the contact's info, or, when the contact has no address,
 * starts an intent on ContactsContract.Contacts.CONTENT_URI for request 10. Index 3 starts a typed
 * intent carrying the display name for request 11. Intent actions, extra keys and log text come
 * from the seven-entry strings table built in the static initializer.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class GroupChatLocationDialogListener implements DialogInterface.OnClickListener {
    final GroupChatRecentLocationsActivity activity;
    /**
     * Holds seven entries, which the static initializer fills in slot order 0 to 6.
     */
    private static final String[] strings;

    static {
        // Each pass XORs the characters of encoded with a key that cycles on position mod 5,
        // passes the text through GB.StartApp and stores it at table[index]. States -1 to 5 fill
        // slots 0 to 6 in turn.
        String[] table = new String[7];
        String encoded = "";
        int state = -1;
        String[] result = table;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 126;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    table[index] = decoded;
                    encoded = "";
                    index = 2;
                    table = result;
                    state = 1;
                    continue;
                case 1:
                    table[index] = decoded;
                    encoded = "";
                    index = 3;
                    table = result;
                    state = 2;
                    continue;
                case 2:
                    table[index] = decoded;
                    index = 4;
                    table = result;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    table[index] = decoded;
                    encoded = "";
                    state = 4;
                    index = 5;
                    table = result;
                    continue;
                case 4:
                    table[index] = decoded;
                    index = 6;
                    table = result;
                    encoded = "";
                    state = 5;
                    continue;
                case 5:
                    table[index] = decoded;
                    // After slot 6 is filled, the complete array is published and the loop exits.
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    encoded = "";
                    index = 1;
                    table = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    GroupChatLocationDialogListener(GroupChatRecentLocationsActivity groupchatrecentlocationsactivity) {
        activity = groupchatrecentlocationsactivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The flag is read once, so every case in this call sees the same debugMode value. When it
        // is set, each case continues into the next one.
        boolean flag = DialogToastActivity.debugMode;
        switch(i) {
        case 0:
            activity.startActivity(Conversation.createIntent(GroupChatRecentLocationsActivity.getContact(activity)));
            if(!flag) break;

        case 1:
            App.startVoipCall(GroupChatRecentLocationsActivity.getContact(activity), activity,
                    com.lanvedor.fieldstats.CallOrigin.GROUP_CHAT_RECENT_LOCATION, false);
            if(!flag) break;

        case 2:
            // A contact with a non-null address gets its info screen; without one, the code below
            // builds an intent for it.
            if(GroupChatRecentLocationsActivity.getContact(activity).address != null) {
                ContactInfo.open(GroupChatRecentLocationsActivity.getContact(activity), activity);
                if(!flag) break;
            }
            String s = GroupChatRecentLocationsActivity.getContact(activity).getJid();
            Intent intent = new Intent(strings[0], ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(strings[1], s);
            // resolveActivity returns null when no installed activity handles the intent, and then
            // the unimplemented notice is shown instead of starting anything.
            intent.setComponent(intent.resolveActivity(activity.getPackageManager()));
            if(intent.getComponent() == null) {
                Log.i(strings[5]);
                App.showUnimplemented();
            } else
            {
                // Request codes 10 here and 11 in case 3 let the returning results be told apart.
                activity.startActivityForResult(intent, 10);
                if(flag) {
                    Log.i(strings[5]);
                    App.showUnimplemented();
                }
            }
            if(!flag) break;

        case 3:
            Intent intent1 = new Intent(strings[2]);
            intent1.setType(strings[4]);
            intent1.putExtra(strings[3], GroupChatRecentLocationsActivity.getContact(activity).getDisplayName(activity));
            intent1.putExtra(strings[6], 2);
            // 0x80000 is the value of Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, which is also
            // FLAG_ACTIVITY_NEW_DOCUMENT.
            intent1.setFlags(0x80000);
            activity.startActivityForResult(intent1, 11);
            if(!flag) break;

        default:
            break;
        }
        // The dialog is dismissed for every index, including indexes outside 0 to 3.
        dialogInterface.dismiss();
    }
}
