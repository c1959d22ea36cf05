/*
 * Robolectric tests of WebImagePicker. A stub ImageSearchServer serves PNGs from a cache folder,
 * and SearchQuery is pointed at it through the SearchQuery.URL_SETTING system property. The
 * picker's SearchView is found by walking the view tree, a query is submitted, and the found items
 * are polled for with GalleryPickerTest.await. Tapping a row's thumbnail saves the picture to the
 * output Uri given in the intent and finishes with RESULT_OK. Without the property the search
 * shows its failure text, and a refused storage permission closes the picker.
 */
package com.dalmelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalmelin.gallerypicker.GalleryPickerTest;
import com.dalmelin.stub.imagesearch.ImageSearchServer;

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

/** The web image search: the pictures found for the words typed are shown, and the one tapped is saved where asked. */
@RunWith(RobolectricTestRunner.class)
public class WebImagePickerTest {
    // the key the app's screens put the output address under is one of its hidden strings
    private static final String HIDDEN_KEY = "";

    @After
    public void tearDown() {
        // Clears the property so no later test searches through a server that no longer runs.
        System.clearProperty(SearchQuery.URL_SETTING);
    }

    /**
     * An 8 by 8 ARGB bitmap compressed as PNG at quality 100.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Depth-first search in child order, the root included; returns the first match, or null when
     * none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPictureFoundIsSavedWhereAskedAndHandedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The folder the stub server searches; a query for "car" is expected to find only "red
        // car.png".
        File pictures = new File(app.getCacheDir(), "web");
        pictures.mkdirs();
        byte[] car = png();
        Files.write(new File(pictures, "red car.png").toPath(), car);
        Files.write(new File(pictures, "blue sky.png").toPath(), png());
        // try-with-resources closes the server even when an assertion fails.
        try (ImageSearchServer server = new ImageSearchServer(pictures)) {
            System.setProperty(SearchQuery.URL_SETTING, server.getUrl());
            File out = new File(app.getFilesDir(), "picked.png");
            // The output file's Uri goes in as an extra under HIDDEN_KEY; the picker saves the
            // chosen picture there.
            WebImagePicker picker = Robolectric.buildActivity(WebImagePicker.class,
                    new Intent(app, WebImagePicker.class).putExtra(HIDDEN_KEY, Uri.fromFile(out))).setup().get();
            // The SearchView may not be in the tree right after setup, so it is polled for first.
            GalleryPickerTest.await(() -> find(picker.getWindow().getDecorView(), SearchView.class) != null);
            // true submits the query at once.
            find(picker.getWindow().getDecorView(), SearchView.class).setQuery("car", true);
            GalleryPickerTest.await(() -> WebImagePicker.getItems(picker).size() == 1);

            ListView list = picker.getListView();
            // Builds the first row straight from the adapter; its first child is the thumbnail
            // that takes the tap.
            View row = list.getAdapter().getView(0, null, list);
            ImageView thumbnail = (ImageView) ((LinearLayout) row).getChildAt(0);
            thumbnail.performClick();
            // Saving happens off the main thread, so the finish is polled for.
            GalleryPickerTest.await(picker::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            // The saved file must hold exactly the bytes served for the red car.
            assertArrayEquals(car, Files.readAllBytes(out.toPath()));
        }
    }

    @Test
    public void withoutASearchServiceTheSearchSaysItFailed() throws Exception {
        // No URL property is set, so the search has no service to reach.
        WebImagePicker picker = Robolectric.buildActivity(WebImagePicker.class).setup().get();
        GalleryPickerTest.await(() -> find(picker.getWindow().getDecorView(), SearchView.class) != null);
        find(picker.getWindow().getDecorView(), SearchView.class).setQuery("car", true);
        // The list's empty view is where the failure text appears.
        android.widget.TextView empty = (android.widget.TextView) picker.getListView().getEmptyView();
        String failed = picker.getString(R.string.photo_search_failed);
        GalleryPickerTest.await(() -> failed.equals(empty.getText().toString()));
        assertTrue(WebImagePicker.getItems(picker).isEmpty());
    }

    @Test
    public void withoutStorageAccessThePickerAsksForItAndClosesWhenRefused() {
        WebImagePicker picker = Robolectric.buildActivity(WebImagePicker.class).setup().get();
        // At start the picker asks for storage access through RequestPermissionActivity, for a
        // result.
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(RequestPermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        // A cancelled result stands for the refusal, and the picker must then finish.
        shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
    }
}
