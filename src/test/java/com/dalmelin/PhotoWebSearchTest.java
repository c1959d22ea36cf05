/*
 * Tests choosing a group photo through the web image search offered by the photo chooser. A PNG
 * named "red car.png" is written to a cache folder served by a local ImageSearchServer. The
 * server's address reaches the app through the SearchQuery.URL_SETTING system property. The test
 * clicks the photo button, takes the chooser intent, starts WebImagePicker with the first offered
 * intent, searches "car", clicks the one result and waits for the picker to finish. It then hands
 * the picker's result to NewGroup and checks that CropImage starts on the camera file, which now
 * holds the PNG's bytes.
 */
package com.dalmelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalmelin.gallerypicker.GalleryPickerTest;
import com.dalmelin.stub.imagesearch.ImageSearchServer;
import com.dalmelin.wallpaper.CropImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** A group's photo found by the web image search, which the photo chooser offers: the picture found is cropped. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWebSearchTest {

    @After
    public void tearDown() {
        // Clearing the property and deleting the camera file keep this test's server address and
        // picture away from later tests.
        System.clearProperty(SearchQuery.URL_SETTING);
        ProfilePhotoUtils.getCameraFile().delete();
        App.me = null;
    }

    /**
     * Searches the view tree depth first and returns the first SearchView, or null when there is
     * none. The awaits below rely on that null while the picker's search box is not yet built.
     */
    private static SearchView searchView(View root) {
        if (root instanceof SearchView) {
            return (SearchView) root;
        }
        // The loop condition checks instanceof on each round, so a leaf view ends the loop without
        // a bad cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPictureFoundOnTheWebBecomesTheNewGroupsPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pictures = new File(app.getCacheDir(), "web");
        pictures.mkdirs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(new File(pictures, "red car.png").toPath(), png.toByteArray());
        App.me = new App.Me("1", "5550000000", "15550000000@s.example");
        NewGroup group = Robolectric.buildActivity(NewGroup.class).setup().get();

        group.findViewById(R.id.change_photo_btn).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(group).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Parcelable[] offered = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The web search is expected as the first of the chooser's extra intents.
        Intent webSearch = (Intent) offered[0];
        assertEquals(WebImagePicker.class.getName(), webSearch.getComponent().getClassName());
        try (ImageSearchServer server = new ImageSearchServer(pictures)) {
            System.setProperty(SearchQuery.URL_SETTING, server.getUrl());
            // Starting the picker with the offered intent stands for picking it in the chooser,
            // which the test cannot click.
            WebImagePicker picker = Robolectric.buildActivity(WebImagePicker.class, webSearch).setup().get();  // chosen
            GalleryPickerTest.await(() -> searchView(picker.getWindow().getDecorView()) != null);
            searchView(picker.getWindow().getDecorView()).setQuery("car", true);
            // One result is expected because the folder holds a single picture whose name contains
            // "car".
            GalleryPickerTest.await(() -> WebImagePicker.getItems(picker).size() == 1);
            ListView list = picker.getListView();
            ((LinearLayout) list.getAdapter().getView(0, null, list)).getChildAt(0).performClick();
            // The click on the row's first child picks the picture and finishes the picker.
            // receiveResult then uses the chooser intent to find the request code NewGroup started
            // the chooser with.
            GalleryPickerTest.await(picker::isFinishing);
            // the chooser hands the chosen screen's answer back to the group screen
            shadowOf(group).receiveResult(chooser.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }

        ShadowActivity.IntentForResult crop = shadowOf(group).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(ProfilePhotoUtils.getCameraFile()), crop.intent.getData());
        // The found picture is copied byte for byte into the camera file before cropping starts.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(ProfilePhotoUtils.getCameraFile().toPath()));
    }
}
