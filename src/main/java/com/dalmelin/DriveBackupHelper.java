/*
 * Lets the user choose, crop and upload a contact or group photo, and builds a 96x96 JPEG
 * thumbnail to go with it. pickPhoto deletes any earlier captured file and starts a chooser.
 * handlePickedImage takes the returned image, checks its bounds and starts CropImage, which writes
 * to the cropped-photo file. showCropError reports the failure flags that a crop can return.
 * uploadPhoto reads the cropped file, writes and rereads the thumbnail file, and sends both byte
 * arrays in a PendingRequest. The three media files are shared state, and each call is valid only
 * after the earlier step has written its file.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.gb.atnfas.GB;
import com.dalmelin.wallpaper.CropImage;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DriveBackupHelper {

    /**
     * Text table filled once by the static initializer; every log message, intent action and extra
     * key in this class is read from it by index.
     */
    private static final String[] strings = new String[39];

    static {
        String namelist = "";

        // Starting at -1 sends the first pass to the default branch, which fills slot 0; each
        // later pass fills the next slot.
        byte idx = -1;

        // Decodes the XOR-masked string table, one entry per pass
        decode:
        while (true) {
            char[] chars = namelist.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The mask key cycles through five values by character position, so positions 0,
                // 5, 10 and so on share the first key.
                switch (pos % 5) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 26;
                        break;
                    case 2:
                        key = 59;
                        break;
                    case 3:
                        key = 119;
                        break;
                    default:
                        key = 23;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            String deobfuscated = GB.StartApp(new String(chars).intern());
            // Case n stores into slot n+1 and moves idx on, so all 39 slots are filled in order,
            // one per pass.
            switch (idx) {
                case 0:
                    strings[1] = deobfuscated;
                    namelist = "";
                    idx = 2;
                    break;
                case 1:
                    strings[2] = deobfuscated;
                    idx = 3;
                    namelist = "";
                    break;
                case 2:
                    strings[3] = deobfuscated;
                    idx = 4;
                    namelist = "";
                    break;
                case 3:
                    strings[4] = deobfuscated;
                    namelist = "";
                    idx = 5;
                    break;
                case 4:
                    strings[5] = deobfuscated;
                    idx = 6;
                    namelist = "";
                    break;
                case 5:
                    strings[6] = deobfuscated;
                    namelist = "";
                    idx = 7;
                    break;
                case 6:
                    strings[7] = deobfuscated;
                    idx = 8;
                    namelist = "";
                    break;
                case 7:
                    strings[8] = deobfuscated;
                    idx = 9;
                    namelist = "";
                    break;
                case 8:
                    strings[9] = deobfuscated;
                    idx = 10;
                    namelist = "";
                    break;
                case 9:
                    strings[10] = deobfuscated;
                    idx = 11;
                    namelist = "";
                    break;
                case 10:
                    strings[11] = deobfuscated;
                    idx = 12;
                    namelist = "";
                    break;
                case 11:
                    strings[12] = deobfuscated;
                    idx = 13;
                    namelist = "";
                    break;
                case 12:
                    strings[13] = deobfuscated;
                    namelist = "";
                    idx = 14;
                    break;
                case 13:
                    strings[14] = deobfuscated;
                    namelist = "";
                    idx = 15;
                    break;
                case 14:
                    strings[15] = deobfuscated;
                    idx = 16;
                    namelist = "";
                    break;
                case 15:
                    strings[16] = deobfuscated;
                    idx = 17;
                    namelist = "";
                    break;
                case 16:
                    strings[17] = deobfuscated;
                    idx = 18;
                    namelist = "";
                    break;
                case 17:
                    strings[18] = deobfuscated;
                    namelist = "";
                    idx = 19;
                    break;
                case 18:
                    strings[19] = deobfuscated;
                    namelist = "";
                    idx = 20;
                    break;
                case 19:
                    strings[20] = deobfuscated;
                    idx = 21;
                    namelist = "";
                    break;
                case 20:
                    strings[21] = deobfuscated;
                    namelist = "";
                    idx = 22;
                    break;
                case 21:
                    strings[22] = deobfuscated;
                    idx = 23;
                    namelist = "";
                    break;
                case 22:
                    strings[23] = deobfuscated;
                    namelist = "";
                    idx = 24;
                    break;
                case 23:
                    strings[24] = deobfuscated;
                    namelist = "";
                    idx = 25;
                    break;
                case 24:
                    strings[25] = deobfuscated;
                    namelist = "";
                    idx = 26;
                    break;
                case 25:
                    strings[26] = deobfuscated;
                    namelist = "";
                    idx = 27;
                    break;
                case 26:
                    strings[27] = deobfuscated;
                    namelist = "";
                    idx = 28;
                    break;
                case 27:
                    strings[28] = deobfuscated;
                    namelist = "";
                    idx = 29;
                    break;
                case 28:
                    strings[29] = deobfuscated;
                    namelist = "";
                    idx = 30;
                    break;
                case 29:
                    strings[30] = deobfuscated;
                    namelist = "";
                    idx = 31;
                    break;
                case 30:
                    strings[31] = deobfuscated;
                    namelist = "";
                    idx = 32;
                    break;
                case 31:
                    strings[32] = deobfuscated;
                    idx = 33;
                    namelist = "";
                    break;
                case 32:
                    strings[33] = deobfuscated;
                    namelist = "";
                    idx = 34;
                    break;
                case 33:
                    strings[34] = deobfuscated;
                    namelist = "";
                    idx = 35;
                    break;
                case 34:
                    strings[35] = deobfuscated;
                    idx = 36;
                    namelist = "";
                    break;
                case 35:
                    strings[36] = deobfuscated;
                    namelist = "";
                    idx = 37;
                    break;
                case 36:
                    strings[37] = deobfuscated;
                    namelist = "";
                    idx = 38;
                    break;
                case 37:
                    strings[38] = deobfuscated;
                    // Slot 38 is the last entry, so this labeled break is the only way out of the
                    // loop.
                    break decode;
                default:
                    strings[0] = deobfuscated;
                    idx = 1;
                    namelist = "";
                    break;
            }
        }
    }

    /**
     * Output file for the crop step; handlePickedImage names it as the crop target, and
     * uploadPhoto reads it.
     */
    public static File getCroppedPhotoFile() {
        return App.getMediaFile(strings[10]);
    }

    /**
     * Handles the result of the chooser that pickPhoto starts. It checks the image size without
     * decoding pixels and either starts CropImage with requestCode or reports an error through
     * chatEventListener. A caller handling the crop result must then call uploadPhoto or
     * showCropError.
     */
    public static void handlePickedImage(Intent intent, ContactRecord contactRecord, Activity activity, int requestCode, LifecycleListener chatEventListener) {
        boolean debugMode = DialogToastActivity.debugMode;
        Uri uri = intent != null ? intent.getData() : null;
        // Camera results can arrive with no data Uri, so the file that pickPhoto passed to the
        // camera is used instead when it exists.
        if (uri == null && getCapturedPhotoFile().exists()) {
            uri = Uri.fromFile(getCapturedPhotoFile());
        }
        // Deleting the old crop output first means a file that uploadPhoto finds later can only
        // come from this crop.
        getCroppedPhotoFile().delete();
        if (uri != null) {
            try {
                InputStream stream = App.contentResolver.openInputStream(uri);
                if (stream != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled in and
                    // no bitmap is allocated, so the stream is closed right away.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(stream, null, options);
                    stream.close();
                    // Zero or negative bounds mean the decoder could not read a header, so the
                    // data is reported as not an image.
                    if (options.outWidth <= 0 || options.outHeight <= 0) {
                        Log.e(strings[38] + uri);
                        chatEventListener.onIndexChanged(R.string.error_file_is_not_a_image);
                    } else if (options.outWidth < 192 || options.outHeight < 192) {
                        chatEventListener.onLegacyEvent(String.format(App.appConfig.getQuantityString(R.plurals.error_image_dimensions_too_small, 192), Integer.valueOf(192)));
                    } else if (debugMode) {
                        Log.e(strings[25] + uri);
                        chatEventListener.onIndexChanged(R.string.error_load_image);
                    } else {
                        // The crop is fed the source Uri as data, and the numbers and flags go
                        // under keys from the table.
                        Intent cropIntent = new Intent(activity, CropImage.class);
                        cropIntent.putExtra(strings[29], 640);
                        cropIntent.putExtra(strings[24], 640);
                        cropIntent.putExtra(strings[31], 192);
                        cropIntent.putExtra(strings[27], 1);
                        cropIntent.putExtra(strings[28], 1);
                        cropIntent.putExtra(strings[32], true);
                        cropIntent.putExtra(strings[34], false);
                        cropIntent.putExtra(strings[35], false);
                        cropIntent.putExtra(strings[33], 61440);
                        cropIntent.setData(uri);
                        // CropImage writes its result to the cropped-photo file, which uploadPhoto
                        // later reads.
                        cropIntent.putExtra(strings[30], Uri.fromFile(getCroppedPhotoFile()));
                        cropIntent.putExtra(strings[36], Bitmap.CompressFormat.JPEG.toString());
                        activity.startActivityForResult(cropIntent, requestCode);
                    }
                } else {
                    Log.e(strings[25] + uri);
                    chatEventListener.onIndexChanged(R.string.error_load_image);
                }
            } catch (IOException e) {
                // A failure to open or close the stream is logged with the Uri and reported as a
                // load error.
                Log.errorWithException(strings[26] + uri, e);
                chatEventListener.onIndexChanged(R.string.error_load_image);
            }
        } else {
            // Reached when the intent has no data and no captured file exists.
            Log.e(strings[37]);
            chatEventListener.onIndexChanged(R.string.error_file_is_not_a_image);
        }
    }

    /**
     * Reads four boolean failure flags from the crop result intent in a fixed order. When
     * debugMode is off, only the first flag that is set is reported and the method returns. When
     * it is on, every set flag is reported in turn.
     */
    public static void showCropError(Intent intent, LifecycleListener chatEventListener) {
        boolean debugMode = DialogToastActivity.debugMode;
        if (intent.getBooleanExtra(strings[22], false)) {
            Log.e(strings[18]);
            App.notifySessionStatus(chatEventListener, App.getApplication().getString(R.string.error_out_of_memory));
            if (!debugMode) {
                return;
            }
        }
        if (intent.getBooleanExtra(strings[19], false)) {
            Log.e(strings[20]);
            App.notifySessionStatus(chatEventListener, App.getApplication().getString(R.string.error_no_disc_space));
            if (!debugMode) {
                return;
            }
        }
        if (intent.getBooleanExtra(strings[17], false)) {
            Log.e(strings[15]);
            App.notifySessionStatus(chatEventListener, App.getApplication().getString(R.string.error_load_image));
            if (!debugMode) {
                return;
            }
        }
        // Last check, so there is nothing to skip and no return is needed.
        if (intent.getBooleanExtra(strings[16], false)) {
            Log.e(strings[21]);
            App.notifySessionStatus(chatEventListener, App.getApplication().getString(R.string.error_file_is_not_a_image));
        }
    }

    /**
     * Deletes any earlier captured file, then opens a chooser; the camera intent writes to
     * getCapturedPhotoFile so handlePickedImage can fall back to it.
     */
    public static void pickPhoto(ContactRecord contactRecord, Activity activity, int requestCode) {
        boolean debugMode = DialogToastActivity.debugMode;
        getCapturedPhotoFile().delete();
        Intent captureIntent = new Intent(strings[3]).putExtra(strings[4], Uri.fromFile(getCapturedPhotoFile())).putExtra(strings[0], contactRecord.displayName);
        // Group records outside debug mode start with one pick action, and all others with
        // another; the branches below may replace it.
        Intent pickIntent = contactRecord.isGroup() && !debugMode ? new Intent(strings[1], null) : new Intent(strings[7], null);
        String title = contactRecord.isGroup() && !debugMode ? activity.getString(R.string.group_photo) : activity.getString(R.string.profile_photo);
        ArrayList extraIntents = new ArrayList();
        extraIntents.add(new Intent(strings[5], null));
        extraIntents.add(new Intent(strings[2], null));
        // Outcomes with extras A=slot 5 and B=slot 2: if a full photo exists, a group adds
        // capture, and in debug mode pick becomes A with extras [B, capture]. If no photo exists,
        // a non-debug group picks capture with [A, B]. Every other case with no photo picks A with
        // [B]. A non-group record that has a photo keeps [A, B].
        if (contactRecord.getFullPhotoFile().exists()) {
            if (contactRecord.isGroup()) {
                extraIntents.add(captureIntent);
                if (debugMode) {
                    pickIntent = (Intent) extraIntents.get(0);
                    extraIntents.remove(0);
                }
            }
        } else if (contactRecord.isGroup() && !debugMode) {
            pickIntent = captureIntent;
        } else {
            pickIntent = (Intent) extraIntents.get(0);
            extraIntents.remove(0);
        }
        Log.i(strings[6]);
        // The first intent becomes the chooser's main option, and the rest are attached as a
        // Parcelable array under the slot-8 key.
        Intent chooser = Intent.createChooser(pickIntent, title);
        if (!extraIntents.isEmpty()) {
            chooser.putExtra(strings[8], (Parcelable[]) extraIntents.toArray(new Intent[extraIntents.size()]));
        }
        activity.startActivityForResult(chooser, requestCode);
    }

    /**
     * Returns true only when a request was sent and debugMode is off. With no network it shows a
     * toast and returns false. File or decode failures show a load-error toast and return false.
     */
    public static boolean uploadPhoto(ContactRecord contactRecord, Activity activity) {
        boolean result = true;
        if (App.isNetworkConnected()) {
            try {
                File photoFile = getCroppedPhotoFile();
                FileInputStream fileInputStream = new FileInputStream(photoFile);
                // The file length is cast to int to size one buffer for the whole cropped file.
                byte[] photoBytes = new byte[((int) photoFile.length())];
                fileInputStream.read(photoBytes);
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length, options);
                // The sample size shrinks the decode toward the 96-pixel thumbnail: for a 640x480
                // crop, min is 480 and 480/96 = 5, and BitmapFactory rounds that down to a power
                // of two, so 4. Values below 1, such as for sides under 96, decode at full size.
                options.inSampleSize = Math.min(options.outWidth, options.outHeight) / 96;
                options.inJustDecodeBounds = false;
                options.inScaled = false;
                options.inDither = true;
                if (Build.VERSION.SDK_INT >= 10) {
                    options.inPreferQualityOverSpeed = true;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length, options);
                if (bitmap != null) {
                    // Some decoded bitmaps report a null config, so ARGB_8888 is used in that
                    // case.
                    Bitmap thumbnail = Bitmap.createBitmap(96, 96, bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig());
                    Canvas canvas = new Canvas(thumbnail);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    paint.setDither(true);
                    // The whole source rectangle is scaled into 96x96, so a non-square bitmap is
                    // stretched rather than cropped.
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, 96, 96), paint);
                    bitmap.recycle();
                    FileOutputStream fileOutputStream = null;
                    try {
                        // The thumbnail is compressed to a file at JPEG quality 75 and then read
                        // back, so what gets sent is the stored JPEG, not the in-memory bitmap.
                        fileOutputStream = new FileOutputStream(getThumbnailFile());
                        if (fileOutputStream != null) {
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                        }
                    } catch (IOException e) {
                        Log.errorWithException(strings[12], e);
                    } finally {
                        BitmapUtils.closeQuietly(fileOutputStream);
                    }
                    thumbnail.recycle();
                    File thumbnailFile = getThumbnailFile();
                    FileInputStream thumbnailStream = new FileInputStream(thumbnailFile);
                    byte[] thumbnailBytes = new byte[((int) thumbnailFile.length())];
                    thumbnailStream.read(thumbnailBytes);
                    try {
                        thumbnailStream.close();
                    } catch (IOException e) {
                    }
                    // The request carries the contact's raw id, the full cropped bytes and the
                    // thumbnail bytes.
                    App.sendReceipt(new PendingRequest(contactRecord.rawJid, photoBytes, thumbnailBytes));
                    // When debugMode is set, the code runs on past the send into the error toast
                    // below and returns false.
                    if (!DialogToastActivity.debugMode) {
                        return result;
                    }
                }
                // Also reached when the decode returns null.
                App.showToastResId(activity.getBaseContext(), R.string.error_load_image, 0);
                Log.e(strings[14]);
                result = false;
            } catch (FileNotFoundException e) {
                App.showToastResId(activity.getBaseContext(), R.string.error_load_image, 0);
                Log.errorWithException(strings[13], e);
                result = false;
            } catch (IOException e) {
                App.showToastResId(activity.getBaseContext(), R.string.error_load_image, 0);
                Log.errorWithException(strings[11], e);
                result = false;
            }
        } else {
            App.showToastResId(activity.getBaseContext(), R.string.coldsync_no_network, 0);
            result = false;
        }
        return result;
    }

    /**
     * Output file for the 96x96 JPEG; uploadPhoto writes it and then reads it back.
     */
    public static File getThumbnailFile() {
        return App.getMediaFile(strings[23]);
    }

    /**
     * Sends a PendingRequest with both byte arrays null for the contact's raw id.
     */
    public static void removePhoto(ContactRecord contactRecord, Activity activity) {
        App.sendReceipt(new PendingRequest(contactRecord.rawJid, null, null));
    }

    /**
     * Camera target that pickPhoto deletes and refills and that handlePickedImage uses when the
     * result has no data Uri.
     */
    public static File getCapturedPhotoFile() {
        return App.getMediaFile(strings[9]);
    }
}
