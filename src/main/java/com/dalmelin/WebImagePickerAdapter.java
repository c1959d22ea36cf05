/*
 * Shows web image search results as a grid built on a plain list. Each adapter row is a horizontal
 * LinearLayout with up to column-count ImageViews, filled from the picker's item list. search
 * either starts a new query or loads the next page through a WebImageLoadTask. getView asks for
 * the next page when the last row is shown while searching is on and no task is recorded. The
 * static helpers let other classes read and set the private load task and searching flag.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.DiskCacheBuilder;

class WebImagePickerAdapter
extends BaseAdapter {
    /**
     * Most recently started load task; cancelling affects only this one.
     */
    private WebImageLoadTask loadTask;
    /**
     * Whether more results may be fetched; getView requests further pages only while this is true.
     */
    private boolean searching;
    final WebImagePicker picker;

    public WebImagePickerAdapter(WebImagePicker webImagePicker) {
        this.picker = webImagePicker;
    }

    static WebImageLoadTask setLoadTask(WebImagePickerAdapter webImagePickerAdapter, WebImageLoadTask webImageLoadTask) {
        // Returns the value it assigned, like an assignment expression.
        webImagePickerAdapter.loadTask = webImageLoadTask;
        return webImageLoadTask;
    }

    private void cancelLoad() {
        if (this.loadTask == null) return;
        // cancel(false) lets a running background step finish instead of interrupting it.
        this.loadTask.cancel(false);
    }

    static void startSearch(WebImagePickerAdapter webImagePickerAdapter, String query) {
        webImagePickerAdapter.search(query);
    }

    // A non-null query starts a new search; null loads the next page of the current one
    private void search(String query) {
        // New query: cancel the old task, start a new session, and clear both the items and the
        // old image loader. Then build a new loader sized to the column width with a 4194304-byte
        // (4 MiB) cache.
        if (query != null) {
            if (this.loadTask != null) {
                this.loadTask.cancel(false);
            }
            this.searching = true;
            WebImagePicker.setSession(this.picker, new SearchQuery(query));
            WebImagePicker.getItems(this.picker).clear();
            WebImagePicker.getImageLoader(this.picker).clear();
            WebImagePicker.setImageLoader(this.picker, new DiskCacheBuilder(WebImagePicker.getCacheDir2(this.picker)).setImageSize(WebImagePicker.getColumnWidth(this.picker)).setCacheSize(4194304L).setLoadingDrawable(this.picker.getResources().getDrawable(R.drawable.picture_loading)).setErrorDrawable(this.picker.getResources().getDrawable(R.drawable.ic_missing_thumbnail_picture)).build());
        }
        // Both paths start a new load task. For a page load, the current session and items are
        // kept.
        this.loadTask = new WebImageLoadTask(this);
        AsyncExecutors.executeTask(this.loadTask, new Void[0]);
        // Only a new query has just emptied the list, so only then is the view refreshed at once.
        if (query == null) return;
        this.notifyDataSetChanged();
    }

    static boolean isSearching(WebImagePickerAdapter webImagePickerAdapter) {
        return webImagePickerAdapter.searching;
    }

    static boolean setSearching(WebImagePickerAdapter webImagePickerAdapter, boolean value) {
        webImagePickerAdapter.searching = value;
        return value;
    }

    static void cancelLoadOf(WebImagePickerAdapter webImagePickerAdapter) {
        webImagePickerAdapter.cancelLoad();
    }

    @Override
    public int getCount() {
        // Ceiling division of items by columns: 10 items in 3 columns give (10 + 2) / 3 = 4 rows,
        // and the last row holds one image.
        return (WebImagePicker.getItems(this.picker).size() + WebImagePicker.getColumnCount(this.picker) - 1) / WebImagePicker.getColumnCount(this.picker);
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; cells are filled straight from the picker's item list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        boolean debug = DialogToastActivity.debugMode;
        LinearLayout row;
        // A recycled row is reused only if it has exactly the current number of columns; otherwise
        // a new padded row is built.
        if (view == null || ((LinearLayout) view).getChildCount() != WebImagePicker.getColumnCount(this.picker)) {
            row = new LinearLayout(this.picker);
            row.setPadding(WebImagePicker.getGridMetrics(this.picker).horizontalPadding, WebImagePicker.getGridMetrics(this.picker).verticalPadding, 0, WebImagePicker.getGridMetrics(this.picker).verticalPadding);
            row.setClickable(false);
            if (debug) {
                row = (LinearLayout) view;
            }
        } else {
            row = (LinearLayout) view;
        }
        int childCount = row.getChildCount();
        // Row position covers items from position*columns up to, but not including,
        // (position+1)*columns. Row 2 with 3 columns shows items 6, 7 and 8.
        int itemIndex = position * WebImagePicker.getColumnCount(this.picker);
        int childIndex = 0;
        while (itemIndex < (position + 1) * WebImagePicker.getColumnCount(this.picker)) {
            cell: {
                if (itemIndex < WebImagePicker.getItems(this.picker).size()) {
                    PhoneKey phoneKey = (PhoneKey) WebImagePicker.getItems(this.picker).get(itemIndex);
                    ImageView imageView;
                    // Missing cells are created on demand. Existing cells are reused and made
                    // visible again, because they may have been hidden for a shorter last row.
                    if (childCount <= childIndex) {
                        imageView = new ImageView(this.picker);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WebImagePicker.getColumnWidth(this.picker), WebImagePicker.getColumnWidth(this.picker));
                        imageView.setLayoutParams(layoutParams);
                        // rightMargin is set after setLayoutParams but on the same params object,
                        // so it still takes effect at the next layout.
                        layoutParams.rightMargin = (int)WebImagePicker.getGridMetrics(this.picker).itemSpacing;
                        imageView.setBackgroundResource(R.drawable.selector_orange_gradient);
                        imageView.setPadding(WebImagePicker.getGridMetrics(this.picker).itemPadding, WebImagePicker.getGridMetrics(this.picker).itemPadding, WebImagePicker.getGridMetrics(this.picker).itemPadding, WebImagePicker.getGridMetrics(this.picker).itemPadding);
                        // Every cell shares the picker's click listener.
                        imageView.setOnClickListener(WebImagePicker.getFooterClickListener(this.picker));
                        row.addView(imageView);
                        if (debug) {
                            imageView = (ImageView) row.getChildAt(childIndex);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        imageView = (ImageView) row.getChildAt(childIndex);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    // The item's name field is what the loader displays into the cell.
                    WebImagePicker.getImageLoader(this.picker).display(phoneKey.name, imageView);
                    ++childIndex;
                    if (!debug) {
                        break cell;
                    }
                }
                // No item for this slot: hide the leftover child
                int slot = itemIndex - WebImagePicker.getColumnCount(this.picker) * position;
                // slot is the column inside this row. INVISIBLE instead of GONE keeps the cell's
                // space, so the remaining images keep their column positions. With 7 items in 3
                // columns, row 2 hides slots 1 and 2.
                if (childCount > slot) {
                    ((ImageView) row.getChildAt(slot)).setVisibility(View.INVISIBLE);
                }
            }
            ++itemIndex;
            if (debug) {
                break;
            }
        }
        // Reaching the last row loads more results
        if (this.loadTask == null && this.searching && position == (WebImagePicker.getItems(this.picker).size() - 1) / WebImagePicker.getColumnCount(this.picker)) {
            this.search(null);
        }
        return row;
    }
}
