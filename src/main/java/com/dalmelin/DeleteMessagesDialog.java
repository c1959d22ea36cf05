/*
 * Builds the confirmation dialog for deleting a collection of messages, or logs an error and
 * returns null when the collection is null or empty. The prompt depends on the count: one message
 * gets a single-item confirmation naming a contact, or the self variant, while more messages get a
 * plural string with the count. When a selected item of a media type has its file on disk, a
 * custom layout with a delete-media checkbox is shown, preset from shared preferences. The
 * positive button passes the collection, checkbox and flag to DeleteMessagesClickListener, and
 * both the negative button and cancel go to listeners carrying the same int.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;

import java.util.Collection;

public class DeleteMessagesDialog {
    /**
     * Index 0 is the boolean preference key for the checkbox default, index 1 the shared
     * preferences file name, and index 2 the message logged for an empty selection.
     */
    private static final String[] strings;

    /**
     * str is a chat jid looked up in the contact store and may be null. i is handed unchanged to
     * all three listeners, and refreshable2 goes only to the delete listener.
     */
    public static Dialog createDeleteDialog(Activity activity, Collection collection, String str, int i, Refreshable2 refreshable2) {
        boolean deleteMedia = false;
        boolean debug = DialogToastActivity.debugMode;
        if (collection != null && !collection.isEmpty()) {
            // With no jid there is no contact, which forces the self confirmation text for a
            // single message.
            ContactRecord contact = str != null ? App.contactStore.getContactByJid(str) : null;
            String str2;
            if (collection.size() == 1) {
                MediaAttachment next = (MediaAttachment) collection.iterator().next();
                message: {
                    // Messages sent by me, or any message without a chat contact, use the self
                    // confirmation, which takes no name argument.
                    if (next.holder.fromMe || contact == null) {
                        str2 = activity.getResources().getString(R.string.delete_confirmation_self);
                        if (!debug) {
                            break message;
                        }
                    }
                    String name;
                    nameResolved: {
                        // In a group the name shown is the sender's, resolved from the message's
                        // url jid. If url is null, the name stays empty.
                        if (contact.isGroup()) {
                            if (next.url == null) {
                                name = "";
                                break nameResolved;
                            }
                            name = App.contactStore.getContactByJid(next.url).getDisplayName(activity);
                            if (!debug) {
                                break nameResolved;
                            }
                        } else {
                            name = "";
                        }
                        // For a one-to-one chat, the chat contact's display name is used when it
                        // is not null; otherwise the empty name stays.
                        if (contact.getDisplayName(activity) != null) {
                            name = contact.getDisplayName(activity);
                        }
                    }
                    str2 = activity.getResources().getString(R.string.delete_confirmation, name);
                }
                // With debugMode set, the single-item text is replaced by the plural form for a
                // count of one.
                if (debug) {
                    str2 = String.format(App.localizer.getPluralString(R.plurals.delete_confirmation_multiple, collection.size()), Integer.valueOf(collection.size()));
                }
            } else {
                // For example, three selected messages pick the plural string for quantity 3, and
                // %d-style formatting fills in 3.
                str2 = String.format(App.localizer.getPluralString(R.plurals.delete_confirmation_multiple, collection.size()), Integer.valueOf(collection.size()));
            }
            // Check whether any selected message has a media file on disk.
            boolean hasMedia = false;
            // The scan stops at the first match because one existing media file is enough to offer
            // the checkbox. With debugMode set, it stops after the first item whatever that item
            // holds.
            for (MediaAttachment attachment : (Collection<MediaAttachment>) collection) {
                // Types 1, 3 and 9 always count, and type 2 counts unless its index is 1. A
                // payload must also be present, since it is cast to MediaData for the file check.
                if ((attachment.typeCode == 1 || attachment.typeCode == 3 || attachment.typeCode == 9 || attachment.typeCode == 2 && attachment.index != 1) && attachment.payload != null) {
                    MediaData mediaData = (MediaData) attachment.payload;
                    // A media record whose file is null or no longer exists does not trigger the
                    // checkbox.
                    if (mediaData.file != null && mediaData.file.exists()) {
                        if (!debug) {
                            hasMedia = true;
                            break;
                        }
                        hasMedia = true;
                    }
                }
                if (debug) {
                    break;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            CheckBox checkBox;
            if (hasMedia) {
                View inflate = LayoutUtils.inflate(LayoutInflater.from(activity), R.layout.delete_media_messages_dialog, null, false);
                checkBox = (CheckBox) inflate.findViewById(R.id.delete_media);
                // The checkbox starts checked unless the stored preference says otherwise, because
                // the default passed is true.
                boolean checked = App.getAppContext().getSharedPreferences(strings[1], Context.MODE_PRIVATE).getBoolean(strings[0], true);
                checkBox.setChecked(checked);
                ((TextView) inflate.findViewById(R.id.message)).setText(str2);
                builder.setView(inflate);
                if (!debug) {
                    // The flag passed to the listener starts as the preset value. With debugMode
                    // set, the custom view is still attached but the checkbox reference is
                    // dropped.
                    deleteMedia = checked;
                } else {
                    builder.setMessage(EmojiUtils.replaceEmojis(str2, activity.getBaseContext()));
                    checkBox = null;
                }
            } else {
                // Without media, the plain message path applies emoji replacement to the text and
                // no checkbox exists, so null is passed on.
                builder.setMessage(EmojiUtils.replaceEmojis(str2, activity.getBaseContext()));
                checkBox = null;
            }
            // Cancelable, so a back press reaches DialogCancelListener2 rather than the negative
            // button's DialogDismissListener2.
            return builder.setCancelable(true).setPositiveButton(R.string.delete, new DeleteMessagesClickListener(activity, i, checkBox, deleteMedia, collection, refreshable2)).setNegativeButton(R.string.cancel, new DialogDismissListener2(activity, i)).setOnCancelListener(new DialogCancelListener2(activity, i)).create();
        }
        // Null or empty input never builds a dialog, so callers must handle a null return.
        Log.e(strings[2]);
        return null;
    }

    // Decodes the obfuscated strings.
    static {
        // Three passes: the default branch fills index 0, case 0 fills index 1, and case 1 fills
        // index 2, publishes the array and exits. Keys by position modulo 5 are 37, 47, 22, 59,
        // 68.
        String[] target = new String[3];
        String encoded = "";
        int step = -1;
        String[] result = target;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 37;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 68;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = decoded;
                    index = 2;
                    target = result;
                    encoded = "";
                    step = 1;
                    continue;
                case 1:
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
