/*
 * Background task that fetches the next page of web image search results and merges it into the
 * picker's item list. doInBackground calls loadImages off the UI thread, and onPostExecute hands
 * the result to onImagesLoaded on the UI thread. A null result means the fetch failed. The task
 * clears itself from the adapter when done, so a later page can start a new task.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

class WebImageLoadTask extends AsyncTask
{
    final WebImagePickerAdapter owner;
    
    WebImageLoadTask(final WebImagePickerAdapter owner) {
        super();
        this.owner = owner;
    }
    
    protected List loadImages(final Void... array) {
        try {
            return WebImagePicker.getSession(this.owner.picker).fetchNextPage();
        }
        catch (IOException | JSONException ex) {
            Log.errorException(ex);
            return null;
        }
    }
    
    protected void onImagesLoaded(final List list) {
        final boolean debug = DialogToastActivity.debugMode;
        // Searching continues only when this page loaded, the session has more pages and fewer
        // than 100 items are held. E.g. 95 items with more pages gives true, while 100 items gives
        // false.
        WebImagePickerAdapter.setSearching(this.owner, list != null && WebImagePicker.getSession(this.owner.picker).hasMore() && WebImagePicker.getItems(this.owner.picker).size() < 100);
        if (WebImagePickerAdapter.isSearching(this.owner)) {
            WebImagePicker.getAttributionView(this.owner.picker).setVisibility(View.GONE);
            WebImagePicker.getProgressView(this.owner.picker).setVisibility(View.VISIBLE);
            if (debug) {
                WebImagePicker.getAttributionView(this.owner.picker).setVisibility(View.VISIBLE);
                WebImagePicker.getProgressView(this.owner.picker).setVisibility(View.GONE);
            }
        }
        else {
            WebImagePicker.getAttributionView(this.owner.picker).setVisibility(View.VISIBLE);
            WebImagePicker.getProgressView(this.owner.picker).setVisibility(View.GONE);
        }
        WebImagePickerAdapter.setLoadTask(this.owner, null);
        if (list != null) {
            // Drops results already present, judged by equals, so repeated pages add no
            // duplicates.
            list.removeAll(WebImagePicker.getItems(this.owner.picker));
            WebImagePicker.getItems(this.owner.picker).addAll(list);
        }
        // With no items, the empty view tells a failed fetch apart from a search that found
        // nothing, quoting the query in the latter.
        if (WebImagePicker.getItems(this.owner.picker).isEmpty()) {
            final TextView textView = (TextView)this.owner.picker.getListView().getEmptyView();
            if (list == null) {
                textView.setText(R.string.photo_search_failed);
                if (debug) {
                    textView.setText(this.owner.picker.getString(R.string.photo_nothing_found, new Object[] { WebImagePicker.getSession(this.owner.picker).getQuery() }));
                }
            }
            else {
                textView.setText(this.owner.picker.getString(R.string.photo_nothing_found, new Object[] { WebImagePicker.getSession(this.owner.picker).getQuery() }));
            }
        }
        // Refreshes the list after the item and visibility changes, including when the page added
        // nothing.
        this.owner.notifyDataSetChanged();
    }
    
    /**
     * Raw AsyncTask entry point; it only forwards to the typed loader.
     */
    protected Object doInBackground(final Object[] array) {
        return this.loadImages((Void[])array);
    }
    
    protected void onPostExecute(final Object o) {
        this.onImagesLoaded((List)o);
    }
}
