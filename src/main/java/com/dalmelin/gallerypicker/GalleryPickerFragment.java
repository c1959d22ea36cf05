/*
 * Shows a grid of media folders from the device's external MediaStore, filtered by a media type
 * mask taken from the fragment arguments. onActivityCreated builds the views, click and menu
 * listeners, the broadcast receiver and the content observer, then setupAdapter registers them and
 * starts a LoaderThread. loadAllSections queries the default sections, then every bucket, then a
 * further listing. It posts each finished GalleryBucket through a main-looper handler, which adds
 * it to the adapter. The volatile cancelled flag and the cursors list are shared with that loading
 * work. stopLoader sets the flag, joins the thread, empties the grid and refreshes every tracked
 * source, and broadcasts reach reload, which restarts only when the filter flags change.
 */
package com.dalmelin.gallerypicker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.LayoutUtils;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GalleryPickerFragment extends Fragment {
    /**
     * Set from MediaLoaders.storageDirHash in the static block; loadFolders skips the bucket with
     * this id because the first two default sections are built from the same id.
     */
    private static final String cameraBucket;
    /**
     * Four default sections whose order matters: loadDefaultBuckets compares entry 2 against entry
     * 0 and entry 3 against entry 1.
     */
    private static final BucketSpec[] buckets;
    /**
     * Computed once at class load: true only when the legacy layout switch is on and the SDK level
     * is below 21.
     */
    private static boolean isLegacy;
    /**
     * Inflated lazily by showNoMedia and then reused; hideNoMedia tolerates it still being null.
     */
    private View noMediaView;
    /**
     * Second filter flag compared by applyFilter; while it is true, updateNoMediaState never shows
     * the empty view.
     */
    private boolean noMediaFlag;
    private GridView gridView;
    private FolderAdapter adapter;
    private MediaCache mediaCache;
    /**
     * Media type mask read from the arguments in onActivityCreated; it is ANDed with
     * BucketSpec.flags, and the value 4 selects video loaders in loadMediaItems.
     */
    private int bucketType = 1;
    private boolean albumsOnly;
    private int backgroundColor;
    /**
     * Bound to the main looper, so runnables posted from the loading methods run on the UI thread,
     * and stopLoader can drop queued messages with what 0.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Thread loaderThread;
    private BroadcastReceiver receiver;
    private ContentObserver contentObserver;
    /**
     * Volatile because stopLoader writes it while the loading methods poll it between steps;
     * startLoader clears it for each new run.
     */
    volatile boolean cancelled = false;
    /**
     * Every source opened by queryBucket is recorded here so clearCursors can refresh each one and
     * empty the list when loading stops.
     */
    ArrayList cursors = new ArrayList();
    private int thumbSize;
    private Drawable background;
    /**
     * Table of 27 entries filled by the static block; indexes pick intent actions, log text, a
     * content URI, the argument key and the thread name.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // A small state machine fills the table: the default case (state -1) stores slot 0, states
        // 0 to 24 store slots 1 to 25, and state 25 stores slot 26 and leaves the loop.
        String[] values = new String[27];
        String encoded = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // Each character is XORed with one of five keys chosen by its position modulo 5; for
            // example position 7 gives 7 % 5 = 2 and uses key 19, and position 9 uses 126.
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 39;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 58;
                        break;
                    default:
                        key = 126;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            // The XOR result is interned and passed to GB.StartApp, and that call's return value
            // is what gets stored.
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    values[index] = decoded;
                    encoded = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    values[index] = decoded;
                    encoded = "";
                    index = 3;
                    state = 2;
                    continue;
                case 2:
                    values[index] = decoded;
                    encoded = "";
                    index = 4;
                    state = 3;
                    continue;
                case 3:
                    values[index] = decoded;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    values[index] = decoded;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue;
                case 5:
                    values[index] = decoded;
                    index = 7;
                    encoded = "";
                    state = 6;
                    continue;
                case 6:
                    values[index] = decoded;
                    index = 8;
                    encoded = "";
                    state = 7;
                    continue;
                case 7:
                    values[index] = decoded;
                    index = 9;
                    encoded = "";
                    state = 8;
                    continue;
                case 8:
                    values[index] = decoded;
                    index = 10;
                    encoded = "";
                    state = 9;
                    continue;
                case 9:
                    values[index] = decoded;
                    index = 11;
                    encoded = "";
                    state = 10;
                    continue;
                case 10:
                    values[index] = decoded;
                    index = 12;
                    encoded = "";
                    state = 11;
                    continue;
                case 11:
                    values[index] = decoded;
                    index = 13;
                    encoded = "";
                    state = 12;
                    continue;
                case 12:
                    values[index] = decoded;
                    index = 14;
                    encoded = "";
                    state = 13;
                    continue;
                case 13:
                    values[index] = decoded;
                    index = 15;
                    encoded = "";
                    state = 14;
                    continue;
                case 14:
                    values[index] = decoded;
                    index = 16;
                    encoded = "";
                    state = 15;
                    continue;
                case 15:
                    values[index] = decoded;
                    index = 17;
                    encoded = "";
                    state = 16;
                    continue;
                case 16:
                    values[index] = decoded;
                    index = 18;
                    encoded = "";
                    state = 17;
                    continue;
                case 17:
                    values[index] = decoded;
                    index = 19;
                    encoded = "";
                    state = 18;
                    continue;
                case 18:
                    values[index] = decoded;
                    index = 20;
                    encoded = "";
                    state = 19;
                    continue;
                case 19:
                    values[index] = decoded;
                    index = 21;
                    encoded = "";
                    state = 20;
                    continue;
                case 20:
                    values[index] = decoded;
                    index = 22;
                    encoded = "";
                    state = 21;
                    continue;
                case 21:
                    values[index] = decoded;
                    index = 23;
                    encoded = "";
                    state = 22;
                    continue;
                case 22:
                    values[index] = decoded;
                    index = 24;
                    encoded = "";
                    state = 23;
                    continue;
                case 23:
                    values[index] = decoded;
                    index = 25;
                    encoded = "";
                    state = 24;
                    continue;
                case 24:
                    values[index] = decoded;
                    index = 26;
                    encoded = "";
                    state = 25;
                    continue;
                case 25:
                    values[index] = decoded;
                    break;
                default:
                    values[index] = decoded;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            // Reached only from state 25, because every other case continues the loop.
            break;
        }
        strings = values;
        isLegacy = (LayoutUtils.useLegacyLayout) && (Build.VERSION.SDK_INT < 21);
        cameraBucket = MediaLoaders.storageDirHash;
        // Each BucketSpec takes a type, a flag mask, a bucket id and a title resource; flags 1 go
        // with the image titles and 4 with the video titles, and only the first two entries name a
        // bucket id.
        buckets = new BucketSpec[] {
                new BucketSpec(2, 1, MediaLoaders.storageDirHash, R.string.gallery_camera_bucket_name),
                new BucketSpec(3, 4, MediaLoaders.storageDirHash, R.string.gallery_camera_videos_bucket_name),
                new BucketSpec(0, 1, null, R.string.all_images),
                new BucketSpec(1, 4, null, R.string.all_videos) };
    }

    /**
     * Static accessors like this one let classes in the same package reach a fragment's private
     * state and methods, as GalleryPickerReceiver does through handleIntent.
     */
    static Drawable getBackground(GalleryPickerFragment _this) {
        return _this.background;
    }

    /**
     * Opens an external-volume loader for one bucket and records it in cursors, so stopLoader can
     * refresh it even if loading stops before the caller does.
     */
    private GalleryDataSource queryBucket(int mediaTypes, String bucketId, ContentResolver resolver) {
        GalleryDataSource source = MediaLoaders.createLoaderFor(resolver,
                MediaStoreVolume.EXTERNAL, mediaTypes, 2, bucketId);
        this.cursors.add(source);
        return source;
    }

    /**
     * Reads the media scanner state here and hands it to the main thread through
     * GalleryRefreshRunnable.
     */
    private void updateNoMediaView() {
        boolean bool = MediaLoaders.isMediaScanning(getContentResolver());
        this.handler.post(new GalleryRefreshRunnable(this, bool));
    }

    /**
     * Adds no items, so the context menu listener routed here through buildContextMenuFor
     * contributes nothing.
     */
    private void buildContextMenu(ContextMenu menu, ContextMenuInfo menuInfo) {
    }

    static void buildContextMenuFor(GalleryPickerFragment _this,
            ContextMenu menu, ContextMenuInfo menuInfo) {
        _this.buildContextMenu(menu, menuInfo);
    }

    static void handleIntent(GalleryPickerFragment _this, Intent intent) {
        _this.onBroadcast(intent);
    }

    static void addCell(GalleryPickerFragment _this,
            GalleryBucket folder) {
        _this.addBucketCell(folder);
    }

    static void setLoading(GalleryPickerFragment _this, boolean loading) {
        _this.onLoadingState(loading);
    }

    static void reloadWith(GalleryPickerFragment _this, boolean b, boolean b1) {
        _this.reload(b, b1);
    }

    static void onCellClickedFor(GalleryPickerFragment _this, int position,
            View convertView) {
        _this.onCellClicked(position, convertView);
    }

    /**
     * The position indexes adapter.folders directly, so it relies on the grid showing folders in
     * list order; the bucket launches the picker itself from the clicked cell.
     */
    private void onCellClicked(int position, View convertView) {
        GalleryBucket folder = (GalleryBucket) this.adapter.folders.get(position);
        FragmentActivity activity = getActivity();
        folder.launchPicker(activity, convertView);
    }

    /**
     * Matches the action against five table entries and logs each match. Entries 23 and 22 lead to
     * reload(true, false), entry 16 to reload(false, true) and entry 20 to reload(false, false),
     * while entry 18 only logs. When mode is 0 it returns after the first match; otherwise the
     * later checks also run.
     */
    private void onBroadcast(Intent intent) {
        int mode = MediaGalleryFragmentBase.mode;
        String str = intent.getAction();
        if (str.equals(this.strings[18])) {
            Log.i(this.strings[19]);
            if (mode == 0) {
                return;
            }
        }
        if (str.equals(this.strings[23])) {
            Log.i(this.strings[21]);
            reload(true, false);
            if (mode == 0) {
                return;
            }
        }
        if (str.equals(this.strings[16])) {
            Log.i(this.strings[17]);
            reload(false, true);
            if (mode == 0) {
                return;
            }
        }
        if (str.equals(this.strings[20])) {
            Log.i(this.strings[15]);
            reload(false, false);
            if (mode == 0) {
                return;
            }
        }
        if (str.equals(this.strings[22])) {
            Log.i(this.strings[14]);
            reload(true, false);
        }
    }

    /**
     * Buckets posted after the fragment has lost its activity are dropped. The empty view is
     * hidden as the first cell arrives, before the adapter is updated.
     */
    private void addBucketCell(GalleryBucket folder) {
        if (getActivity() != null) {
            if (this.adapter.getCount() == 0) {
                hideNoMedia();
            }
            this.adapter.addFolder(folder);
            this.adapter.refresh();
        }
    }

    private void onLoadingState(boolean loading) {
    }

    /**
     * Calls the unforced filter, so a repeated broadcast with the same flags leaves the running
     * load alone.
     */
    private void reload(boolean albumsOnly, boolean noMedia) {
        applyFilter(albumsOnly, noMedia, false);
    }

    /**
     * Example: from flags (false, false), reload(true, false) stops the loader, which empties the
     * grid, stores the flags and shows the empty view, and with mode 0 returns without loading.
     * reload(false, true) instead hides the empty view and starts a new loader.
     */
    private void applyFilter(boolean albumsOnly, boolean noMedia,
            boolean force) {
        Log.i(this.strings[12] + this.bucketType + this.strings[9] + albumsOnly + this.strings[11] + noMedia + this.strings[13] + this.albumsOnly + this.strings[10] + this.noMediaFlag);
        if ((albumsOnly != this.albumsOnly) || (noMedia != this.noMediaFlag) || force) {
            // Joining the old thread before the fields change keeps loadFolders, which reads
            // albumsOnly, from seeing a mix of old and new flags.
            stopLoader();
            this.albumsOnly = albumsOnly;
            this.noMediaFlag = noMedia;
            onLoadingState(this.noMediaFlag);
            if (this.albumsOnly) {
                showNoMedia();
                if (MediaGalleryFragmentBase.mode == 0) {
                    return;
                }
            }
            hideNoMedia();
            startLoader();
        }
    }

    static int getBackgroundColor(GalleryPickerFragment _this) {
        return _this.backgroundColor;
    }

    /**
     * Returns the value it was given, so a caller can use the assignment as an expression.
     */
    static boolean setNoMediaFlag(GalleryPickerFragment _this, boolean z) {
        _this.noMediaFlag = z;
        return z;
    }

    static int getBucketType(GalleryPickerFragment _this) {
        return _this.bucketType;
    }

    /**
     * The first call inflates the no-images layout into the root view and keeps the no_media view;
     * it needs getView() to be non-null.
     */
    private void showNoMedia() {
        if (this.noMediaView == null) {
            ViewGroup root = (ViewGroup) getView().findViewById(R.id.root);
            getActivity().getLayoutInflater().inflate(R.layout.gallery_picker_no_images, root);
            this.noMediaView = root.findViewById(R.id.no_media);
        }
        this.noMediaView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null once the fragment has no activity.
     */
    private ContentResolver getContentResolver() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getContentResolver();
    }

    /**
     * Clears cancelled before creating the thread, so a flag left by the last stopLoader does not
     * halt the new run; the thread is registered with ThumbnailCache before it starts.
     */
    private void startLoader() {
        this.cancelled = false;
        this.loaderThread = new LoaderThread(this, this.strings[0]);
        ThumbnailCache.getInstance().allow(this.loaderThread);
        this.loaderThread.start();
    }

    static void checkNoMedia(GalleryPickerFragment fragment) {
        fragment.updateNoMediaState();
    }

    /**
     * Must run after gridView, receiver and contentObserver exist, as onActivityCreated arranges.
     * The observer watches the external images URI including descendant URIs, and both flags are
     * reset before the first load.
     */
    private void setupAdapter() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        this.adapter = new FolderAdapter(this, inflater);
        this.gridView.setAdapter(this.adapter);
        Activity activity = getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.strings[2]);
        filter.addAction(this.strings[1]);
        filter.addAction(this.strings[6]);
        filter.addAction(this.strings[3]);
        filter.addAction(this.strings[4]);
        filter.addDataScheme(this.strings[5]);
        activity.registerReceiver(this.receiver, filter);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.contentObserver);
        this.mediaCache = new MediaCache(getContentResolver(), this.handler);
        this.albumsOnly = false;
        this.noMediaFlag = false;
        startLoader();
    }

    static void runLoaders(GalleryPickerFragment fragment) {
        fragment.loadAllSections();
    }

    static ContentResolver getResolver(GalleryPickerFragment fragment) {
        return fragment.getContentResolver();
    }

    /**
     * Lists bucket ids mapped to names, sorts them with BucketNameComparator and refreshes the
     * listing loader. It then opens a loader for each bucket other than cameraBucket and posts a
     * type 5 GalleryBucket holding the first item and count of each non-empty one.
     */
    private void loadFolders() {
        int mode = MediaGalleryFragmentBase.mode;
        GalleryDataSource loader;
        if (!this.albumsOnly) {
            loader = MediaLoaders.createLoaderFor(getContentResolver(), MediaStoreVolume.EXTERNAL, this.bucketType, 2, null);
            if (mode != 0) {
                loader = MediaLoaders.createDefaultLoader();
            }
        } else {
            loader = MediaLoaders.createDefaultLoader();
        }
        // Even when cancelled, the listing loader is refreshed before returning.
        if (this.cancelled) {
            loader.refresh();
            return;
        }
        HashMap selections = loader.getSelections();
        ArrayList entries = new ArrayList(selections.entrySet());
        Collections.sort(entries, new BucketNameComparator(this));
        loader.refresh();
        if (this.cancelled) {
            return;
        }
        for (Object item : entries) {
            Map.Entry entry = (Map.Entry) item;
            String str1 = (String) entry.getKey();
            // A null bucket id is skipped only when mode is 0.
            if (str1 == null && mode == 0) {
                continue;
            }
            if (this.cancelled) {
                return;
            }
            if (!str1.equals(cameraBucket)) {
                GalleryDataSource source = queryBucket(this.bucketType, str1, getContentResolver());
                if (!source.isEmpty()) {
                    String str2 = (String) entry.getValue();
                    GalleryBucket folder = new GalleryBucket(this, 5, this.bucketType, str1,
                            str2, source.getItem(0), source.getCount());
                    this.handler.post(new SelectBucketTask(this, folder));
                }
                // Refreshed whether or not the bucket was empty; clearCursors refreshes it again
                // if loading is stopped.
                source.refresh();
            }
            if (mode != 0) {
                return;
            }
        }
    }

    static int getThumbSize(GalleryPickerFragment fragment) {
        return fragment.thumbSize;
    }

    /**
     * Runs its work at most once: a non-null mediaCache marks the set-up state and is nulled here.
     * stopLoader must come before adapter is nulled because it calls adapter.clear. The loop
     * unsets the image of each SquareImageView inside FrameLayout cells, then the grid's adapter
     * is detached.
     */
    private void release() {
        int mode = MediaGalleryFragmentBase.mode;
        if (this.mediaCache != null) {
            stopLoader();
            this.mediaCache.shutdown();
            this.mediaCache = null;
            getActivity().unregisterReceiver(this.receiver);
            getContentResolver().unregisterContentObserver(this.contentObserver);
            int i = 0;
            while (i < this.gridView.getChildCount()) {
                View child = this.gridView.getChildAt(i);
                if ((child instanceof FrameLayout)) {
                    FrameLayout frame = (FrameLayout) child;
                    int j = 0;
                    while (j < frame.getChildCount()) {
                        View frameChild = frame.getChildAt(j);
                        if ((frameChild instanceof SquareImageView)) {
                            SquareImageView thumb = (SquareImageView) frameChild;
                            thumb.setImageDrawable(null);
                        }
                        if (mode != 0) {
                            break;
                        }
                        j++;
                    }
                }
                if (mode != 0) {
                    break;
                }
                i++;
            }
            this.adapter = null;
            this.gridView.setAdapter(null);
        }
    }

    static MediaCache getMediaCache(GalleryPickerFragment fragment) {
        return fragment.mediaCache;
    }

    /**
     * For each default section whose flags share a bit with bucketType, a source is opened, and
     * empty sources are refreshed and dropped. "All" entries whose count equals their camera
     * entry's count are skipped as well. Example: bucketType 1, 40 camera images and 40 images in
     * total gives entry 0 posted and entry 2 skipped, while entries 1 and 3 are skipped because 4
     * & 1 is 0.
     */
    private void loadDefaultBuckets() {
        int mode = MediaGalleryFragmentBase.mode;
        int length = buckets.length;
        GalleryDataSource[] arrayOfGalleryDataSource = new GalleryDataSource[length];
        int j = 0;
        while (j < length) {
            BucketSpec spec = buckets[j];
            bucket: {
                if ((spec.flags & this.bucketType) != 0 || mode != 0) {
                    if (this.cancelled) {
                        return;
                    }
                    arrayOfGalleryDataSource[j] = queryBucket(spec.flags & this.bucketType, spec.bucketId, getContentResolver());
                    if (arrayOfGalleryDataSource[j].isEmpty()) {
                        arrayOfGalleryDataSource[j].refresh();
                        if (mode == 0) {
                            break bucket;
                        }
                    }
                    // Entry 0 has the same flags as entry 2, and when mode is nonzero the loop
                    // ends after j = 0, so entry 0 has always been queried by the time entry 2 is
                    // checked; the same holds for entries 1 and 3.
                    if ((j == 2) && (arrayOfGalleryDataSource[0].getCount() == arrayOfGalleryDataSource[2].getCount())) {
                        arrayOfGalleryDataSource[j].refresh();
                        if (mode == 0) {
                            break bucket;
                        }
                    }
                    if ((j == 3) && (arrayOfGalleryDataSource[1].getCount() == arrayOfGalleryDataSource[3].getCount())) {
                        arrayOfGalleryDataSource[j].refresh();
                        if (mode == 0) {
                            break bucket;
                        }
                    }
                    GalleryBucket folder = new GalleryBucket(this, spec.type,
                            this.bucketType, spec.bucketId,
                            getResources().getString(spec.titleResId), arrayOfGalleryDataSource[j].getItem(0), arrayOfGalleryDataSource[j].getCount());
                    // The source is refreshed right after its first item and count are copied into
                    // the GalleryBucket.
                    arrayOfGalleryDataSource[j].refresh();
                    this.handler.post(new GalleryUpdateRunnable(this, folder));
                }
            }
            j++;
            if (mode != 0) {
                break;
            }
        }
    }

    private void hideNoMedia() {
        if (this.noMediaView != null) {
            this.noMediaView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no thread is running. Thumbnail work for the thread is cancelled and
     * cancelled is set so the loading methods return at their next check. After the join, even an
     * interrupted one that only logs, queued what 0 messages are removed, the grid is emptied and
     * the tracked sources are refreshed.
     */
    private void stopLoader() {
        if (this.loaderThread != null) {
            ThumbnailCache.getInstance().cancelThumbnail(this.loaderThread, getContentResolver());
            this.cancelled = true;
            try {
                this.loaderThread.join();
            } catch (InterruptedException e) {
                Log.i(this.strings[26]);
            }
            this.loaderThread = null;
            this.handler.removeMessages(0);
            this.adapter.clear();
            this.adapter.refresh();
            clearCursors();
        }
    }

    /**
     * Queries the URI parsed from entry 24 with no projection or selection and reads column 0 as
     * the bucket id and column 1 as its name. When bucketType is 4 it uses video loaders,
     * otherwise image loaders, and it posts type 6 buckets for the non-empty ones. A null cursor
     * skips everything.
     */
    private void loadMediaItems() {
        int mode = MediaGalleryFragmentBase.mode;
        String str1 = this.strings[24];
        Uri uri = Uri.parse(str1);
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String str2 = cursor.getString(0);
                String str3 = cursor.getString(1);
                // The cancel check runs after the row is read, and only stops the loop when mode
                // is 0.
                if ((this.cancelled) && (mode == 0)) {
                    break;
                }
                MediaSource bucketLoader;
                if (this.bucketType == 4) {
                    bucketLoader = new VideoBucketLoader(getContentResolver(), 2, str2);
                } else {
                    bucketLoader = new ImageBucketLoader(getContentResolver(), 2, str2);
                }
                if (!bucketLoader.isEmpty()) {
                    GalleryBucket folder = new GalleryBucket(this, 6,
                            this.bucketType, str2, str3, bucketLoader.getItem(0), bucketLoader.getCount());
                    this.handler.post(new GalleryPickerRunnable(this, folder));
                }
                bucketLoader.refresh();
                if (mode != 0) {
                    break;
                }
            }
            cursor.close();
        }
    }

    /**
     * The steps run in a fixed order, each only if not cancelled: scanner state, default sections,
     * buckets, the extra listing, then GalleryPickerRunnable2. A stop partway through leaves the
     * later steps unrun and that final runnable unposted.
     */
    private void loadAllSections() {
        int i = 0;
        updateNoMediaView();
        if (!this.cancelled)
            i = 1;
        if (i != 0) {
            loadDefaultBuckets();
            if (!this.cancelled) {
                loadFolders();
                if (!this.cancelled) {
                    loadMediaItems();
                    if (!this.cancelled) {
                        this.handler.post(new GalleryPickerRunnable2(this));
                    }
                }
            }
        }
    }

    /**
     * Shows the empty view only when noMediaFlag is false, the fragment still has an activity and
     * no folder has arrived.
     */
    private void updateNoMediaState() {
        if (this.noMediaFlag) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (this.adapter.folders.size() != 0) {
            return;
        }
        showNoMedia();
    }

    /**
     * Joins the three state fields with spaces, for example "4 false true".
     */
    static String getStateDescription(GalleryPickerFragment _this) {
        return _this.bucketType + " " + _this.albumsOnly + " " + _this.noMediaFlag;
    }

    static boolean isLegacy() {
        return isLegacy;
    }

    /**
     * Refreshes every source recorded by queryBucket, or only the first when mode is nonzero, then
     * empties the list so a later stop does not refresh them again.
     */
    private void clearCursors() {
        int mode = MediaGalleryFragmentBase.mode;
        Iterator iterator = this.cursors.iterator();
        GalleryDataSource source;
        while (iterator.hasNext()) {
            source = (GalleryDataSource) iterator.next();
            source.refresh();
            if (mode != 0) {
                break;
            }
        }
        this.cursors.clear();
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.gallery_picker_fragment, viewGroup, false);
    }

    /**
     * The bucket type key is entry 25, and it is read before setupAdapter because startLoader
     * there relies on bucketType; on legacy layouts the grid's horizontal spacing is set to 0
     * unless App.isNotStopped() is true.
     */
    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        this.bucketType = this.getArguments().getInt(this.strings[25]);
        this.backgroundColor = this.getResources().getColor(R.color.gallery_cell);
        this.background = new ColorDrawable(this.backgroundColor);
        this.thumbSize = this.getResources().getDimensionPixelSize(R.dimen.gallery_picker_folder_thumb_size);
        this.gridView = (GridView) this.getView().findViewById(R.id.albums);
        if (GalleryPickerFragment.isLegacy && !App.isNotStopped()) {
            this.gridView.setHorizontalSpacing(0);
        }
        this.gridView.setOnItemClickListener(new GalleryItemClickListener(this));
        this.gridView.setOnCreateContextMenuListener(new GalleryContextMenuListener(this));
        this.receiver = new GalleryPickerReceiver(this);
        this.contentObserver = new GalleryMediaObserver(this, this.handler);
        this.setupAdapter();
    }

    /**
     * release still needs getActivity(), which stays set during onDestroy; MediaCache.clearAll
     * runs after this instance's cache is shut down.
     */
    @Override
    public void onDestroy() {
        Log.i(this.strings[7] + this.bucketType + this.strings[8]);
        super.onDestroy();
        this.release();
        MediaCache.clearAll();
    }
}
