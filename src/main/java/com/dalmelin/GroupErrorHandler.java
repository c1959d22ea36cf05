/*
 * Handles group-chat results and failures posted as Messages: msg.what picks the action, and
 * msg.obj carries its data. That data is a MediaAttachment to save, a group jid String, a text
 * argument for a notification, or a Hashtable of per-participant result codes. Attachments are
 * stored through App.messageStore, group views are refreshed through
 * GroupChatInfo.notifyGroupChanged, and users are told through App.showToastText or
 * App.showNotificationForJid. The static block fills the logMessages table once, at class load,
 * before any message can be handled, and handleMessage reads fixed slots of it as log prefixes.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

import java.util.Hashtable;

class GroupErrorHandler extends Handler {
    /**
     * Eight log prefixes, filled by the static block in slot order 0 to 7; handleMessage reads
     * every slot from 0 to 7, so the array size and the fill order must stay in step with those
     * indexes.
     */
    private static final String[] logMessages;

    static {
        // Builds all eight entries in one loop driven by partIndex, which starts at -1. The first
        // pass therefore takes the default branch and stores slot 0, and each later case stores
        // the current charIndex slot and moves both counters on by one. Trace: default fills slot
        // 0, case 0 fills 1, case 1 fills 2, and so on until case 5 fills 6 and case 6 fills 7 and
        // publishes the array, eight passes in all.
        String[] parts = new String[8];
        String part = "";
        int partIndex = -1;
        String[] parts2 = parts;
        int charIndex = 0;
        while (true) {
            char[] chars = part.toCharArray();
            int length = chars.length;
            // Each character is XOR-ed with one of five keys picked by its position modulo 5, so
            // positions 0 and 5 share a key, 1 and 6 share the next, and so on.
            for (int i = 0; length > i; i++) {
                char encodedChar = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 30;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 87;
                        break;
                }
                chars[i] = (char) (encodedChar ^ key);
            }
            // The transformed text is interned and handed to GB.StartApp, and the returned string
            // is what the switch below stores in the current slot.
            part = GB.StartApp(new String(chars).intern());
            switch (partIndex) {
                case 0:
                    parts[charIndex] = part;
                    charIndex = 2;
                    partIndex = 1;
                    part = "";
                    parts2 = parts;
                    continue;
                case 1:
                    parts[charIndex] = part;
                    charIndex = 3;
                    partIndex = 2;
                    part = "";
                    parts2 = parts;
                    continue;
                case 2:
                    parts[charIndex] = part;
                    charIndex = 4;
                    partIndex = 3;
                    part = "";
                    parts2 = parts;
                    continue;
                case 3:
                    parts[charIndex] = part;
                    charIndex = 5;
                    partIndex = 4;
                    part = "";
                    parts2 = parts;
                    continue;
                case 4:
                    parts[charIndex] = part;
                    charIndex = 6;
                    partIndex = 5;
                    part = "";
                    parts2 = parts;
                    continue;
                case 5:
                    parts[charIndex] = part;
                    charIndex = 7;
                    partIndex = 6;
                    part = "";
                    parts2 = parts;
                    continue;
                case 6:
                    parts[charIndex] = part;
                    // The final field is assigned exactly once, here, after all eight slots hold
                    // values.
                    logMessages = parts2;
                    break;
                default:
                    parts[charIndex] = part;
                    charIndex = 1;
                    partIndex = 0;
                    part = "";
                    parts2 = parts;
                    continue;
            }
            // Reached only after case 6, since every other case continues the while loop; this
            // break ends it.
            break;
        }
    }

    public GroupErrorHandler() {
        // Binding to the main looper makes handleMessage run on the UI thread, so senders on any
        // thread get their toasts, notifications and group refreshes done there.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once per message. With debugMode off, every case up to 38 returns after its own
        // work; with it on, those returns are skipped and control runs on into the following case
        // labels.
        boolean debugEnabled = DialogToastActivity.debugMode;
        switch (msg.what) {
            // Codes 0, 1 and 3 expect msg.obj to be a MediaAttachment and store it. Codes 1 and 3
            // also refresh the group named by the attachment's holder jid, while 0 only saves.
            case 0:
                // Each log call uses a fixed slot of logMessages: slot 1 for code 0, 5 for code 1,
                // 2 for code 2 and 4 for code 3. Codes 36 to 39 use slots 0, 3, 6 and 7 as
                // prefixes to each key and value.
                Log.i(logMessages[1]);
                MediaAttachment attachment = (MediaAttachment) msg.obj;
                App.messageStore.saveMessage(attachment);
                if (!debugEnabled) {
                    return;
                }
            case 1:
                Log.i(logMessages[5]);
                attachment = (MediaAttachment) msg.obj;
                App.messageStore.saveMessage(attachment);
                GroupChatInfo.notifyGroupChanged(attachment.holder.jid);
                if (!debugEnabled) {
                    return;
                }
            // Codes 2 and 4 carry the group jid itself as a String; 2 logs after the refresh,
            // while 4 only refreshes.
            case 2:
                GroupChatInfo.notifyGroupChanged((String) msg.obj);
                Log.i(logMessages[2]);
                if (!debugEnabled) {
                    return;
                }
            case 3:
                Log.i(logMessages[4]);
                attachment = (MediaAttachment) msg.obj;
                App.messageStore.saveMessage(attachment);
                GroupChatInfo.notifyGroupChanged(attachment.holder.jid);
                if (!debugEnabled) {
                    return;
                }
            case 4:
                GroupChatInfo.notifyGroupChanged((String) msg.obj);
                if (!debugEnabled) {
                    return;
                }
            // Codes 5 and 8 both report a failed leave, naming the group by the displayName of the
            // record that App.contactStore.findContact returns for the jid in msg.obj.
            case 5:
                String jid = (String) msg.obj;
                App.showToastText(App.getApplication(), App.getApplication().getString(R.string.failed_to_leave_x_group, App.contactStore.findContact(jid).displayName), 0);
                if (!debugEnabled) {
                    return;
                }
            case 8:
                jid = (String) msg.obj;
                App.showToastText(App.getApplication(), App.getApplication().getString(R.string.failed_to_leave_x_group, App.contactStore.findContact(jid).displayName), 0);
                if (!debugEnabled) {
                    return;
                }
            // Codes 6 and 9 (add participant), 7 and 10 (remove participant) and 11 (subject
            // change) share one shape: refresh the group given by the jid String in msg.obj, then
            // toast a fixed failure text. Within the pairs 6/9 and 7/10 the two codes act
            // identically.
            case 6:
                GroupChatInfo.notifyGroupChanged((String) msg.obj);
                App.showToastText(App.getApplication(), App.getApplication().getString(R.string.failed_to_add_participant), 0);
                if (!debugEnabled) {
                    return;
                }
            case 7:
                GroupChatInfo.notifyGroupChanged((String) msg.obj);
                App.showToastText(App.getApplication(), App.getApplication().getString(R.string.failed_to_remove_participant), 0);
                if (!debugEnabled) {
                    return;
                }
            case 9:
                GroupChatInfo.notifyGroupChanged((String) msg.obj);
                App.showToastText(App.getApplication(), App.getApplication().getString(R.string.failed_to_add_participant), 0);
                if (!debugEnabled) {
                    return;
                }
            case 10:
                GroupChatInfo.notifyGroupChanged((String) msg.obj);
                App.showToastText(App.getApplication(), App.getApplication().getString(R.string.failed_to_remove_participant), 0);
                if (!debugEnabled) {
                    return;
                }
            case 11:
                GroupChatInfo.notifyGroupChanged((String) msg.obj);
                App.showToastText(App.getApplication(), App.getApplication().getString(R.string.subject_change_failed), 0);
                if (!debugEnabled) {
                    return;
                }
            // Codes 12 to 35 only post a notification built from a string resource. Of these, 12,
            // 13, 14 and 19 format msg.obj, a String, into the text, while the rest ignore
            // msg.obj.
            case 12:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_create, new Object[]{(String) msg.obj}), 0);
                if (!debugEnabled) {
                    return;
                }
            case 13:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_create_too_many_groups, new Object[]{(String) msg.obj}), 0);
                if (!debugEnabled) {
                    return;
                }
            case 14:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_create_subject_too_long, new Object[]{(String) msg.obj}), 0);
                if (!debugEnabled) {
                    return;
                }
            // From here the codes come in blocks per operation: subject 15 to 18, add participants
            // 20 to 23, remove participants 24 to 27, and change admins 28 to 31. Each block has
            // its general message first, then the not-authorized, not-in-group and no-such-group
            // variants. Leave, 32 to 34, has no not-authorized variant, and 35 is the last
            // fixed-text code.
            case 15:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_subject), 0);
                if (!debugEnabled) {
                    return;
                }
            case 16:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_subject_not_authorized), 0);
                if (!debugEnabled) {
                    return;
                }
            case 17:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_subject_not_in_group), 0);
                if (!debugEnabled) {
                    return;
                }
            case 18:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_subject_no_such_group), 0);
                if (!debugEnabled) {
                    return;
                }
            case 19:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_subject_too_long, new Object[]{(String) msg.obj}), 0);
                if (!debugEnabled) {
                    return;
                }
            case 20:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_add_participants), 0);
                if (!debugEnabled) {
                    return;
                }
            case 21:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_add_participants_not_authorized), 0);
                if (!debugEnabled) {
                    return;
                }
            case 22:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_add_participants_not_in_group), 0);
                if (!debugEnabled) {
                    return;
                }
            case 23:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_add_participants_no_such_group), 0);
                if (!debugEnabled) {
                    return;
                }
            case 24:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_remove_participants), 0);
                if (!debugEnabled) {
                    return;
                }
            case 25:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_remove_participants_not_authorized), 0);
                if (!debugEnabled) {
                    return;
                }
            case 26:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_remove_participants_not_in_group), 0);
                if (!debugEnabled) {
                    return;
                }
            case 27:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_remove_participants_no_such_group), 0);
                if (!debugEnabled) {
                    return;
                }
            case 28:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_change_admins), 0);
                if (!debugEnabled) {
                    return;
                }
            case 29:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_change_admins_not_authorized), 0);
                if (!debugEnabled) {
                    return;
                }
            case 30:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_change_admins_not_in_group), 0);
                if (!debugEnabled) {
                    return;
                }
            case 31:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_change_admins_no_such_group), 0);
                if (!debugEnabled) {
                    return;
                }
            case 32:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_leave), 0);
                if (!debugEnabled) {
                    return;
                }
            case 33:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_leave_not_in_group), 0);
                if (!debugEnabled) {
                    return;
                }
            case 34:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_leave_no_such_group), 0);
                if (!debugEnabled) {
                    return;
                }
            case 35:
                App.showNotificationForJid(App.getApplication(), App.getApplication().getResources().getString(R.string.group_error_end), 0);
                if (!debugEnabled) {
                    return;
                }
            case 36:
                // Codes 36 to 39 take a Hashtable whose keys identify participants and whose
                // values are result codes. Each entry is logged, and its value is parsed with
                // Integer.parseInt(value.toString()), so a non-numeric value throws
                // NumberFormatException. Its contact is then looked up to name it in one line of a
                // combined notification. An empty table yields a notification with empty text, and
                // since Hashtable key order is unspecified, the line order can vary.
                StringBuilder s = new StringBuilder();
                Hashtable ht = (Hashtable) msg.obj;
                for (Object key : ht.keySet()) {
                    Log.e(logMessages[0] + key + "" + ht.get(key));
                    int code = Integer.parseInt(ht.get(key).toString());
                    ContactRecord tmpCon = App.contactStore.getContact(key.toString());
                    // With debugMode off, the break inside each if leaves only this switch, so one
                    // branch runs per entry: 401 and 500 get their own texts, 409 is skipped, and
                    // any other code gets the generic adding text. Example: {a=401, b=409, c=403}
                    // gives two lines, the 401 text for a and the generic text for c.
                    switch (code) {
                        case 401:
                            s.append(App.getApplication().getString(R.string.error_adding_participant_401, tmpCon.getDisplayName(App.getApplication()))).append("\n");
                            if (!debugEnabled) {
                                break;
                            }
                        case 409:
                            // 409 adds no line of its own
                            if (!debugEnabled) {
                                break;
                            }
                        case 500:
                            s.append(App.getApplication().getString(R.string.error_adding_participant_500, tmpCon.getDisplayName(App.getApplication()))).append("\n");
                            if (!debugEnabled) {
                                break;
                            }
                        default:
                            s.append(App.getApplication().getString(R.string.error_adding_participant, tmpCon.getDisplayName(App.getApplication()))).append("\n");
                            break;
                    }
                    if (debugEnabled) {
                        break;
                    }
                }
                // One notification is posted for the whole table, after the loop, with one
                // newline-terminated line per reported participant.
                App.showNotificationForJid(App.getApplication(), s.toString(), 0);
                if (!debugEnabled) {
                    return;
                }
            case 37:
                s = new StringBuilder();
                ht = (Hashtable) msg.obj;
                for (Object key : ht.keySet()) {
                    Log.e(logMessages[3] + key + "" + ht.get(key));
                    int code = Integer.parseInt(ht.get(key).toString());
                    ContactRecord tmpCon = App.contactStore.getContact(key.toString());
                    // For removal results with debugMode off, a 404 adds no line and every other
                    // code adds the generic removing text; for example, {a=404, b=500} yields a
                    // single line, for b.
                    switch (code) {
                        case 404:
                            if (!debugEnabled) {
                                break;
                            }
                        default:
                            s.append(App.getApplication().getString(R.string.error_removing_participant, tmpCon.getDisplayName(App.getApplication()))).append("\n");
                            break;
                    }
                    if (debugEnabled) {
                        break;
                    }
                }
                App.showNotificationForJid(App.getApplication(), s.toString(), 0);
                if (!debugEnabled) {
                    return;
                }
            case 38:
                s = new StringBuilder();
                ht = (Hashtable) msg.obj;
                for (Object key : ht.keySet()) {
                    Log.e(logMessages[6] + key + "" + ht.get(key));
                    int code = Integer.parseInt(ht.get(key).toString());
                    ContactRecord tmpCon = App.contactStore.getContact(key.toString());
                    // With debugMode off, 404 and every other value each add the same single line:
                    // the adding text for code 38, and the removing text for code 39.
                    switch (code) {
                        case 404:
                            s.append(App.getApplication().getString(R.string.error_adding_participant, tmpCon.getDisplayName(App.getApplication()))).append("\n");
                            if (debugEnabled) {
                                s.append(App.getApplication().getString(R.string.error_adding_participant, tmpCon.getDisplayName(App.getApplication()))).append("\n");
                            }
                            break;
                        default:
                            s.append(App.getApplication().getString(R.string.error_adding_participant, tmpCon.getDisplayName(App.getApplication()))).append("\n");
                            break;
                    }
                    if (debugEnabled) {
                        break;
                    }
                }
                App.showNotificationForJid(App.getApplication(), s.toString(), 0);
                if (!debugEnabled) {
                    return;
                }
            case 39:
                s = new StringBuilder();
                ht = (Hashtable) msg.obj;
                for (Object key : ht.keySet()) {
                    Log.e(logMessages[7] + key + "" + ht.get(key));
                    int code = Integer.parseInt(ht.get(key).toString());
                    ContactRecord tmpCon = App.contactStore.getContact(key.toString());
                    switch (code) {
                        case 404:
                            s.append(App.getApplication().getString(R.string.error_removing_participant, tmpCon.getDisplayName(App.getApplication()))).append("\n");
                            if (debugEnabled) {
                                s.append(App.getApplication().getString(R.string.error_removing_participant, tmpCon.getDisplayName(App.getApplication()))).append("\n");
                            }
                            break;
                        default:
                            s.append(App.getApplication().getString(R.string.error_removing_participant, tmpCon.getDisplayName(App.getApplication()))).append("\n");
                            break;
                    }
                    if (debugEnabled) {
                        break;
                    }
                }
                App.showNotificationForJid(App.getApplication(), s.toString(), 0);
                // Code 39 is the last case and returns unconditionally, so control never runs past
                // it; codes outside 0 to 39 reach default and are ignored.
                return;
            default:
        }
    }
}
