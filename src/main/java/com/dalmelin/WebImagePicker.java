/*
 * Searches for pictures and downloads one. onCreate reads the output Uri and an optional first
 * query from the intent, sizes the grid with measureGrid, and builds the list with a footer
 * holding a progress bar and a text line. It then sets up a disk-cached BitmapLoader and the
 * WebImagePickerAdapter, and asks for storage access. The search field only exists once
 * onCreateOptionsMenu runs; submitted words go through searchFromPicker to the adapter, and a
 * tapped picture goes through startSearchFrom to a single DownloadTask. The adapter and its
 * helpers reach this activity's state only through the static accessors at the end, and onDestroy
 * cancels the task, hands the adapter to cancelLoadOf and clears the loader.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.DiskCacheBuilder;

import java.io.File;
import java.util.ArrayList;

/**
 * Searches the web for a picture: the pictures found for the words typed are shown in a grid, more of them as the
 * list is scrolled to its end; a tap downloads the picture into the place the caller gave and hands it back.
 */
public class WebImagePicker extends DialogToastListActivity {
    // The extras' keys are among the app's hidden strings, like those its callers put them under.
    private static final String EXTRA_QUERY = GB.StartApp("");
    private static final String EXTRA_OUTPUT = GB.StartApp("");
    private static final int MAX_COLUMN_DP = 120;

    /**
     * The rows' data, reached from outside only through getItems; nothing in this activity adds to
     * it.
     */
    private final ArrayList items = new ArrayList();
    private SearchQuery session;
    private BitmapLoader imageLoader;
    private WebImagePickerAdapter adapter;
    /**
     * Despite its name it holds the DownloadTask for a tapped picture: non-null means a download
     * is under way, and further taps are dropped.
     */
    private DownloadTask searchTask;
    private SearchView searchView;
    private View attributionView;
    private View progressView;
    private Uri pickedUri;
    /**
     * The 3 is only a start value: measureGrid overwrites it in onCreate before the adapter
     * exists, and 3 is also the least it can become.
     */
    private int columnCount = 3;
    private int columnWidth;
    private final GridMetrics gridMetrics = new GridMetrics();
    /**
     * Created once with the activity and handed out through getFooterClickListener, so every
     * caller gets the same instance.
     */
    private final View.OnClickListener footerClickListener = new WebImagePickerClickListener2(this);
    /**
     * The query from the intent waits here until the search view exists in onCreateOptionsMenu,
     * where it is submitted once and then cleared.
     */
    private String initialQuery;

    /** The spacing of the grid of pictures, in pixels. */
    static class GridMetrics {
        int horizontalPadding;
        int verticalPadding;
        float itemSpacing;
        int itemPadding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pickedUri = (Uri) getIntent().getParcelableExtra(EXTRA_OUTPUT);
        this.initialQuery = getIntent().getStringExtra(EXTRA_QUERY);
        setTitle(R.string.search);
        // Must run before the loader is built below, because the loader's image size is the column
        // width computed here.
        measureGrid();
        ListView list = getListView();
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        ((android.view.ViewGroup) list.getParent()).addView(empty, new LinearLayout.LayoutParams(-1, -1));
        list.setEmptyView(empty);
        LinearLayout footer = new LinearLayout(this);
        footer.setGravity(Gravity.CENTER);
        this.progressView = new ProgressBar(this);
        this.progressView.setVisibility(View.GONE);
        TextView attribution = new TextView(this);
        attribution.setText(R.string.search);
        attribution.setOnClickListener(new WebImagePickerClickListener(this));
        this.attributionView = attribution;
        footer.addView(this.progressView);
        footer.addView(this.attributionView);
        // The footer is added as not selectable, so taps on it never reach the list's item click
        // handling.
        list.addFooterView(footer, null, false);
        list.setDivider(null);
        // Thumbnails go to the web_images folder of the app cache, are sized to one column, and
        // use a cache size of 4194304 (4 × 1024 × 1024).
        this.imageLoader = new DiskCacheBuilder(getCacheDir2(this)).setImageSize(this.columnWidth).setCacheSize(4194304L)
                .setLoadingDrawable(getResources().getDrawable(R.drawable.picture_loading))
                .setErrorDrawable(getResources().getDrawable(R.drawable.ic_missing_thumbnail_picture)).build();
        this.adapter = new WebImagePickerAdapter(this);
        setListAdapter(this.adapter);
        // the picture found is saved on the storage: without access, its permission is asked for (request 151)
        App.checkExternalStorage(new WebImagePickerPermissionCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 151 && resultCode != RESULT_OK) {
            finish();  // no access to the storage: nothing can be saved
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** As many columns of at most 120dp as the screen's width takes. */
    private void measureGrid() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.gridMetrics.horizontalPadding = (int) (4 * metrics.density);
        this.gridMetrics.verticalPadding = (int) (2 * metrics.density);
        this.gridMetrics.itemSpacing = 4 * metrics.density;
        this.gridMetrics.itemPadding = (int) (1 * metrics.density);
        int width = metrics.widthPixels - this.gridMetrics.horizontalPadding;
        // The division is in float. For example, density 2 and 1080 px wide give padding 8 and
        // width 1072; 1072 / 240 = 4.47 rounds up to 5 columns, and max keeps at least 3 on narrow
        // screens.
        this.columnCount = Math.max(3, (int) Math.ceil(width / (MAX_COLUMN_DP * metrics.density)));
        // Continuing the example, the spacing is taken out before dividing: (1072 − 5 × 8) / 5 =
        // 206.4, truncated to 206 px per column.
        this.columnWidth = (int) ((width - this.columnCount * this.gridMetrics.itemSpacing) / this.columnCount);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(0, R.id.menuitem_search, 0, R.string.search).setIcon(R.drawable.ic_action_search);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The action bar's themed context gives the field the bar's colours; without a bar the
        // activity itself is used.
        this.searchView = new SearchView(getSupportActionBar() != null ? getSupportActionBar().getThemedContext() : this);
        this.searchView.setIconifiedByDefault(false);
        this.searchView.setOnQueryTextListener(new WebImagePickerQueryListener(this));
        this.searchView.setOnCloseListener(new WebImageSearchCloseListener(this));
        MenuItemCompat.setActionView(item, this.searchView);
        if (this.initialQuery != null) {
            // Passing true submits the query, so the listener starts the search at once; clearing
            // initialQuery afterwards keeps a rebuilt menu from searching again.
            this.searchView.setQuery(this.initialQuery, true);
            this.initialQuery = null;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is null when no picture was tapped.
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
        }
        WebImagePickerAdapter.cancelLoadOf(this.adapter);
        this.imageLoader.clear();
    }

