/*
 * Runs the profile photo flow across two activity results: startPhotoPicker offers the gallery or
 * a web search, handlePickedImage passes the picked image to the crop screen with a fixed output
 * file, and createAvatarThumbnails reads that file back and makes two JPEGs. Both temporary files
 * live in the cache directory under fixed names, so only one flow can be in progress at a time.
 * The result is stored on the contact, and it is sent only for groups and the user's own contact.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dalmelin.gallerypicker.GalleryPickerLauncher;
import com.dalmelin.wallpaper.CropImage;
import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The photo of the user, a group or a new group: picked from the gallery or camera ({@link GalleryPickerLauncher},
 * request 12), cropped to a square ({@link CropImage}, request 13), then kept as a full photo and a thumbnail of
 * the contact and, for the user and groups, sent to the server.
 */
public final class ProfilePhotoUtils {
    /** The sides, in pixels, of the kept photo and of its thumbnail. */
    static final int PHOTO_SIZE = 640;
    /**
     * Both sides are upper limits: toJpeg only scales down.
     */
    static final int THUMB_SIZE = 96;
    /**
     * The JPEG quality, 0 to 100, used for both the full photo and the thumbnail.
     */
    private static final int JPEG_QUALITY = 80;
    // The extras' keys are among the app's hidden strings, like the crop screen's.
    private static final String EXTRA_OUTPUT = GB.StartApp("");
    private static final String EXTRA_SIZE = GB.StartApp("");
    private static final String EXTRA_ASPECT_X = GB.StartApp("");
    private static final String EXTRA_ASPECT_Y = GB.StartApp("");

    private ProfilePhotoUtils() {
    }

    /**
     * External cache is preferred; when it is unavailable (null), the app's internal cache is
     * used.
     */
    private static File cacheDir() {
        Context context = App.getApplication();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** Where the camera writes a photo taken for a profile photo. */
    public static File getCameraFile() {
        // A fixed name, so each new photo overwrites the one before.
        return new File(cacheDir(), "profile_camera.jpg");
    }

    /** Where the crop screen writes the cropped photo. */
    public static File getTempImageFile() {
        return new File(cacheDir(), "profile_cropped.jpg");
    }

    /**
     * Lets the user pick a photo for the contact from the gallery or find one on the web (saved where the camera's
     * photo is); the answer comes to the activity as {@code requestCode}.
     */
    public static void startPhotoPicker(ContactRecord contact, Activity activity, int requestCode) {
        // The web search writes its result to the camera file, which is where handlePickedImage
        // looks when the result has no Uri.
        Intent webSearch = new Intent(activity, WebImagePicker.class).putExtra(EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
        // The chooser lists the gallery launcher, plus the web search as an extra entry, and both
        // answer to the same request code.
        activity.startActivityForResult(Intent.createChooser(new Intent(activity, GalleryPickerLauncher.class), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {webSearch}), requestCode);
    }

    /** Hands the picked photo to the crop screen; its answer comes as {@code requestCode}. */
    public static void handlePickedImage(Intent data, ContactRecord contact, Activity activity, int requestCode, DialogToastActivity errors) {
        // A result with no data Uri falls back to the camera file if one exists.
        Uri picked = data == null ? null : data.getData();
        if (picked == null && getCameraFile().exists()) {
            picked = Uri.fromFile(getCameraFile());
        }
        if (picked == null) {
            // With neither a Uri nor a camera file, the error string is passed to
            // errors.onIndexChanged and no crop screen is started.
            errors.onIndexChanged(R.string.error_load_image);
            return;
        }
        File output = getTempImageFile();
        // Any earlier crop is deleted first, so createAvatarThumbnails cannot read an old photo if
        // this crop fails.
        output.delete();
        Intent crop = new Intent(activity, CropImage.class).setData(picked);
        crop.putExtra(EXTRA_OUTPUT, Uri.fromFile(output));
        // The crop screen is asked for a square (aspect 1 to 1) of the full photo's side.
        crop.putExtra(EXTRA_SIZE, PHOTO_SIZE);
        crop.putExtra(EXTRA_ASPECT_X, 1);
        crop.putExtra(EXTRA_ASPECT_Y, 1);
        activity.startActivityForResult(crop, requestCode);
    }

    /**
     * Keeps the cropped photo as the contact's full photo and thumbnail and, for the user or a group, sends it.
     * False (with a message) when there is no readable cropped photo.
     */
    public static boolean createAvatarThumbnails(ContactRecord contact, Activity activity) {
        File cropped = getTempImageFile();
        // A missing file and a file that does not decode both give null.
        Bitmap photo = cropped.exists() ? BitmapFactory.decodeFile(cropped.getAbsolutePath()) : null;
        if (photo == null) {
            Log.w("profilephoto/no cropped photo " + cropped);
            App.showToastResId(activity, R.string.error_load_image, 0);
            return false;
        }
        // Both JPEGs are made from the same bitmap before it is recycled; once recycled it can no
        // longer be drawn or read.
        byte[] full = toJpeg(photo, PHOTO_SIZE);
        byte[] thumb = toJpeg(photo, THUMB_SIZE);
        photo.recycle();
        // The crop is deleted once used, so a second call without a new crop fails with the
        // message.
        cropped.delete();
        // With no contact, the photo is used up but nothing is stored, and the result is still
        // true.
        if (contact == null) {
            return true;
        }
        contact.writePhotos(full, thumb);
        // The cache is cleared after the write so that views load the new photo and not the cached
        // old one.
        contact.clearCache();
        if (isOwnOrGroup(contact)) {
            // Only groups and the user's own contact go to the server; other contacts keep the
            // photo only on the device.
            App.request("setPhoto", contact.rawJid, full, thumb);
        }
        App.notifyUpdate(contact.rawJid);
        return true;
    }

    /** Asks the server to drop the contact's photo; its answer drops it here (DriveBackupHelper). */
    public static void removeProfilePhoto(ContactRecord contact, Activity activity) {
        DriveBackupHelper.removePhoto(contact, activity);
    }

    /** Tells the user that the crop screen could not make the photo. */
    public static void reportPickError(Intent data, Activity activity) {
        // data must not be null, or getExtras throws.
        Log.w("profilephoto/crop failed " + data.getExtras());
        App.showToastResId(activity, R.string.failed_update_photo, 0);
    }

    private static boolean isOwnOrGroup(ContactRecord contact) {
        return contact.isGroup() || App.contactStore.isSelfJid(contact.rawJid);
    }

    /** The photo scaled down to fit a square of {@code side} pixels, as JPEG. */
    static byte[] toJpeg(Bitmap photo, int side) {
        // Scales only down: 1280 by 960 with side 640 gives 0.5, so 640 by 480; with side 96 it
        // gives 0.075, so 96 by 72. A 500 by 400 photo with side 640 is compressed at its own
        // size.
        float scale = Math.min(1f, side / (float) Math.max(photo.getWidth(), photo.getHeight()));
        // max(1, ...) keeps a very thin photo at least one pixel wide or high.
        Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                Math.max(1, Math.round(photo.getHeight() * scale)), true) : photo;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // Only the scaled copy is recycled; the caller still owns the photo it passed in.
        if (scaled != photo) {
            scaled.recycle();
        }
        return out.toByteArray();
    }
}
