/*
 * The base action-mode callback for a selection of messages. It builds one menu, shows or hides
 * items according to what is selected, and handles copy, forward, delete and star or unstar.
 * Subclasses supply the selection through getSelection and end the mode in finishActionMode. The
 * base getSelection returns null, which every method here treats as an empty selection. Forward
 * and delete only start a picker or a dialog and leave the mode open, while copy and star end it.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The action mode of a selection of messages (the chat, the starred messages, the media gallery): copy the texts,
 * forward, star or unstar, delete. Each screen names its selection and ends its own mode.
 */
abstract class ActionModeCallbackBase implements ActionMode.Callback {
    /** The request code of the contact picked to forward the selection to. */
    static final int REQUEST_FORWARD = 2;
    /** The dialog id of the confirmation of a delete. */
    static final int DIALOG_DELETE = 13;

    /**
     * The screen hosting the mode. It starts the forward picker, shows the delete dialog and
     * provides the clipboard service.
     */
    protected final Activity context;
    /**
     * All the items are set in onCreateActionMode and stay null until then, so onPrepareActionMode
     * and onActionItemClicked rely on it having run first.
     */
    protected MenuItem replyItem;
    protected MenuItem copyItem;
    protected MenuItem forwardItem;
    protected MenuItem deleteItem;
    protected MenuItem starItem;
    protected MenuItem unstarItem;
    protected MenuItem infoItem;
    protected MenuItem addContactItem;
    protected MenuItem inviteItem;
    protected MenuItem messageItem;
    protected MenuItem callItem;
    protected MenuItem messageContactItem;
    protected MenuItem callContactItem;

    ActionModeCallbackBase(Activity context) {
        this.context = context;
    }

    /** The selected messages by key. */
    public Map getSelection() {
        return null;
    }

    /**
     * An alias of getSelection; every other method reads the selection through this one.
     */
    public Map getSelectedMessages() {
        return getSelection();
    }

    public abstract void finishActionMode();

    /**
     * The map's values are cast unchecked to MediaAttachment. A null map gives a new empty list,
     * so callers never see null.
     */
    Collection<MediaAttachment> selected() {
        Map map = getSelectedMessages();
        return map == null ? new ArrayList<MediaAttachment>() : (Collection<MediaAttachment>) map.values();
    }

    /** The jid of the contact of a single selected contact card, else null. */
    String getSingleSelectedJid() {
        Collection<MediaAttachment> selected = selected();
        // Any count other than one gives null. A single message qualifies only with type code 4
        // and a non-empty url, and the url is then returned.
        if (selected.size() != 1) {
            return null;
        }
        MediaAttachment m = selected.iterator().next();
        return m.typeCode == 4 && !TextUtils.isEmpty(m.url) ? m.url : null;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.replyItem = menu.add(0, R.id.menuitem_reply, 0, R.string.menuitem_reply);
        this.starItem = menu.add(0, R.id.menuitem_star, 0, R.string.menuitem_star);
        this.unstarItem = menu.add(0, R.id.menuitem_unstar, 0, R.string.menuitem_unstar);
        this.infoItem = menu.add(0, R.id.menuitem_details, 0, R.string.menuitem_details);
        this.copyItem = menu.add(0, R.id.menuitem_copy, 0, R.string.menuitem_copy);
        this.forwardItem = menu.add(0, R.id.menuitem_forward, 0, R.string.menuitem_forward);
        this.deleteItem = menu.add(0, R.id.menuitem_delete, 0, R.string.delete);
        this.addContactItem = menu.add(0, R.id.menuitem_add_new_contact, 0, R.string.add_contact);
        this.inviteItem = menu.add(0, R.id.menuitem_add_to_existing_contact, 0, R.string.add_exist);
        this.messageItem = menu.add(0, R.id.menuitem_message_contact, 0, R.string.menuitem_new);
        this.callItem = menu.add(0, R.id.menuitem_call_contact, 0, R.string.menuitem_new_call);
        // The contact items are the same MenuItem objects as messageItem and callItem, not extra
        // menu entries.
        this.messageContactItem = this.messageItem;
        this.callContactItem = this.callItem;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Collection<MediaAttachment> selected = selected();
        // texts starts false on an empty selection, and stays true only while every selected
        // message has type code 0.
        boolean texts = !selected.isEmpty();
        boolean anyStarred = false;
        boolean anyUnstarred = false;
        for (MediaAttachment m : selected) {
            texts &= m.typeCode == 0;
            if (ConversationRow.isStarred(m)) {
                anyStarred = true;
            } else {
                anyUnstarred = true;
            }
        }
        mode.setTitle(String.valueOf(selected.size()));
        this.copyItem.setVisible(texts);
        this.starItem.setVisible(anyUnstarred);
        // Unstar shows only when every selected message is starred. With two starred and one
        // unstarred, star shows and unstar is hidden.
        this.unstarItem.setVisible(anyStarred && !anyUnstarred);
        // These items are hidden for every selection here. Forward and delete keep the visibility
        // they were given at creation.
        this.replyItem.setVisible(false);
        this.infoItem.setVisible(false);
        this.addContactItem.setVisible(false);
        this.inviteItem.setVisible(false);
        this.messageItem.setVisible(false);
        this.callItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        Collection<MediaAttachment> selected = selected();
        int id = item.getItemId();
        if (id == R.id.menuitem_copy) {
            ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label, and its text comes from copyText in message order.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, copyText(selected)));
            finishActionMode();
            return true;
        }
        if (id == R.id.menuitem_forward) {
            // The mode stays open; the hosting activity receives the chosen contact under
            // REQUEST_FORWARD.
            this.context.startActivityForResult(new Intent(this.context, ContactPicker.class), REQUEST_FORWARD);
            return true;
        }
        if (id == R.id.menuitem_delete) {
            // Activity.showDialog builds the dialog through the host's onCreateDialog on first
            // use, and the mode stays open meanwhile.
            this.context.showDialog(DIALOG_DELETE);
            return true;
        }
        if (id == R.id.menuitem_star || id == R.id.menuitem_unstar) {
            // The selection is copied into an insertion-ordered set. The second argument is true
            // for star and false for unstar.
            App.messageStore.setSelected(new LinkedHashSet<>(selected), id == R.id.menuitem_star, true);
            finishActionMode();
            return true;
        }
        // Unhandled ids return false, telling the caller the click was not consumed here.
        return false;
    }

    /** The texts of the selected messages, oldest first, one a line. */
    static String copyText(Collection<MediaAttachment> selected) {
        // Sorting happens on a copy, so the caller's collection is not reordered.
        ArrayList<MediaAttachment> list = new ArrayList<>(selected);
        java.util.Collections.sort(list, new MessageAscendingComparator(App.messageStore));
        StringBuilder text = new StringBuilder();
        for (MediaAttachment m : list) {
            // Newlines go only between texts: three messages give "a\nb\nc", with no trailing
            // newline.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(m.getText());
        }
        return text.toString();
    }

    /**
     * Nothing is held per mode, so there is nothing to release; subclasses end the mode
     * themselves.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
