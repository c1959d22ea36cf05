/*
 * Lets the user choose a crop rectangle over an image and returns the cropped pixels to the
 * caller. onCreate reads the options from the launching intent's extras. It then either takes a
 * bitmap passed in those extras or decodes the intent's data URI, downsampled to fit the display,
 * recording the factor in sampleSize and the EXIF rotation in rotateMatrix. It shows the image in
 * the CropImageView and places an initial CropState through updateCropRect. startLoad runs
 * loadBitmap, which maps the chosen rectangle back to source pixels, re-decodes at a power-of-two
 * sample that still meets the requested size, and draws the region into a new bitmap. That bitmap
 * is returned inside the result intent or passed to saveResult, which compresses it to the output
 * URI.
 */
package com.dalmelin.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.LayoutUtils;
import com.dalmelin.WAActivity;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends WAActivity {
   /**
    * Each method copies this into a local DEBUG. When it is set, the halving loops stop after one
    * pass and a few branches take other values.
    */
   public static boolean debugFlag;
   /**
    * Holds 62 entries filled by the static initializer. Indices are used as log messages, extra
    * keys and an intent action.
    */
   private static final String[] strings;
   private CropImageView cropImg;
   /**
    * Orientation matrix from the source's EXIF rotation, set only when the image is decoded from
    * the data URI. It becomes identity when MediaUtils returns null.
    */
   private Matrix rotateMatrix;
   /**
    * Extra rotation and mirroring requested through intent extras, concatenated after
    * rotateMatrix.
    */
   private Matrix displayRotateMatrix;
   private int exifOrientation;
   /**
    * Power-of-two factor the preview was decoded with. A preview coordinate times this gives a
    * source-image coordinate; it starts at 1.
    */
   private int sampleSize;
   /**
    * Minimum crop side in source pixels. Dividing by sampleSize converts it to preview pixels.
    */
   private int minSize;
   /**
    * Optional starting rectangle from the extras, used in place of the computed centered one.
    */
   private Rect cropRect;
   /**
    * Cap on the longer output side when no target size is given; 0 means no cap.
    */
   private int maxDecodeSize;
   private Bitmap bitmap;
   private int aspectX;
   private int aspectY;
   /**
    * Requested output width. Together with targetHeight, both nonzero selects the fixed-size
    * branch in loadBitmap.
    */
   private int targetWidth;
   private int targetHeight;
   boolean fixAspect;
   private boolean centerCrop;
   /**
    * When false and the crop is narrower than the target, the output keeps the crop's own size.
    */
   private boolean shrinkToFit;
   /**
    * Byte limit for the saved file; 0 disables the quality reduction loop.
    */
   private int maxFileSize;
   private boolean forceArgb;
   /**
    * When true, the output pixels are drawn through rotateMatrix. When false, the orientation is
    * written into the saved file's EXIF instead.
    */
   private boolean scaleToFit;
   private Uri outputUri = null;
   private Bitmap.CompressFormat compressFormat;
   /**
    * The CropState added to the view; loadBitmap reads its rectangle and saveResult returns it.
    */
   protected CropState cropResult;
   /**
    * Set on entry to loadBitmap so a repeated call does nothing.
    */
   public boolean cropDone;
   /**
    * True when the bitmap arrived in the extras. The fixed-size branch of loadBitmap then draws
    * from it without re-decoding.
    */
   protected boolean hasBitmapData;


   /**
    * Sets the defaults that onCreate may override from extras: JPEG output, shrinkToFit on and an
    * unsampled preview.
    */
   public CropImage() {
      this.compressFormat = Bitmap.CompressFormat.JPEG;
      this.forceArgb = false;
      this.shrinkToFit = true;
      this.sampleSize = 1;
   }

   /**
    * Builds the initial crop in preview-bitmap pixels and registers it with the view. Size comes
    * from a default square, then target or aspect constraints, then the preview height and minSize
    * limits, and the result is centered.
    */
   private void updateCropRect() {
      boolean DEBUG = debugFlag;
      CropState cropState = new CropState(this.cropImg);
      int targetWidth = this.bitmap.getWidth();
      int targetHeight = this.bitmap.getHeight();
      Rect r = new Rect(0, 0, targetWidth, targetHeight);
      // Default is a square of four fifths of the shorter preview side, for example a 1000x600
      // preview gives 480x480.
      int width = 4 * Math.min(targetWidth, targetHeight) / 5;
      int height = width;
      if(this.fixAspect) {
         // If either target side reaches the default side, the target size is used as is.
         // Otherwise the width is kept and the height follows the target ratio, for example target
         // 200x100 turns 480 into 480x240.
         if(this.targetWidth >= width || this.targetHeight >= width) {
            width = this.targetWidth;
            height = this.targetHeight;
         } else {
            height = (int)((float)width * (float)this.targetHeight / (float)this.targetWidth);
            if(DEBUG) {
               width = this.targetWidth;
               height = this.targetHeight;
            }
         }
      }

      // An aspect ratio applies only when both values are nonzero. For a wide ratio the height is
      // derived, for example 16:9 with width 480 gives 270.
      if(this.aspectX != 0 && this.aspectY != 0) {
         if(this.aspectX > this.aspectY) {
            height = width * this.aspectY / this.aspectX;
            if(DEBUG) {
               width = height * this.aspectX / this.aspectY;
            }
         } else {
            width = height * this.aspectX / this.aspectY;
         }
      }

      // A crop taller than the preview is scaled down so its height equals the preview height,
      // keeping the width-to-height ratio.
      if(height > targetHeight) {
         width = (int)((float)width / (((float)height + 0.0F) / (float)targetHeight));
         height = targetHeight;
      }

      // minSize is compared in preview pixels, for example minSize 400 at sampleSize 4 requires
      // 100. The other side is recomputed only when an aspect ratio is set.
      if(this.minSize > 0) {
         if(width < this.minSize / this.sampleSize) {
            width = this.minSize / this.sampleSize;
            if(this.aspectX != 0 && this.aspectY != 0) {
               height = this.aspectY * width / this.aspectX;
            }
         }

         if(height < this.minSize / this.sampleSize) {
            height = this.minSize / this.sampleSize;
            if(this.aspectX != 0 && this.aspectY != 0) {
               width = this.aspectX * height / this.aspectY;
            }
         }
      }

      int x = (targetWidth - width) / 2;
      int y = (targetHeight - height) / 2;
      RectF cropRect = new RectF(x, y, x + width, y + height);
      // Rotates the rectangle about its own center through rotateMatrix, then displayRotateMatrix.
      // mapRect keeps the bounding box, so a 90 degree turn swaps width and height.
      Matrix displayToCrop = new Matrix();
      displayToCrop.preTranslate((cropRect.left + cropRect.right) / -2.0F, (cropRect.top + cropRect.bottom) / -2.0F);
      displayToCrop.postConcat(this.rotateMatrix);
      displayToCrop.postConcat(this.displayRotateMatrix);
      displayToCrop.postTranslate((cropRect.left + cropRect.right) / 2.0F, (cropRect.top + cropRect.bottom) / 2.0F);
      displayToCrop.mapRect(cropRect);
      // A rectangle supplied in the extras is used unrotated and unscaled, in place of the
      // computed one.
      RectF initCropRect = this.cropRect != null?new RectF(this.cropRect):cropRect;
      // The aspect flag passed on is true only when both aspect values are nonzero. The minimum is
      // given in preview pixels.
      cropState.setup(this.cropImg.getImageMatrix(), r, initCropRect, this.forceArgb, this.aspectX != 0 && this.aspectY != 0, this.fixAspect, this.minSize / this.sampleSize);
      this.cropImg.add(cropState);
      this.cropResult = cropState;
   }

   /**
    * With an output URI, compresses the bitmap there and returns the URI plus the crop rectangle.
    * Without one, it returns only the rectangle. In both cases it recycles the bitmap and
    * finishes.
    */
   private void saveResult(final Bitmap result) {
      boolean DEBUG = debugFlag;
      if(this.outputUri != null) {
         // This file is used only to check the written size and to update EXIF. The bytes
         // themselves go through the content resolver.
         File outputFile = new File(GB.ChangeFile(this.outputUri.getPath()));
         int quality = 75;

         while(true) {
            boolean failed = false;
            OutputStream out = null;

            try {
               out = App.contentResolver.openOutputStream(this.outputUri);
               // A null stream writes nothing and is not treated as a failure.
               if(out != null) {
                  result.compress(this.compressFormat, quality, out);
               }
            } catch (IOException e) {
               Log.logException(strings[51] + this.outputUri, e);
               // The exception message decides which boolean extra is set in the canceled result.
               if(e.getMessage() != null && e.getMessage().contains(strings[58])) {
                  this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[53], true));
                  if(DEBUG) {
                     this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[54], true));
                  }
               } else {
                  this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[54], true));
               }
               failed = true;
            } finally {
               BitmapUtils.closeQuietly(out);
            }

            // lower the quality until the file fits the size limit
            if(!failed) {
               // Each retry lowers quality by 10. Starting at 75, the attempts are 75, 65, 55, 45,
               // 35, 25, 15 and 5, after which quality drops below zero and the last file is kept.
               quality -= 10;
               if(this.maxFileSize != 0 && quality > 0 && outputFile.exists() && outputFile.length() > (long)this.maxFileSize) {
                  continue;
               }
            }

            // An empty file with no free space counts as a failure even if compress did not throw.
            if(outputFile.length() == 0L && App.getFreeSpace() == 0L) {
               Log.e(strings[55]);
               this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[60], true));
               failed = true;
            }

            // Orientation 1 is normal and 0 undefined in EXIF, so the tag is written only for
            // other values. It is not written when scaleToFit already rotated the pixels.
            if(!failed && !this.scaleToFit && this.exifOrientation != 1 && this.exifOrientation != 0) {
               try {
                  ExifInterface exif = new ExifInterface(outputFile.getAbsolutePath());
                  exif.setAttribute(strings[52], Integer.toString(this.exifOrientation));
                  exif.saveAttributes();
               } catch (IOException e) {
                  Log.logException(strings[59] + this.outputUri, e);
                  failed = true;
               }
            }

            if(!failed) {
               Intent data = new Intent();
               data.setData(this.outputUri);
               Bundle extras = new Bundle();
               extras.putParcelable(strings[57], this.cropResult.getCropRect());
               data.putExtras(extras);
               this.setResult(RESULT_OK, data);
            }

            // When debugFlag is set, the loop exits here and the code after the loop sets the
            // result instead.
            if(DEBUG) {
               break;
            }

            // Reached after success or failure alike; any canceled result set above stays in
            // place.
            result.recycle();
            this.finish();
            return;
         }
      }

      // No output URI: only the crop rectangle goes back, and the bitmap is recycled without being
      // written.
      Bundle extras = new Bundle();
      extras.putParcelable(strings[56], this.cropResult.getCropRect());
      Intent data = new Intent();
      data.putExtras(extras);
      this.setResult(RESULT_OK, data);
      result.recycle();
      this.finish();
   }

   static void startLoad(CropImage activity) {
      activity.loadBitmap();
   }

   /**
    * Produces the final cropped bitmap from cropResult, then returns it inline or saves it. The
    * first branch targets a fixed output size; the second sizes the output from the crop, capped
    * by maxDecodeSize.
    */
   private void loadBitmap() {
      boolean DEBUG = debugFlag;
      if(this.cropResult != null && !this.cropDone) {
         this.cropDone = true;
         Paint paint = new Paint();
         paint.setAntiAlias(true);
         paint.setFilterBitmap(true);
         paint.setDither(true);
         Rect r = this.cropResult.getCropRect();
         Bitmap result = null;
         if(this.targetWidth != 0 && this.targetHeight != 0) {
            // Converts the crop from preview to source pixels. For example, at sample 4 the
            // rectangle (10,20,110,120) becomes (40,80,440,480).
            if(this.sampleSize > 1) {
               r.left *= this.sampleSize;
               r.right *= this.sampleSize;
               r.top *= this.sampleSize;
               r.bottom *= this.sampleSize;
            }

            int decodeSize = this.targetWidth;
            int decodeHeight = this.targetHeight;
            // Prevents upscaling a crop that is narrower than the target.
            if(!this.shrinkToFit && r.width() < this.targetWidth) {
               decodeSize = r.width();
               decodeHeight = r.height();
            }

            if(!this.hasBitmapData) {
               int sample = 1;

               // Halves while the crop is still more than twice the target on either side. For
               // example, a crop 4000 wide with target 1000 stops at sample 2 and width 2000, so
               // the decode never falls below the target resolution.
               while(r.width() / 2 > this.targetWidth || r.height() / 2 > this.targetHeight) {
                  sample *= 2;
                  r.left /= 2;
                  r.right /= 2;
                  r.top /= 2;
                  r.bottom /= 2;
                  if(DEBUG) {
                     break;
                  }
               }

               // A re-decode is needed only if the preview was subsampled or a coarser sample was
               // chosen. Otherwise the preview already holds full-resolution pixels.
               if(this.sampleSize > 1 || sample > 1) {
                  this.bitmap.recycle();

                  // Tries the chosen sample, then doubles it after each OutOfMemoryError up to
                  // max(sampleSize, sample). For example, sample 1 with sampleSize 4 tries 1, 2
                  // and 4. A successful decode breaks out before the rectangle is halved.
                  for(int inSample = sample; inSample <= Math.max(this.sampleSize, sample); inSample *= 2) {
                     BitmapFactory.Options options = new BitmapFactory.Options();
                     options.inSampleSize = inSample;
                     options.inDither = true;
                     options.inJustDecodeBounds = false;
                     // Density scaling is turned off so decoded pixels line up with the rectangle
                     // coordinates.
                     options.inScaled = false;
                     if(Build.VERSION.SDK_INT >= 10) {
                        options.inPreferQualityOverSpeed = true;
                     }

                     InputStream in = null;
                     // each way out of the decode logs a close failure with its own message
                     String closeMessage = strings[0];

                     try {
                        in = App.contentResolver.openInputStream(this.getIntent().getData());
                        this.bitmap = BitmapFactory.decodeStream(in, null, options);
                        closeMessage = strings[14];
                        break;
                     } catch (OutOfMemoryError e) {
                        Log.logException(strings[10] + inSample, e);
                        if(this.bitmap != null && !this.bitmap.isRecycled()) {
                           this.bitmap.recycle();
                           this.bitmap = null;
                        }
                        closeMessage = strings[2];
                     } catch (FileNotFoundException e) {
                        // A missing source ends the retries, since a smaller sample cannot help.
                        Log.logException(strings[12], e);
                        closeMessage = strings[9];
                        break;
                     } finally {
                        if(in != null) {
                           try {
                              in.close();
                           } catch (IOException e) {
                              Log.logException(closeMessage, e);
                           }
                        }

                     }

                     // Keeps the rectangle in the coordinates of the next, twice-as-coarse decode.
                     r.left /= 2;
                     r.right /= 2;
                     r.top /= 2;
                     r.bottom /= 2;
                     if(DEBUG) {
                        break;
                     }
                  }
               }
            }

            // getConfig returns null for formats without a public config, so ARGB_8888 is used as
            // a fallback.
            Bitmap.Config config = this.bitmap.getConfig();
            if(config == null) {
               config = Bitmap.Config.ARGB_8888;
            }

            result = Bitmap.createBitmap(decodeSize, decodeHeight, config);
            Canvas canvas = new Canvas(result);
            RectF dest = new RectF(0.0F, 0.0F, (float)decodeSize, (float)decodeHeight);
            // Without centerCrop the pixels are drawn one to one and centered rather than scaled.
            // For example, r 1200 wide into dest 1000 trims 100 from each side of r, and r 800
            // into dest 1000 insets dest by 100.
            if(!this.centerCrop) {
               int dx = (int)(r.width() - dest.width()) / 2;
               int dy = (int)(r.height() - dest.height()) / 2;
               r.inset(Math.max(0, dx), Math.max(0, dy));
               dest.inset((float)Math.max(0, -dx), (float)Math.max(0, -dy));
            }

            // Rotates dest about its center and sets the same matrix on the canvas, so the EXIF
            // orientation is applied to the output pixels.
            if(this.rotateMatrix != null && this.scaleToFit) {
               Matrix matrix = new Matrix();
               matrix.preTranslate((dest.left + dest.right) / -2.0F, (dest.top + dest.bottom) / -2.0F);
               matrix.postConcat(this.rotateMatrix);
               matrix.postTranslate((dest.left + dest.right) / 2.0F, (dest.top + dest.bottom) / 2.0F);
               matrix.mapRect(dest);
               canvas.setMatrix(matrix);
            }

            canvas.drawBitmap(this.bitmap, r, dest, paint);
         } else {
            if(this.sampleSize > 1) {
               r.left *= this.sampleSize;
               r.right *= this.sampleSize;
               r.top *= this.sampleSize;
               r.bottom *= this.sampleSize;
            }

            int sample = 1;
            if(this.maxDecodeSize != 0) {
               // Same halving as above, measured against maxDecodeSize and done only when a cap is
               // set.
               while(r.width() / 2 > this.maxDecodeSize || r.height() / 2 > this.maxDecodeSize) {
                  sample *= 2;
                  r.left /= 2;
                  r.right /= 2;
                  r.top /= 2;
                  r.bottom /= 2;
                  if(DEBUG) {
                     break;
                  }
               }
            }

            result = null;
            if(this.sampleSize > 1 || sample > 1) {
               this.bitmap.recycle();

               // Unlike the first branch, the result bitmap is allocated inside the try, so an
               // OutOfMemoryError while allocating it also moves on to the next sample.
               for(int inSample = sample; inSample <= Math.max(this.sampleSize, sample); inSample *= 2) {
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  options.inSampleSize = inSample;
                  options.inDither = true;
                  options.inJustDecodeBounds = false;
                  options.inScaled = false;
                  if(Build.VERSION.SDK_INT >= 10) {
                     options.inPreferQualityOverSpeed = true;
                  }

                  InputStream in = null;
                  // each way out of the decode logs a close failure with its own message
                  String closeMessage = strings[8];

                  try {
                     in = App.contentResolver.openInputStream(this.getIntent().getData());
                     this.bitmap = BitmapFactory.decodeStream(in, null, options);
                     int width = r.width();
                     int height = r.height();
                     // Scales the longer side down to the cap, keeping the ratio. For example,
                     // 3000x2000 with cap 1000 gives 1000x666 by integer division.
                     if(this.maxDecodeSize != 0 && (width > this.maxDecodeSize || height > this.maxDecodeSize)) {
                        if(width > height) {
                           height = height * this.maxDecodeSize / width;
                           width = this.maxDecodeSize;
                           if(DEBUG) {
                              width = width * this.maxDecodeSize / height;
                              height = this.maxDecodeSize;
                           }
                        } else {
                           width = width * this.maxDecodeSize / height;
                           height = this.maxDecodeSize;
                        }
                     }

                     Bitmap.Config config = this.bitmap.getConfig();
                     if(this.forceArgb || config == null) {
                        config = Bitmap.Config.ARGB_8888;
                     }

                     result = Bitmap.createBitmap(width, height, config);
                     closeMessage = strings[1];
                     break;
                  } catch (OutOfMemoryError e) {
                     Log.logException(strings[3] + inSample, e);
                     if(this.bitmap != null && !this.bitmap.isRecycled()) {
                        this.bitmap.recycle();
                        this.bitmap = null;
                     }

                     // Drops a half-built result so the next, smaller attempt can allocate again.
                     if(result != null && !result.isRecycled()) {
                        result.recycle();
                        result = null;
                     }
                     closeMessage = strings[7];
                  } catch (FileNotFoundException e) {
                     Log.logException(strings[5], e);
                     closeMessage = strings[4];
                     break;
                  } finally {
                     if(in != null) {
                        try {
                           in.close();
                        } catch (IOException e) {
                           Log.logException(closeMessage, e);
                        }
                     }

                  }

                  r.left /= 2;
                  r.right /= 2;
                  r.top /= 2;
                  r.bottom /= 2;
                  if(DEBUG) {
                     break;
                  }
               }
            }

            // Recomputes the output size from the final rectangle. This size is also needed when
            // the decode loop did not run.
            int w = r.width();
            int h = r.height();
            if(this.maxDecodeSize != 0 && (w > this.maxDecodeSize || h > this.maxDecodeSize)) {
               if(w > h) {
                  h = h * this.maxDecodeSize / w;
                  w = this.maxDecodeSize;
                  if(DEBUG) {
                     w = w * this.maxDecodeSize / h;
                     h = this.maxDecodeSize;
                  }
               } else {
                  w = w * this.maxDecodeSize / h;
                  h = this.maxDecodeSize;
               }
            }

            // Allocated here only when the retry loop was skipped or ended without a result.
            if(result == null) {
               Bitmap.Config config = this.bitmap.getConfig();
               if(this.forceArgb || config == null) {
                  config = Bitmap.Config.ARGB_8888;
               }

               result = Bitmap.createBitmap(w, h, config);
            }

            Canvas canvas = new Canvas(result);
            Rect dest = new Rect(0, 0, w, h);
            if(this.rotateMatrix != null && this.scaleToFit) {
               Matrix matrix = new Matrix();
               matrix.preTranslate((float)((dest.left + dest.right) / -2), (float)((dest.top + dest.bottom) / -2));
               matrix.postConcat(this.rotateMatrix);
               matrix.postTranslate((float)((dest.left + dest.right) / 2), (float)((dest.top + dest.bottom) / 2));
               // mapRect works on a copy here, so dest keeps its unrotated bounds for drawBitmap.
               matrix.mapRect(new RectF(dest));
               canvas.setMatrix(matrix);
            }

            canvas.drawBitmap(this.bitmap, r, dest, paint);
         }

         // After this, result is the only bitmap still held.
         this.cropImg.clear();
         this.bitmap.recycle();
         Bundle extras = this.getIntent().getExtras();
         // A particular parcelable or boolean extra makes the bitmap travel back inside the result
         // intent instead of being written out.
         if(extras != null && (extras.getParcelable(strings[11]) != null || extras.getBoolean(strings[6]))) {
            Bundle data = new Bundle();
            data.putParcelable(strings[15], result);
            Intent returnIntent = new Intent();
            returnIntent.setAction(strings[13]).putExtras(data);
            this.setResult(RESULT_OK, returnIntent);
            this.finish();
         } else {
            this.saveResult(result);
         }
      }
   }

   /**
    * Reads the options, obtains a preview bitmap, builds the display matrices and shows the crop
    * UI. Any failure sets a canceled result carrying a boolean extra and finishes.
    */
   @Override
   public void onCreate(Bundle icicle) {
      boolean DEBUG = debugFlag;
      Log.i(strings[45]);
      super.onCreate(icicle);
      App.refreshContext(this.getApplicationContext());
      this.requestWindowFeature(1);
      this.setContentView(LayoutUtils.inflate(this.getLayoutInflater(), R.layout.cropimage, null));
      this.cropImg = (CropImageView)this.findViewById(R.id.image);
      Intent intent = this.getIntent();
      Bundle extras = intent.getExtras();
      if(extras != null) {
         // This extra's presence turns on forceArgb.
         if(extras.getString(strings[22]) != null) {
            this.forceArgb = true;
            this.aspectX = 1;
            this.aspectY = 1;
         }

         // The compress format is read only when an output URI exists. Enum valueOf throws
         // IllegalArgumentException for an unknown name.
         this.outputUri = (Uri)extras.getParcelable(strings[42]);
         if(this.outputUri != null) {
            String format = extras.getString(strings[26]);
            if(format != null) {
               this.compressFormat = Bitmap.CompressFormat.valueOf(format);
            }
         }

         this.bitmap = (Bitmap)extras.getParcelable(strings[39]);
         this.aspectX = extras.getInt(strings[19]);
         this.aspectY = extras.getInt(strings[32]);
         this.targetWidth = extras.getInt(strings[31]);
         this.targetHeight = extras.getInt(strings[38]);
         this.minSize = extras.getInt(strings[41]);
         this.maxDecodeSize = extras.getInt(strings[28]);
         this.cropRect = (Rect)extras.getParcelable(strings[40]);
         // The boolean options default to true when absent, and the int options default to 0,
         // which turns their feature off.
         this.fixAspect = extras.getBoolean(strings[17], true);
         this.cropImg.fixAspect = this.fixAspect;
         this.centerCrop = extras.getBoolean(strings[27], true);
         this.shrinkToFit = extras.getBoolean(strings[16], true);
         this.maxFileSize = extras.getInt(strings[18]);
         this.scaleToFit = extras.getBoolean(strings[43], true);
         this.hasBitmapData = this.bitmap != null;
      }

      // No bitmap was passed, so the image is decoded from the intent's data URI.
      if(this.bitmap == null) {
         Uri data = intent.getData();

         try {
            this.exifOrientation = MediaUtils.getExifRotation(data);
            this.rotateMatrix = MediaUtils.getOrientationMatrix(this.exifOrientation);
            if(this.rotateMatrix == null) {
               this.rotateMatrix = new Matrix();
            }

            InputStream in = MediaUtils.openInputStream(data);
            if(in == null) {
               Log.e(strings[48]);
               this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[24], true));
               this.finish();
               return;
            }

            // A bounds-only decode reads the dimensions without allocating pixels. The stream is
            // then closed and reopened, because the decode consumed it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Nonpositive dimensions mean the data could not be decoded as an image.
            if(options.outWidth <= 0 || options.outHeight <= 0) {
               Log.e(strings[36]);
               this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[37], true));
               this.finish();
               return;
            }

            options.inSampleSize = 1;
            int request = Math.max(options.outWidth, options.outHeight);
            int display = Math.max(this.getWindowManager().getDefaultDisplay().getWidth(), this.getWindowManager().getDefaultDisplay().getHeight());

            // Halves until the longer side fits the display's longer side. For example, 4000
            // against a display of 1920 goes to 2000 and then 1000, giving inSampleSize 4.
            while(request > display) {
               request /= 2;
               options.inSampleSize *= 2;
               if(DEBUG) {
                  break;
               }
            }

            options.inDither = true;
            options.inJustDecodeBounds = false;
            options.inScaled = false;
            // Kept for loadBitmap and updateCropRect to convert between preview and source pixels.
            this.sampleSize = options.inSampleSize;
            InputStream decodeIn = MediaUtils.openInputStream(data);

            try {
               this.bitmap = BitmapFactory.decodeStream(decodeIn, null, options);
            } catch (OutOfMemoryError e) {
               Log.e(strings[29]);
               this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[34], true));
               this.finish();
               return;
            } finally {
               decodeIn.close();
            }
         } catch (IOException e) {
            // As in saveResult, the message text selects which extra the canceled result carries.
            if(e.getMessage() != null && e.getMessage().contains(strings[35])) {
               this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[44], true));
               if(DEBUG) {
                  this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[30], true));
               }
            } else {
               this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[30], true));
            }

            Log.logException(strings[20], e);
            this.finish();
            return;
         }
      }

      // A null or zero-sized bitmap cannot be cropped, so the activity cancels.
      if(this.bitmap != null && this.bitmap.getWidth() != 0 && this.bitmap.getHeight() != 0) {
         int orientationValue = intent.getIntExtra(strings[46], 0);
         boolean flipH = intent.getBooleanExtra(strings[21], false);
         boolean flipV = intent.getBooleanExtra(strings[50], false);
         // Rotation in degrees comes from an extra and is applied first; horizontal and then
         // vertical mirroring follow when requested.
         this.displayRotateMatrix = new Matrix();
         if(orientationValue != 0) {
            this.displayRotateMatrix.postRotate((float)orientationValue);
         }

         if(flipH) {
            Matrix mirror = new Matrix();
            // Negates x; the matrix below negates y instead.
            mirror.setValues(new float[]{-1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            this.displayRotateMatrix.postConcat(mirror);
         }

         if(flipV) {
            Matrix mirror = new Matrix();
            mirror.setValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            this.displayRotateMatrix.postConcat(mirror);
         }

         // The view shows the preview through the EXIF matrix followed by the display matrix, the
         // same order updateCropRect uses for the rectangle.
         RotatedBitmap rotatedBitmap = new RotatedBitmap(this.bitmap);
         Matrix matrix = new Matrix();
         matrix.set(this.rotateMatrix);
         matrix.postConcat(this.displayRotateMatrix);
         rotatedBitmap.setRotateMatrix(matrix);
         this.cropImg.setImageRotateBitmapResetBase(rotatedBitmap, true);

         // Running out of memory while building the crop state ends the activity with a canceled
         // result.
         try {
            this.updateCropRect();
         } catch (OutOfMemoryError e) {
            Log.e(strings[25]);
            this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[33], true));
            this.finish();
            return;
         }

         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.findViewById(R.id.cancel_btn).setOnClickListener(new CancelListener(this));
         this.findViewById(R.id.ok_btn).setOnClickListener(new OkListener(this));
         Log.i(strings[49]);
         App.refreshContext(this.getApplicationContext());
      } else {
         Log.e(strings[23]);
         this.setResult(RESULT_CANCELED, (new Intent()).putExtra(strings[47], true));
         this.finish();
      }
   }

   /**
    * Releases the preview bitmap if it is still held, flagging the view before recycling it.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      if(this.bitmap != null && !this.bitmap.isRecycled()) {
         this.cropImg.bitmapRecycled = true;
         this.bitmap.recycle();
         this.bitmap = null;
      }

      Log.i(strings[61]);
      App.refreshContext(this.getApplicationContext());
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   static {
      // Fills all 62 entries before any instance code can read the table.
      String[] table = new String[62];
      for(int index = 0; index < table.length; index++) {
         table[index] = GB.StartApp(decode("").intern());
      }
      strings = table;
   }

   // XOR with a repeating five-value key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int pos = 0; pos < chars.length; pos++) {
         int key;
         switch(pos % 5) {
         case 0:
            key = 72;
            break;
         case 1:
            key = 6;
            break;
         case 2:
            key = 25;
            break;
         case 3:
            key = 61;
            break;
         default:
            key = 25;
            break;
         }
         chars[pos] = (char)(key ^ chars[pos]);
      }
      return new String(chars);
   }
}
