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
    private static final String cameraBucket;
    private static final BucketSpec[] buckets;
    private static boolean isLegacy;
    private View noMediaView;
    private boolean noMediaFlag;
    private GridView gridView;
    private FolderAdapter adapter;
    private MediaCache mediaCache;
    private int bucketType = 1;
    private boolean albumsOnly;
    private int backgroundColor;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Thread loaderThread;
    private BroadcastReceiver receiver;
    private ContentObserver contentObserver;
    volatile boolean cancelled = false;
    ArrayList cursors = new ArrayList();
    private int thumbSize;
    private Drawable background;
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] values = new String[27];
        String encoded = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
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
            break;
        }
        strings = values;
        isLegacy = (LayoutUtils.useLegacyLayout) && (Build.VERSION.SDK_INT < 21);
        cameraBucket = MediaLoaders.storageDirHash;
        buckets = new BucketSpec[] {
                new BucketSpec(2, 1, MediaLoaders.storageDirHash, R.string.gallery_camera_bucket_name),
                new BucketSpec(3, 4, MediaLoaders.storageDirHash, R.string.gallery_camera_videos_bucket_name),
                new BucketSpec(0, 1, null, R.string.all_images),
                new BucketSpec(1, 4, null, R.string.all_videos) };
    }

    static Drawable getBackground(GalleryPickerFragment _this) {
        return _this.background;
    }

    private GalleryDataSource queryBucket(int paramInt, String paramString, ContentResolver paramContentResolver) {
        GalleryDataSource localGalleryDataSource = MediaLoaders.createLoaderFor(paramContentResolver,
                MediaStoreVolume.EXTERNAL, paramInt, 2, paramString);
        this.cursors.add(localGalleryDataSource);
        return localGalleryDataSource;
    }

    private void updateNoMediaView() {
        boolean bool = MediaLoaders.isMediaScanning(getContentResolver());
        this.handler.post(new GalleryRefreshRunnable(this, bool));
    }

    private void buildContextMenu(ContextMenu paramContextMenu, ContextMenuInfo paramContextMenuInfo) {
    }

    static void buildContextMenuFor(GalleryPickerFragment _this,
            ContextMenu paramContextMenu, ContextMenuInfo paramContextMenuInfo) {
        _this.buildContextMenu(paramContextMenu, paramContextMenuInfo);
    }

    static void handleIntent(GalleryPickerFragment _this, Intent paramIntent) {
        _this.onBroadcast(paramIntent);
    }

    static void addCell(GalleryPickerFragment _this,
            GalleryBucket paramBucket) {
        _this.addBucketCell(paramBucket);
    }

    static void setLoading(GalleryPickerFragment _this, boolean paramBoolean) {
        _this.onLoadingState(paramBoolean);
    }

    static void reloadWith(GalleryPickerFragment _this, boolean b, boolean b1) {
        _this.reload(b, b1);
    }

    static void onCellClickedFor(GalleryPickerFragment _this, int position,
            View convertView) {
        _this.onCellClicked(position, convertView);
    }

    private void onCellClicked(int position, View convertView) {
        GalleryBucket localGalleryBucket = (GalleryBucket) this.adapter.folders.get(position);
        FragmentActivity localFragmentActivity = getActivity();
        localGalleryBucket.launchPicker(localFragmentActivity, convertView);
    }

    private void onBroadcast(Intent paramIntent) {
        int mode = MediaGalleryFragmentBase.mode;
        String str = paramIntent.getAction();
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

    private void addBucketCell(GalleryBucket paramBucket) {
        if (getActivity() != null) {
            if (this.adapter.getCount() == 0) {
                hideNoMedia();
            }
            this.adapter.addFolder(paramBucket);
            this.adapter.refresh();
        }
    }

    private void onLoadingState(boolean paramBoolean) {
    }

    private void reload(boolean paramBoolean1, boolean paramBoolean2) {
        applyFilter(paramBoolean1, paramBoolean2, false);
    }

    private void applyFilter(boolean paramBoolean1, boolean paramBoolean2,
            boolean paramBoolean3) {
        Log.i(this.strings[12] + this.bucketType + this.strings[9] + paramBoolean1 + this.strings[11] + paramBoolean2 + this.strings[13] + this.albumsOnly + this.strings[10] + this.noMediaFlag);
        if ((paramBoolean1 != this.albumsOnly) || (paramBoolean2 != this.noMediaFlag) || paramBoolean3) {
            stopLoader();
            this.albumsOnly = paramBoolean1;
            this.noMediaFlag = paramBoolean2;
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

    static boolean setNoMediaFlag(GalleryPickerFragment _this, boolean z) {
        _this.noMediaFlag = z;
        return z;
    }

    static int getBucketType(GalleryPickerFragment _this) {
        return _this.bucketType;
    }

    private void showNoMedia() {
        if (this.noMediaView == null) {
            ViewGroup localViewGroup = (ViewGroup) getView().findViewById(R.id.root);
            getActivity().getLayoutInflater().inflate(R.layout.gallery_picker_no_images, localViewGroup);
            this.noMediaView = localViewGroup.findViewById(R.id.no_media);
        }
        this.noMediaView.setVisibility(View.VISIBLE);
    }

    private ContentResolver getContentResolver() {
        Activity localActivity = getActivity();
        if (localActivity == null) {
            return null;
        }
        return localActivity.getContentResolver();
    }

    private void startLoader() {
        this.cancelled = false;
        this.loaderThread = new LoaderThread(this, this.strings[0]);
        ThumbnailCache.getInstance().allow(this.loaderThread);
        this.loaderThread.start();
    }

    static void checkNoMedia(GalleryPickerFragment paramGalleryPickerFragment) {
        paramGalleryPickerFragment.updateNoMediaState();
    }

    private void setupAdapter() {
        LayoutInflater localLayoutInflater = getActivity().getLayoutInflater();
        this.adapter = new FolderAdapter(this, localLayoutInflater);
        this.gridView.setAdapter(this.adapter);
        Activity localActivity = getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.strings[2]);
        filter.addAction(this.strings[1]);
        filter.addAction(this.strings[6]);
        filter.addAction(this.strings[3]);
        filter.addAction(this.strings[4]);
        filter.addDataScheme(this.strings[5]);
        localActivity.registerReceiver(this.receiver, filter);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.contentObserver);
        this.mediaCache = new MediaCache(getContentResolver(), this.handler);
        this.albumsOnly = false;
        this.noMediaFlag = false;
        startLoader();
    }

    static void runLoaders(GalleryPickerFragment paramGalleryPickerFragment) {
        paramGalleryPickerFragment.loadAllSections();
    }

    static ContentResolver getResolver(GalleryPickerFragment paramGalleryPickerFragment) {
        return paramGalleryPickerFragment.getContentResolver();
    }

    private void loadFolders() {
        int mode = MediaGalleryFragmentBase.mode;
        GalleryDataSource localLoader;
        if (!this.albumsOnly) {
            localLoader = MediaLoaders.createLoaderFor(getContentResolver(), MediaStoreVolume.EXTERNAL, this.bucketType, 2, null);
            if (mode != 0) {
                localLoader = MediaLoaders.createDefaultLoader();
            }
        } else {
            localLoader = MediaLoaders.createDefaultLoader();
        }
        if (this.cancelled) {
            localLoader.refresh();
            return;
        }
        HashMap localHashMap = localLoader.getSelections();
        ArrayList localArrayList = new ArrayList(localHashMap.entrySet());
        Collections.sort(localArrayList, new BucketNameComparator(this));
        localLoader.refresh();
        if (this.cancelled) {
            return;
        }
        for (Object localObject : localArrayList) {
            Map.Entry localEntry = (Map.Entry) localObject;
            String str1 = (String) localEntry.getKey();
            if (str1 == null && mode == 0) {
                continue;
            }
            if (this.cancelled) {
                return;
            }
            if (!str1.equals(cameraBucket)) {
                GalleryDataSource localGalleryDataSource = queryBucket(this.bucketType, str1, getContentResolver());
                if (!localGalleryDataSource.isEmpty()) {
                    String str2 = (String) localEntry.getValue();
                    GalleryBucket localGalleryBucket = new GalleryBucket(this, 5, this.bucketType, str1,
                            str2, localGalleryDataSource.getItem(0), localGalleryDataSource.getCount());
                    this.handler.post(new SelectBucketTask(this, localGalleryBucket));
                }
                localGalleryDataSource.refresh();
            }
            if (mode != 0) {
                return;
            }
        }
    }

    static int getThumbSize(GalleryPickerFragment paramGalleryPickerFragment) {
        return paramGalleryPickerFragment.thumbSize;
    }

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
                View localView = this.gridView.getChildAt(i);
                if ((localView instanceof FrameLayout)) {
                    FrameLayout localFrameLayout = (FrameLayout) localView;
                    int j = 0;
                    while (j < localFrameLayout.getChildCount()) {
                        View localView2 = localFrameLayout.getChildAt(j);
                        if ((localView2 instanceof SquareImageView)) {
                            SquareImageView localSquareImageView = (SquareImageView) localView2;
                            localSquareImageView.setImageDrawable(null);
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

    static MediaCache getMediaCache(GalleryPickerFragment paramGalleryPickerFragment) {
        return paramGalleryPickerFragment.mediaCache;
    }

    private void loadDefaultBuckets() {
        int mode = MediaGalleryFragmentBase.mode;
        int length = buckets.length;
        GalleryDataSource[] arrayOfGalleryDataSource = new GalleryDataSource[length];
        int j = 0;
        while (j < length) {
            BucketSpec localBucketSpec = buckets[j];
            bucket: {
                if ((localBucketSpec.flags & this.bucketType) != 0 || mode != 0) {
                    if (this.cancelled) {
                        return;
                    }
                    arrayOfGalleryDataSource[j] = queryBucket(localBucketSpec.flags & this.bucketType, localBucketSpec.bucketId, getContentResolver());
                    if (arrayOfGalleryDataSource[j].isEmpty()) {
                        arrayOfGalleryDataSource[j].refresh();
                        if (mode == 0) {
                            break bucket;
                        }
                    }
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
                    GalleryBucket localGalleryBucket = new GalleryBucket(this, localBucketSpec.type,
                            this.bucketType, localBucketSpec.bucketId,
                            getResources().getString(localBucketSpec.titleResId), arrayOfGalleryDataSource[j].getItem(0), arrayOfGalleryDataSource[j].getCount());
                    arrayOfGalleryDataSource[j].refresh();
                    this.handler.post(new GalleryUpdateRunnable(this, localGalleryBucket));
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

    private void stopLoader() {
        if (this.loaderThread != null) {
            ThumbnailCache.getInstance().cancelThumbnail(this.loaderThread, getContentResolver());
            this.cancelled = true;
            try {
                this.loaderThread.join();
            } catch (InterruptedException localInterruptedException) {
                Log.i(this.strings[26]);
            }
            this.loaderThread = null;
            this.handler.removeMessages(0);
            this.adapter.clear();
            this.adapter.refresh();
            clearCursors();
        }
    }

    private void loadMediaItems() {
        int mode = MediaGalleryFragmentBase.mode;
        String str1 = this.strings[24];
        Uri uri = Uri.parse(str1);
        Cursor localCursoor = getContentResolver().query(uri, null, null, null, null);
        if (localCursoor != null) {
            while (localCursoor.moveToNext()) {
                String str2 = localCursoor.getString(0);
                String str3 = localCursoor.getString(1);
                if ((this.cancelled) && (mode == 0)) {
                    break;
                }
                MediaSource localObject;
                if (this.bucketType == 4) {
                    localObject = new VideoBucketLoader(getContentResolver(), 2, str2);
                } else {
                    localObject = new ImageBucketLoader(getContentResolver(), 2, str2);
                }
                if (!localObject.isEmpty()) {
                    GalleryBucket localGalleryBucket2 = new GalleryBucket(this, 6,
                            this.bucketType, str2, str3, localObject.getItem(0), localObject.getCount());
                    this.handler.post(new GalleryPickerRunnable(this, localGalleryBucket2));
                }
                localObject.refresh();
                if (mode != 0) {
                    break;
                }
            }
            localCursoor.close();
        }
    }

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

    static String getStateDescription(GalleryPickerFragment _this) {
        return _this.bucketType + " " + _this.albumsOnly + " " + _this.noMediaFlag;
    }

    static boolean isLegacy() {
        return isLegacy;
    }

    private void clearCursors() {
        int mode = MediaGalleryFragmentBase.mode;
        Iterator localIterator = this.cursors.iterator();
        GalleryDataSource localGalleryDataSource;
        while (localIterator.hasNext()) {
            localGalleryDataSource = (GalleryDataSource) localIterator.next();
            localGalleryDataSource.refresh();
            if (mode != 0) {
                break;
            }
        }
        this.cursors.clear();
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.gallery_picker_fragment, viewGroup, false);
    }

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

    @Override
    public void onDestroy() {
        Log.i(this.strings[7] + this.bucketType + this.strings[8]);
        super.onDestroy();
        this.release();
        MediaCache.clearAll();
    }
}
