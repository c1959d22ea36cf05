/*
 * Maps each message to one of ROW_TYPES list view types and builds the matching row class. It also
 * keeps the screen-wide state that rows query through ConversationAdapter and ListActions.
 * Selection lives in selectedItems, keyed by each message's holder: null means no selection,
 * toggleSelection creates and fills it, and removing the last entry calls clearSelection.
 * clearSelection finishes the action mode, drops the map and redraws the list. A separate map
 * remembers how far each message's long text is unfolded; onItemChanged writes it and indexOfItem
 * reads it back. getRowViewType and createRow must classify a message the same way, because
 * recycled views are matched by type.
 */
package com.dalmelin;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.view.View;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Base of the screens that list messages as conversation rows: makes the row that shows a message, and holds the
 * messages selected for an action.
 */
public class ConversationRowsActivity extends DialogToastListActivity implements ConversationAdapter, ListActions {
    /** Row kinds; a kind has one view type for received and one for sent messages. */
    private static final int TEXT = 0;
    private static final int IMAGE = 1;
    private static final int AUDIO = 2;
    private static final int VOICE_NOTE = 3;
    private static final int VIDEO = 4;
    private static final int CONTACT = 5;
    private static final int LOCATION = 6;
    private static final int DOCUMENT = 7;
    private static final int CALL = 8;
    /** The view type of system messages (group changes, security code changes ...), centred whoever sent them. */
    private static final int DIVIDER_TYPE = 20;
    /** The number of view types of the rows. */
    static final int ROW_TYPES = DIVIDER_TYPE + 1;

    /** The selected messages by their key, while a selection is made. */
    protected HashMap selectedItems;
    /**
     * Null while no action mode is showing; every use here checks for that, so the helpers do
     * nothing until a subclass sets it.
     */
    protected ActionMode actionMode;
    /** How far the long texts of messages are unfolded, by message. */
    private final HashMap<Token, Integer> unfoldedItems = new HashMap<>();

    /**
     * Folds the attachment's media type into a row kind. Media type 2 splits on origin: 1 gives a
     * voice note, anything else plain audio. Every unlisted type, including 0, is shown as text.
     */
    private static int kind(MediaAttachment message) {
        switch (message.mediaType) {
            case 1:
                return IMAGE;
            case 2:
                return message.origin == 1 ? VOICE_NOTE : AUDIO;
            case 3:
                return VIDEO;
            case 4:
                return CONTACT;
            case 5:
                return LOCATION;
            case 8:
                return CALL;
            case 9:
                return DOCUMENT;
            default:
                return TEXT;
        }
    }

    /**
     * Checked ahead of the kind in both getRowViewType and createRow, so a system message becomes
     * a divider whatever its media type.
     */
    private static boolean isSystemMessage(MediaAttachment message) {
        return message.length == 6;
    }

    /** The list view type of the row that shows {@code message}. */
    public static int getRowViewType(MediaAttachment message) {
        if (isSystemMessage(message)) {
            return DIVIDER_TYPE;
        }
        // Each kind takes two adjacent types, received even and sent odd. A sent video is 4 * 2 +
        // 1 = 9 and a received voice note is 3 * 2 + 0 = 6. The highest, a sent call, is 17, which
        // stays below DIVIDER_TYPE.
        return kind(message) * 2 + (message.key.fromMe ? 1 : 0);
    }

    /** Makes the row that shows {@code message}. */
    public static ConversationRow createRow(Context context, MediaAttachment message) {
        if (isSystemMessage(message)) {
            return new ConversationRowDivider(context, message);
        }
        // The same kind that chose the view type chooses the class, so a view recycled for a type
        // is always of the right row class; sent and received messages of a kind share one class.
        switch (kind(message)) {
            case IMAGE:
                return new ConversationRowImage(context, message);
            case AUDIO:
                return new ConversationRowAudio(context, message);
            case VOICE_NOTE:
                return new ConversationRowVoiceNote(context, message);
            case VIDEO:
                return new ConversationRowVideo(context, message);
            case CONTACT:
                return new ConversationRowContact(context, message);
            case LOCATION:
                return new ConversationRowLocation(context, message);
            case CALL:
                return new ConversationRowCall(context, message);
            case DOCUMENT:
                return new ConversationRowDocument(context, message);
            default:
                return new ConversationRowText(context, message);
        }
    }

    /** Whether the rows are starred messages of several chats rather than one chat. */
    public boolean isStarredList() {
        return false;
    }

