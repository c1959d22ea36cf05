/*
 * Checks MediaLoaders.createLoaderFor against DeviceMediaStore, with no activity involved. In the
 * calls shown, a bucket id limits the result to one folder and null means every folder. A fourth
 * argument of 2 orders by date taken newest first and 1 oldest first, and a third argument of 4 in
 * place of 1 finds nothing among the stored images. The second test shows that the loader keeps
 * its cursor until close() and then reads the store again, and that getSelections holds one entry
 * per folder, with the folder names among its values.
 */
package com.dalmelin.gallerypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** How the picker reads the media store: the folder asked for, in the order asked for, read again when it changes. */
@RunWith(RobolectricTestRunner.class)
public class GalleryQueriesTest {
    private ContentResolver resolver;
    private DeviceMediaStore store;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        this.resolver = app.getContentResolver();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        this.store = DeviceMediaStore.install();
    }

    @Test
    public void aFolderListsOnlyItsPicturesNewestFirstUnlessAskedOldestFirst() throws Exception {
        Uri old = this.store.addImage("Camera", "old.png", 1000L);
        Uri recent = this.store.addImage("Camera", "recent.png", 5000L);
        this.store.addImage("Downloads", "other.png", 3000L);
        // This is the hash DeviceMediaStore stores as bucket_id for the Camera folder, so only
        // old.png and recent.png match, and other.png in Downloads is left out.
        String camera = MediaLoaders.hashString(new File(Environment.getExternalStorageDirectory(), "Camera").getAbsolutePath());

        GalleryDataSource newestFirst = MediaLoaders.createLoaderFor(this.resolver, MediaStoreVolume.EXTERNAL, 1, 2, camera);
        assertEquals(2, newestFirst.getCount());
        // Newest first: recent.png, dated 5000, comes before old.png, dated 1000.
        assertEquals(recent, newestFirst.getItem(0).getUri());
        assertEquals(old, newestFirst.getItem(1).getUri());

        GalleryDataSource oldestFirst = MediaLoaders.createLoaderFor(this.resolver, MediaStoreVolume.EXTERNAL, 1, 1, camera);
        assertEquals(old, oldestFirst.getItem(0).getUri());

        // With no bucket, all three images count, across both folders.
        assertEquals(3, MediaLoaders.createLoaderFor(this.resolver, MediaStoreVolume.EXTERNAL, 1, 2, null).getCount());
        // With 4 in place of 1, nothing is listed even though three images are stored.
        assertTrue(MediaLoaders.createLoaderFor(this.resolver, MediaStoreVolume.EXTERNAL, 4, 2, null).isEmpty());
    }

    @Test
    public void aChangedStoreIsReadAgainAndTheFoldersAreNamed() throws Exception {
        this.store.addImage("Camera", "first.png", 1000L);
        GalleryDataSource all = MediaLoaders.createLoaderFor(this.resolver, MediaStoreVolume.EXTERNAL, 1, 2, null);
        assertEquals(1, all.getCount());
        Uri added = this.store.addImage("Screenshots", "second.png", 2000L);
        // Adding a row does not refresh a loader that has already counted, so it still reports
        // one.
        assertEquals("the cursor stays until told the store changed", 1, all.getCount());
        // After close(), the next getCount queries again and sees both rows, with second.png,
        // dated 2000, first.
        all.close();
        assertEquals(2, all.getCount());
        assertEquals(added, all.getItem(0).getUri());
        // There is one selection per folder, Camera and Screenshots.
        assertEquals(2, all.getSelections().size());
        assertTrue(all.getSelections().containsValue("Screenshots"));
    }
}
