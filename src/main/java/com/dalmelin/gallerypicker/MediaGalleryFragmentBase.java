/*
 * Provides the shared base for media grid fragments. Subclasses supply the data source, the item
 * views and the selection test. This class owns the GridView, a SectionedMediaAdapter, a
 * MediaCache and the current MediaLoadTask. onActivityCreated must run before reloadMedia, because
 * it creates the adapter, empty view and grid that reloadMedia uses. Each reload cancels the
 * previous task, detaches the observer from the old data source, creates a new source and starts a
 * fresh load. The static accessors let helper classes in the package read private state. onDestroy
 * cancels the task, shuts down the loader and releases the data source, in that order.
 */
package com.dalmelin.gallerypicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.LayoutUtils;
import com.lanvedor.util.Log;

import java.util.ArrayList;

public abstract class MediaGalleryFragmentBase extends Fragment {
    /**
     * A global value shared across the package. GalleryPickerLauncher takes its early returns when
     * it is 0, which is its starting value here.
     */
    public static int mode = 0;
    /**
     * Four log texts: entries 1 and 0 frame the reload message, 2 is logged on destroy and 3 when
     * the activity is created.
     */
    private static final String[] strings;
    /**
     * Set once during class initialization and never changed here. It is true only when
     * LayoutUtils.compatMode is set and the SDK is below 21.
     */
    private static boolean useLegacySpacing;
    public static final Bitmap placeholderBitmap;
    protected GalleryDataSource cursor;
    private int cellColor;
    private Drawable cellBackground;
    private final GalleryDateBuckets itemCache = new GalleryDateBuckets();
    private View emptyView;
    protected GridView grid;
    /**
     * Cleared on every reload before a new MediaLoadTask starts.
     */
    private ArrayList items = new ArrayList();
    private AsyncTask loadTask;
    private MediaCache loader;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Bound to the main-thread handler, and attached to each new data source in reloadMedia.
     */
    private ContentObserver observer = new MediaObserver(this, this.handler);
    protected BaseAdapter adapter;
    protected int position;
    private int thumbSize;
    private int visibleCount;

    protected abstract GalleryDataSource createCursor(boolean cached);

    // Each entry is XOR-decoded with a 5-byte key, then passed through GB.StartApp
    static {
        // Uses the same one-entry-per-pass scheme as the other pickers, filling indices 0 to 3.
        // Its final state also sets useLegacySpacing and placeholderBitmap, so both are ready once
        // the class has loaded.
        boolean legacy;
        String[] current = new String[4];
        String encoded = "";
        int state = -1;
        String[] result = current;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 44;
                        break;
                    default:
                        key = 56;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    current[index] = decoded;
                    encoded = "";
                    index = 2;
                    current = result;
                    state = 1;
                    continue;
                case 1:
                    current[index] = decoded;
                    index = 3;
                    current = result;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    current[index] = decoded;
                    strings = result;
                    // Example: with compatMode on, SDK 19 gives true, while SDK 21 gives false
                    // whatever compatMode is.
                    if (!LayoutUtils.compatMode || Build.VERSION.SDK_INT >= 21) {
                        legacy = false;
                    } else {
                        legacy = true;
                    }
                    useLegacySpacing = legacy;
                    placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    break;
                default:
                    current[index] = decoded;
                    encoded = "";
                    index = 1;
                    current = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    static Drawable getCellBackground(MediaGalleryFragmentBase base) {
        return base.cellBackground;
    }

    /**
     * Runs the task on the activity's UI thread. If the fragment is detached and getActivity
     * returns null, the runnable is dropped without running.
     */
    static void runOnUiThread(MediaGalleryFragmentBase base, Runnable runnable) {
        base.postToActivity(runnable);
    }

    static boolean isLegacySpacing() {
        return useLegacySpacing;
    }

    static int getCellColor(MediaGalleryFragmentBase base) {
        return base.cellColor;
    }

    static GalleryDateBuckets getItemCache(MediaGalleryFragmentBase base) {
        return base.itemCache;
    }

    static MediaCache getLoader(MediaGalleryFragmentBase base) {
        return base.loader;
    }

    static ArrayList getItems(MediaGalleryFragmentBase base) {
        return base.items;
    }

    static int getVisibleCount(MediaGalleryFragmentBase base) {
        return base.visibleCount;
    }

    static int getThumbSize(MediaGalleryFragmentBase base) {
        return base.thumbSize;
    }

    private void postToActivity(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    protected abstract MediaGalleryFragmentBase$MediaItemView createItemView();

    /**
     * Returns null while the fragment is detached from an activity.
     */
    protected ContentResolver getResolver() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getContentResolver();
    }

    protected abstract boolean isItemSelected(int position);

    /**
     * The source is created with cached = !reset, so reset true asks createCursor for a non-cached
     * source. Because emptyView and adapter are assigned in onActivityCreated, this must not be
     * called before it.
     */
    protected void reloadMedia(boolean reset, boolean notify) {
        Log.i(strings[1] + reset + strings[0] + notify);
        // The previous task is cancelled before the list it fills is cleared below.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        if (this.cursor != null) {
            // The observer is removed before the old source is refreshed and dropped, so that
            // source stops reaching MediaObserver.
            this.cursor.unregisterObserver(this.observer);
            this.cursor.refresh();
            this.cursor = null;
        }
        setProgressVisible(true);
        this.cursor = createCursor(!reset);
        // The list is emptied and position is reset before notifyDataSetChanged, so the adapter
        // redraws from an empty state while the new task loads.
        this.items.clear();
        this.cursor.registerObserver(this.observer);
        View view = this.emptyView;
        // The empty view is shown only when the new source reports zero items.
        view.setVisibility(this.cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
        this.position = 0;
        this.adapter.notifyDataSetChanged();
        this.loadTask = new MediaLoadTask(this, reset, notify);
        this.loadTask.execute(new Void[0]);
    }

    protected void setProgressVisible(boolean visible) {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.progress_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        Log.i(strings[3]);
        super.onActivityCreated(bundle);
        this.cellColor = ContextCompat.getColor(getContext(), R.color.gallery_cell);
        this.cellBackground = new ColorDrawable(this.cellColor);
        this.thumbSize = getResources().getDimensionPixelSize(R.dimen.gallery_picker_item_thumb_size);
        this.emptyView = getView().findViewById(R.id.no_media);
        this.grid = (GridView) getView().findViewById(R.id.grid);
        // Uses the same condition under which MediaItemView trims its width by the item spacing.
        if (useLegacySpacing && !App.isNotStopped()) {
            this.grid.setHorizontalSpacing(0);
        }
        this.adapter = new SectionedMediaAdapter(this, null);
        this.grid.setAdapter(this.adapter);
        // Example: a 1080 by 1920 display and a 120 px thumb give 2073600 / 14400 = 144 cells,
        // plus 1, so visibleCount is 145.
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int cellSize = getResources().getDimensionPixelSize(R.dimen.gallery_picker_item_thumb_size);
        this.visibleCount = ((height * width) / (cellSize * cellSize)) + 1;
        // Created here and shut down in onDestroy.
        this.loader = new MediaCache(getActivity().getContentResolver(), new Handler(Looper.getMainLooper()));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.image_gallery, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        Log.i(strings[2]);
        super.onDestroy();
        // Each reference is set to null after teardown, so a repeated call skips these steps.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.loader != null) {
            this.loader.shutdown();
            this.loader = null;
        }
        if (this.cursor != null) {
            this.cursor.unregisterObserver(this.observer);
            this.cursor.refresh();
            this.cursor = null;
        }
        this.position = 0;
    }
}
