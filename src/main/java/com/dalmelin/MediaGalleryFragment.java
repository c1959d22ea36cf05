/*
 * The grid reads its cells from a ChatMediaSource built for the chat the activity's intent names,
 * and asks the hosting screen which messages are selected. It registers a message-store observer
 * when its activity is created and removes it on destroy, so chat changes reach the grid only
 * while it exists. The static accessors serve the listeners made here; the media list is created
 * by whichever of getMediaList or createCursor runs first.
 */
package com.dalmelin;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.dalmelin.gallerypicker.GalleryDataSource;
import com.dalmelin.gallerypicker.MediaGalleryFragmentBase;
import com.dalmelin.gallerypicker.MediaGalleryFragmentBase$MediaItemView;
import com.dalmelin.protocol.MediaAttachment;
import com.gb.atnfas.GB;

/**
 * The photos, videos and audio of a chat in a grid by date. A tap opens one in the viewer (or, while messages are
 * selected, selects it), a long press starts selecting. The grid follows the chat's new and changed messages.
 */
public class MediaGalleryFragment extends MediaGalleryFragmentBase implements ChatListener {
    // The extra's key is among the app's hidden strings, like the one the gallery is opened with.
    private static final String EXTRA_JID = GB.StartApp("");

    private String chatJid;
    private ChatMediaSource mediaList;
    private final MessageObserver observer = new MediaGalleryObserver(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.chatJid = getActivity().getIntent().getStringExtra(EXTRA_JID);
        this.grid.setOnItemClickListener(new MediaGalleryItemClickListener(this));
        this.grid.setOnItemLongClickListener(new MediaGalleryItemLongClickListener(this));
        // The gallery's scroll listener is shared only when the host is a MediaGallery; under
        // another activity the grid keeps none.
        if (getActivity() instanceof MediaGallery) {
            this.grid.setOnScrollListener(((MediaGallery) getActivity()).getScrollListener());
        }
        // Must be matched by the removal in onDestroy, or the store keeps the observer after the
        // fragment is gone.
        App.messageStore.addObserver(this.observer);
        reloadMedia(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.messageStore.removeObserver(this.observer);
    }

    @Override
    protected GalleryDataSource createCursor(boolean cached) {
        // A cached request reuses the list already built; otherwise a fresh list reads the chat
        // again.
        if (!cached || this.mediaList == null) {
            this.mediaList = new ChatMediaSource(this.chatJid);
        }
        return this.mediaList;
    }

    @Override
    protected MediaGalleryFragmentBase$MediaItemView createItemView() {
        return new MediaGalleryFragmentBase$MediaItemView(getActivity());
    }

    @Override
    protected boolean isItemSelected(int position) {
        // A cell counts as selected only when the list has a message at that position and the host
        // has it in its selection.
        MediaAttachment message = this.mediaList == null ? null : this.mediaList.getMessage(position);
        return message != null && getHost(this).isSelectable(message);
    }

    /** The grid shows no search: a new search text changes nothing. */
    @Override
    public void onTextChanged(String text) {
    }

    /** Selecting ended: the cells are drawn unchecked. */
    @Override
    public void onReset() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /** The screen that keeps the selection. */
    static ConversationAdapter getHost(MediaGalleryFragment fragment) {
        // Casts the activity, so the fragment must sit in an activity that implements
        // ConversationAdapter, such as MediaGallery.
        return (ConversationAdapter) fragment.getActivity();
    }

    static String getChatJid(MediaGalleryFragment fragment) {
        return fragment.chatJid;
    }

    static ChatMediaSource getMediaList(MediaGalleryFragment fragment) {
        if (fragment.mediaList == null) {
            fragment.mediaList = new ChatMediaSource(fragment.chatJid);
        }
        return fragment.mediaList;
    }

    static BaseAdapter getListAdapter(MediaGalleryFragment fragment) {
        return fragment.adapter;
    }

    static BaseAdapter getGridAdapter(MediaGalleryFragment fragment) {
        // Returns the same adapter as getListAdapter.
        return fragment.adapter;
    }

    static void reload(MediaGalleryFragment fragment, boolean reset, boolean notify) {
        fragment.reloadMedia(reset, notify);
    }
}
