package com.dalmelin.gallerypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.dalmelin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Sending from the gallery: a picture of the phone's media store is listed, picked and handed back to the chat. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest {
    private Application app;
    private DeviceMediaStore store;

    @Before
    public void setUp() {
        this.app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        this.store = DeviceMediaStore.install();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("gave up waiting");
    }

    static ArrayList listExtra(Intent intent) {
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof ArrayList) {
                return (ArrayList) extras.get(key);
            }
        }
        return null;
    }

    @Test
    public void aPictureOfThePhoneIsListedPickedAndHandedBack() throws Exception {
        Uri picture = this.store.addImage("Pictures", "beach.png", 1000L);
        ActivityController<GalleryPicker> controller = Robolectric.buildActivity(GalleryPicker.class,
                new Intent(this.app, GalleryPicker.class)).setup();
        GalleryPicker picker = controller.get();
        GridView folders = (GridView) picker.findViewById(R.id.albums);
        await(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0);

        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaPicker.class.getName(), open.getComponent().getClassName());

        MediaPicker mediaPicker = Robolectric.buildActivity(MediaPicker.class, open).setup().get();
        GridView grid = (GridView) mediaPicker.findViewById(R.id.grid);
        await(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        ShadowActivity shadowMediaPicker = shadowOf(mediaPicker);
        assertEquals(Activity.RESULT_OK, shadowMediaPicker.getResultCode());
        ArrayList picked = listExtra(shadowMediaPicker.getResultIntent());
        assertEquals(1, picked.size());
        assertEquals(picture, picked.get(0));

        shadowOf(picker).receiveResult(open, Activity.RESULT_OK, shadowMediaPicker.getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(picture, listExtra(shadowOf(picker).getResultIntent()).get(0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aFileThatIsNoPictureIsDrawnInALowCell() throws Exception {
        File notes = new File(this.app.getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        GalleryItem item = new FileGalleryImage(null, this.app.getContentResolver(), notes.getPath(), notes.length(), 1000L);
        assertTrue("neither a picture nor a video: drawn as not to be sent", ParcelableMessage.isDisabled(item));
        // the cell the picker's grid makes (MediaPickerFragment.createItemView), laid out lower than seven pixels
        MediaPickerFragment$MediaItemPickerView cell = new MediaPickerFragment$MediaItemPickerView(
                Robolectric.buildActivity(Activity.class).setup().get());
        cell.setMediaItem(item);
        cell.layout(0, 0, 100, 5);
        cell.draw(new Canvas(Bitmap.createBitmap(100, 5, Bitmap.Config.ARGB_8888)));
    }
}
