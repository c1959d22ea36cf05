/*
 * Prepares images, videos, audio and documents for sending, and keeps the on-disk names of new
 * media files unique. An image URI passes through getUriMatrix and getSampledOptions into
 * decodeAndTransform, which decodes a subsampled bitmap, applies the orientation and query
 * transforms and scales it. downsampleToFile and getThumbnailBytes build on that to write the
 * outgoing file and return a small JPEG preview for App.sendMediaMessage. File names come from
 * nextMediaName, which draws on the shared counter and sessionKey; initCounters must load or
 * rebuild them first, and every method that reads or changes that pair holds the MediaUtils class
 * monitor. Other helpers start picker activities, map extensions and MIME types to media type
 * bytes, and check size and send policy before a file goes out; many rethrow checked exceptions
 * unchanged through sneakyThrow.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.backport.util.Base64;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.gb.atnfas.GB;
import com.gb.atnfas.R;
import com.dalmelin.AacExporter;
import com.dalmelin.App;
import com.dalmelin.CallPolicy;
import com.dalmelin.LifecycleListener;
import com.dalmelin.ConfigStore;
import com.dalmelin.DocumentPickerActivity;
import com.dalmelin.FileStorage;
import com.dalmelin.KeyBackupHelper;
import com.dalmelin.NewsletterPolicy;
import com.dalmelin.StreamUtils;
import com.dalmelin.VideoTranscoder;
import com.dalmelin.gallerypicker.GalleryPicker;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.Voip;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * All members are static, so the fields below are shared process-wide by every caller.
 */
public class MediaUtils {
    /**
     * Table of 220 entries that the methods below read by literal index as log text, preference
     * names, intent actions, extras and lookup keys; moving an entry changes behaviour wherever
     * that index is read.
     */
    private static final String[] strings;
    /**
     * In-memory cache of JPEG bytes wrapped in ByteBuffer and keyed by Uri, created with a size
     * argument of 10. cacheBitmap fills it and sendFromCache reads it.
     */
    public static LruMap bitmapCache;
    /**
     * One options object shared by extractThumbnail, reencodeAsPng and the JPEG round trip in
     * extractThumbnail; a change to it affects every one of them.
     */
    public static BitmapFactory.Options decodeOptions;
    /**
     * Sequence number for the next generated media name; -1 means not yet loaded, and initCounters
     * checks for exactly that before it does any work.
     */
    private static int counter;
    /**
     * Formats counter inside generated names with US symbols, so the digits stay ASCII whatever
     * the device locale is.
     */
    private static final DecimalFormat counterFormat;
    /**
     * Last file reserved by initMediaDir, or the path that getMediaDir restored from preferences;
     * null until one of them runs.
     */
    private static File mediaDir;
    /**
     * User id that the counter belongs to; when SessionInfo.userId() returns a different value,
     * nextMediaName restarts numbering at 0.
     */
    private static String sessionKey;

    static {
        // Builds the string table: each entry is XOR-decoded and passed through GB.StartApp
        String[] strs = new String[220];
        // Fills every slot before the statics below that read the table are set.
        for (int index = 0; index < strs.length; index++) {
            strs[index] = GB.StartApp(decodeString(""));
        }
        strings = strs;
        // Must follow the assignment to strings, because the pattern itself is entry 219.
        counterFormat = new DecimalFormat(strings[219], new DecimalFormatSymbols(Locale.US));
        // -1 marks the counter as unloaded, so the first initCounters call reads preferences or
        // scans the disk.
        counter = -1;
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDither = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inPurgeable = true;
        bitmapCache = new LruMap(10);
    }