    public Uri getPickedUri() {
        return this.pickedUri;
    }

    public void showError(int resId) {
        App.showToastResId(this, resId, 1);
    }

    /** Searches for the words in the search field. */
    static void searchFromPicker(WebImagePicker picker) {
        // A search view not created yet and blank input are treated alike and do nothing;
        // whitespace-only input becomes empty after trim.
        String query = picker.searchView == null ? null : picker.searchView.getQuery().toString().trim();
        if (query == null || query.length() == 0) {
            return;
        }
        // The runnable is queued on the list and runs after the current event, while startSearch
        // below is called right away.
        picker.getListView().post(new WebImagePickerRunnable(picker));
        WebImagePickerAdapter.startSearch(picker.adapter, query);
    }

    /** Downloads the picture tapped. */
    static void startSearchFrom(WebImagePicker picker, PhoneKey picture) {
        // Only one download at a time: while a task is stored, taps are dropped until something
        // calls setSearchTask to clear it.
        if (picker.searchTask != null) {
            return;
        }
        picker.searchTask = new DownloadTask(picker, picture);
        // The task takes no arguments; the picker and the picture went to its constructor.
        picker.searchTask.execute(new Void[0]);
    }

    static void hideKeyboard(WebImagePicker picker) {
        if (picker.searchView != null) {
            ((InputMethodManager) picker.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(picker.searchView.getWindowToken(), 0);
            // Clearing focus keeps the field from taking the keyboard back.
            picker.searchView.clearFocus();
        }
    }

    static ArrayList getItems(WebImagePicker picker) {
        return picker.items;
    }

    static SearchQuery getSession(WebImagePicker picker) {
        return picker.session;
    }

    static SearchQuery setSession(WebImagePicker picker, SearchQuery session) {
        picker.session = session;
        return session;
    }

    static BitmapLoader getImageLoader(WebImagePicker picker) {
        return picker.imageLoader;
    }

    static BitmapLoader setImageLoader(WebImagePicker picker, BitmapLoader loader) {
        picker.imageLoader = loader;
        return loader;
    }

    static File getCacheDir2(WebImagePicker picker) {
        // The folder is created on every call if missing, and the File is returned whatever mkdirs
        // reports.
        File dir = new File(picker.getCacheDir(), "web_images");
        dir.mkdirs();
        return dir;
    }

    static int getColumnCount(WebImagePicker picker) {
        return picker.columnCount;
    }

    static int getColumnWidth(WebImagePicker picker) {
        return picker.columnWidth;
    }

    static GridMetrics getGridMetrics(WebImagePicker picker) {
        return picker.gridMetrics;
    }

    static View.OnClickListener getFooterClickListener(WebImagePicker picker) {
        return picker.footerClickListener;
    }

    static View getAttributionView(WebImagePicker picker) {
        return picker.attributionView;
    }

    static View getProgressView(WebImagePicker picker) {
        return picker.progressView;
    }

    static Uri getPickedUri(WebImagePicker picker) {
        return picker.pickedUri;
    }

    static DownloadTask getSearchTask(WebImagePicker picker) {
        return picker.searchTask;
    }

    /**
     * Like the other setters, it returns the stored value so a caller can assign and use it in one
     * expression.
     */
    static DownloadTask setSearchTask(WebImagePicker picker, DownloadTask task) {
        picker.searchTask = task;
        return task;
    }
}
