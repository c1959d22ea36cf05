/*
 * The screen holds the chat's jid, the tab shown, the search state and the selection, and its
 * three tab fragments reach them through this activity. The static accessors let the listener and
 * callback classes made here read and set those fields. The selection map and the action mode go
 * together: the first selected message starts the mode, and the last one removed finishes it.
 * Search text flows from the search view's listeners through SearchHandler to every tab fragment
 * that is a ChatListener.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.dalmelin.protocol.MediaAttachment;
import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The media, documents and links of one chat, each on a tab: the photos, videos and audio in a grid by date, the
 * documents and the messages with links in lists by date, which can be searched. A long press selects messages to
 * forward, star or delete. The chat is the one the intent names.
 */
public class MediaGallery extends DialogToastActivity implements ConversationAdapter {
    // The extra's key is among the app's hidden strings, like those its callers put the chat under.
    private static final String EXTRA_JID = GB.StartApp("");

    static final int TAB_MEDIA = 0;
    static final int TAB_DOCUMENTS = 1;
    static final int TAB_LINKS = 2;

    /**
     * The chat's jid from the intent; when empty or null no contact is looked up and no title is
     * set.
     */
    private String jid;
    /**
     * The selected messages keyed by their holder; null until first used.
     */
    private HashMap selectedItems;
    /**
     * Non-null while the selection action mode is shown; hasSelection tests it.
     */
    private ActionMode actionMode;
    private MenuItem searchMenuItem;
    private String searchQuery;
    /**
     * Returned to the rows by getItems; set to null when the search closes.
     */
    private ArrayList searchTerms;
    /**
     * The tab shown; the search item is hidden while it is TAB_MEDIA.
     */
    private int selectedTab;
    private final AbsListView.OnScrollListener scrollListener = new MediaGalleryScrollListener(this);
    private final SearchHandler searchHandler = new SearchHandler();
    private final TabCallback tabCallback = new TabCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.jid = getIntent().getStringExtra(EXTRA_JID);
        setContentView(R.layout.media_gallery);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the contact only when the jid names a known one; otherwise the
        // default title stays.
        ContactRecord contact = TextUtils.isEmpty(this.jid) ? null : App.contactStore.getContact(this.jid);
        if (contact != null) {
            setTitle(contact.getDisplayName(this));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        tabs.addOnTabSelectedListener(new MediaGalleryTabListener(this, pager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.searchMenuItem = menu.add(0, R.id.menuitem_search, 0, R.string.search).setIcon(R.drawable.ic_action_search);
        MenuItemCompat.setShowAsAction(this.searchMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setOnQueryTextListener(new MediaGallerySearchListener(this));
        MenuItemCompat.setActionView(this.searchMenuItem, searchView);
        MenuItemCompat.setOnActionExpandListener(this.searchMenuItem, new MediaSearchExpandListener(this));
        // The item must be assigned before tabCallback.update, which returns early while
        // searchMenuItem is null.
        this.searchMenuItem.setVisible(this.selectedTab != getMenuHiddenTab(this));
        this.tabCallback.update(this.selectedTab);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The delete dialog is only built for a non-empty selection; any other case goes to the
        // parent.
        if (id == ActionModeCallbackBase.DIALOG_DELETE && this.selectedItems != null && !this.selectedItems.isEmpty()) {
            return DeleteMessagesDialog.createDeleteDialog(this, this.selectedItems.values(), this.jid, id,
                    new MediaGalleryClearListener(this));
        }
        return super.onCreateDialog(id);
    }

    public AbsListView.OnScrollListener getScrollListener() {
        return this.scrollListener;
    }

    // ---- the screen that shows message rows

    @Override
    public ArrayList<String> getItems() {
        return this.searchTerms;
    }

    /** What the lists' loaders look for: the search text. */
    @Override
    public String getLanguageCode() {
        return this.searchQuery;
    }

    @Override
    public boolean isSelectable(MediaAttachment message) {
        // True when the message is among the selected ones, matched by holder rather than by
        // object.
        return this.selectedItems != null && this.selectedItems.containsKey(message.holder);
    }

    @Override
    public boolean hasSelection() {
        return this.actionMode != null;
    }

    /** Selects the message (starting to select when none is), or leaves it; the last one left ends selecting. */
    @Override
    public void toggleSelection(MediaAttachment message) {
        if (this.selectedItems == null) {
            this.selectedItems = new HashMap();
        }
        // Keying by holder makes a second toggle of the same message remove it, whatever object
        // stands for it.
        if (this.selectedItems.containsKey(message.holder)) {
            this.selectedItems.remove(message.holder);
        } else {
            this.selectedItems.put(message.holder, message);
        }
        // Example: the first long press creates the map, adds the message and starts the mode;
        // toggling that message again empties the map and finishes the mode.
        if (this.selectedItems.isEmpty()) {
            if (this.actionMode != null) {
                // Only the mode is finished here; actionMode itself is not cleared by this method.
                this.actionMode.finish();
            }
            return;
        }
        if (this.actionMode == null) {
            // The first selection starts the mode; later changes only redraw its menu through
            // invalidate.
            this.actionMode = startSupportActionMode(new MediaGalleryActionModeCallback(this, this));
        } else {
            this.actionMode.invalidate();
        }
    }

    @Override
    public int indexOfItem(MediaAttachment message) {
        // Always 0, whatever the message.
        return 0;
    }

    @Override
    public void onItemChanged(MediaAttachment message, int index) {
    }

    @Override
    public void attachView(View view) {
    }

    /** Hands the search text to the lists of the tabs. */
    class SearchHandler {
        void search(String query) {
            // Every tab fragment that is a ChatListener gets the text; the media grid ignores it.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ChatListener) {
                    ((ChatListener) fragment).onTextChanged(query);
                }
            }
        }
    }

    /** Shows in the search field what the current tab's search looks through. */
    class TabCallback {
        void update(int tab) {
            if (searchMenuItem == null) {
                return;
            }
            View view = MenuItemCompat.getActionView(searchMenuItem);
            // The media tab also gets the documents hint, though its search item is hidden.
            if (view instanceof SearchView) {
                ((SearchView) view).setQueryHint(getString(tab == TAB_LINKS ? R.string.media_gallery_tab_links : R.string.media_gallery_tab_docs));
            }
        }
    }

    private class TabsAdapter extends FragmentPagerAdapter {
        TabsAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            // One page per tab constant: TAB_MEDIA, TAB_DOCUMENTS and TAB_LINKS.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_DOCUMENTS:
                    return new DocumentsGalleryFragment();
                case TAB_LINKS:
                    return new LinksGalleryFragment();
                // Any position other than documents or links, TAB_MEDIA included, gives the media
                // grid.
                default:
                    return new MediaGalleryFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case TAB_DOCUMENTS:
                    return getString(R.string.media_gallery_tab_docs);
                case TAB_LINKS:
                    return getString(R.string.media_gallery_tab_links);
                default:
                    return getString(R.string.media_gallery_tab_media);
            }
        }
    }

    String getChatJid() {
        return this.jid;
    }

    static HashMap getSelectedItems(MediaGallery gallery) {
        // Created on first use, so callers never get null.
        if (gallery.selectedItems == null) {
            gallery.selectedItems = new HashMap();
        }
        return gallery.selectedItems;
    }

    static HashMap setSelectedItems(MediaGallery gallery, HashMap items) {
        gallery.selectedItems = items;
        return items;
    }

    static ActionMode getActionMode(MediaGallery gallery) {
        return gallery.actionMode;
    }

    static ActionMode setActionMode(MediaGallery gallery, ActionMode mode) {
        gallery.actionMode = mode;
        return mode;
    }

    static MenuItem getMenuItem(MediaGallery gallery) {
        return gallery.searchMenuItem;
    }

    /**
     * Returns the same item as getMenuItem.
     */
    static MenuItem getSearchMenuItem(MediaGallery gallery) {
        return gallery.searchMenuItem;
    }

    /** The tab without a search: the media grid. */
    static int getMenuHiddenTab(MediaGallery gallery) {
        // Always TAB_MEDIA; the gallery argument is not used.
        return TAB_MEDIA;
    }

    static int setSelectedTab(MediaGallery gallery, int tab) {
        gallery.selectedTab = tab;
        return tab;
    }

    static int getSelectedTab(MediaGallery gallery) {
        return gallery.selectedTab;
    }

    static TabCallback getTabCallback(MediaGallery gallery) {
        return gallery.tabCallback;
    }

    static SearchHandler getSearchHandler(MediaGallery gallery) {
        return gallery.searchHandler;
    }

    static String getSearchQuery(MediaGallery gallery) {
        return gallery.searchQuery;
    }

    static String setSearchQuery(MediaGallery gallery, String query) {
        gallery.searchQuery = query;
        return query;
    }

    static ArrayList setSearchTerms(MediaGallery gallery, ArrayList terms) {
        gallery.searchTerms = terms;
        return terms;
    }

    /** The search closed (null) or gave new results: the lists search again with no text. */
    static ArrayList setSearchResults(MediaGallery gallery, ArrayList terms) {
        gallery.searchTerms = terms;
        // Only a null list clears the query and re-runs the tabs' search with null; new terms
        // leave the query as it is.
        if (terms == null) {
            gallery.searchQuery = null;
            gallery.searchHandler.search(null);
        }
        return terms;
    }

    static InputMethodManager getInputMethodManager(MediaGallery gallery) {
        return (InputMethodManager) gallery.getSystemService(INPUT_METHOD_SERVICE);
    }
}
