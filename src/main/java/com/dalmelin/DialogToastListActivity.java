/*
 * Base activity that hosts a ListView looked up whenever its content changes.
 * onSupportContentChanged finds the list and an empty view by id and throws if the list is
 * missing. It then wires the item click listener, reapplies the adapter on later changes, and
 * posts ListFocusRunnable to the main thread. getListView, setListAdapter and
 * onRestoreInstanceState first call ensureListView. onDestroy removes the posted runnable.
 */
package com.dalmelin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gb.atnfas.GB;

public class DialogToastListActivity extends DialogToastActivity {
    /**
     * Built once by the static initializer and used as the text of the exception thrown when no
     * list view is found.
     */
    private static final String errorMessage;
    protected ListAdapter listAdapter;
    protected ListView listView;
    /**
     * False until the first onSupportContentChanged has run. From then on, each later content
     * change puts the stored adapter on the new list.
     */
    private boolean contentReady;
    private Runnable contentRunnable;
    private Handler handler2;
    private AdapterView.OnItemClickListener itemClickListener;

    public DialogToastListActivity() {
        // Bound to the main looper, so the posted runnable runs on the UI thread.
        this.handler2 = new Handler(Looper.getMainLooper());
        this.contentReady = false;
        this.contentRunnable = new ListFocusRunnable(this);
        this.itemClickListener = new DialogToastListItemClickListener(this);
    }

    static {
        // Each char is XORed with a key chosen by index mod 5 (46, 118, 29, 114, 4) and then
        // passed through GB.StartApp.
        char[] cs = ""
                .toCharArray();
        int length = cs.length;
        for (int i = 0; length > i; i++) {
            char c = cs[i];
            int i1;
            switch (i % 5) {
                case 0:
                    i1 = 46;
                    break;
                case 1:
                    i1 = 118;
                    break;
                case 2:
                    i1 = 29;
                    break;
                case 3:
                    i1 = 114;
                    break;
                default:
                    i1 = 4;
                    break;
            }
            cs[i] = (char) (i1 ^ c);
        }
        errorMessage = GB.StartApp(new String(cs).intern());
    }

    /**
     * When no list has been found yet, installs the platform list_content layout. listView itself
     * is assigned only in onSupportContentChanged.
     */
    private void ensureListView() {
        ListView listView;
        try {
            listView = this.listView;
        } catch (RuntimeException e) {
            throw e;
        }
        if (listView == null) {
            setContentView(android.R.layout.list_content);
        }
    }

    public ListAdapter getListAdapter() {
        return this.listAdapter;
    }

    public void setListAdapter(ListAdapter ladapter) {
        // Locks on this, so two callers cannot interleave the check, the field write and
        // setAdapter.
        synchronized (this) {
            ensureListView();
            this.listAdapter = ladapter;
            this.listView.setAdapter(ladapter);
        }
    }

    /**
     * A no-op hook that subclasses can override.
     */
    protected void onListItemClick(ListView listView, View view, int i, long j) {
    }

    public ListView getListView() {
        ensureListView();
        return this.listView;
    }

    @Override
    protected void onDestroy() {
        // Removes the runnable before super, so it cannot run on a destroyed activity.
        this.handler2.removeCallbacks(this.contentRunnable);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        ensureListView();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSupportContentChanged() {
        super.onSupportContentChanged();
        View empty = findViewById(16908292);
        this.listView = (ListView) findViewById(16908298);
        // Fails hard rather than leaving listView null for the calls below.
        if (this.listView == null) {
            throw new RuntimeException(errorMessage);
        }
        if (empty != null) {
            this.listView.setEmptyView(empty);
        }
        this.listView.setOnItemClickListener(this.itemClickListener);
        // On the first call contentReady is still false, so the adapter is not reapplied.
        if (this.contentReady) {
            setListAdapter(this.listAdapter);
        }
        // Posted on every content change, not only the first.
        this.handler2.post(this.contentRunnable);
        this.contentReady = true;
    }
}
