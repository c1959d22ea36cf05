/*
 * Lists one chat's media messages for the gallery grid and caches the list until refresh or close
 * drops it. The list is built lazily, under the object's lock, from the message store's media
 * messages for the jid. It keeps only the four message types the cell class handles, in the
 * reverse of the store's order. Cells are made once for each message holder and reused until the
 * list is read again. Observers are accepted but not kept, so changes reach the grid only when
 * refresh is called.
 */
package com.dalmelin;

import android.database.ContentObserver;

import com.dalmelin.gallerypicker.GalleryDataSource;
import com.dalmelin.gallerypicker.GalleryItem;
import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The photos, videos and audio of one chat, newest first, as the gallery grid reads them. They are read from the
 * message store on first use and again after {@link #refresh()} or {@link #close()}.
 */
class ChatMediaSource implements GalleryDataSource {
    private final String jid;
    /**
     * Null means the list still has to be read; refresh sets it back to null.
     */
    private ArrayList messages;
    /**
     * Maps a message's holder to its cell; it is cleared whenever the list is read again.
     */
    private final HashMap items = new HashMap();

    ChatMediaSource(String jid) {
        this.jid = jid;
    }

    private synchronized ArrayList messages() {
        if (this.messages == null) {
            // A null jid gives an empty gallery without asking the store.
            ArrayList all = this.jid == null ? new ArrayList() : App.messageStore.getMediaMessages(this.jid, null);
            ArrayList media = new ArrayList();
            // Walks the store's list from its end, so its last message becomes cell 0.
            for (int i = all.size() - 1; i >= 0; i--) {
                MediaAttachment message = (MediaAttachment) all.get(i);
                if (message.typeCode == 1 || message.typeCode == 2 || message.typeCode == 3 || message.typeCode == 13) {
                    media.add(message);
                }
            }
            this.messages = media;
            // The old cells are dropped with the old list, so no cell outlives its message.
            this.items.clear();
        }
        return this.messages;
    }

    /** The message of the cell at the position. */
    synchronized MediaAttachment getMessage(int position) {
        ArrayList list = messages();
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < list.size() ? (MediaAttachment) list.get(position) : null;
    }

    synchronized ArrayList getMessages() {
        // A copy, so callers can't change the cached list.
        return new ArrayList(messages());
    }

    @Override
    public synchronized GalleryItem getItem(int position) {
        MediaAttachment message = getMessage(position);
        if (message == null) {
            return new EmptyGalleryItem(this);  // the message is gone: an empty cell
        }
        // Keyed by holder, so the same message always returns the same cell object while the list
        // is cached.
        GalleryItem item = (GalleryItem) this.items.get(message.holder);
        if (item == null) {
            item = new ChatMediaItem(message);
            this.items.put(message.holder, item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return messages().size();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public HashMap getSelections() {
        // Nothing is ever selected here; each call returns a new, empty map.
        return new HashMap();
    }

    @Override
    public void registerObserver(ContentObserver observer) {
    }

    @Override
    public void unregisterObserver(ContentObserver observer) {
    }

    /** The chat's messages changed: they are read again on next use. */
    @Override
    public synchronized void refresh() {
        this.messages = null;
    }

    @Override
    public void close() {
        refresh();
    }
}
