/*
 * Manages the app's background image. It keeps one decoded Drawable in a static cache and persists
 * the user's choice in private files. loadWallpaper returns the cache, or fills it from the saved
 * wallpaper file. If that fails, it reads a one-byte mode file and may fall back to the bundled
 * default image, shrinking it by powers of two to fit the screen and heap. setWallpaper,
 * setDefaultWallpaper and setNoWallpaper each clear the cache, record the new choice, and then
 * call exportWallpaper to copy the saved file under App.dataDir. Per-chat choices are separate:
 * they live in SharedPreferences as text values and are decoded again on every loadChatWallpaper
 * call.
 */
package com.dalmelin.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.StreamUtils;
import com.dalmelin.LoggerFactory;
import com.dalmelin.AppConfig2;
import com.dalmelin.VoicePlayer;
import com.dalmelin.AccountSaver;
import com.lanvedor.util.Log;
import com.lanvedor.util.FileRotationUtils;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.AtomicFileOutputStream;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

public class WallpaperHelper {
   /**
    * Process-wide cache shared by all methods; null means the next loadWallpaper call must decode
    * again, which is why every setter clears it first.
    */
   private static Drawable wallpaper;
   /**
    * Lookup table filled once by the static initializer; methods index into it for log text,
    * preference names, file names and a package name, so reordering it changes every caller.
    */
   private static final String[] strings;
   /**
    * Raised by setWallpaper once a URI decode finishes without an IOException, even when decoding
    * returned null; nothing here resets it.
    */
   public static boolean wallpaperChanged = false;

   static {
      // Each entry is decoded in place order, so strings[n] always corresponds to encoded[n].
      String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
   }

