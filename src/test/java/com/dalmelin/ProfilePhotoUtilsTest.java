/*
 * Tests createAvatarThumbnails, which turns the cropped picture in the temp image file into a
 * contact's photo files. With a 1000 by 1000 JPEG present, it returns true, removes the temp file,
 * and leaves both the photo and the full photo. With no temp file, it returns false and writes no
 * photo.
 */
package com.dalmelin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** The profile photo kept from a cropped picture: the contact gets a full photo and a thumbnail of it. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoUtilsTest {

    @Test
    public void croppedPhotoBecomesTheContactsPhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(ProfilePhotoUtils.getTempImageFile())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Contact contact = new Contact("15550103@example");
        assertTrue(ProfilePhotoUtils.createAvatarThumbnails(contact, activity));
        // The temp file is used up by a successful call.
        assertFalse(ProfilePhotoUtils.getTempImageFile().exists());
        assertTrue(contact.getPhotoFile().exists());
        assertTrue(contact.getFullPhotoFile().exists());
    }

    @Test
    public void noCroppedPhotoKeepsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Deleting the temp file makes the missing-picture case certain even if an earlier test
        // left one behind.
        ProfilePhotoUtils.getTempImageFile().delete();
        // A jid different from the first test's keeps that test's photo files out of this check.
        Contact contact = new Contact("15550104@example");
        assertFalse(ProfilePhotoUtils.createAvatarThumbnails(contact, activity));
        assertFalse(contact.getPhotoFile().exists());
    }
}
