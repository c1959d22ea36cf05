/*
 * Feeds the list from two collections. A background ScanTask walks external storage and adds each
 * document to found, while files holds what the list shows: either a copy of found or the adapter
 * filter's result, set through setFilteredFiles. Every access to found in this class holds found's
 * own lock. Picks are kept in selected, drive the action mode and go back as file URIs through the
 * confirmation dialog; a URI returned by the other-app chooser becomes this activity's result
 * directly.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.atnfas.GB;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Picks documents to send: the document files on the phone's storage, newest first, found in the background and
 * narrowed by a search of their names. A tap picks one, a long press starts picking several; sending asks for a
 * confirmation and hands back the files' addresses. The header row opens another app's picker instead.
 */
public class DocumentPickerActivity extends DialogToastListActivity {
    // The extras' keys are among the app's hidden strings, like those its callers put them under.
    private static final String EXTRA_JID = GB.StartApp("");
    /**
     * Request code for the other-app chooser; onActivityResult acts only on this code.
     */
    private static final int REQUEST_OTHER_APP = 1;

    /**
     * The list shown, replaced whole by applyFilter or setFilteredFiles.
     */
    private List files = new ArrayList();
    /** The documents found so far, while the search runs. */
    private final ArrayList found = new ArrayList();
    /**
     * The picked File objects; as a set, toggling the same file twice unpicks it.
     */
    private final HashSet selected = new HashSet();
    private DocumentPickerAdapter adapter;
    private ActionMode actionMode;
    private final ActionMode.Callback actionModeCallback = new DocumentActionModeCallback(this);
    private String query;
    private ArrayList searchTerms;
    private ScanTask scanTask;
    private String jid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The jid may be absent; the confirmation dialog then names no chat.
        this.jid = getIntent().getStringExtra(EXTRA_JID);
        setTitle(R.string.send);
        ListView listView = getListView();
        TextView header = new TextView(this);
        header.setText(R.string.document_picker_other_app);
        // The header's padding is eight times the gallery item spacing on every side.
        int padding = getResources().getDimensionPixelSize(R.dimen.gallery_picker_item_spacing) * 8;
        header.setPadding(padding, padding, padding, padding);
        // The header is selectable and takes list position 0, so list positions run one ahead of
        // the adapter's.
        listView.addHeaderView(header, null, true);
        // The adapter starts with no data; the scan fills the list through applyFilter.
        this.adapter = new DocumentPickerAdapter(this, null);
        setListAdapter(this.adapter);
        listView.setOnItemClickListener(new DocumentPickerItemClickListener(this));
        listView.setOnItemLongClickListener(new DocumentLongClickListener(this));
        this.scanTask = new ScanTask();
        // The scan starts at the external storage root as soon as the screen is created.
        this.scanTask.execute(Environment.getExternalStorageDirectory());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a cancel the walk returns at its next isCancelled check, and onPostExecute is not
        // called.
        if (this.scanTask != null) {
            this.scanTask.cancel(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem search = menu.add(0, R.id.menuitem_search, 0, R.string.search).setIcon(R.drawable.ic_action_search);
        // The search icon stays in the bar and expands into the SearchView when opened.
        MenuItemCompat.setShowAsAction(search, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // The action bar's themed context styles the search field like the bar; without a bar the
        // activity itself is used.
        SearchView searchView = new SearchView(getSupportActionBar() != null ? getSupportActionBar().getThemedContext() : this);
        searchView.setOnQueryTextListener(new DocumentSearchListener(this));
        MenuItemCompat.setActionView(search, searchView);
        MenuItemCompat.setOnActionExpandListener(search, new DocumentPickerSearchListener(this));
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick carrying a URI is passed on; a cancelled or empty result leaves
        // the picker open.
        if (requestCode == REQUEST_OTHER_APP && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Only the URI is passed on, in a fresh Intent, without the other app's extras.
            setResult(RESULT_OK, new Intent().setData(data.getData()));
            finish();
        }
    }

    public ListView getFileListView() {
        return getListView();
    }

    /** Looks through the phone's storage for document files, handing them to the list as they are found. */
    private class ScanTask extends AsyncTask<File, File, Void> {
        @Override
        protected Void doInBackground(File... roots) {
            for (File root : roots) {
                scan(root, 0);
            }
            return null;
        }

        private void scan(File dir, int depth) {
            File[] children = dir == null ? null : dir.listFiles();
            // Unreadable directories list as null and are skipped. A directory reached at depth 9
            // returns before listing, so files nine levels below the root are the deepest found.
            if (children == null || depth > 8) {
                return;
            }
            for (File child : children) {
                // Checked for each entry so that a cancel stops a long listing quickly.
                if (isCancelled()) {
                    return;
                }
                if (child.isDirectory()) {
                    // Directories whose names start with a dot are not entered; such files are
                    // still tested by isDocument.
                    if (!child.getName().startsWith(".")) {
                        scan(child, depth + 1);
                    }
                } else if (isDocument(child)) {
                    publishProgress(child);
                }
            }
        }

        @Override
        protected void onProgressUpdate(File... values) {
            // Adds under the lock and re-sorts the whole list newest first each time, so found
            // stays sorted as it grows.
            synchronized (found) {
                Collections.addAll(found, values);
                updateFileCounts(found, found.size());
            }
            // Reapplies the current query so that new documents also appear while a search is
            // open.
            applyFilter(DocumentPickerActivity.this, query);
        }

        @Override
        protected void onPostExecute(Void result) {
            applyFilter(DocumentPickerActivity.this, query);
        }
    }

    /** A file that is sent as a document: one whose type is not a picture, a video or a sound. */
    static boolean isDocument(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name with no dot, or whose only dot is the first character such as .nomedia, and an
        // empty file are never documents.
        if (dot <= 0 || file.length() == 0) {
            return false;
        }
        // The type comes from the lower-cased extension via MimeTypeMap; e.g. Report.PDF looks up
        // pdf, and an unknown extension gives null and is rejected.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return mimeType != null && !ConfigStore.isMediaMimeType(mimeType);
    }

    /** Orders the documents found newest first. */
    static void updateFileCounts(List files, int count) {
        // Sorts under the list's own lock; Java locks are reentrant, so callers that already hold
        // it on found, as onProgressUpdate does, do not block.
        synchronized (files) {
            Collections.sort(files, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    // Comparing b before a puts the larger lastModified first, e.g. times 200 and
                    // 100 sort as 200, 100.
                    return Long.compare(((File) b).lastModified(), ((File) a).lastModified());
                }
            });
        }
    }