   /**
    * Reverses a repeating five-key XOR: each char is XORed with the key picked by its position mod
    * 5, so positions 0, 5 and 10 share one key. The result is interned, so repeated lookups share
    * one instance.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int key;
         switch (pos % 5) {
            case 0:
               key = 60;
               break;
            case 1:
               key = 39;
               break;
            case 2:
               key = 9;
               break;
            case 3:
               key = 55;
               break;
            default:
               key = 92;
               break;
         }
         chars[pos] = (char) (key ^ chars[pos]);
      }
      return new String(chars).intern();
   }

   /**
    * Scales the source so it covers width x height and trims the overflow equally on both sides.
    * Example: 2000x1000 into 500x500 gives ratios 4 and 2, so it scales to 1000x500 and crops from
    * x=250. A null source yields null, and a non-positive scaled or target size returns the source
    * unscaled.
    */
   private static Bitmap centerCropBitmap(Bitmap source, int width, int height) {
      boolean debug = CropImage.debugFlag;
      if (source == null) {
         return null;
      }
      float widthRatio = (float) source.getWidth() / width;
      float heightRatio = (float) source.getHeight() / height;
      if (widthRatio > heightRatio) {
         // wider than the target: scale to the target height and crop the sides
         Bitmap result;
         int scaledWidth = (int) (source.getWidth() / heightRatio);
         if (scaledWidth > 0 && height > 0 && width > 0) {
            Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, height, true);
            result = Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, 0, width, height);
            // createBitmap may hand back the same instance when the crop spans the whole bitmap,
            // so only a distinct intermediate is recycled; recycling the returned bitmap would
            // leave the caller with a dead bitmap.
            if (result != scaled) {
               scaled.recycle();
            }
            if (debug) {
               result = source;
            }
         } else {
            result = source;
         }
         if (!debug) {
            return result;
         }
      }

      // taller than the target: scale to the target width and crop top and bottom
      int scaledHeight = (int) ((float) source.getHeight() * width / source.getWidth());
      if (scaledHeight <= 0 || height <= 0 || width <= 0) {
         return source;
      }
      Bitmap scaled = Bitmap.createScaledBitmap(source, width, scaledHeight, true);
      Bitmap result = Bitmap.createBitmap(scaled, 0, (scaled.getHeight() - height) / 2, width, height);
      if (result != scaled) {
         scaled.recycle();
      }
      if (debug) {
         return source;
      }
      return result;
   }

   /**
    * Buffers the whole stream in memory, then decodes it as RGB_565, two bytes per pixel with no
    * alpha. Undecodable data gives null rather than an exception.
    */
   private static Bitmap decodeBitmapStream(InputStream stream) throws IOException {
      byte[] data = StreamUtils.readStream(stream);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      options.inDither = false;
      options.inInputShareable = true;
      options.inPurgeable = true;
      return BitmapFactory.decodeByteArray(data, 0, data.length, options);
   }

   /**
    * Returns the cache when set. Otherwise it first tries the saved wallpaper file, then the
    * mode-selected bundled default. Whatever it decodes is stored in the cache, so later calls
    * cost nothing until a setter clears it.
    */
   public static Drawable loadWallpaper(Context context) {
      boolean debug = CropImage.debugFlag;
      if (wallpaper != null) {
         return wallpaper;
      }
      VoicePlayer session = LoggerFactory.createSession(strings[37]);
      session.stop();
      File file = getWallpaperFile(context);
      if (file.exists()) {
         try {
            Point size = getWallpaperSize(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = 1;
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // Halves until the width is at most twice the screen width, doubling inSampleSize each
            // time. Example: 4000 wide on a 1080 screen becomes 2000 with a sample size of 2.
            while (outWidth > size.x * 2) {
               outWidth /= 2;
               outHeight /= 2;
               options.inSampleSize *= 2;
               if (debug) {
                  break;
               }
            }
            // Caps the estimated RGB_565 size of width*height*2 bytes at a sixteenth of the
            // maximum heap. Example: a 256 MiB heap allows 16 MiB, so 2000x1500, at 6,000,000
            // bytes, passes without further halving.
            long maxMemory = Runtime.getRuntime().maxMemory();
            while (outWidth * outHeight * 2 > maxMemory / 16L) {
               outWidth /= 2;
               outHeight /= 2;
               options.inSampleSize *= 2;
               if (debug) {
                  break;
               }
            }
            // The bounds pass reused these options, so the flag must be cleared here or the decode
            // would return no pixels.
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            byte[] data = StreamUtils.readFile(file);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap != null) {
               wallpaper = new BitmapDrawable(context.getResources(), bitmap);
               if (debug) {
                  wallpaper = null;
               }
            } else {
               wallpaper = null;
            }
         } catch (OutOfMemoryError e) {
            Log.infoException(e);
         } catch (IOException e) {
            Log.errorException(e);
         }
      }

      // Reached when no saved file exists or its decode failed.
      if (wallpaper == null) {
         FileInputStream stream = null;
         int mode;
         try {
            stream = context.openFileInput(strings[38]);
            // read() returns the first byte, or -1 for an empty file. A missing file throws and
            // maps to mode 2, so with nothing stored the bundled default is shown.
            mode = stream.read();
         } catch (IOException e) {
            mode = 2;
         } catch (OutOfMemoryError e) {
            Log.infoException(e);
            mode = 2;
         } finally {
            if (stream != null) {
               try {
                  stream.close();
               } catch (IOException e) {
                  Log.logError(e.toString());
               }
            }
         }

         // a stored mode of 1 or 2 selects the bundled default wallpaper
         if (mode == 2 || mode == 1) {
            Point size = getWallpaperSize(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inJustDecodeBounds = true;
            // The same bounds-then-sample sizing used for the saved file is applied to the bundled
            // resource.
            BitmapFactory.decodeResource(context.getResources(), R.drawable.default_wallpaper, options);
            options.inSampleSize = 1;
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            while (outWidth > size.x * 2) {
               outWidth /= 2;
               outHeight /= 2;
               options.inSampleSize *= 2;
               if (debug) {
                  break;
               }
            }
            long maxMemory = Runtime.getRuntime().maxMemory();
            while (outWidth * outHeight * 2 > maxMemory / 16L) {
               outWidth /= 2;
               outHeight /= 2;
               options.inSampleSize *= 2;
               if (debug) {
                  break;
               }
            }
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            options.inInputShareable = true;
            options.inPurgeable = true;
            InputStream resourceStream = context.getResources().openRawResource(R.drawable.default_wallpaper);
            byte[] data;
            try {
               data = StreamUtils.readStream(resourceStream);
            } catch (IOException e) {
               Log.logWarning(strings[39]);
               Log.errorException(e);
               // Returns the still-null cache early, skipping the size logging below.
               return wallpaper;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap != null) {
               // Density 0 is Bitmap.DENSITY_NONE, so the pixels are drawn without density
               // scaling.
               bitmap.setDensity(0);
               wallpaper = new BitmapDrawable(context.getResources(), bitmap);
               if (debug) {
                  Log.logWarning(strings[41]);
               }
            } else {
               Log.logWarning(strings[41]);
            }
         }
      }

      // The cast holds because a cached value returns at the top, so any non-null cache reaching
      // here was built above as a BitmapDrawable.
      if (wallpaper != null) {
         Log.logInfo(strings[36] + wallpaper.getIntrinsicWidth() + "" + wallpaper.getIntrinsicHeight() + " "
               + BitmapUtils.getBitmapSize(((BitmapDrawable) wallpaper).getBitmap()));
         if (debug) {
            Log.logInfo(strings[40]);
         }
      } else {
         Log.logInfo(strings[40]);
      }
      session.release();
      return wallpaper;
   }

   /**
    * Looks up this chat's stored value and splits it. With at least two parts, the first part
    * chooses between a drawable id in another package's resources and a content URI held in the
    * second part. Fewer parts, or a load error, give null. Nothing is cached, so each call decodes
    * again.
    */
   public static Drawable loadChatWallpaper(Context context, String chatId) {
      Drawable drawable = null;
      String value = context.getSharedPreferences(strings[30], 0).getString(strings[32] + chatId, "");
      Log.logInfo(strings[33] + chatId + "");
      String[] parts = value.split("");
      if (parts.length >= 2) {
         if (parts[0].equalsIgnoreCase("")) {
            try {
               drawable = context.getPackageManager().getResourcesForApplication(strings[31])
                     .getDrawable(Integer.parseInt(parts[1]));
            } catch (PackageManager.NameNotFoundException e) {
               Log.logError(e.toString());
            }
         } else {
            Uri uri = Uri.parse(parts[1]);
            try {
               Bitmap bitmap = decodeBitmapStream(MediaUtils.openUriStream(uri));
               drawable = new BitmapDrawable(context.getResources(), bitmap);
            } catch (IOException e) {
               Log.logError(e.toString());
            }
         }
      }
      return drawable;
   }

   /**
    * Clears the cache, then builds a drawable either from another package's resource,
    * center-cropped to width x height, or from the URI, which is decoded uncropped. A non-null
    * result is saved as JPEG and exported. Failures show an error toast and return null or the
    * uncropped drawable.
    */
   public static Drawable setWallpaper(Context context, boolean fromResource, int resId, Uri uri, int width, int height) {
      boolean debug = CropImage.debugFlag;
      Log.logInfo(strings[6] + fromResource + " " + width + "" + height);
      wallpaper = null;
      // The URI path is chosen only when fromResource is false.
      boolean loadFromUri = !fromResource;
      if (fromResource) {
         try {
            wallpaper = context.getPackageManager().getResourcesForApplication(strings[1]).getDrawable(resId);
            // A resource that is not a BitmapDrawable throws ClassCastException, which the
            // RuntimeException handler below reports with a toast.
            Bitmap bitmap = centerCropBitmap(((BitmapDrawable) wallpaper).getBitmap(), width, height);
            if (bitmap != null) {
               wallpaper = new BitmapDrawable(bitmap);
               if (debug) {
                  App.showToast(context, context.getString(R.string.error_load_wallpaper), 0);
               }
            } else {
               App.showToast(context, context.getString(R.string.error_load_wallpaper), 0);
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.logError(strings[2] + e);
            App.showToast(context, context.getString(R.string.error_load_wallpaper), 0);
         } catch (RuntimeException e) {
            Log.logError(strings[4] + e);
            App.showToast(context, context.getString(R.string.error_load_wallpaper), 0);
         } catch (OutOfMemoryError e) {
            Log.logError(strings[3] + e);
            App.showToast(context, context.getString(R.string.error_load_wallpaper), 0);
            loadFromUri = debug;
         }
      }

      if (loadFromUri) {
         try {
            Bitmap bitmap = decodeBitmapStream(MediaUtils.openUriStream(uri));
            if (bitmap != null) {
               wallpaper = new BitmapDrawable(context.getResources(), bitmap);
               if (debug) {
                  App.showToast(context, context.getString(R.string.error_load_wallpaper), 0);
               }
            } else {
               App.showToast(context, context.getString(R.string.error_load_wallpaper), 0);
            }
            wallpaperChanged = true;
         } catch (IOException e) {
            Log.logError(e.toString());
         }
      }

      // JPEG at quality 90 discards any alpha channel, so transparent areas are stored as opaque.
      if (wallpaper != null) {
         try {
            FileOutputStream stream = context.openFileOutput(GB.Customwallpaper(strings[5], context), 0);
            ((BitmapDrawable) wallpaper).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
         } catch (IOException e) {
            Log.logError(e.toString());
         }
         // The export runs only after a drawable was produced, so a failed load leaves the
         // exported copy unchanged.
         exportWallpaper(context);
      }
      return wallpaper;
   }

   /**
    * Hashing the user's jabber_id together with the current millisecond gives a fresh name on each
    * call. Only the Uri is built; no file is created.
    */
   public static Uri getTempWallpaperUri() {
      File file = App.getDataFile(AccountSaver.hashHex(App.me.jabber_id + Long.toString(System.currentTimeMillis())) + strings[0]);
      return Uri.fromFile(file);
   }

   /**
    * Stores either a prefix plus resId or a prefix plus the URI under a key made from a prefix
    * plus chatId. A later call for the same chat overwrites the earlier one. commit() writes
    * synchronously on the calling thread.
    */
   public static void saveChatWallpaper(Context context, String chatId, boolean fromResource, int resId, Uri uri) {
      Log.logInfo(strings[43] + chatId + strings[49] + resId + strings[44] + uri + "");
      String value;
      if (fromResource) {
         value = strings[46] + resId;
         if (CropImage.debugFlag) {
            value = strings[47] + uri;
         }
      } else {
         value = strings[47] + uri;
      }
      SharedPreferences.Editor editor = context.getSharedPreferences(strings[48], 0).edit();
      editor.putString(strings[45] + chatId, value);
      editor.commit();
   }

   /**
    * Writes mode byte 2, then reloads. The cache must be null before loadWallpaper, or the old
    * drawable would be returned. If the saved wallpaper file still exists, loadWallpaper decodes
    * it first and the default is used only when that fails.
    */
   public static void setDefaultWallpaper(Context context) {
      FileOutputStream stream = null;
      Log.logInfo(strings[35]);
      wallpaper = null;
      try {
         stream = context.openFileOutput(strings[34], 0);
         stream.write(2);
         stream.flush();
      } catch (IOException e) {
         Log.logError(e.toString());
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               Log.logError(e.toString());
            }
         }
      }
      wallpaper = loadWallpaper(context);
      // Copies the file from getWallpaperFile, which this method does not rewrite.
      exportWallpaper(context);
   }

   /**
    * Copies a legacy file into a temporary file in the private files dir. It checks the copy's
    * width without decoding pixels, and only on a match renames it onto getWallpaperFile. A
    * missing legacy file means nothing happens.
    */
   public static void migrateWallpaperFile(Context context) {
      boolean debug = CropImage.debugFlag;
      File legacyFile = new File(new File(App.dataDir, GB.ChangeFile(strings[13])), GB.ChangeFile(strings[8]));
      File targetFile = getWallpaperFile(context);
      if (!legacyFile.exists()) {
         return;
      }
      File tempFile = new File(context.getFilesDir(), GB.ChangeFile(strings[11]));
      Log.logInfo(strings[21] + legacyFile.getName() + " " + legacyFile.length());
      FileChannel inChannel = null;
      WritableByteChannel outChannel = null;
      try {
         outChannel = Channels.newChannel(new FileOutputStream(tempFile, false));
         inChannel = new FileInputStream(legacyFile).getChannel();
         FileRotationUtils.copyChannel(inChannel, outChannel);
         // Each channel is closed and nulled in turn so the catch handlers below do not close it a
         // second time.
         inChannel.close();
         inChannel = null;
         outChannel.close();
         outChannel = null;

         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
         int outWidth = options.outWidth;
         Display display = ((WindowManager) context.getSystemService(strings[15])).getDefaultDisplay();
         int width;
         // Orientation 1 is portrait. In landscape the display height is used instead, so both
         // cases compare against the short side. Example: a 1080x1920 screen gives 1080 either
         // way.
         if (context.getResources().getConfiguration().orientation == 1) {
            width = display.getWidth();
            if (debug) {
               width = display.getHeight();
            }
         } else {
            width = display.getHeight();
         }

         // only adopt the copied file when it matches the screen width
         if (width != outWidth) {
            Log.logWarning(strings[16]);
            if (!debug) {
               return;
            }
         }
         // renameTo returns false instead of throwing, so a failed move is only logged and the
         // target file is left as it was.
         if (!tempFile.renameTo(targetFile)) {
            Log.logError(strings[10]);
            if (!debug) {
               return;
            }
         }
         Log.logInfo(strings[17]);
      } catch (IOException e) {
         Log.logWarning(strings[20] + e.toString());
         if (inChannel != null) {
            try {
               inChannel.close();
            } catch (IOException e1) {
               Log.logWarning(strings[9] + e1.toString());
            }
         }
         if (outChannel != null) {
            try {
               outChannel.close();
            } catch (IOException e1) {
               Log.logWarning(strings[18] + e1.toString());
            }
         }
      } catch (Throwable e) {
         if (inChannel != null) {
            try {
               inChannel.close();
            } catch (IOException e1) {
               Log.logWarning(strings[19] + e1.toString());
            }
         }
         if (outChannel != null) {
            try {
               outChannel.close();
            } catch (IOException e1) {
               Log.logWarning(strings[12] + e1.toString());
            }
         }
         throw e;
      }
   }

   /**
    * Returns a portrait-shaped size minus chrome. Example: landscape 1920x1080 swaps to x=1080,
    * y=1920; with an action bar of 168 px and an icon-size value of 48, y becomes 1704.
    * loadWallpaper uses only x, for sampling.
    */
   public static Point getWallpaperSize(Context context) {
      Point point = new Point();
      Display display = ((WindowManager) context.getSystemService(strings[7])).getDefaultDisplay();
      // Display.getSize exists from API 13; older releases fall back to the separate width and
      // height getters.
      if (Build.VERSION.SDK_INT >= 13) {
         display.getSize(point);
         if (CropImage.debugFlag) {
            point.x = display.getWidth();
            point.y = display.getHeight();
         }
      } else {
         point.x = display.getWidth();
         point.y = display.getHeight();
      }
      // Orientation 2 is landscape; swapping keeps x as the short side whichever way the device is
      // held.
      if (context.getResources().getConfiguration().orientation == 2) {
         int y = point.y;
         point.y = point.x;
         point.x = y;
      }
      point.y -= (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material)
            + AppConfig2.getInstance().getSmallIconSize();
      return point;
   }

   /**
    * Writes mode byte 3, which loadWallpaper treats as neither 1 nor 2, and clears the cache
    * without reloading, so the next loadWallpaper call decides. The saved wallpaper file is not
    * removed, and loadWallpaper reads that file before the mode byte.
    */
   public static void setNoWallpaper(Context context) {
      FileOutputStream stream = null;
      Log.logInfo(strings[29]);
      wallpaper = null;
      try {
         stream = context.openFileOutput(strings[28], 0);
         stream.write(3);
         stream.flush();
      } catch (IOException e) {
         Log.logError(e.toString());
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               Log.logError(e.toString());
            }
         }
      }
      exportWallpaper(context);
   }

   /**
    * Copies the private wallpaper file to a fixed location under App.dataDir through
    * AtomicFileOutputStream. It does nothing when the source is missing and only logs when storage
    * is reported unwritable. Errors, including those from closing, are logged and never thrown to
    * the caller.
    */
   public static void exportWallpaper(Context context) {
      File exportFile = new File(new File(App.dataDir, GB.ChangeFile(strings[24])), GB.ChangeFile(strings[23]));
      File wallpaperFile = getWallpaperFile(context);
      if (!wallpaperFile.exists()) {
         return;
      }
      if (!exportFile.getParentFile().exists()) {
         // Parent directories are created before the storage-state check, so they may appear even
         // when no copy follows.
         exportFile.getParentFile().mkdirs();
      }
      if (App.isStorageWritable(Environment.getExternalStorageState())) {
         FileChannel inChannel = null;
         WritableByteChannel outChannel = null;
         try {
            try {
               Log.logInfo(strings[27] + wallpaperFile.length());
               outChannel = Channels.newChannel(new AtomicFileOutputStream(App.appContext, exportFile));
               inChannel = new FileInputStream(wallpaperFile).getChannel();
               FileRotationUtils.copyChannel(inChannel, outChannel);
            } finally {
               // Both channels are closed in finally so a failed copy still releases them, and
               // exceptions from closing reach the outer handler.
               if (inChannel != null) {
                  inChannel.close();
               }
               if (outChannel != null) {
                  outChannel.close();
               }
            }
         } catch (Exception e) {
            Log.logWarning(strings[25] + e.toString());
         }
      } else {
         Log.logInfo(strings[26] + Environment.getExternalStorageState());
      }
   }

   /**
    * One fixed path in the private files dir, used as the source for loadWallpaper and
    * exportWallpaper and as the rename target for migrateWallpaperFile.
    */
   public static File getWallpaperFile(Context context) {
      return new File(context.getFilesDir(), GB.ChangeFile(strings[42]));
   }

}
