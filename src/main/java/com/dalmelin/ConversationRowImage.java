/*
 * Renders an image message in a conversation and keeps it in step with its MediaData. The
 * constructor, rebind and setMessage all end in bindMessage. bindMessage picks the controls for
 * the transfer state, lays out the caption and date, then reads the image size from the local file
 * or the embedded thumbnail so RowImageView can measure before ThumbnailLoader supplies the bitmap
 * through the displayer. bindMediaContent opens the full image, or a gallery when the file is
 * missing. RowImageView sizes itself to a bounded width and aspect ratio, then draws the cropped
 * bitmap, an optional shade and a balloon frame from static drawables shared by every row.
 */
package com.dalmelin;

import android.app.Activity;
import android.backport.util.Base64;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.gb.atnfas.PreviewImage;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.BitmapDisplayer;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.ThumbnailLoader;

import java.io.File;
import java.io.IOException;

public class ConversationRowImage extends ConversationRowMedia {
   /**
    * Field initializers run after the superclass constructor returns, so this lookup sees the view
    * tree the superclass has set up by then.
    */
   private final TextView controlButton = (TextView)this.findViewById(R.id.control_btn);
   /**
    * Created in the constructor and handed to ThumbnailLoader.load on every bind.
    */
   private BitmapDisplayer displayer;
   private final CircularProgressBar progressBar;
   private final RowImageView imageView;
   private final TextEmojiLabel caption;
   private final View controlFrame;
   private final View cancelButton;
   /**
    * Shared by all rows; RowImageView.onDraw reads it through getMediaShade and sets its bounds on
    * each draw.
    */
   private static final Drawable mediaShade;
   public static final Drawable outgoingFrame;
   public static final Drawable incomingFrame;
   private final PreviewImage prev;
   /**
    * Filled once by the static block; index 0 names the EXIF attribute read in bindMessage, and
    * the other indexes serve as log fragments and intent extra keys in bindMediaContent.
    */
   private static final String[] strings;

