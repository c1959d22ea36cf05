/*
 * Loads a chat's link messages in two background stages. A LinksCursorLoadTask reads a cursor for
 * the current search text, and onCursorLoaded hands it to the adapter and starts a LinksLoadTask
 * that builds date sections into items in batches. A search change or reload cancels both stages
 * and starts again, so at most one of each is running. The static accessors let the tasks,
 * listeners and observer reach the fragment's private state. The observer is registered when the
 * views are set up and removed on destroy.
 */
package com.dalmelin;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalmelin.gallerypicker.GalleryDateBuckets;
import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;

import java.util.ArrayList;

/**
 * The messages of a chat that hold links, newest first, by date, each with its link's preview. A tap opens the
 * link (or, while messages are selected, selects the message), a long press starts selecting. The search text of
 * the gallery narrows the list.
 */
public class LinksGalleryFragment extends Fragment implements ChatListener {
    // The extra's key is among the app's hidden strings, like the one the gallery is opened with.
    private static final String EXTRA_JID = GB.StartApp("");

    private String chatJid;
    private GridView gridView;
    private LinkGalleryAdapter adapter;
    /**
     * First stage: produces the cursor. It is cancelled and replaced on every reload.
     */
    private LinksCursorLoadTask cursorTask;
    /**
     * Second stage: turns the loaded cursor into date sections. It is replaced for every new
     * cursor.
     */
    private LinksLoadTask sectionsTask;
    /**
     * Starts empty, so the first load is unfiltered. onTextChanged compares new text against it.
     */
    private String query = "";
    private final GalleryDateBuckets grouper = new GalleryDateBuckets();
    /**
     * Section rows from the LinksLoadTask batches. The list is emptied for every new cursor and
     * read through getItems.
     */
    private final ArrayList items = new ArrayList();
    private final MessageObserver observer = new LinksGalleryObserver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.documents_gallery, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.chatJid = getActivity().getIntent().getStringExtra(EXTRA_JID);
        this.gridView = (GridView) getView().findViewById(R.id.grid);
        // One column, so the grid behaves as a vertical list of previews.
        this.gridView.setNumColumns(1);
        this.adapter = new LinkGalleryAdapter(this);
        this.gridView.setAdapter(this.adapter);
        ViewCompat.setNestedScrollingEnabled(this.gridView, true);
        this.gridView.setOnItemClickListener(new LinkClickListener2(this));
        this.gridView.setOnItemLongClickListener(new LinksItemLongClickListener(this));
        // The host's scroll listener is used only when the host is a MediaGallery. Other hosts
        // leave the grid's scroll listener unset.
        if (getActivity() instanceof MediaGallery) {
            this.gridView.setOnScrollListener(((MediaGallery) getActivity()).getScrollListener());
        }
        // Paired with removeObserver in onDestroy, so the store stops calling this fragment once
        // it is gone.
        App.messageStore.addObserver(this.observer);
        // The spinner stays up until onCursorLoaded hides it.
        setProgressVisible(true);
        reloadCursor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.messageStore.removeObserver(this.observer);
        cancelTasks();
        if (this.adapter != null) {
            // Detaches the cursor from the adapter once the screen is destroyed.
            this.adapter.changeCursor(null);
        }
    }

    private void cancelTasks() {
        if (this.cursorTask != null) {
            // Cancelled and nulled so that cancelTasks can be called any number of times and a
            // later reload starts fresh.
            this.cursorTask.cancelQuery();
            this.cursorTask = null;
        }
        if (this.sectionsTask != null) {
            this.sectionsTask.cancelQuery();
            this.sectionsTask = null;
        }
    }

    private void reloadCursor() {
        // Both stages are cancelled, so sections built from an old cursor never mix into the new
        // one.
        cancelTasks();
        this.cursorTask = new LinksCursorLoadTask(this, this.query);
        // The task captures the query as it is now, and its result reports that text back as
        // filterText.
        AsyncExecutors.executeTask(this.cursorTask, new Void[0]);
    }

    private void setProgressVisible(boolean visible) {
        View view = getView();
        if (view != null) {
            // Without a view (before creation or after destruction) the call does nothing.
            view.findViewById(R.id.progress_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The links are read: the list shows them, and their date sections are counted in the background. */
    public void onCursorLoaded(Cursor cursor, String filterText, int count) {
        setProgressVisible(false);
        View view = getView();
        // The view is gone because the fragment was torn down during the load. Nobody will own
        // this cursor, so it is closed here. Otherwise the adapter takes it over.
        if (view == null) {
            cursor.close();
            return;
        }
        // The empty view shows only when the cursor has zero rows. For example, count 0 gives
        // VISIBLE and count 4 gives GONE.
        view.findViewById(android.R.id.empty).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        // Old sections are cleared before the new cursor is shown, so rows and sections never
        // disagree.
        this.items.clear();
        this.adapter.changeCursor(cursor);
        if (this.sectionsTask != null) {
            this.sectionsTask.cancelQuery();
        }
        // Sections are built for the text the cursor was read with, which may differ from a query
        // typed since.
        this.sectionsTask = new LinksLoadTask(this, filterText);
        AsyncExecutors.executeTask(this.sectionsTask, new Void[0]);
    }

    @Override
    public void onTextChanged(String text) {
        // TextUtils.equals treats two nulls as equal, and unchanged text never reloads. For
        // example, with query "abc", receiving "abc" again does nothing.
        if (!TextUtils.equals(this.query, text)) {
            this.query = text;
            reloadCursor();
        }
    }

    @Override
    public void onReset() {
        if (this.adapter != null) {
            // Redraws the rows from the current cursor without reading anything again.
            this.adapter.notifyDataSetChanged();
        }
    }

    private void post(Runnable runnable) {
        // Once the fragment is detached there is no activity, and the runnable is silently
        // dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    static void runOnUiThread(LinksGalleryFragment fragment, Runnable runnable) {
        fragment.post(runnable);
    }

    static LinkGalleryAdapter getAdapter(LinksGalleryFragment fragment) {
        return fragment.adapter;
    }

    static String getChatJid(LinksGalleryFragment fragment) {
        return fragment.chatJid;
    }

    static ArrayList getItems(LinksGalleryFragment fragment) {
        return fragment.items;
    }

    static GalleryDateBuckets getGrouper(LinksGalleryFragment fragment) {
        return fragment.grouper;
    }

    /** The screen that keeps the selection and the search. */
    static ConversationAdapter getHost(LinksGalleryFragment fragment) {
        // The host activity must be a ConversationAdapter, or this cast throws ClassCastException.
        return (ConversationAdapter) fragment.getActivity();
    }

    static void reload(LinksGalleryFragment fragment) {
        fragment.reloadCursor();
    }

}
