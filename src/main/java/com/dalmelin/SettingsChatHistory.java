/*
 * Builds the chat history settings screen: it inflates the preferences, attaches listeners by key,
 * titles one entry as archive or unarchive, and answers dialog ids 3, 4, 5 and 19 with
 * confirmation dialogs. A contact returned for request 104 is kept in emailChatKey and used by
 * dialog 19, which offers to email the conversation with or without media. executeWithProgress
 * puts up a wait message and starts ChatHistoryTask with a start time, and waitMinimumDuration
 * pads a span measured from such a start time up to a minimum length. Keys come from
 * lookupStrings, which the static initializer fills.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.gb.atnfas.GB;

public class SettingsChatHistory
        extends DialogToastPreferenceActivity {
    /**
     * Six keys, indexed 0 to 5, read by fixed index in onCreate and onActivityResult.
     */
    private static final String[] lookupStrings;
    /**
     * Key of the contact picked through request 104; it stays null until a result arrives, and
     * while it is null dialog 19 falls back to the base dialog.
     */
    private String emailChatKey;

    // Decodes the preference keys and extras used by this screen.
    static {
        String[] strings = new String[6];
        String encoded = "";
        int state = -1;
        String[] result = strings;
        int index = 0;
        // Same scheme as the other screens: each pass XORs the characters with a key picked by
        // position modulo 5 and passes them through GB.StartApp, state -1 fills slot 0, and state
        // 4 fills slot 5, publishes the array to lookupStrings and breaks out.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    encoded = "";
                    index = 2;
                    strings = result;
                    state = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    encoded = "";
                    index = 3;
                    strings = result;
                    state = 2;
                    continue;
                case 2:
                    strings[index] = decoded;
                    encoded = "";
                    index = 4;
                    strings = result;
                    state = 3;
                    continue;
                case 3:
                    strings[index] = decoded;
                    index = 5;
                    strings = result;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    strings[index] = decoded;
                    lookupStrings = result;
                    break;
                default:
                    strings[index] = decoded;
                    encoded = "";
                    index = 1;
                    strings = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Package-level entry points to the private helpers below, for other classes in this package.
     */
    static void waitMinimumDuration(long start, long end) {
        sleepForRemainder(start, end);
    }

    static void executeWithProgressFor(SettingsChatHistory history, boolean val) {
        history.executeWithProgress(val);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 104 with RESULT_OK is handled; a cancel or any other request code returns
        // without touching emailChatKey.
        switch (requestCode) {
            case 104:
                if (resultCode == RESULT_OK) {
                    // The extra under lookupStrings[0] supplies the contact key, and
                    // showDialog(19) then builds the email dialog from it.
                    emailChatKey = data.getStringExtra(lookupStrings[0]);
                    showDialog(19);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    private void executeWithProgress(boolean flag) {
        onRangeChanged(R.string.processing, R.string.register_wait_message);
        // elapsedRealtime keeps counting across wall-clock changes; this start time goes to
        // ChatHistoryTask together with flag.
        long l = SystemClock.elapsedRealtime();
        com.lanvedor.util.AsyncExecutors.executeTask(new ChatHistoryTask(this, flag, l), new Object[0]);
    }

    // Sleeps until at least l1 ms have passed since l.
    private static void sleepForRemainder(long l, long l1) {
        // l becomes the elapsed time since the start. Example: start 1000, now 1300 and minimum
        // 500 give an elapsed time of 300, so the thread sleeps 200 ms; an elapsed time of 600
        // returns at once.
        l = SystemClock.elapsedRealtime() - l;
        if (l < l1) {
            long l2 = l1 - l;
            try {
                // An interrupt cuts the sleep short and the method returns normally, so the
                // minimum is not reached in that case.
                Thread.sleep(l2);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preferences_chat_history);
        // None of these lookups is null-checked, so every key must exist in
        // preferences_chat_history.
        Preference localPreference = findPreference(lookupStrings[3]);
        localPreference.setOnPreferenceClickListener(new ContactPickerPreferenceListener(this));
        localPreference = findPreference(lookupStrings[4]);
        localPreference.setOnPreferenceClickListener(new ChatHistoryPreferenceClickListener2(this));
        localPreference = findPreference(lookupStrings[5]);
        localPreference.setOnPreferenceClickListener(new ChatHistoryPreferenceListener2(this));
        localPreference = findPreference(lookupStrings[2]);
        // The title reads archive when countOffline() is above zero or size() is zero, and
        // unarchive otherwise. Example: n = 0 and m = 4 give unarchive, while n = 0 and m = 0 give
        // archive.
        int n = ChatListManager.countOffline();
        int m = ChatListManager.size();
        if (n > 0 || m == 0) {
            localPreference.setTitle(R.string.archive_all_chats);
        } else {
            localPreference.setTitle(R.string.unarchive_all_chats);
        }
        localPreference = findPreference(lookupStrings[1]);
        localPreference.setOnPreferenceClickListener(new ChatHistoryPreferenceClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int res) {
        Dialog dialog;
        switch (res) {
            default:
                dialog = super.onCreateDialog(res);
                break;
            case 3: {
                // The inflated view carries a checkbox, which is handed to
                // ClearHistoryClickListener along with this activity for the Clear button.
                View view = View.inflate(this, R.layout.keep_starred_messages, null);
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                ClearHistoryClickListener clearhistoryclicklistener = new ClearHistoryClickListener(this, checkbox);
                AlertDialog alertdialog = (new AlertDialog.Builder(this)).setMessage(R.string.clear_all_chats_ask)
                        .setView(view).setNegativeButton(R.string.cancel,
                                new ChatHistoryDialogListener(this))
                        .setPositiveButton(R.string.clear, clearhistoryclicklistener)
                        .create();
                dialog = alertdialog;
                alertdialog.show();
                break;
            }
            case 4: {
                DeleteAllChatsClickListener deleteListener = new DeleteAllChatsClickListener(this);
                dialog = new AlertDialog.Builder(this).setMessage(R.string.delete_all_chats_ask)
                        .setPositiveButton(R.string.ok, deleteListener).setNegativeButton(R.string.cancel, null).create();
                break;
            }
            case 5: {
                boolean archive;
                // Unlike the title logic in onCreate, only countOffline() decides here: above zero
                // asks to archive and zero asks to unarchive, and the same flag goes to the
                // listener.
                if (ChatListManager.countOffline() > 0) {
                    archive = true;
                } else {
                    archive = false;
                }
                ChatHistoryDialogClickListener archiveListener = new ChatHistoryDialogClickListener(this, archive);
                dialog = new AlertDialog.Builder(this)
                        .setMessage(archive ? R.string.archive_all_chats_ask : R.string.unarchive_all_chats_ask)
                        .setPositiveButton(R.string.ok, archiveListener).setNegativeButton(R.string.cancel, null).create();
                break;
            }
            case 19: {
                if (emailChatKey == null) {
                    dialog = super.onCreateDialog(res);
                    break;
                }
                // The contact comes from App.contacts using the key from onActivityResult and is
                // handed to both buttons, attach media and without media.
                ContactRecord contact = App.contacts.getContact(emailChatKey);
                dialog = new AlertDialog.Builder(this).setMessage(R.string.email_conversation_ask_about_media)
                        .setPositiveButton(R.string.attach_media, new ChatHistoryClickListener(this, contact))
                        .setNeutralButton(R.string.without_media, new ChatHistoryDeleteListener(this, contact)).create();
                break;
            }
        }
        return dialog;
    }

    public SettingsChatHistory() {
        emailChatKey = null;
    }
}