    /** The files picked, as the screen that asked takes them. */
    private ArrayList selectedUris() {
        ArrayList uris = new ArrayList();
        for (Object file : this.selected) {
            uris.add(Uri.fromFile((File) file));
        }
        return uris;
    }

    /** The documents shown (those the search leaves). */
    static List getFiles(DocumentPickerActivity activity) {
        return activity.files;
    }

    /** All the documents found so far, which the search looks through. */
    static List getAllFiles(DocumentPickerActivity activity) {
        synchronized (activity.found) {
            // Returns a copy, so a search can go through it while the scan keeps adding.
            return new ArrayList(activity.found);
        }
    }

    /** The number of documents found so far (the search runs on in the background). */
    static int getCurrentCount(DocumentPickerActivity activity) {
        synchronized (activity.found) {
            return activity.found.size();
        }
    }

    static void setFilteredFiles(DocumentPickerActivity activity, List files) {
        activity.files = files;
    }

    static void onFilterComplete(DocumentPickerActivity activity) {
        activity.invalidateOptionsMenu();
    }

    static void applyFilter(DocumentPickerActivity activity, CharSequence text) {
        synchronized (activity.found) {
            // A null or empty query shows everything found: sorted, copied into files and the
            // adapter refreshed, all under the lock.
            if (text == null || text.length() == 0) {
                updateFileCounts(activity.found, activity.found.size());
                activity.files = new ArrayList(activity.found);
                activity.adapter.notifyDataSetChanged();
                return;
            }
        }
        // A non-empty query goes to the adapter's filter, outside the lock.
        activity.adapter.getFilter().filter(text);
    }

    /** The whole list again, after the search closed. */
    static void refreshList(DocumentPickerActivity activity) {
        // The query is cleared first, so later scan updates also show the whole list.
        activity.query = null;
        applyFilter(activity, null);
    }

    static String getFilterText(DocumentPickerActivity activity) {
        return activity.query;
    }

    static String setQuery(DocumentPickerActivity activity, String query) {
        activity.query = query;
        return query;
    }

    static ArrayList getSearchTerms(DocumentPickerActivity activity) {
        return activity.searchTerms;
    }

    static ArrayList setSearchTerms(DocumentPickerActivity activity, ArrayList terms) {
        activity.searchTerms = terms;
        return terms;
    }

    static ArrayList setSearchResults(DocumentPickerActivity activity, ArrayList terms) {
        activity.searchTerms = terms;
        return terms;
    }

    static HashSet getSelected(DocumentPickerActivity activity) {
        return activity.selected;
    }

    static HashSet getSelectedFiles(DocumentPickerActivity activity) {
        return activity.selected;
    }

    static DocumentPickerAdapter getAdapter(DocumentPickerActivity activity) {
        return activity.adapter;
    }

    static ActionMode getActionMode(DocumentPickerActivity activity) {
        return activity.actionMode;
    }

    static ActionMode setActionMode(DocumentPickerActivity activity, ActionMode mode) {
        activity.actionMode = mode;
        return mode;
    }

    static ActionMode.Callback getActionModeCallback(DocumentPickerActivity activity) {
        return activity.actionModeCallback;
    }

    static void toggleSelection(DocumentPickerActivity activity, File file) {
        // remove returns false when the file was not picked, so one call either unpicks or picks
        // it.
        if (!activity.selected.remove(file)) {
            activity.selected.add(file);
        }
        // Unpicking the last file ends the action mode; otherwise the mode is redrawn.
        if (activity.selected.isEmpty()) {
            activity.actionMode.finish();
        } else {
            activity.actionMode.invalidate();
        }
        activity.adapter.notifyDataSetChanged();
    }

    /** One document was tapped: sending it is confirmed at once. */
    static void updateActionMode(DocumentPickerActivity activity) {
        activity.adapter.notifyDataSetChanged();
        shareSelected(activity);
    }

    /** Asks whether to send the picked documents; yes hands them back. */
    static void shareSelected(DocumentPickerActivity activity) {
        // With nothing picked, no dialog opens.
        if (activity.selected.isEmpty()) {
            return;
        }
        // The dialog gets a new URI list built from selected as it is at this moment.
        DocumentPickerActivity$SendDocumentsConfirmationDialogFragment.newInstance(activity.selectedUris(), activity.jid)
                .show(activity.getSupportFragmentManager(), null);
    }

    /** The header row: another app picks the document. */
    static void handleHeaderClick(DocumentPickerActivity activity) {
        // Any type the other app can open; the chooser lets the user pick that app, and its answer
        // returns through onActivityResult under REQUEST_OTHER_APP.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.document_picker_other_app)), REQUEST_OTHER_APP);
    }
}
