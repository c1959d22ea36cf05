/*
 * Background worker that decodes thumbnails for media attachments and hands them to the
 * MediaView's UI thread. enqueue adds a PhotoRecord to the pending stack and wakes the worker. run
 * waits while the stack is empty, takes a record, and decodes either a downsampled photo with its
 * EXIF orientation or a video thumbnail. It then posts a PhotoRotationTask with the bitmap and
 * rotation. The pending stack is the state shared between callers and this thread, and records are
 * processed only after the thread has been started.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.IOException;
import java.util.Stack;

class MediaThumbnailLoader2 extends Thread {
    final MediaView view;
    /**
     * Guarded by its own monitor; enqueue notifies on it and run waits on it.
     */
    private Stack pending;
    /**
     * Built once by the static initializer: slot 0 goes to getSystemService for the window
     * manager, slot 1 is the EXIF attribute read for rotation, and slot 2 is the warning logged
     * when a video thumbnail is null.
     */
    private static final String[] strings;

    static {
        String[] decodedStrings = new String[3];
        String input = "";
        int i = -1;
        int index = 0;
        // Each pass XORs the input with a key picked by position modulo 5, passes it through
        // GB.StartApp and stores the result; i steps from -1 to 0 to 1, filling slots 0, 1 and 2
        // before the break.
        while (true) {
            char[] chars = input.toCharArray();
            int charsCount = chars.length;
            for (int charIndex = 0; charsCount > charIndex; charIndex++) {
                char decodeKey = chars[charIndex];
                switch (charIndex % 5) {
                    case 0:
                        decodeKey = (char) (decodeKey ^ 16);
                        break;
                    case 1:
                        decodeKey = (char) (decodeKey ^ 90);
                        break;
                    case 2:
                        decodeKey = (char) (decodeKey ^ 66);
                        break;
                    case 3:
                        decodeKey = (char) (decodeKey ^ 64);
                        break;
                    default:
                        decodeKey = (char) (decodeKey ^ 45);
                        break;
                }
                chars[charIndex] = decodeKey;
            }
            input = GB.StartApp(new String(chars).intern());
            switch (i) {
                case 0:
                    decodedStrings[index] = input;
                    index = 2;
                    input = "";
                    i = 1;
                    continue;
                case 1:
                    decodedStrings[index] = input;
                    break;
                default:
                    decodedStrings[index] = input;
                    input = "";
                    index = 1;
                    i = 0;
                    continue;
            }
            break;
        }
        strings = decodedStrings;
    }

    private MediaThumbnailLoader2(MediaView mediaView) {
        this.pending = new Stack();
        this.view = mediaView;
    }

    /**
     * The access argument is ignored; every loader starts with an empty stack.
     */
    MediaThumbnailLoader2(MediaView mediaView, Object access) {
        this(mediaView);
    }

    @SuppressWarnings("synthetic-access")
	public void enqueue(MediaAttachment mediaMessage, PhotoView photo) {
        // The record carries this loader, the attachment and the target view.
        PhotoRecord newRecord = new PhotoRecord(this, mediaMessage, photo);
        synchronized (this.pending) {
            // run pops from the end, so inserting at index 0 makes the stack hand out records in
            // the order they were enqueued.
            this.pending.add(0, newRecord);
            // Wakes the worker if it is blocked in wait on this same monitor.
            this.pending.notifyAll();
        }
    }

    @SuppressWarnings("synthetic-access")
	@Override
    public void run() {
        boolean debugging = DialogToastActivity.debugMode;

        try {
            do {
                if (this.pending.size() == 0) {
                    synchronized (this.pending) {
                        // Blocks until enqueue notifies. An interrupt here throws
                        // InterruptedException, which leaves the loop and reaches the final clear.
                        this.pending.wait();
                    }
                }
                // Checked again because wait can return without a new record having been added.
                if (this.pending.size() != 0) {
                    PhotoRecord record;
                    synchronized (this.pending) {
                        record = (PhotoRecord) this.pending.pop();
                    }
                    // 1 equals ExifInterface.ORIENTATION_NORMAL and stays unchanged for videos or
                    // when EXIF cannot be read.
                    int rotation = 1;
                    Bitmap bitmap = null;

                    MediaData mediaData = (MediaData) record.message.payload;
                    // An attachment without a local file still uses up its record, but nothing is
                    // posted for it.
                    if (mediaData.file != null) {
                        // typeCode 1 takes the image path and 3 the video path; any other code
                        // leaves bitmap null.
                        if (record.message.typeCode == 1) {
                            // Get photo size without loading into memory
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true; // Don't load bitmap into
																// memory
                            BitmapFactory.decodeFile(mediaData.file.getAbsolutePath(), options);
                            // The bounds pass filled outWidth and outHeight without pixels;
                            // clearing the flag makes the next decode produce a bitmap.
                            options.inJustDecodeBounds = false;
                            // Purge pixels when app runs low on memory
                            options.inPurgeable = true;
                            options.inInputShareable = true;

                            // Get necessary scale ratio to prevent loading OutOfMemory
                            int w = record.photo.getWidth();
                            int h = record.photo.getHeight();
                            // Fallback to full screen size if size cannot be measured
                            if (w == 0 || h == 0) {
                                WindowManager window = (WindowManager) App.getApplication().getSystemService(strings[0]);
                                Display display = window.getDefaultDisplay();
								// getSize needs API 13; older devices fall back to getWidth and
								// getHeight.
								if (android.os.Build.VERSION.SDK_INT >= 13) {
                                    Point size = new Point();
                                    display.getSize(size);
                                    w = size.x;
                                    h = size.y;
									if (debugging) {
                                        w = display.getWidth();
                                        h = display.getHeight();
                                    }
                                }
                                else {
                                    // Try older methods for moderately old devices
                                    w = display.getWidth();
                                    h = display.getHeight();
                                }
                            }
                            options.inSampleSize = 1;
                            // Double the sample size until the image is at most four times the target area
							if (w > 0 && h > 0) {
                                do {
                                    // Example for a 4000x3000 photo and a 500x400 view: 12,000,000
                                    // exceeds 800,000, so the sample size becomes 2 with a
                                    // 1000x800 target (3,200,000). That is still too small, so it
                                    // becomes 4 with 2000x1600 (12,800,000), where the loop stops
                                    // and the decode yields about 1000x750.
                                    if (options.outWidth * options.outHeight <= w * h * 4) {
                                        break;
                                    }
                                    options.inSampleSize *= 2;
                                    w *= 2;
                                    h *= 2;
								} while (!debugging);
                            }
                            
                            try {
                                // The whole file is read into memory and decoded from bytes. An
                                // IOException from reading leaves bitmap null, while one from
                                // ExifInterface keeps the decoded bitmap with rotation 1.
                                byte[] fileData = StreamUtils.readFile(mediaData.file);
                                bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length, options);
                                ExifInterface exif = new ExifInterface(mediaData.file
                                    .getAbsolutePath());
                                rotation = exif.getAttributeInt(strings[1], ExifInterface.ORIENTATION_NORMAL);
                            }
                            catch (IOException ex) {
                            }
                        }
                        else if (record.message.typeCode == 3) {
                            // Load video thumbnail
                            try {
                                // Only OutOfMemoryError is caught here, and the view is told
                                // through handleOutOfMemory.
                                bitmap = MediaUtils.extractThumbnail(mediaData.file
                                    .getAbsolutePath());
                                if (bitmap == null) {
                                    Log.w(strings[2]);
                                }
                            }
                            catch (OutOfMemoryError ex) {
                                Log.errorException(ex);
                                this.view.handleOutOfMemory();
                            }
                        }
                    }

                    // When decoding produced nothing, the view gets no callback for this record.
                    if (bitmap != null) {
                        // Change thumbnail on UI thread
						final PhotoView finalPhoto = record.photo;
						final int finalRotation = rotation;
                        // The view update runs on the UI thread; this thread only decodes.
                        this.view.runOnUiThread(new PhotoRotationTask(this, finalRotation, finalPhoto, bitmap));
                    }
                }
            } while (!Thread.interrupted());
        } catch (InterruptedException ex) {
        }
        // Records still queued when the loop ends are dropped.
        this.pending.clear();
    }
}