   static {
      // Obfuscated strings, XOR-decoded and passed through GB.StartApp
      String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         // Each entry keeps its position, because callers look the results up by fixed index.
         decoded[index] = GB.StartApp(decode(encoded[index]));
      }
      strings = decoded;
      // Resources come from the application context at class load, so App.getInstance must already
      // return the application when this class is first used.
      incomingFrame = new MirroredInsetDrawable(App.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.balloon_incoming_frame));
      outgoingFrame = new MirroredInsetDrawable(App.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.balloon_outgoing_frame));
      mediaShade = new MirroredInsetDrawable(App.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.balloon_media_botshade));
   }

   /**
    * XORs each character with a key picked by its position modulo 5, cycling 90, 6, 1, 32, 91. For
    * example, position 7 gives 7 % 5 = 2, so key 1. Applying the same pass twice restores the
    * input, and the result is interned.
    */
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 90;
            break;
         case 1:
            key = 6;
            break;
         case 2:
            key = 1;
            break;
         case 3:
            key = 32;
            break;
         default:
            key = 91;
            break;
         }
         chars[index] = (char)(key ^ chars[index]);
      }
      return new String(chars).intern();
   }

   static Drawable getMediaShade() {
      return mediaShade;
   }

   /**
    * Exposes the private image view to other code in the package that holds a row.
    */
   static RowImageView getImageView(ConversationRowImage row) {
      return row.imageView;
   }

   private void bindMessage(MediaAttachment message) {
      this.prev.setPreviewUrl(message.label);
      boolean fileExists = true;
      int orientation = 0;
      boolean debug = DialogToastActivity.debugMode;
      MediaData data = (MediaData)message.payload;
      // Clears any bitmap left from an earlier message, so a reused row draws nothing stale until
      // the loader sets a new one.
      this.imageView.bitmap = null;
      this.imageView.mediaData = data;
      transferState: {
         // Three control states: transferring (progress and cancel), available (no overlay, tap
         // opens the file) and otherwise (a retry or download button showing the size).
         if (data.transferring) {
            this.controlFrame.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.controlButton.setText("");
            this.controlButton.setVisibility(View.GONE);
            this.prev.setVisibilityUnlessHidden(8);
            clickSetup: {
               // An outgoing message still uploading keeps the tap that opens the file; an
               // incoming download in progress has no tap on the image.
               if (message.key.fromMe) {
                  this.imageView.setOnClickListener(this.fileLoader);
                  if (!debug) {
                     break clickSetup;
                  }
               }
               this.imageView.setOnClickListener(null);
            }

            this.controlButton.setOnClickListener(this.transferLoader);
            this.progressBar.setOnClickListener(this.transferLoader);
            // Truncates the progress to an int, so any value below 1 becomes 0 and shows the
            // indeterminate spinner in its own colour.
            int progress = (int)data.progress;
            this.progressBar.setIndeterminate(progress == 0);
            this.progressBar.setProgressBarColor(progress == 0 ? this.getResources().getColor(R.color.media_message_progress_indeterminate) : this.getResources().getColor(R.color.media_message_progress_determinate));
            this.progressBar.setProgress(progress);
            if (!debug) {
               break transferState;
            }
         }

         playState: {
            if (!data.transferred) {
               // Besides transferred media, a deleted outgoing message counts as available unless
               // it went to a broadcast JID; anything else falls through to the retry or download
               // controls.
               if (!message.deleted || !message.key.fromMe || ContactRecord.isBroadcastJid(message.key.remoteJid)) {
                  break playState;
               }
            }

            this.controlFrame.setVisibility(View.GONE);
            this.controlButton.setText(R.string.play);
            this.controlButton.setVisibility(View.GONE);
            this.prev.setVisibilityUnlessHidden(8);
            this.progressBar.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            this.controlButton.setOnClickListener(this.fileLoader);
            this.imageView.setOnClickListener(this.fileLoader);
            if (!debug) {
               break transferState;
            }
         }

         this.controlFrame.setVisibility(View.VISIBLE);
         this.progressBar.setVisibility(View.GONE);
         this.cancelButton.setVisibility(View.GONE);
         this.controlButton.setVisibility(View.VISIBLE);
         this.prev.setVisibilityUnlessHidden(0);
         // An outgoing message with no local file but with a label is offered for download rather
         // than re-upload.
         boolean sentWithoutLocalFile = message.key.fromMe && data.file == null && message.label != null;

         retryState: {
            if (message.key.fromMe && !sentWithoutLocalFile) {
               this.controlButton.setText(R.string.retry);
               this.controlButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_upload, 0, 0, 0);
               this.controlButton.setOnClickListener(this.retryListener);
               this.imageView.setOnClickListener(this.fileLoader);
               if (!debug) {
                  break retryState;
               }
            }

            // Formats message.lastModified as a short file size for the download button; 1536, for
            // example, shows as about 1.5 KB.
            this.controlButton.setText(Formatter.formatShortFileSize(App.getInstance(), message.lastModified));
            this.controlButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_download, 0, 0, 0);
            this.controlButton.setOnClickListener(this.thumbLoader);
            this.imageView.setOnClickListener(this.thumbLoader);
         }
         this.controlButton.setVisibility(View.VISIBLE);
         this.prev.setVisibilityUnlessHidden(0);
      }

      this.imageView.setOnLongClickListener(this.longClickListener);
      View dateWrapper = this.findViewById(R.id.date_wrapper);
      captionState: {
         if (!TextUtils.isEmpty(message.encoding)) {
            this.caption.setVisibility(View.VISIBLE);
            int dateWidth = 0;
            if (App.isNotStopped()) {
               // A newline at index 0, or none at all, uses the whole caption. Otherwise the last
               // line keeps its leading newline, so "hi\nthere" tests "\nthere".
               int lastLineStart = message.encoding.lastIndexOf('\n');
               String lastLine = lastLineStart > 0 ? message.encoding.substring(lastLineStart) : message.encoding;
               // Width is reserved for the date only when the last line is not right-to-left;
               // otherwise dateWidth stays 0.
               if (!android.text.BidiFormatter.getInstance().isRtl(lastLine)) {
                  // Both specs are UNSPECIFIED (mode 0), so the measured width is the date's
                  // natural width.
                  dateWrapper.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                  dateWidth = dateWrapper.getMeasuredWidth();
               }
            }

            String text = message.encoding;
            // With no width reserved for the date, the caption ends with a line break
            String captionText = dateWidth == 0 ? text + "\n" : text;
            // dateWidth tells the caption layout how much room to leave beside its last line for
            // the date.
            this.setMessageText2(captionText, this.caption, dateWidth, message);
            this.dateView.setTextColor(this.getContext().getResources().getColor(R.color.conversation_row_date));
            dateWrapper.setPadding(this.getResources().getDimensionPixelSize(R.dimen.conversation_image_date_padding_right), 0, this.getResources().getDimensionPixelSize(R.dimen.conversation_image_date_padding_right), this.getResources().getDimensionPixelSize(R.dimen.conversation_image_date_padding_bottom));
            // With a caption the date uses the normal row colour and padding, and no shade is
            // drawn over the image.
            this.imageView.showMediaShade = false;
            if (!debug) {
               break captionState;
            }
         }

         // Without a caption the date sits on the image, so it takes the on-media colour and
         // padding, and the shade is enabled behind it.
         this.caption.setVisibility(View.GONE);
         this.dateView.setTextColor(this.getContext().getResources().getColor(R.color.conversation_row_image_text));
         dateWrapper.setPadding(this.getResources().getDimensionPixelSize(R.dimen.conversation_image_date_padding_right_on_media), 0, this.getResources().getDimensionPixelSize(R.dimen.conversation_image_date_padding_right_on_media), this.getResources().getDimensionPixelSize(R.dimen.conversation_image_date_padding_bottom_on_media));
         this.imageView.showMediaShade = true;
      }

      // Read by onDraw to pick the incoming or outgoing frame.
      this.imageView.outgoing = message.key.fromMe;
      if (this.dateView != null) {
         statusIcon: {
            // Deleted messages outside groups get a status icon beside the date, in the on-media
            // variant when there is no caption; every other case clears the date's drawables.
            if (message.deleted && GB.hideDeletedMediaControls() && !ContactRecord.isGroupJid(message.key.remoteJid)) {
               this.dateView.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(message.encoding) ? R.drawable.broadcast_status_icon_onmedia : R.drawable.broadcast_status_icon, 0, 0, 0);
               if (!debug) {
                  break statusIcon;
               }
            }
            this.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
         }
      }

      BitmapFactory.Options options = new BitmapFactory.Options();
      // Only outWidth and outHeight are filled; no pixels are decoded, and they stay 0 when
      // decoding fails.
      options.inJustDecodeBounds = true;
      if (data.file == null || !data.file.exists()) {
         fileExists = false;
      }

      boundsSource: {
         if (fileExists) {
            // A readable local file is the preferred size source; otherwise the thumbnail is used.
            BitmapFactory.decodeFile(data.file.getAbsolutePath(), options);
            if (!debug) {
               break boundsSource;
            }
         }

         byte[] thumbnail;
         // A nonzero thumbnailMode means raw bytes are stored; otherwise the Base64 text is
         // decoded.
         if (message.thumbnailMode != 0) {
            thumbnail = message.getThumbnailBytes();
         } else if (message.getThumbnailBase64() != null && message.getThumbnailBase64().length() > 0) {
            try {
               thumbnail = Base64.decode(message.getThumbnailBase64(), 0);
            } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException | IllegalArgumentException e) {
               // Malformed Base64 counts as no thumbnail, which leaves the bounds at 0 and leads
               // to the fallback size.
               thumbnail = null;
            }
         } else {
            thumbnail = null;
         }

         if (thumbnail != null) {
            BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length, options);
         }
      }

      sizeSource: {
         if (options.outWidth > 0 && options.outHeight > 0) {
            if (fileExists) {
               try {
                  // Read only from a real file, with 1 as the default; an IOException leaves
                  // orientation at 0, which is treated as unrotated.
                  orientation = new ExifInterface(data.file.getAbsolutePath()).getAttributeInt(strings[0], 1);
               } catch (IOException e) {
                  // keep the default orientation
               }
            }

            // EXIF orientations 6 and 8 are quarter-turn rotations
            if (orientation == 6 || orientation == 8) {
               // Swaps the sides for rotated images, so a 4000×3000 file with orientation 6 is
               // measured as 3000 wide by 4000 high.
               this.imageView.imageWidth = options.outHeight;
               this.imageView.imageHeight = options.outWidth;
               if (debug) {
                  this.imageView.imageWidth = options.outWidth;
                  this.imageView.imageHeight = options.outHeight;
               }
            } else {
               this.imageView.imageWidth = options.outWidth;
               this.imageView.imageHeight = options.outHeight;
            }

            ThumbnailLoader.load(message, this.imageView, this.displayer);
            if (!debug) {
               break sizeSource;
            }
         }

         // Without known bounds the row assumes a 16:9 box as wide as the screen: 1080 pixels give
         // 1080 × 9 / 16 = 607.
         this.imageView.imageWidth = this.getResources().getDisplayMetrics().widthPixels;
         this.imageView.imageHeight = this.imageView.imageWidth * 9 / 16;
         ThumbnailLoader.load(message, this.imageView, this.displayer);
      }

      // Makes onMeasure run again with the new imageWidth and imageHeight.
      this.imageView.requestLayout();
   }

   public ConversationRowImage(Context context, MediaAttachment message) {
      super(context, message);
      this.displayer = new ConversationRowImageCallback(this);
      // The preview view comes from an ID that GB supplies, not from the R resources.
      this.prev = (PreviewImage)this.findViewById(GB.getIDPreview());
      this.prev.setPreviewUrl(message.label);
      this.imageView = (RowImageView)this.findViewById(R.id.image);
      this.progressBar = (CircularProgressBar)this.findViewById(R.id.progress_bar);
      // A background colour of 0 is fully transparent, so only the progress arc is drawn.
      this.progressBar.setProgressBarBackgroundColor(0);
      this.cancelButton = this.findViewById(R.id.cancel_download);
      this.controlFrame = this.findViewById(R.id.control_frame);
      this.caption = (TextEmojiLabel)this.findViewById(R.id.caption);
      // Links in the caption go through the link handler, while the label's own linkifying and
      // click handling are turned off.
      this.caption.setLinkHandler(new ClickableSpanMovementMethod());
      this.caption.setAutoLinkMask(0);
      this.caption.setLinksClickable(false);
      this.caption.setFocusable(false);
      this.caption.setClickable(false);
      this.caption.setLongClickable(false);
      // Called last, because bindMessage uses every view field assigned above.
      this.bindMessage(message);
   }

   @Override
   public void rebind() {
      super.rebind();
      // The superclass rebind runs first, then this row refreshes its own views from the current
      // message.
      this.bindMessage(this.message);
   }

   @Override
   protected int getIncomingLayoutId() {
      return R.layout.conversation_row_image_left;
   }

   @Override
   protected int getOutgoingLayoutId() {
      return R.layout.conversation_row_image_right;
   }

   @Override
   protected void bindMediaContent() {
      boolean fileFound = false;
      MediaData data = (MediaData)this.message.payload;
      // Only outgoing or fully transferred media can be opened; a tap on anything else does
      // nothing here.
      if (this.message.key.fromMe || data.transferred) {
         if (data.file != null) {
            Uri uri = Uri.fromFile(data.file);
            // The path is passed through GB.ChangeFile before the existence check, so the check
            // applies to the mapped file.
            String path = GB.ChangeFile(uri.getPath());
            File file = new File(path);
            fileFound = file.exists();
         }

         Log.i(strings[16] + this.message.key.fromMe + strings[15] + this.message.typeCode + strings[3] + this.message.altText + strings[13] + MediaUtils.shortenUrlString(this.message.label) + strings[2] + data.file + strings[17] + data.progress + strings[7] + data.transferred + strings[9] + data.transferring + strings[5] + data.fileSize + strings[6] + this.message.lastModified + strings[14] + this.message.timestamp);
         if (!fileFound) {
            Log.w(strings[10]);
         }

         // With strictMediaCheck, a missing file triggers a storage check on the hosting activity
         // and nothing is opened.
         if (!fileFound && strictMediaCheck) {
            Context context = this.getContext();
            if (context instanceof DialogToastActivity) {
               App.checkStorage((DialogToastActivity)context);
            }

            if (!DialogToastActivity.debugMode) {
               return;
            }
         }

         Intent intent;
         if (fileFound) {
            // MediaView receives the image view along with the message and chat.
            intent = MediaView.createIntent(this.message, this.message.key.remoteJid, this.getContext(), this.imageView);
            if (strictMediaCheck) {
               intent.putExtra(strings[1], true);
            }

            this.getContext().startActivity(intent);
            // The default activity animation is suppressed when MediaView reports a shared
            // transition.
            if (MediaView.hasSharedTransition() && this.getContext() instanceof Activity) {
               ((Activity)this.getContext()).overridePendingTransition(0, 0);
            }
         } else {
            // With no file, a MediaGallery opens for the chat instead, keyed by the hash of the
            // message key.
            intent = new Intent(this.getContext(), MediaGallery.class);
            intent.putExtra(strings[12], -1);
            intent.putExtra(strings[8], true);
            intent.putExtra(strings[11], this.message.key.remoteJid);
            intent.putExtra(strings[4], this.message.key.hashCode());
            this.getContext().startActivity(intent);
         }
      }

   }

   @Override
   protected int getStarDrawableId() {
      // Captioned images use the normal star; bare images use the media variant drawn over the
      // picture.
      return (TextUtils.isEmpty(this.message.encoding) ? R.drawable.message_star_media : R.drawable.message_star);
   }

   @Override
   protected int getStatusIconId(int status) {
      int defaultIcon = GB.TickStyle(2);
      boolean debug = DialogToastActivity.debugMode;
      // Captioned messages show the normal status icons; only bare images get TickStyle variants
      // for drawing on media.
      if (!TextUtils.isEmpty(this.message.encoding)) {
         return super.getStatusIconId(status);
      }

      int icon;
      statusIcon: {
         // Thresholds are checked from highest to lowest with MessageStatus.compare, so a status
         // at or above 13 never reaches the later tests; a status ranked at 5 through 12 gives
         // TickStyle(6).
         if (MessageStatus.compare(status, 13) >= 0) {
            icon = GB.TickStyle(0);
            if (!debug) {
               break statusIcon;
            }
         }

         if (MessageStatus.compare(status, 5) >= 0) {
            icon = GB.TickStyle(6);
            if (!debug) {
               break statusIcon;
            }
         }

         if (MessageStatus.compare(status, 4) == 0) {
            icon = GB.TickStyle(4);
            if (debug) {
               icon = defaultIcon;
            }
         } else {
            icon = defaultIcon;
         }
      }

      // With logLevel 3, status 7 always shows the default icon, whatever was chosen above.
      if (App.logLevel == 3 && status == 7) {
         return defaultIcon;
      }
      return icon;
   }

   @Override
   public void setMessage(MediaAttachment newMessage, boolean force) {
      boolean rebindNeeded;
      // The check runs before the superclass call, against the message currently held; the same
      // object is rebound only when force is set.
      if (!force && newMessage == this.message) {
         rebindNeeded = false;
      } else {
         rebindNeeded = true;
      }

      super.setMessage(newMessage, force);
      if (rebindNeeded) {
         this.bindMessage(newMessage);
      }

   }

   /**
    * A view used to display an image in a ConversationRow.
    */
   public static class RowImageView extends ImageView {
      /**
       * Oriented size set by bindMessage; it drives onMeasure and the face-crop math in onDraw.
       */
      private int imageWidth;
      private Bitmap bitmap;
      private int imageHeight;
      private boolean showMediaShade;
      private MediaData mediaData;
      private boolean outgoing;
      private Paint paint = new Paint();
      /**
       * Reused on every draw and set to the full view bounds, which the shade and frame also use.
       */
      private Rect dstRect = new Rect();
      private Rect spareRect = new Rect();

      public RowImageView(Context context) {
         super(context);
         this.initPaint();
      }

      public RowImageView(Context context, AttributeSet attrs) {
         super(context, attrs);
         this.initPaint();
      }

      public RowImageView(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
         this.initPaint();
      }

      /**
       * Only stores the reference; nothing here calls invalidate.
       */
      static void setBitmap(RowImageView view, Bitmap bitmap) {
         view.bitmap = bitmap;
      }

      private void initPaint() {
         this.paint.setAntiAlias(true);
         this.paint.setDither(true);
         this.paint.setFilterBitmap(true);
         // -1 is opaque white, so bitmaps are drawn at full alpha.
         this.paint.setColor(-1);
      }

      @Override
      protected void onDraw(Canvas canvas) {
         boolean debug = DialogToastActivity.debugMode;
         this.paint.setColor(-1);
         this.dstRect.set(0, 0, this.getWidth(), this.getHeight());
         // With no bitmap yet, plain ImageView drawing is used.
         if (this.bitmap == null) {
            super.onDraw(canvas);
         } else {
            Rect srcRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            // A 300×600 bitmap with imageWidth 600, imageHeight 1200 and faceY 500 passes 500 >
            // 200. It crops 300 rows: bottom = min(600, 500 × 600 / 1200 + 200) = 450 and top =
            // 150. Without faceY, imageHeight / 3 is used instead.
            if (this.bitmap.getHeight() > this.bitmap.getWidth()) {
               // Tall images are cropped to a square, kept around the face if one is known
               srcRect.bottom = this.bitmap.getWidth();
               int faceY;
               if (this.mediaData.faceY > 0) {
                  faceY = this.mediaData.faceY;
               } else {
                  faceY = this.imageHeight / 3;
               }
               if (faceY > this.imageWidth / 3) {
                  int cropHeight = srcRect.bottom;
                  srcRect.bottom = Math.min(this.bitmap.getHeight(), faceY * this.bitmap.getHeight() / this.imageHeight + cropHeight * 2 / 3);
                  srcRect.top = srcRect.bottom - cropHeight;
                  // When the window would start above the bitmap, it is pinned to the top.
                  if (srcRect.top < 0) {
                     srcRect.top = 0;
                     srcRect.bottom = cropHeight;
                  }
               }
            }
            // Images wider than 2.4:1 are cropped from the centre. For 1000×300: 300 × 24 / 10 =
            // 720, so left = 140 and right = 860.
            if (this.bitmap.getWidth() * 10 > this.bitmap.getHeight() * 24) {
               srcRect.left = (this.bitmap.getWidth() - this.bitmap.getHeight() * 24 / 10) / 2;
               srcRect.right = (this.bitmap.getWidth() + this.bitmap.getHeight() * 24 / 10) / 2;
            }
            canvas.drawBitmap(this.bitmap, srcRect, this.dstRect, this.paint);
            if (debug) {
               super.onDraw(canvas);
            }
         }
         if (this.showMediaShade) {
            if (App.isNotStopped()) {
               // The shade goes in the bottom-right corner, or bottom-left when App.isNotStopped
               // is false.
               ConversationRowImage.getMediaShade().setBounds(this.dstRect.right - ConversationRowImage.getMediaShade().getIntrinsicWidth(), this.dstRect.bottom - ConversationRowImage.getMediaShade().getIntrinsicHeight(), this.dstRect.right, this.dstRect.bottom);
               if (debug) {
                  ConversationRowImage.getMediaShade().setBounds(this.dstRect.left, this.dstRect.bottom - ConversationRowImage.getMediaShade().getIntrinsicHeight(), this.dstRect.left + ConversationRowImage.getMediaShade().getIntrinsicWidth(), this.dstRect.bottom);
               }
            } else {
               ConversationRowImage.getMediaShade().setBounds(this.dstRect.left, this.dstRect.bottom - ConversationRowImage.getMediaShade().getIntrinsicHeight(), this.dstRect.left + ConversationRowImage.getMediaShade().getIntrinsicWidth(), this.dstRect.bottom);
            }
            ConversationRowImage.getMediaShade().draw(canvas);
         }
         Drawable frame;
         if (!this.outgoing) {
            frame = ConversationRowImage.incomingFrame;
         } else {
            frame = ConversationRowImage.outgoingFrame;
         }
         // The frame covers the whole view and is drawn last, over the image and shade.
         frame.setBounds(this.dstRect);
         frame.draw(canvas);
      }

      @Override
      protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // Width is at most 70% of the shorter screen side; the aspect ratio is kept between 1:1 and 2.4:1
         View decorView = ((Activity)this.getContext()).getWindow().getDecorView();
         // On a 1080×1920 window the width is 756. An AT_MOST parent spec can only lower it.
         int width = Math.min(decorView.getWidth(), decorView.getHeight()) * 70 / 100;
         if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, View.MeasureSpec.getSize(widthMeasureSpec));
         }
         // The image's aspect ratio is kept. A 3000×4000 image at width 756 would be 1008 high, so
         // it is clamped to a 756 square.
         int height = this.imageHeight * width / this.imageWidth;
         if (height > width) {
            if (!DialogToastActivity.debugMode) {
               this.setMeasuredDimension(width, width);
               return;
            }
            height = width;
         }
         // A 4000×1000 image at width 756 gets height 189. That is wider than 2.4:1, so the height
         // becomes 756 × 10 / 24 = 315, matching the crop in onDraw.
         if (width * 10 > height * 24) {
            height = width * 10 / 24;
         }
         this.setMeasuredDimension(width, height);
      }
   }
}
