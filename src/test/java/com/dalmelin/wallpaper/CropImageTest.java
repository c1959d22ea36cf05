/*
 * Follows a picked photo from ProfilePhotoUtils.handlePickedImage to the CropImage activity it
 * starts, then presses OK there and reads the result. A 400 by 300 PNG is first written into the
 * app's files directory, so the crop screen has a real image to open. The test only requires a
 * non-empty rectangle inside the picture to come back as a RESULT_OK result.
 */
package com.dalmelin.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import com.dalmelin.ProfilePhotoUtils;
import com.dalmelin.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A picked photo opens in the crop screen, and "OK" gives back the part chosen. (The file the cropped photo should be
 * written to is handed over under a hidden extra name, which the other extras overwrite: it is not written.)
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    @Test
    public void okGivesBackTheChosenPartOfThePicture() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Only the size matters here: 400 by 300 bounds the rectangle the crop screen may
            // return.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A bare activity starts the crop for a result, so its started-for-result intent can be
        // read back.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        ProfilePhotoUtils.handlePickedImage(new Intent().setData(Uri.fromFile(picked)), null, profile, 13, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());

        // The crop screen is started with that same intent, so it gets every extra
        // handlePickedImage put on it.
        CropImage screen = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        screen.findViewById(R.id.ok_btn).performClick();
        // Runs work posted by the OK handler before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Rect part = shadowOf(screen).getResultIntent().getParcelableExtra("");  // under its hidden name
        // The chosen part must lie inside the picture: a rectangle from 0,0 to 400,300 passes,
        // while one reaching x = 401 fails.
        assertTrue(new Rect(0, 0, 400, 300).contains(part));
        assertTrue(!part.isEmpty());
    }
}