    // XOR-decodes one entry of the string table with a five-character key
    private static String decodeString(String encoded) {
        // Output has the same length as the input, and running the same pass twice gives back the
        // original characters. intern() lets equal entries share one instance.
        char[] charArray = encoded.toCharArray();
        for (int pos = 0; pos < charArray.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 8;
                    break;
            }
            charArray[pos] = (char) (key ^ charArray[pos]);
        }
        return new String(charArray).intern();
    }

    /**
     * Returns a value from 3 to 9. It is 3 when either dimension is zero or fileSize reaches
     * targetSize, and it rises quadratically toward 9 as fileSize shrinks. targetSize divides 8000
     * times the block size in bytes by about three bytes per pixel plus a fixed 96000. Example:
     * blockSize 16 at 1000x1000 gives 8000*16777216/3096000 ≈ 43351; a fileSize of 21675 gives
     * ratio 0.5 and a result of 3 + 0.5*3 = 4.5.
     */
    public static float computeCompressionQuality(int imgWidth, int imgHeight, long fileSize) {
        float quality = 3.0f;
        if (imgWidth != 0 && imgHeight != 0) {
            float targetSize = 8000.0f * (ConfigStore.blockSize * 1024 * 1024) / (imgWidth * imgHeight * 3 + 96000);
            float ratio = Math.max(0.0f, targetSize - fileSize) / targetSize;
            quality = 3.0f + ratio * (6.0f * ratio);
        }
        return quality;
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 and returns the number of bytes copied.
     * Neither stream is closed here, so the caller owns both. Any throwable, checked or not,
     * leaves through sneakyThrow unchanged. When Log.forceConsole is nonzero, only the first chunk
     * is copied.
     */
    public static int copyStream(InputStream input, OutputStream output) {
        try {
            int doLoop = Log.forceConsole;
            int bytesCopied = 0;
            byte[] buffer = new byte[4096];
            do {
                int bytesRead = input.read(buffer, 0, buffer.length);
                // A negative count marks the end of the stream; an empty input returns 0.
                if (bytesRead < 0) {
                    return bytesCopied;
                }
                output.write(buffer, 0, bytesRead);
                bytesCopied += bytesRead;
            } while (doLoop == 0);
            return bytesCopied;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Scans one media directory for names that start with the type's prefix, the jid and
     * strings[158]. It reads the characters at positions 15 to 18 as a number and returns the
     * largest one found. The result is -1 when the directory is missing or empty or holds no
     * parsable match. Example: a matching 24-character name with "0042" at those positions yields
     * 42. initCounters uses the result to resume numbering after the existing files.
     */
    private static int findMaxIndex(String jid, byte mediaType, int deviceCategory, boolean temp) {
        int fileCount = 0;
        int doLoop = Log.forceConsole;
        int maxIndex = -1;
        File mediaDir = FileStorage.getMediaDir(mediaType, deviceCategory, temp);
        if (mediaDir.exists()) {
            File[] files = mediaDir.listFiles();
            if (files != null) {
                String prefix = getMediaDirName(mediaType, deviceCategory) + "" + jid + strings[158];
                fileCount = files.length;
                for (File file : files) {
                    String name = file.getName();
                    // A length above 19 keeps substring(15, 19) in range; names whose characters
                    // there are not digits are logged and skipped.
                    if (name.startsWith(prefix) && name.length() > 19) {
                        String indexStr = name.substring(15, 19);
                        try {
                            int fileIndex = Integer.parseInt(indexStr);
                            if (fileIndex > maxIndex) {
                                maxIndex = fileIndex;
                            }
                        } catch (NumberFormatException e) {
                            Log.i(strings[161] + name);
                        }
                    }
                    if (doLoop != 0) {
                        break;
                    }
                }
            } else {
                // listFiles returns null when the path is not a readable directory; that case is
                // only logged, and -1 stays the result.
                Log.i(strings[162] + mediaType + strings[159] + deviceCategory);
            }
        }
        Log.i(strings[165] + mediaType + strings[164] + deviceCategory + strings[160] + maxIndex + strings[163] + fileCount);
        return maxIndex;
    }

    /**
     * Returns the duration in milliseconds from MediaMetadataRetriever's duration key (value 9).
     * The result is 0 for a null or missing file, a name ending in strings[37], API levels below
     * 10, or any failure while reading.
     */
    public static long getMediaDuration(File file) {
        long duration = 0;
        if (file != null && file.exists() && !file.getName().endsWith(strings[37])) {
            if (Build.VERSION.SDK_INT >= 10) {
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                try {
                    metadataRetriever.setDataSource(file.getAbsolutePath());
                    // Long.parseLong throws on a null metadata value; that lands in the catch
                    // below and leaves the duration at 0.
                    duration = Long.parseLong(metadataRetriever.extractMetadata(9));
                } catch (Exception e) {
                    Log.errorWithException(strings[38], e);
                    VideoMetadata.release(metadataRetriever);
                }
            }
        }
        return duration;
    }

    /**
     * Returns a new radius×radius ARGB bitmap holding a centred square crop of the source with
     * rounded corners; a null or recycled source gives null, and the source is left intact. The
     * first draw paints an opaque rounded rectangle as a mask, and SRC_IN then keeps the bitmap's
     * pixels only where that mask lies.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int radius, float cornerRadius) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Rect resizedBounds;
        Paint p = new Paint();
        RectF bounds = new RectF(0.0f, 0.0f, (float) radius, (float) radius);
        // mX is half the difference between width and height. For 200x100 it is 50, which crops x
        // to 50..150. For 100x200 it is -50, so the else branch crops y to 50..150. A square
        // source gives 0 and uses the whole image.
        int mX = (bitmap.getWidth() - bitmap.getHeight()) / 2;
        if (mX > 0) {
            resizedBounds = new Rect(mX, 0, bitmap.getWidth() - mX, bitmap.getHeight());
        } else {
            resizedBounds = new Rect(0, -mX, bitmap.getWidth(), bitmap.getHeight() + mX);
        }
        p.setAntiAlias(true);
        p.setDither(true);
        p.setFilterBitmap(true);
        // Clears to fully transparent so that the pixels outside the rounded mask stay transparent
        // in the result.
        canvas.drawARGB(0, 0, 0, 0);
        // -1 is opaque white; SRC_IN only uses this mask's alpha, so the colour itself does not
        // reach the output.
        p.setColor(-1);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, resizedBounds, bounds, p);
        return output;
    }

    /**
     * Decodes the URI's image with its EXIF and query transforms applied; when a side exceeds
     * maxSize, the longer side is cut to minSize. A null or empty URI raises
     * FileNotFoundException. One OutOfMemoryError is absorbed by doubling inSampleSize and
     * decoding again; a second one propagates to the caller.
     */
    public static Bitmap loadScaledBitmap(Uri srcUri, int minSize, int maxSize) throws IOException, ApplicationException {
        try {
            if (srcUri == null || TextUtils.isEmpty(srcUri.toString())) {
                throw new FileNotFoundException(strings[204] + srcUri);
            }
            Log.i(strings[201] + srcUri.toString());
            Matrix matrix = getUriMatrix(srcUri);
            BitmapFactory.Options scaleOptions = getSampledOptions(srcUri, minSize);
            Bitmap source;
            try {
                source = decodeAndTransform(srcUri, minSize, maxSize, scaleOptions, matrix);
            } catch (OutOfMemoryError e) {
                // The retry decodes from scratch, and decodeAndTransform has already recycled any
                // bitmap it held before rethrowing.
                scaleOptions.inSampleSize *= 2;
                Log.i(strings[202] + scaleOptions.inSampleSize);
                source = decodeAndTransform(srcUri, minSize, maxSize, scaleOptions, matrix);
            }
            Log.i(strings[203] + source.getWidth() + strings[205] + source.getHeight());
            return source;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the whole stream into memory, decodes it with the given sample options, applies matrix
     * when present, and then scales down if either side exceeds maxSize. A null or zero-sized
     * decode raises ApplicationException. An OutOfMemoryError during a transform recycles the
     * current bitmap before it propagates, so the caller can retry with more sampling.
     */
    private static Bitmap decodeAndTransform(Uri srcUri, int minSize, int maxSize, BitmapFactory.Options scaleOptions, Matrix matrix) {
        try {
            byte[] data = StreamUtils.readStream(openUriStream(srcUri));
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, scaleOptions);
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                Log.i(strings[11] + srcUri);
                throw new ApplicationException();
            }
            if (matrix != null) {
                Log.i(strings[12]);
                Bitmap rotated;
                try {
                    rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError exc) {
                    Log.e(strings[14]);
                    bitmap.recycle();
                    throw exc;
                }
                // createBitmap can return the source itself when the matrix changes nothing, so
                // the input is recycled only when a distinct bitmap came back.
                if (bitmap != rotated) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            // The trigger is maxSize, but the target is minSize, which the longer side becomes.
            // Example: 3000x2000 with minSize 1600 gives dScale 1.875 and a 1600x1066 result. A
            // maxSize of 0 or less turns scaling off.
            if (maxSize > 0 && (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize)) {
                Log.i(strings[15] + bitmap.getWidth() + strings[10] + bitmap.getHeight());
                float dScale = Math.max(((float) bitmap.getWidth()) / ((float) minSize), ((float) bitmap.getHeight()) / ((float) minSize));
                Rect dstRect = new Rect(0, 0, (int) (((float) bitmap.getWidth()) / dScale), (int) (((float) bitmap.getHeight()) / dScale));
                // Keeps at least one pixel per side; a very thin image such as 5000x1 would
                // otherwise round to a height of 0, which createBitmap rejects.
                dstRect.right = Math.max(dstRect.right, 1);
                dstRect.bottom = Math.max(dstRect.bottom, 1);
                Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Bitmap.Config config = bitmap.getConfig();
                // getConfig can return null for bitmaps without a public config; ARGB_8888 is used
                // in that case.
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                Bitmap scaledBitmap;
                try {
                    scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), config);
                } catch (OutOfMemoryError e) {
                    Log.e(strings[13]);
                    bitmap.recycle();
                    throw e;
                }
                Canvas bitmapCanvas = new Canvas(scaledBitmap);
                Paint bitmapPaint = new Paint();
                bitmapPaint.setAntiAlias(true);
                bitmapPaint.setFilterBitmap(true);
                bitmapPaint.setDither(true);
                bitmapCanvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
                bitmap.recycle();
                bitmap = scaledBitmap;
            }
            return bitmap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes an upload-ready copy of the image at srcUri into photoFile and returns a 100-pixel
     * preview decoded again from srcUri, not from photoFile. The raw bytes are copied unchanged
     * only when no transform applies, both bounds fit GB.getMaxImg() and hasMagicHeader matches.
     * That copy is kept when it is non-empty and at most ConfigStore.chunkSize KB. Otherwise the
     * image is decoded, transformed, scaled and written as JPEG at ConfigStore.quality, replacing
     * any copy written before.
     */
    public static Bitmap downsampleToFile(Uri srcUri, File photoFile) {
        try {
            InputStream inputStream = null;
            boolean reencode = true;
            File photoDir = photoFile.getParentFile();
            // getParentFile is null for a bare file name. If mkdirs fails, the failure shows up
            // later as the exception from FileOutputStream.
            if (photoDir != null) {
                photoDir.mkdirs();
            }
            Matrix matrix = getUriMatrix(srcUri);
            // This bounds-only decode also supplies the outWidth and outHeight used by the
            // fast-path test below.
            BitmapFactory.Options sampledOptions = getSampledOptions(srcUri, GB.getMaxImg());
            if (matrix == null && sampledOptions.outWidth <= GB.getMaxImg() && sampledOptions.outHeight <= GB.getMaxImg() && hasMagicHeader(srcUri)) {
                Log.i(strings[189] + srcUri + " " + sampledOptions.outWidth + "" + sampledOptions.outHeight);
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(photoFile);
                    inputStream = openUriStream(srcUri);
                    int size = copyStream(inputStream, outputStream);
                    // Example: a chunkSize of 1024 allows up to 1,048,576 bytes. A zero-byte or
                    // larger copy leaves reencode true, so the file is rewritten below.
                    if (size != 0 && (long) size <= ConfigStore.chunkSize * 1024L) {
                        reencode = false;
                    }
                    Log.i(strings[192] + size + strings[190] + ConfigStore.chunkSize + strings[194] + reencode);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
            if (reencode) {
                Bitmap bitmap;
                try {
                    bitmap = decodeAndTransform(srcUri, GB.getMaxImg(), GB.getMaxImg(), sampledOptions, matrix);
                } catch (OutOfMemoryError e) {
                    // One retry with doubled sampling, the same as in loadScaledBitmap; a second
                    // OutOfMemoryError propagates.
                    sampledOptions.inSampleSize *= 2;
                    Log.i(strings[193] + sampledOptions.inSampleSize);
                    bitmap = decodeAndTransform(srcUri, GB.getMaxImg(), GB.getMaxImg(), sampledOptions, matrix);
                }
                FileOutputStream fos = new FileOutputStream(photoFile);
                boolean compressSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, ConfigStore.quality, fos);
                fos.close();
                bitmap.recycle();
                if (!compressSuccess) {
                    // Compares free storage with chunkSize*1024, the same ceiling the raw copy is
                    // measured against, so that low space gives an IOException with a message.
                    if (App.getAvailableStorage() < ConfigStore.chunkSize * 1024) {
                        throw new IOException(strings[191]);
                    }
                    throw new IOException();
                }
            }
            // Reads srcUri again, so the preview comes from the source whether photoFile holds a
            // raw copy or a re-encode.
            return loadScaledBitmap(srcUri, 100, 100);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Loads the class named by strings[138] reflectively, sets mediaFile as its source and asks it
     * for a frame. On API 9 and below it calls one method. On later levels it first asks for a
     * byte array and falls back to a second method. Each caught error path calls a method named by
     * a table entry on the instance, when one exists, and returns null. On API levels below 11, a
     * landscape frame is turned by the MP4 track matrix when that matrix has a positive rotation
     * and a translation.
     */
    public static Bitmap extractThumbnail(String mediaFile) {
        Bitmap bitmap;
        Class retrieverClass = null;
        Object retriever = null;
        try {
            retrieverClass = Class.forName(strings[138]);
            retriever = retrieverClass.newInstance();
            retrieverClass.getMethod(strings[134], String.class).invoke(retriever, mediaFile);
            if (Build.VERSION.SDK_INT <= 9) {
                bitmap = (Bitmap) retrieverClass.getMethod(strings[148]).invoke(retriever);
            } else {
                byte[] frame = (byte[]) retrieverClass.getMethod(strings[136]).invoke(retriever);
                if (frame != null) {
                    bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length, decodeOptions);
                } else {
                    bitmap = null;
                }
                if (bitmap == null) {
                    bitmap = (Bitmap) retrieverClass.getMethod(strings[135]).invoke(retriever);
                    // The fallback frame takes a JPEG round trip at quality 80 and is decoded with
                    // the shared decodeOptions, so both paths return bitmaps decoded the same way.
                    if (bitmap != null) {
                        ByteArrayOutputStream bais = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bais);
                        byte[] jpeg = bais.toByteArray();
                        bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, decodeOptions);
                    }
                }
            }
            if (bitmap != null && Build.VERSION.SDK_INT < 11 && bitmap.getWidth() > bitmap.getHeight()) {
                try {
                    Mp4Parser mp4Parser = new Mp4Parser();
                    // The parser opens the path as returned by GB.ChangeFile, while the retriever
                    // was given mediaFile unchanged.
                    mp4Parser.parse(new File(GB.ChangeFile(mediaFile)));
                    AffineMatrix affineTransformation = mp4Parser.getMatrix();
                    if (affineTransformation != null && affineTransformation.getRotation() > 0 && affineTransformation.hasTranslation()) {
                        Log.i(strings[149] + affineTransformation.getRotation());
                        bitmap = BitmapUtils.rotateBitmap(bitmap, affineTransformation.getRotation());
                    }
                } catch (IOException e) {
                    Log.errorException(e);
                }
            }
        } catch (IllegalArgumentException e) {
            // retriever is null when the class lookup or instantiation failed, and then no method
            // can be called on it.
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[137]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (RuntimeException e) {
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[142]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (InstantiationException e) {
            Log.errorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[147]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (InvocationTargetException e) {
            Log.errorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[146]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            Log.errorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[140]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (NoSuchMethodException e) {
            Log.errorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[145]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (IllegalAccessException e) {
            Log.errorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[143]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (LinkageError e) {
            Log.errorException(e);
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[139]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (Throwable e) {
            if (retriever != null) {
                try {
                    retrieverClass.getMethod(strings[144]).invoke(retriever);
                } catch (Exception ignored) {
                }
            }
            // Compiles without a throws clause because the earlier clauses catch every checked
            // exception the try block can raise, so only unchecked throwables reach this rethrow.
            throw e;
        }
        try {
            // Reached only when a frame was obtained without an exception; the instance's
            // strings[141] method is called before the bitmap is returned, and a failure in that
            // call is ignored.
            retrieverClass.getMethod(strings[141]).invoke(retriever);
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    /**
     * Reads only the image bounds, then picks a power-of-two inSampleSize and stops halving before
     * the longer side would fall to 80% of minSize or below. Example: a 4000-pixel side with
     * minSize 1600 gives a threshold of 1280. Halving to 2000 passes, but halving again to 1000
     * would not, so inSampleSize ends at 2. A missing stream raises FileNotFoundException, and
     * unreadable bounds raise ApplicationException.
     */
    private static BitmapFactory.Options getSampledOptions(Uri srcUri, int minSize) {
        try {
            int doLoop = Log.forceConsole;
            if (srcUri == null || TextUtils.isEmpty(srcUri.toString())) {
                throw new FileNotFoundException(strings[5] + srcUri);
            }
            InputStream inputStream = openUriStream(srcUri);
            if (inputStream == null) {
                Log.e(strings[2]);
                throw new FileNotFoundException(strings[3] + srcUri);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            // The bounds pass consumes this stream, so decodeAndTransform opens a new one for the
            // real decode.
            inputStream.close();
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                Log.i(strings[7] + srcUri);
                throw new ApplicationException();
            }
            options.inSampleSize = 1;
            int opt = Math.max(options.outWidth, options.outHeight);
            // minSize*8/10 uses integer arithmetic. When Log.forceConsole is nonzero, at most one
            // halving happens.
            while (opt / 2 > minSize * 8 / 10) {
                opt /= 2;
                options.inSampleSize *= 2;
                if (doLoop != 0) {
                    break;
                }
            }
            options.inDither = true;
            options.inJustDecodeBounds = false;
            // With inScaled false there is no density scaling, so the decoded size depends only on
            // inSampleSize.
            options.inScaled = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Log.i(strings[4] + options.outWidth + strings[8] + options.outHeight + strings[9] + options.inSampleSize);
            // The NoSuchFieldError catch covers runtimes whose BitmapFactory.Options lacks
            // inPreferQualityOverSpeed; the options are returned either way.
            try {
                if (Build.VERSION.SDK_INT >= 10) {
                    options.inPreferQualityOverSpeed = true;
                }
            } catch (NoSuchFieldError e) {
                Log.w(strings[6] + Build.VERSION.SDK_INT);
            }
            return options;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps an EXIF orientation code to the matrix that shows the image upright. Code 2 mirrors x,
     * 3 rotates 180°, 4 mirrors y, 5 swaps the axes, 6 rotates 90°, 7 swaps and negates both axes,
     * and 8 rotates 270°. Codes 0, 1 and any other value give null, which decodeAndTransform and
     * downsampleToFile treat as no transform.
     */
    public static Matrix exifOrientationMatrix(int orientationType) {
        Matrix m = null;
        switch (orientationType) {
            case 2:
                m = new Matrix();
                m.setValues(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                break;
            case 3:
                m = new Matrix();
                m.setRotate(180.0f);
                break;
            case 4:
                m = new Matrix();
                m.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                break;
            case 5:
                m = new Matrix();
                m.setValues(new float[]{0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                break;
            case 6:
                m = new Matrix();
                m.setRotate(90.0f);
                break;
            case 7:
                m = new Matrix();
                m.setValues(new float[]{0.0f, -1.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                break;
            case 8:
                m = new Matrix();
                m.setRotate(270.0f);
                break;
            default:
                break;
        }
        return m;
    }

    /**
     * Reserves a fresh counter-based name of the given media type with dirKey as its suffix, keeps
     * it in mediaDir and persists its absolute path; the file itself is not created.
     * launchMediaPicker passes this file to the started activity as a URI extra. A failed commit
     * is only logged, and the in-memory mediaDir is set regardless.
     */
    public static File initMediaDir(Context context, byte mediaType, String dirKey) {
        mediaDir = getUniqueFile(context, dirKey, mediaType, 0, false);
        SharedPreferences.Editor edit = context.getSharedPreferences(strings[35], Context.MODE_PRIVATE).edit();
        edit.putString(strings[36], mediaDir.getAbsolutePath());
        if (!edit.commit()) {
            Log.e(strings[34]);
        }
        return mediaDir;
    }

    /**
     * The new name comes from nextMediaName plus from's extension; the contents of from are not
     * read, and each call uses up a counter value.
     */
    public static File getHashedFile(Context context, File from, byte mediaType, int deviceCategory, boolean temp) {
        return getUniqueFile(context, "" + FileUtils.getExtension(from), mediaType, deviceCategory, temp);
    }

    /**
     * Tries up to 100 counter-based names and returns the first one that does not exist; each try
     * uses up and persists one counter value. If all 100 exist, the last name tried is returned
     * anyway, so the caller can receive an existing path. When Log.forceConsole is nonzero, only
     * one name is tried.
     */
    public static File getUniqueFile(Context context, String extension, byte mediaType, int deviceCategory, boolean temp) {
        File file = null;
        int doLoop = Log.forceConsole;
        int index = 0;
        while (index < 100) {
            file = App.getFile(nextMediaName(context, mediaType, deviceCategory) + extension, mediaType, deviceCategory, temp);
            if (!file.exists() && doLoop == 0) {
                break;
            }
            index++;
            if (doLoop != 0) {
                break;
            }
        }
        return file;
    }

    /**
     * An empty prefix hands the work to getUniqueFile. Otherwise it tries prefix+extension, then
     * prefix1, prefix2 and so on up to prefix999, and returns the first free name or the last one
     * tried. Example: prefix "photo" with extension ".jpg", where photo.jpg exists, yields
     * photo1.jpg. These tries leave the counter alone.
     */
    public static File getUniqueFileWithSuffix(Context context, String extension, String filenamePrefix, byte mediaType, int deviceCategory, boolean temp) {
        int doLoop = Log.forceConsole;
        if (TextUtils.isEmpty(filenamePrefix)) {
            return getUniqueFile(context, extension, mediaType, deviceCategory, temp);
        }
        File file = null;
        int index = 0;
        while (index < 1000) {
            String stringBuilder = new StringBuilder().append(filenamePrefix).append(index == 0 ? "" : "" + index).append(extension).toString();
            file = App.getFile(stringBuilder, mediaType, deviceCategory, temp);
            if (!file.exists() && doLoop == 0) {
                break;
            }
            index++;
            if (doLoop != 0) {
                break;
            }
        }
        return file;
    }

    /**
     * Opens a URI for reading after removing its query, because callers put transform and caption
     * parameters there. A null scheme or the scheme in strings[133] opens the path directly; any
     * other scheme goes through the content resolver. Every FileInputStream result passes
     * checkFileOwner before it is returned.
     */
    public static InputStream openUriStream(Uri uri) {
        try {
            Uri simpleUri = uri.buildUpon().query(null).build();
            InputStream inputStream;
            if (simpleUri.getScheme() == null || simpleUri.getScheme().equals(strings[133])) {
                inputStream = new FileInputStream(new File(GB.ChangeFile(simpleUri.getPath())));
            } else {
                inputStream = App.contentResolver.openInputStream(simpleUri);
            }
            if (inputStream instanceof FileInputStream) {
                checkFileOwner((FileInputStream) inputStream);
            }
            return inputStream;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the name prefix for media types 1, 2, 3 and 9; type 2 uses a different prefix for
     * deviceCategory 1. Other types return null, which the string concatenation in callers turns
     * into the text "null".
     */
    private static String getMediaDirName(int mediaType, int deviceCategory) {
        switch (mediaType) {
            case 1:
                return strings[166];
            case 2:
                return deviceCategory == 1 ? strings[168] : strings[170];
            case 3:
                return strings[169];
            case 9:
                return strings[167];
            default:
                return null;
        }
    }

    /**
     * Returns the type prefix, sessionKey, strings[20] and the formatted counter joined together,
     * then advances and persists the counter, so consecutive calls get consecutive numbers. The
     * method is static synchronized and also locks MediaUtils.class, which is the same monitor. A
     * change of user id restarts numbering at 0 and stores the new key in the same edit.
     */
    private static synchronized String nextMediaName(Context context, int mediaType, int deviceCategory) {
        synchronized (MediaUtils.class) {
            // Must come first: counter stays -1 until it is loaded, and formatting -1 would put a
            // negative number in the name.
            initCounters(context);
            SharedPreferences.Editor edit = context.getSharedPreferences(strings[21], Context.MODE_PRIVATE).edit();
            String newSessionKey = SessionInfo.userId();
            if (!newSessionKey.equals(sessionKey)) {
                counter = 0;
                sessionKey = newSessionKey;
                edit.putString(strings[19], sessionKey);
            }
            String media = new StringBuilder().append(getMediaDirName(mediaType, deviceCategory)).append("").append(sessionKey).append(strings[20]).append(counterFormat.format((long) counter)).toString();
            counter++;
            edit.putInt(strings[16], counter);
            // A failed commit is only logged; the in-memory counter has already advanced, so names
            // stay distinct within this process.
            if (!edit.commit()) {
                Log.e(strings[18]);
            }
            Log.i(strings[17] + media);
            return media;
        }
    }

    /**
     * At logLevel 2 or above, the full URL is returned. Otherwise scheme, host and query are kept,
     * and the last 25 characters of the path are replaced by strings[200] plus the path's final 4
     * characters. Example: a 40-character path keeps its first 15 characters, then the marker,
     * then its last 4. A path of 25 characters or fewer keeps only the marker and its last 4. Null
     * gives null.
     */
    public static String trimUrl(URL url) {
        if (url == null) {
            return null;
        }
        if (App.logLevel >= 2) {
            return url.toString();
        }
        String path = url.getPath();
        String f = "";
        if (path != null && path.length() > 25) {
            f = path.substring(0, path.length() - 25);
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(url.getProtocol()).authority(url.getHost()).path(f + strings[200] + path.substring(path.length() - 4)).encodedQuery(url.getQuery());
        return builder.build().toString();
    }

    /**
     * Logs the native heap in KB and empties App.bitmapCache; MediaUtils.bitmapCache is not
     * touched here.
     */
    public static void trimCache() {
        Log.e(strings[88] + (Debug.getNativeHeapAllocatedSize() / 1024) + strings[89]);
        App.bitmapCache.trimToSize(0);
    }

    /**
     * Starts a picker activity, whose result comes back under requestId. Codes 4 and 23 can pass
     * an output file reserved through initMediaDir. Code 5 gathers audio pickers, and codes 21 and
     * 22 pick images, 22 through the in-app GalleryPicker. When extra audio intents were gathered,
     * the base intent is wrapped in a chooser that lists them too. If no activity handles the
     * intent, the error is logged and a toast is shown.
     */
    public static void launchMediaPicker(int requestId, Activity activity) {
        int doLoop = Log.forceConsole;
        ArrayList<Intent> extraIntents = new ArrayList<>();
        Intent chooserIntent;
        switch (requestId) {
            case 4:
                chooserIntent = new Intent(strings[110]);
                // Only API 18 devices whose model contains strings[126] get an explicit output
                // file, reserved as media type 3.
                if (Build.VERSION.SDK_INT == 18 && Build.MODEL.contains(strings[126])) {
                    chooserIntent.putExtra(strings[108], Uri.fromFile(initMediaDir(activity, (byte) 3, strings[121])));
                }
                if (Build.VERSION.SDK_INT < 9) {
                    // Below API 9 the intent also carries a limit of ConfigStore.blockSize MB,
                    // given in bytes at 1048576 per MB.
                    chooserIntent.putExtra(strings[104], ConfigStore.blockSize * 1048576L);
                }
                break;
            case 5: {
                // During an active call, only the direct audio picker on the external audio URI is
                // offered, and no extra intents are gathered.
                if (Voip.isCallActive()) {
                    chooserIntent = new Intent(strings[116], MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    break;
                }
                ArrayList<Intent> candidates = new ArrayList<>();
                candidates.add(new Intent(strings[130]).setType(strings[123]).putExtra(strings[114], ConfigStore.blockSize * 1048576L));
                candidates.add(new Intent(strings[105], MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
                HashSet<String> names = new HashSet<>();
                for (Intent candidate : candidates) {
                    List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(candidate, 0);
                    if (resolveInfos != null) {
                        for (ResolveInfo info : resolveInfos) {
                            ActivityInfo actInfo = info.activityInfo;
                            String pkg = actInfo.applicationInfo.packageName;
                            Log.i(strings[115] + pkg + strings[117] + actInfo.name);
                            // Keeps activities from packages whose name contains one of four
                            // strings. The names set allows one intent per package even when both
                            // candidates resolve to it.
                            if (pkg.contains(strings[128]) || pkg.contains(strings[113]) || pkg.contains(strings[106]) || pkg.contains(strings[109])) {
                                if (!names.contains(pkg)) {
                                    // The clone keeps the candidate's action, type and extras
                                    // while being pinned to this exact component.
                                    Intent activityIntent = (Intent) candidate.clone();
                                    activityIntent.setClassName(pkg, actInfo.name);
                                    activityIntent.setPackage(pkg);
                                    extraIntents.add(activityIntent);
                                    names.add(pkg);
                                }
                            }
                            if (doLoop != 0) {
                                break;
                            }
                        }
                    }
                    if (doLoop != 0) {
                        break;
                    }
                }
                chooserIntent = new Intent(strings[111]).setType(strings[120]);
                break;
            }
            case 21:
            case 22:
                if (requestId == 22) {
                    chooserIntent = new Intent(strings[127], MediaStore.Images.Media.INTERNAL_CONTENT_URI, activity, GalleryPicker.class);
                    // 10 is the same value that openGalleryPicker passes under its own extra key.
                    chooserIntent.putExtra(strings[119], 10);
                } else {
                    chooserIntent = new Intent(strings[129], MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                }
                chooserIntent.setType(strings[125]);
                break;
            case 23:
                chooserIntent = new Intent(strings[112]).putExtra(strings[122], Uri.fromFile(initMediaDir(activity, (byte) 1, strings[118])));
                break;
            default:
                // Unknown request codes leave chooserIntent null.
                chooserIntent = null;
                break;
        }
        // Extra intents exist only for code 5 outside a call; every other code starts its intent
        // without a chooser.
        if (!extraIntents.isEmpty()) {
            chooserIntent = Intent.createChooser(chooserIntent, null);
            chooserIntent.putExtra(strings[124], (Parcelable[]) extraIntents.toArray(new Intent[0]));
        }
        try {
            activity.startActivityForResult(chooserIntent, requestId);
        } catch (ActivityNotFoundException e) {
            Log.e(strings[107] + e.toString());
            App.showToastResId(activity, R.string.restore_password, 0);
        }
    }

    /**
     * Opens the in-app GalleryPicker for images with request code 22 and the same extra value 10
     * as launchMediaPicker case 22, plus a filter string, so the result arrives the same way as
     * that case's.
     */
    public static void openGalleryPicker(Activity activity, String filter) {
        Intent intent = new Intent(strings[84], MediaStore.Images.Media.INTERNAL_CONTENT_URI, activity, GalleryPicker.class);
        intent.putExtra(strings[82], 10);
        intent.putExtra(strings[85], filter);
        intent.setType(strings[83]);
        activity.startActivityForResult(intent, 22);
    }

    /**
     * Loads counter and sessionKey once per process. The stored values are used when the counter
     * is non-negative and the key is non-empty. Otherwise the key becomes the current user id, and
     * the counter is rebuilt as one more than the highest index found in ten directories: type 2
     * for two device categories, then types 3, 1 and 9, each in temp and permanent storage. The
     * rebuilt values are written back, and a failed commit is only logged.
     */
    public static synchronized void initCounters(Context context) {
        synchronized (MediaUtils.class) {
            // A loaded counter is 0 or more, so every call after the first returns here at once.
            if (counter >= 0) {
                return;
            }
            SharedPreferences sp = context.getSharedPreferences(strings[91], Context.MODE_PRIVATE);
            counter = sp.getInt(strings[100], -1);
            sessionKey = sp.getString(strings[90], null);
            if (counter >= 0 && !TextUtils.isEmpty(sessionKey)) {
                Log.i(strings[98] + counter + strings[93] + sessionKey);
                return;
            }
            sessionKey = SessionInfo.userId();
            long startTime = System.currentTimeMillis();
            // Resets to -1 so that an invalid stored value cannot raise the maximum taken below.
            counter = -1;
            counter = Math.max(counter, findMaxIndex(sessionKey, (byte) 2, 0, true));
            counter = Math.max(counter, findMaxIndex(sessionKey, (byte) 2, 0, false));
            counter = Math.max(counter, findMaxIndex(sessionKey, (byte) 2, 1, true));
            counter = Math.max(counter, findMaxIndex(sessionKey, (byte) 2, 1, false));
            counter = Math.max(counter, findMaxIndex(sessionKey, (byte) 3, 0, true));
            counter = Math.max(counter, findMaxIndex(sessionKey, (byte) 3, 0, false));
            counter = Math.max(counter, findMaxIndex(sessionKey, (byte) 1, 0, true));
            counter = Math.max(counter, findMaxIndex(sessionKey, (byte) 1, 0, false));
            counter = Math.max(counter, findMaxIndex(sessionKey, (byte) 9, 0, true));
            counter = Math.max(counter, findMaxIndex(sessionKey, (byte) 9, 0, false));
            // The next free index is one past the highest existing one; with no matching files, -1
            // + 1 gives 0.
            counter++;
            SharedPreferences.Editor e = sp.edit();
            e.putInt(strings[99], counter);
            e.putString(strings[96], sessionKey);
            if (!e.commit()) {
                Log.e(strings[95]);
            }
            Log.i(strings[92] + counter + strings[97] + sessionKey + strings[94] + (System.currentTimeMillis() - startTime));
        }
    }

    public static void notifyMediaScanner(Context context, Uri fileUri) {
        // Broadcasts the intent action in strings[26] with fileUri as its data; nothing waits for
        // a reply.
        context.sendBroadcast(new Intent(strings[26]).setData(fileUri));
    }

    public static void notifyMediaFile(Context context, MediaAttachment attachment) {
        // Skips only attachments that are both type 2 and origin 1; any other attachment is
        // announced when its file exists. mediaData must be a MediaData, or the cast throws.
        if (attachment.mediaType != 2 || attachment.origin != 1) {
            File file = ((MediaData) attachment.mediaData).file;
            if (file != null && file.exists()) {
                notifyMediaScanner(context, Uri.fromFile(file));
            }
        }
    }

    /**
     * Compares canonical paths, which resolve symbolic links and ".." segments, and throws
     * IOException when the file lies under the app's data directory; that directory's path goes
     * through GB.ChangeFile first. Any failure, including one from getCanonicalPath, propagates
     * unchanged.
     */
    public static void ensureOutsideDataDir(@NonNull Context context, @NonNull File file) {
        try {
            String filePath = file.getCanonicalPath();
            String dataDirPath = new File(GB.ChangeFile(context.getApplicationInfo().dataDir)).getCanonicalPath();
            if (filePath.startsWith(dataDirPath)) {
                throw new IOException(strings[80] + filePath + strings[79] + dataDirPath);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the preview and writes the image into a new temporary media file through
     * getThumbnailBytes, on the calling thread. It then sends the result as type 1 with the
     * caption from the URI's strings[81] parameter. The send runs on the main thread: directly
     * when the caller is already on it, otherwise posted as a MediaUploadRunnable.
     */
    public static void importMedia(Context context, String jid, Uri uri) throws IOException, ApplicationException {
        MediaData mediaData = new MediaData();
        byte[] thumbnail = getThumbnailBytes(context, uri, mediaData);
        String caption = uri.getQueryParameter(strings[81]);
        if (Looper.myLooper() == context.getMainLooper()) {
            App.sendMediaMessage(jid, thumbnail, mediaData, (byte) 1, 0, caption, null);
            // When Log.forceConsole is nonzero, the direct send is followed by a posted one as
            // well.
            if (Log.forceConsole == 0) {
                return;
            }
        }
        new Handler(context.getMainLooper()).post(new MediaUploadRunnable(jid, thumbnail, mediaData, caption));
    }

    /**
     * Stores a quality-80 JPEG of the bitmap under uri. A null bitmap stores nothing, and the
     * bitmap passed in is not recycled.
     */
    public static void cacheBitmap(Uri uri, Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            bitmapCache.put(uri, ByteBuffer.wrap(baos.toByteArray()));
        }
    }

    public static void loadBitmapAsync(Uri uri, LifecycleListener legacyListener, FileCallback legacyCallback) {
        // Reports the loading state to the listener before the FileShareTask is handed to
        // AsyncExecutors.
        legacyListener.onRangeChanged(0, com.dalmelin.R.string.media_loading);
        AsyncExecutors.executeTask(new FileShareTask(uri, legacyListener, legacyCallback), new Void[0]);
    }

    /**
     * Refuses a source owned by this app's uid through checkFileOwner, creates dest's parent
     * directories and copies all bytes. The input stream is closed in finally, and any exception
     * leaves through sneakyThrow.
     */
    public static void copyFile(File src, File dest) throws IOException {
        try {
            FileInputStream is = null;
            try {
                is = new FileInputStream(src);
                checkFileOwner(is);
                File dir = dest.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                copyStream(is, new FileOutputStream(dest));
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Refuses streams whose file belongs to this app's own uid
    public static void checkFileOwner(@NonNull FileInputStream is) {
        try {
            // The check runs fstat on the already open descriptor, so it applies to the file that
            // was actually opened even when its path was a symbolic link. The IOException and any
            // other failure leave through sneakyThrow.
            StatResult result = StatResult.statOpenFile(NativeUtils.getFileDescriptorForFileDescriptor(is.getFD()));
            if (android.os.Process.myUid() == result.uid) {
                throw new IOException(strings[199] + is);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the image at imageUri as type 1. The preview comes from bitmapCache when an entry
     * exists for the URI without its query; otherwise a fresh 100-pixel thumbnail is made.
     * mediaData goes out without a file, while imageUri and its caption parameter are passed on.
     */
    public static void sendFromCache(String jid, Uri imageUri) throws IOException, ApplicationException {
        byte[] bytes = null;
        MediaData mediaData = new MediaData();
        ByteBuffer cacheEntry = (ByteBuffer) bitmapCache.get(imageUri.buildUpon().query(null).build());
        if (cacheEntry != null) {
            bytes = cacheEntry.array();
            String rotate = imageUri.getQueryParameter(strings[102]);
            // A rotate parameter turns a cached preview by that many degrees through decode,
            // rotate and a quality-80 re-encode; Integer.parseInt throws on a non-numeric value,
            // and the exception reaches the caller.
            if (rotate != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) Integer.parseInt(rotate));
                Bitmap original = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
                if (rotated != original) {
                    original.recycle();
                } else {
                    rotated = original;
                }
                if (rotated != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    rotated.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    bytes = baos.toByteArray();
                    rotated.recycle();
                }
            }
        } else {
            Bitmap thumbnail = loadScaledBitmap(imageUri, 100, 100);
            // loadScaledBitmap throws rather than returning null on a bad decode, so bytes stays
            // null only when no preview could be made.
            if (thumbnail != null) {
                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, baos2);
                bytes = baos2.toByteArray();
                thumbnail.recycle();
            }
        }
        App.sendMediaMessage(jid, bytes, mediaData, (byte) 1, 0, imageUri.getQueryParameter(strings[101]), imageUri);
    }

    public static void loadBitmapForUri(String jid, Uri uri, String hash, LifecycleListener listener) {
        // Same loading-state signal as loadBitmapAsync, followed by a ShareFileTask for this jid,
        // uri and hash on AsyncExecutors.
        listener.onRangeChanged(0, com.dalmelin.R.string.media_loading);
        AsyncExecutors.executeTask(new ShareFileTask(jid, uri, hash, listener), new Void[0]);
    }

    /**
     * Writes the whole array through a buffered stream and replaces the file's contents; null
     * bytes leave the file untouched. Errors while writing propagate through sneakyThrow, while an
     * error on close is ignored.
     */
    public static void writeBytes(byte[] bytes, File file) {
        try {
            if (bytes != null) {
                OutputStream out = null;
                try {
                    out = new BufferedOutputStream(new FileOutputStream(file));
                    out.write(bytes);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isValidFileType(byte mediaType, File file) {
        // Only types 3 and 2 can pass: 3 by VideoTranscoder.isTranscodable and 2 by
        // AacExporter.hasAudio. Every other type gives false.
        return mediaType == (byte) 3 ? VideoTranscoder.isTranscodable(file) : mediaType == (byte) 2 ? AacExporter.hasAudio(file) : false;
    }

    /**
     * Allows files up to ConfigStore.maxEntries MB for type 9 and up to ConfigStore.blockSize MB
     * for any other type; for example, a blockSize of 16 permits 16,777,216 bytes. A file that is
     * too large is logged, reported to the listener when one is given, and gives false.
     */
    public static boolean checkFileSize(Activity activity, LifecycleListener legacyListener, File file, byte mediaType) {
        Log.i(strings[0] + file.getAbsolutePath());
        if (file.length() > ((long) (mediaType == (byte) 9 ? ConfigStore.maxEntries : ConfigStore.blockSize)) * 1048576) {
            Log.w(strings[1] + file.length());
            if (legacyListener != null) {
                legacyListener.onLegacyEvent(activity.getString(com.dalmelin.R.string.file_too_large, Integer.valueOf(ConfigStore.blockSize)));
            }
            return false;
        }
        return true;
    }

    public static boolean checkAndSend(Activity activity, LifecycleListener legacyListener, String jid, File file, byte mediaType, int deviceCategory, boolean makeCopy, String caption) throws IOException {
        // When this returns false, the listener has already been told why.
        if (!checkFileSize(activity, legacyListener, file, mediaType)) {
            return false;
        }
        return sendFile(activity, jid, file, mediaType, deviceCategory, makeCopy, caption);
    }

    /**
     * With makeCopy, the file is first copied to a temporary counter-named file with the same
     * extension, and that copy is sent instead, so later changes to the source do not reach the
     * message. Only type 3 gets a preview, taken from the video's thumbnail; other types send
     * null. Returns true once sendMediaMessage has been called.
     */
    public static boolean sendFile(Context context, String jid, File file, byte mediaType, int deviceCategory, boolean makeCopy, String caption) throws IOException {
        Log.i(strings[131] + file.getAbsolutePath() + " " + file.length());
        // A nonzero Log.forceConsole forces the copy even when makeCopy is false.
        if (makeCopy || Log.forceConsole != 0) {
            File hashed = getHashedFile(context, file, mediaType, deviceCategory, true);
            Log.i(strings[132] + hashed.getAbsolutePath());
            copyFile(file, hashed);
            file = hashed;
        }
        MediaData mediaData = new MediaData();
        mediaData.file = file;
        App.sendMediaMessage(jid, mediaType == (byte) 3 ? getBitmapBytes(mediaData.file.getAbsolutePath()) : null, mediaData, mediaType, deviceCategory, caption, null);
        return true;
    }

    /**
     * A video passes when the device supports the file directly. Otherwise it needs a trim range,
     * with trimFrom at least 0 and trimTo above 0, and an MP4-compatible file. Audio passes when
     * the file has audio; all other types fail.
     */
    public static boolean isValidMedia(MediaAttachment mediaAttachment) {
        MediaData mediaData = (MediaData) mediaAttachment.mediaData;
        if (mediaAttachment.mediaType == (byte) 3) {
            if (!VideoTranscoder.isDeviceSupported(mediaData.file)) {
                if (mediaData.trimFrom < 0 || mediaData.trimTo <= 0) {
                    return false;
                }
                if (!VideoTranscoder.isMp4Compatible(mediaData.file)) {
                    return false;
                }
            }
            return true;
        } else if (mediaAttachment.mediaType == (byte) 2) {
            return AacExporter.hasAudio(mediaData.file);
        } else {
            return false;
        }
    }

    /**
     * Looks for one face in a downsampled RGB_565 copy of the image and stores its midpoint in
     * mediaData in original-image pixels; when no face is found with confidence above 0.3, it
     * stores -1 and -1. The file is read fully into memory first. A read failure or undecodable
     * data returns false without touching mediaData.
     */
    public static boolean detectFaces(File file, MediaData mediaData) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        int realWidth = opts.outWidth;
        int realHeight = opts.outHeight;
        // Integer division picks the sample size: 3000x4000 gives max(7, 10) = 10. Images under
        // 400 pixels on both sides give 0, which the decoder treats as 1.
        opts.inSampleSize = Math.max(opts.outWidth / 400, opts.outHeight / 400);
        opts.inJustDecodeBounds = false;
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        byte[] stream;
        try {
            stream = StreamUtils.readFile(file);
        } catch (Exception e) {
            return false;
        }
        Bitmap img = BitmapFactory.decodeByteArray(stream, 0, stream.length, opts);
        if (img == null) {
            return false;
        }
        // FaceDetector needs an even bitmap width
        if ((img.getWidth() & 1) == 1) {
            Bitmap newImg = Bitmap.createBitmap(img, 0, 0, img.getWidth() - 1, img.getHeight());
            if (img != newImg) {
                img.recycle();
            }
            img = newImg;
        }
        FaceDetector fd = new FaceDetector(img.getWidth(), img.getHeight(), 1);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        // Only one face is looked for, so a photo with several faces reports whichever one the
        // detector returns first.
        if (fd.findFaces(img, faces) > 0 && faces[0].confidence() > 0.3f) {
            PointF midPoint = new PointF();
            faces[0].getMidPoint(midPoint);
            // Scales back by the real size over the decoded size, so the exact sample size the
            // decoder used does not matter. Example: x 150 in a 300-wide copy of a 3000-wide image
            // gives 1500.
            mediaData.faceX = (int) (realWidth * midPoint.x / img.getWidth());
            mediaData.faceY = (int) (midPoint.y * realHeight / img.getHeight());
        } else {
            mediaData.faceX = -1;
            mediaData.faceY = -1;
        }
        img.recycle();
        // True when either coordinate is positive, so a face centred exactly at 0,0 reports false
        // even though its coordinates were stored.
        return mediaData.faceX > 0 || mediaData.faceY > 0;
    }

    /**
     * For a video of up to blockSize MB, returns true only when the contact store allows the jid
     * under NewsletterPolicy.ALLOW and the file is not a playable MP4. A larger video gives true
     * without either check. Audio needs CallPolicy.ALLOW for the jid and a file not detected as
     * video. Other types give false, and requiresFormatCheck returns this same result.
     */
    public static boolean isAllowedToSend(String jid, byte mediaType, File file) {
        if (mediaType == (byte) 3) {
            if (file.length() <= ConfigStore.blockSize * 1048576L) {
                return App.contactStore.isAllowedForJid(jid, NewsletterPolicy.ALLOW) && !MediaFormatDetector.isPlayableMp4(file);
            }
            return true;
        }
        if (mediaType == (byte) 2) {
            return App.contactStore.isAllowedForJid(jid, CallPolicy.ALLOW) && !MediaFormatDetector.isVideoFile(file);
        }
        return false;
    }

    /**
     * Reserves a temporary type-1 file with the suffix strings[150], writes the downsampled image
     * into it, records it in mediaData.file and returns a quality-80 JPEG of the 100-pixel
     * preview. A SecurityException is logged and rethrown, and a null preview raises
     * ApplicationException.
     */
    public static byte[] getThumbnailBytes(Context context, Uri uri, MediaData mediaData) throws IOException, ApplicationException {
        try {
            File file = getUniqueFile(context, strings[150], (byte) 1, 0, true);
            Bitmap bitmap;
            try {
                bitmap = downsampleToFile(uri, file);
            } catch (SecurityException se) {
                Log.e(strings[151] + se.getMessage());
                throw se;
            }
            if (bitmap == null) {
                Log.e(strings[152]);
                throw new ApplicationException();
            }
            mediaData.file = file;
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);
            byte[] imageBytes = ostream.toByteArray();
            try {
                // Faces are looked for only when the preview is portrait. Any exception or
                // OutOfMemoryError during detection is ignored so that the send can go ahead.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    detectFaces(mediaData.file, mediaData);
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
            bitmap.recycle();
            return imageBytes;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shrinks the bitmap to fit within 100x100 while keeping its aspect ratio and returns
     * quality-80 JPEG bytes; for example, 640x480 gives dScale 6.4 and a 100x75 result. The input
     * is recycled on every non-null path, including when no scaling is needed, so callers must not
     * use it afterwards. Null gives null.
     */
    public static byte[] bitmapToJpegBytes(Bitmap unscaledBitmap) {
        if (unscaledBitmap == null) {
            return null;
        }
        Bitmap scaledBitmap = unscaledBitmap;
        Log.i(strings[156] + unscaledBitmap.getWidth() + strings[155] + unscaledBitmap.getHeight());
        if (unscaledBitmap.getWidth() > 100 || unscaledBitmap.getHeight() > 100) {
            float dScale = Math.max(((float) unscaledBitmap.getWidth()) / 100.0f, ((float) unscaledBitmap.getHeight()) / 100.0f);
            Rect dstRect = new Rect(0, 0, (int) (((float) unscaledBitmap.getWidth()) / dScale), (int) (((float) unscaledBitmap.getHeight()) / dScale));
            dstRect.right = Math.max(dstRect.right, 1);
            dstRect.bottom = Math.max(dstRect.bottom, 1);
            Rect srcRect = new Rect(0, 0, unscaledBitmap.getWidth(), unscaledBitmap.getHeight());
            Bitmap.Config config = unscaledBitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            try {
                scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), config);
            } catch (OutOfMemoryError e) {
                Log.e(strings[153]);
                // Recycles the source before propagating the error, as the success path does after
                // drawing.
                unscaledBitmap.recycle();
                throw e;
            }
            Canvas bitmapCanvas = new Canvas(scaledBitmap);
            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setDither(true);
            bitmapCanvas.drawBitmap(unscaledBitmap, srcRect, dstRect, bitmapPaint);
            unscaledBitmap.recycle();
            Log.i(strings[154] + scaledBitmap.getWidth() + strings[157] + scaledBitmap.getHeight());
        }
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);
        byte[] imageBytes = ostream.toByteArray();
        scaledBitmap.recycle();
        return imageBytes;
    }

    /**
     * A position of 0 takes the reflective thumbnail path. Any other value asks
     * MediaMetadataRetriever for the frame at that time in microseconds and shrinks it to a
     * 100-pixel JPEG. A failure, including a missing method on old platforms, gives null.
     */
    public static byte[] getFrameBytes(String videoPath, long positionUs) {
        byte[] imageBytes;
        if (positionUs == 0) {
            imageBytes = getBitmapBytes(videoPath);
        } else {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(videoPath);
                imageBytes = bitmapToJpegBytes(metadataRetriever.getFrameAtTime(positionUs));
            } catch (Exception | NoSuchMethodError ignored) {
                VideoMetadata.release(metadataRetriever);
                imageBytes = null;
            }
        }
        return imageBytes;
    }

    /**
     * Truncates milliseconds to whole seconds but reports 1 for any non-zero duration under a
     * second: 400 ms gives 1, 2999 ms gives 2, and 0 stays 0.
     */
    public static int getDurationSeconds(File file) {
        long ms = getMediaDuration(file);
        int dur = (int) (ms / 1000);
        return (dur != 0 || ms == 0) ? dur : 1;
    }

    /**
     * Returns a new bitmap decoded with the shared decodeOptions from a lossless PNG copy of
     * image; image itself is neither changed nor recycled.
     */
    public static Bitmap reencodeAsPng(Bitmap image) {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, ostream);
        byte[] bytes = ostream.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
    }

    /**
     * Returns the cached mediaDir, or on first use the path stored in preferences under
     * strings[86] and strings[87]; the result is null when neither exists. A path found there is
     * cached for later calls.
     */
    public static File getMediaDir(Context context) {
        if (mediaDir == null) {
            String path = context.getSharedPreferences(strings[86], Context.MODE_PRIVATE).getString(strings[87], null);
            if (path != null) {
                mediaDir = new File(GB.ChangeFile(path));
            }
        }
        return mediaDir;
    }

    /**
     * Resolves a URI to a local file. A file URI maps straight to its path. For the authority in
     * strings[196], the resolver is asked for one column holding a path, which is used when that
     * file exists. Otherwise the content is copied into a new file named by generateFileName under
     * App.getMediaFile, after the owner check on file-backed streams. A SecurityException becomes
     * an IOException.
     */
    public static File getFileFromUri(Uri uri) throws IOException {
        try {
            int doLoop = Log.forceConsole;
            if (uri.getScheme() == null || uri.getScheme().equals(strings[198])) {
                return new File(GB.ChangeFile(uri.getPath()));
            }
            Cursor cursor = null;
            if (strings[196].equals(uri.getAuthority())) {
                try {
                    cursor = App.contentResolver.query(uri, new String[]{strings[195]}, null, null, null);
                } catch (IllegalArgumentException | UnsupportedOperationException ignored) {
                    cursor = null;
                }
            }
            String src = null;
            File srcFile = null;
            if (cursor != null) {
                try {
                    // Only the first column of the first row is read.
                    if (cursor.getColumnCount() > 0 && cursor.moveToFirst()) {
                        src = cursor.getString(0);
                        if (src != null) {
                            src = GB.ChangeFile(src);
                            srcFile = new File(src);
                            // A stored path that no longer exists falls through to the copy below.
                            if (!srcFile.exists()) {
                                src = null;
                            }
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            if (src == null) {
                InputStream is = null;
                OutputStream os = null;
                try {
                    File target = App.getMediaFile(generateFileName());
                    is = App.contentResolver.openInputStream(uri);
                    if (is != null) {
                        if (is instanceof FileInputStream) {
                            checkFileOwner((FileInputStream) is);
                        }
                        os = new FileOutputStream(target);
                        byte[] buffer = new byte[4096];
                        do {
                            int bytesRead = is.read(buffer, 0, buffer.length);
                            if (bytesRead < 0) {
                                break;
                            }
                            os.write(buffer, 0, bytesRead);
                        } while (doLoop == 0);
                        srcFile = target;
                    }
                } catch (SecurityException e3) {
                    Log.warnWithException(strings[197], e3);
                    // The IOException(Throwable) constructor exists from API 9; older platforms
                    // keep only the message.
                    if (Build.VERSION.SDK_INT >= 9) {
                        throw new IOException(e3);
                    }
                    throw new IOException(e3.getMessage());
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                }
            }
            return srcFile;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The body is empty, but static synchronized locks MediaUtils.class, the monitor that
     * nextMediaName, initCounters and releaseCounter also hold; a call therefore waits until none
     * of them is running.
     */
    public static synchronized void syncLock() {
    }

    public static void openDocumentPicker(Activity activity, String mimeType) {
        // The result of DocumentPickerActivity comes back under request code 6.
        Intent intent = new Intent(activity, DocumentPickerActivity.class);
        intent.putExtra(strings[103], mimeType);
        activity.startActivityForResult(intent, 6);
    }

    /**
     * Returns false for an attachment known only by URL with no local file, and for one already
     * transcoded. A video larger than blockSize MB, or with trimFrom or trimTo above 0, gives
     * true. A smaller, untrimmed video needs transcoding when the message passes
     * NewsletterPolicy.ALLOW and the file is not a playable MP4. Audio needs it when the message
     * passes CallPolicy.ALLOW and the file is not detected as video. Other types give false.
     */
    public static boolean needsTranscoding(MediaAttachment mediaAttachment) {
        MediaData mediaData = (MediaData) mediaAttachment.mediaData;
        if (mediaAttachment.mediaUrl != null && (mediaData == null || mediaData.file == null)) {
            return false;
        }
        if (mediaData.transcoded) {
            return false;
        }
        if (mediaAttachment.mediaType == (byte) 3) {
            if (mediaAttachment.mediaSize <= ConfigStore.blockSize * 1048576L && mediaData.trimFrom <= 0 && mediaData.trimTo <= 0) {
                return App.contactStore.isAllowedForMessage(mediaAttachment.key.remoteJid, mediaAttachment.remoteResource, NewsletterPolicy.ALLOW) && !MediaFormatDetector.isPlayableMp4(mediaData.file);
            }
            return true;
        }
        if (mediaAttachment.mediaType == (byte) 2) {
            return App.contactStore.isAllowedForMessage(mediaAttachment.key.remoteJid, mediaAttachment.remoteResource, CallPolicy.ALLOW) && !MediaFormatDetector.isVideoFile(mediaData.file);
        }
        return false;
    }

    /**
     * Reflective frame extraction followed by the 100-pixel JPEG shrink; null when no frame could
     * be taken.
     */
    public static byte[] getBitmapBytes(String videoFile) {
        return bitmapToJpegBytes(extractThumbnail(videoFile));
    }

    /**
     * Builds the transform for an image URI in this order: the EXIF orientation matrix, a
     * horizontal mirror when strings[25] is present, a vertical flip when strings[23] is present,
     * then a rotation by the integer degrees in strings[24]. postConcat and postRotate apply each
     * step after the one before, so EXIF code 6 with the mirror flag rotates 90° and then mirrors.
     * Null means no step applied.
     */
    public static Matrix getUriMatrix(Uri srcUri) {
        try {
            if (srcUri == null || TextUtils.isEmpty(srcUri.toString())) {
                throw new FileNotFoundException(strings[22] + srcUri);
            }
            Matrix matrix = exifOrientationMatrix(getExifRotation(srcUri));
            Matrix result;
            if (srcUri.getQueryParameter(strings[25]) != null) {
                Matrix mirrorMatrix = new Matrix();
                mirrorMatrix.setValues(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                if (matrix == null) {
                    result = mirrorMatrix;
                } else {
                    matrix.postConcat(mirrorMatrix);
                    result = matrix;
                }
            } else {
                result = matrix;
            }
            if (srcUri.getQueryParameter(strings[23]) != null) {
                Matrix flipMatrix = new Matrix();
                flipMatrix.setValues(new float[]{1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                if (result == null) {
                    result = flipMatrix;
                } else {
                    result.postConcat(flipMatrix);
                }
            }
            String rotation = srcUri.getQueryParameter(strings[24]);
            if (rotation != null) {
                if (result == null) {
                    result = new Matrix();
                }
                // A non-numeric rotation throws NumberFormatException, which leaves through
                // sneakyThrow.
                result.postRotate((float) Integer.parseInt(rotation));
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hashes the own jid together with the current time, so two calls in the same millisecond give
     * the same name.
     */
    public static String generateFileName() {
        return KeyBackupHelper.hashHex(App.me.jabber_id + System.currentTimeMillis());
    }

    /**
     * Streams the file in 8 KB chunks through the digest named by strings[28] and returns the
     * result Base64-encoded with flag 2. Returns null when the algorithm is unavailable or reading
     * fails. The stream is closed on every path, and only throwables other than IOException
     * propagate.
     */
    public static String computeFileHash(File file) {
        int doLoop = Log.forceConsole;
        String str = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(strings[28]);
        } catch (NoSuchAlgorithmException e) {
            Log.e(strings[29] + e.toString());
            messageDigest = null;
        }
        if (messageDigest == null) {
            Log.e(strings[27]);
            return str;
        }
        byte[] buffer = new byte[8192];
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            while (true) {
                int read = is.read(buffer);
                if (read < 0) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
                if (doLoop != 0) {
                    break;
                }
            }
        } catch (IOException e3) {
            Log.e(strings[32] + e3.toString());
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                    Log.e(strings[33] + e4.toString());
                }
            }
            return str;
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                    Log.e(strings[31] + e4.toString());
                }
            }
            throw th;
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e2) {
                Log.e(strings[30] + e2.toString());
            }
        }
        return Base64.encodeToString(messageDigest.digest(), 2);
    }

    /**
     * Lowercases the extension and looks it up in a table of nine entries. It switches on hashCode
     * first and confirms with equals, so colliding hashes cannot select the wrong entry. Unlisted
     * extensions go to MimeTypeMap with the caller's original spelling, not the lowercased one.
     */
    public static String getMimeType(String extension) {
        String ext = extension.toLowerCase();
        int i = -1;
        switch (ext.hashCode()) {
            case 99640:
                if (ext.equals(strings[186])) {
                    i = 1;
                }
                break;
            case 110834:
                if (ext.equals(strings[176])) {
                    i = 0;
                }
                break;
            case 111220:
                if (ext.equals(strings[183])) {
                    i = 3;
                }
                break;
            case 113252:
                if (ext.equals(strings[174])) {
                    i = 8;
                }
                break;
            case 115312:
                if (ext.equals(strings[179])) {
                    i = 7;
                }
                break;
            case 118783:
                if (ext.equals(strings[173])) {
                    i = 5;
                }
                break;
            case 3088960:
                if (ext.equals(strings[180])) {
                    i = 2;
                }
                break;
            case 3447940:
                if (ext.equals(strings[187])) {
                    i = 4;
                }
                break;
            case 3682393:
                if (ext.equals(strings[171])) {
                    i = 6;
                }
                break;
            default:
                break;
        }
        String result;
        switch (i) {
            case 0:
                result = strings[177];
                break;
            case 1:
                result = strings[184];
                break;
            case 2:
                result = strings[172];
                break;
            case 3:
                result = strings[181];
                break;
            case 4:
                result = strings[178];
                break;
            case 5:
                result = strings[182];
                break;
            case 6:
                result = strings[175];
                break;
            case 7:
                result = strings[185];
                break;
            case 8:
                result = strings[188];
                break;
            default:
                result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                break;
        }
        return result;
    }

    /**
     * Steps the counter back by one and persists it, so the most recently issued number can be
     * issued again; a counter of 0 or -1 is left as it is.
     */
    public static synchronized void releaseCounter(Context context) {
        synchronized (MediaUtils.class) {
            if (counter > 0) {
                SharedPreferences.Editor edit = context.getSharedPreferences(strings[56], Context.MODE_PRIVATE).edit();
                counter--;
                edit.putInt(strings[55], counter);
                if (!edit.commit()) {
                    Log.e(strings[54]);
                }
            }
        }
    }

    public static byte getMediaTypeFromUri(Uri uri) {
        // Gives -1 when neither the resolver nor the file extension yields a MIME type.
        String mimeType = getMimeTypeOf(uri);
        return mimeType != null ? getMediaTypeFromMime(mimeType) : (byte) -1;
    }

    /**
     * Checks prefixes in a fixed order and returns the first match: 2, 3, 1, 4, 0, then ten
     * prefixes that all map to 9. Because startsWith is used, an earlier, shorter prefix wins over
     * a later, longer one. Null or unmatched input gives -1.
     */
    public static byte getMediaTypeFromMime(String mime) {
        if (mime != null) {
            if (mime.startsWith(strings[51])) {
                return (byte) 2;
            }
            if (mime.startsWith(strings[45])) {
                return (byte) 3;
            }
            if (mime.startsWith(strings[50])) {
                return (byte) 1;
            }
            if (mime.startsWith(strings[39])) {
                return (byte) 4;
            }
            if (mime.startsWith(strings[47])) {
                return (byte) 0;
            }
            if (mime.startsWith(strings[52])) {
                return (byte) 9;
            }
            if (mime.startsWith(strings[49])) {
                return (byte) 9;
            }
            if (mime.startsWith(strings[44])) {
                return (byte) 9;
            }
            if (mime.startsWith(strings[46])) {
                return (byte) 9;
            }
            if (mime.startsWith(strings[40])) {
                return (byte) 9;
            }
            if (mime.startsWith(strings[42])) {
                return (byte) 9;
            }
            if (mime.startsWith(strings[48])) {
                return (byte) 9;
            }
            if (mime.startsWith(strings[43])) {
                return (byte) 9;
            }
            if (mime.startsWith(strings[41])) {
                return (byte) 9;
            }
            if (mime.startsWith(strings[53])) {
                return (byte) 9;
            }
        }
        return (byte) -1;
    }

    /**
     * Maps eleven exact MIME strings to fixed results through the same hash-then-equals switch as
     * getMimeType. Anything else goes to MediaFormatDetector, first for a codec name and then for
     * a MIME type, ending with "" when both are empty. Null gives "".
     */
    public static String normalizeMimeType(String mime) {
        if (mime == null) {
            return "";
        }
        int i = -1;
        switch (mime.hashCode()) {
            case -1487394660:
                if (mime.equals(strings[57])) {
                    i = 0;
                }
                break;
            case -1248334925:
                if (mime.equals(strings[58])) {
                    i = 1;
                }
                break;
            case -1248332507:
                if (mime.equals(strings[72])) {
                    i = 10;
                }
                break;
            case -1073633483:
                if (mime.equals(strings[59])) {
                    i = 4;
                }
                break;
            case -1071817359:
                if (mime.equals(strings[73])) {
                    i = 7;
                }
                break;
            case -1050893613:
                if (mime.equals(strings[78])) {
                    i = 2;
                }
                break;
            case -1004732798:
                if (mime.equals(strings[67])) {
                    i = 9;
                }
                break;
            case -366307023:
                if (mime.equals(strings[64])) {
                    i = 6;
                }
                break;
            case 817335912:
                if (mime.equals(strings[74])) {
                    i = 8;
                }
                break;
            case 904647503:
                if (mime.equals(strings[76])) {
                    i = 5;
                }
                break;
            case 1993842850:
                if (mime.equals(strings[75])) {
                    i = 3;
                }
                break;
            default:
                break;
        }
        String result;
        switch (i) {
            case 0:
                result = strings[62];
                break;
            case 1:
                result = strings[65];
                break;
            case 2:
                result = strings[68];
                break;
            case 3:
                result = strings[70];
                break;
            case 4:
                result = strings[63];
                break;
            case 5:
                result = strings[61];
                break;
            case 6:
                result = strings[69];
                break;
            case 7:
                result = strings[77];
                break;
            case 8:
                result = strings[60];
                break;
            case 9:
                result = strings[66];
                break;
            case 10:
                result = strings[71];
                break;
            default:
                result = MediaFormatDetector.getCodecName(mime, false);
                if (TextUtils.isEmpty(result)) {
                    result = MediaFormatDetector.getMimeType(mime, false);
                    if (TextUtils.isEmpty(result)) {
                        result = "";
                    }
                }
                break;
        }
        return result;
    }

    // Checks for a JPEG start marker followed by the JFIF identifier
    private static boolean hasMagicHeader(Uri uri) {
        // Reads four bytes, skips the next two and reads four more. An IOException while opening
        // or reading, including a stream shorter than ten bytes, gives false.
        boolean matches = false;
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(openUriStream(uri));
            if (dis.readInt() == -2555936) {
                dis.readShort();
                if (dis.readInt() == 1246120262) {
                    matches = true;
                }
            }
        } catch (IOException e) {
            // an unreadable header counts as no match
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ignored) {
                }
            }
        }
        return matches;
    }

    public static Bitmap loadThumbnail(Uri uri) throws IOException, ApplicationException {
        // Uses ConfigStore.maxBitrate as both minSize and maxSize for loadScaledBitmap.
        return loadScaledBitmap(uri, ConfigStore.maxBitrate, ConfigStore.maxBitrate);
    }

    /**
     * Strips a fragment after '#', then a query after '?', then everything up to the last '/', and
     * returns the text after the last '.', or "" when there is none. Example:
     * "a/b.photo.jpg?x=1#y" gives "jpg". A '#' or '?' at index 0 is not stripped.
     */
    public static String getFileExtension(String path) {
        if (!TextUtils.isEmpty(path)) {
            int i = path.lastIndexOf(35);
            if (i > 0) {
                path = path.substring(0, i);
            }
            i = path.lastIndexOf(63);
            if (i > 0) {
                path = path.substring(0, i);
            }
            i = path.lastIndexOf(47);
            if (i >= 0) {
                path = path.substring(i + 1);
            }
            i = path.lastIndexOf(46);
            if (i >= 0) {
                return path.substring(i + 1);
            }
        }
        return "";
    }

    /**
     * Returns an EXIF orientation code, not degrees. For file paths the tag is read through
     * ExifInterface with a default of 1. For the scheme in strings[206], the resolver is asked for
     * two columns: a path, which is read through ExifInterface when present, or else degrees,
     * mapped 90→6, 180→3 and 270→8. Other schemes and failed queries give 0, which, like 1, yields
     * no matrix.
     */
    public static int getExifRotation(Uri uri) {
        try {
            int rotation;
            if (uri.getScheme() == null || strings[208].equals(uri.getScheme())) {
                rotation = new ExifInterface(uri.getPath()).getAttributeInt(strings[211], 1);
            } else {
                rotation = 0;
                if (strings[206].equals(uri.getScheme())) {
                    String[] projection = {strings[210], strings[209]};
                    Uri queryUri = uri.buildUpon().query(null).build();
                    Cursor cursor;
                    try {
                        cursor = App.contentResolver.query(queryUri, projection, null, null, null);
                    } catch (Exception e) {
                        Log.warnWithException(strings[215], e);
                        cursor = null;
                    }
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                // Only a row with exactly two columns is used; otherwise rotation
                                // stays 0 and an error is logged.
                                if (cursor.getColumnCount() == 2) {
                                    String scanFile = cursor.getString(0);
                                    if (scanFile != null) {
                                        rotation = new ExifInterface(scanFile).getAttributeInt(strings[213], 1);
                                    } else {
                                        switch (cursor.getInt(1)) {
                                            case 90:
                                                rotation = 6;
                                                break;
                                            case 180:
                                                rotation = 3;
                                                break;
                                            case 270:
                                                rotation = 8;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else {
                                    Log.e(strings[214]);
                                }
                            } else {
                                Log.e(strings[212]);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }
            }
            Log.i(strings[207] + rotation);
            return rotation;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Handles a URL string the way trimUrl handles a URL: parseable input goes through trimUrl.
     * Unparseable input longer than 25 characters drops its last 25 and gains strings[217], and
     * shorter input becomes strings[216]. Null, or any logLevel of 2 or above, returns the input
     * as it is.
     */
    public static String shortenUrlString(String url) {
        if (url == null) {
            return null;
        }
        if (App.logLevel >= 2) {
            return url;
        }
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            Log.w(strings[218]);
            if (url.length() > 25) {
                url = url.substring(0, url.length() - 25) + strings[217];
            } else {
                url = strings[216];
            }
        }
        return parsedUrl != null ? trimUrl(parsedUrl) : url;
    }

    public static String getMimeTypeOf(Uri uri) {
        // Prefers the resolver's type and falls back to the extension map, so a file URI the
        // resolver knows nothing about can still be resolved by its name.
        String mimeType = App.contentResolver.getType(uri);
        if (mimeType == null) {
            String ext = getFileExtension(uri.getPath());
            if (ext != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
        }
        return mimeType;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so checked exceptions pass the compiler
        // unwrapped. Callers write throw sneakyThrow(...) only so the compiler sees that path end,
        // since this method never returns normally.
        throw (T) thrown;
    }

    // the names other screens use for the calls above
    public static void handleOutOfMemory() {
        trimCache();
    }

    public static Bitmap decodeBitmap(Uri uri, int minSize, int maxSize) throws IOException, ApplicationException {
        return loadScaledBitmap(uri, minSize, maxSize);
    }

    public static Matrix getOrientationMatrix(int orientationType) {
        return exifOrientationMatrix(orientationType);
    }

    public static InputStream openInputStream(Uri uri) {
        return openUriStream(uri);
    }

    public static boolean requiresFormatCheck(String jid, byte mediaType, File file) throws IOException {
        return isAllowedToSend(jid, mediaType, file);
    }

    public static boolean isSupportedFormat(byte mediaType, File file) throws IOException {
        return isValidFileType(mediaType, file);
    }
}