    /** Starts choosing messages for an action; false when a selection is under way already. */
    boolean startSelectionMode() {
        return false;
    }

    /** Gives the action bar the header colour that the mod's settings choose. */
    protected void setupToolbar() {
        // Runs against the activity's support action bar, so it needs that bar to exist when
        // called.
        GB.ActionBarColor(this, getSupportActionBar());
    }

    /** Shows the action mode anew for the messages now selected. */
    protected void updateActionMode() {
        if (this.actionMode != null) {
            // Makes the action mode rebuild its menu for the current selection.
            this.actionMode.invalidate();
        }
    }

    /** Ends the selection. */
    public void clearSelection() {
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
        // Dropping the map, not just emptying it, is what makes hasSelection report false again.
        this.selectedItems = null;
        // Redraws every visible row so their selection highlights disappear.
        getListView().invalidateViews();
    }

    /** The selected messages, none when nothing is selected. */
    public HashMap getSelectedItems() {
        // Returns a fresh empty map when nothing is selected, so callers can iterate without a
        // null check; adding to that map does not start a selection.
        return this.selectedItems == null ? new HashMap() : this.selectedItems;
    }

    /** Shows the number of selected messages in the action mode. */
    protected void openConversationOrHome() {
        if (this.actionMode != null) {
            // The title is the bare count, for example "3" for three selected messages.
            this.actionMode.setTitle(String.valueOf(getSelectedItems().size()));
        }
        updateActionMode();
    }

    protected void showProgressWithTitle(int messageRes) {
        onRangeChanged(0, messageRes);
    }

    // ---- what the rows ask of the screen (ConversationAdapter, ListActions)

    @Override
    public ArrayList getItems() {
        return null;
    }

    @Override
    public String getLanguageCode() {
        // The default locale's ISO language code, such as "en", read on each call so a locale
        // change is picked up.
        return Locale.getDefault().getLanguage();
    }

    @Override
    public boolean isSelectable(MediaAttachment m) {
        // Lookup is by the message's holder, not the object itself, so a different MediaAttachment
        // with the same holder also counts as selected.
        return this.selectedItems != null && m != null && this.selectedItems.containsKey(m.holder);
    }

    @Override
    public boolean hasSelection() {
        return this.selectedItems != null;
    }

    /** Selects the message, or leaves it when it is selected; the last one left ends the selection. */
    @Override
    public void toggleSelection(MediaAttachment m) {
        // A message without a holder cannot be keyed, so it is ignored.
        if (m == null || m.holder == null) {
            return;
        }
        if (this.selectedItems == null) {
            this.selectedItems = new HashMap();
        }
        // remove returns null only when the holder was absent, so one lookup both deselects a
        // selected message and signals when to add an unselected one.
        if (this.selectedItems.remove(m.holder) == null) {
            this.selectedItems.put(m.holder, m);
        }
        // Example: select A, then B, then toggle A and B off. The map goes {A}, {A, B}, {B}, and
        // finally empty, which ends the selection through clearSelection.
        if (this.selectedItems.isEmpty()) {
            clearSelection();
            return;
        }
        // Called on every change. The base startSelectionMode does nothing and returns false, so
        // opening the action mode is left to subclasses; the title is refreshed afterwards.
        startSelectionMode();
        openConversationOrHome();
    }

    @Override
    public int indexOfItem(MediaAttachment m) {
        Integer level = this.unfoldedItems.get(m.holder);
        // Zero, the folded state, for a message that was never unfolded.
        return level == null ? 0 : level;
    }

    @Override
    public void onItemChanged(MediaAttachment m, int level) {
        // Replaces any earlier level stored for the same holder.
        this.unfoldedItems.put(m.holder, level);
    }

    @Override
    public void attachView(View view) {
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean isEmpty2() {
        // True both when there is no selection and when removeItem has emptied the map.
        return this.selectedItems == null || this.selectedItems.isEmpty();
    }

    @Override
    public boolean containsItem(MediaAttachment m) {
        return isSelectable(m);
    }

    @Override
    public void removeItem(MediaAttachment m) {
        // Unlike toggleSelection, this leaves the selection and action mode open even when the map
        // becomes empty.
        if (this.selectedItems != null && m != null) {
            this.selectedItems.remove(m.holder);
        }
    }

    @Override
    public boolean hasHeader() {
        return false;
    }
}
