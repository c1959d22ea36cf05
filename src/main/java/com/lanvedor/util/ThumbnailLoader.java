/*
 * Loads attachment thumbnails into ImageViews through one shared instance. decodeBitmap checks an
 * LruCache, then a map of soft references, and only then decodes bytes carried by the attachment,
 * caching the result. When a BitmapDisplayer is given, it shows what was found. If that bitmap was
 * just decoded or is small for its target, enqueueLoad pushes an ImageRequest for a background
 * ThumbnailLoaderThread. The request stack is both the lock and the notify target, and static
 * accessors expose caches, handler and queue within the package.
 */
package com.lanvedor.util;

import android.backport.util.Base64;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.gb.atnfas.GB;
import com.dalmelin.AppConfig2;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

public class ThumbnailLoader {
    /**
     * Time in milliseconds of the last setFastScroll(true), or 0 after setFastScroll(false).
     */
    private static long lastRequestTime;
    /**
     * Keyed by attachment holder and built in the constructor, so it exists before any decode.
     */
    private LruCache memoryCache;
    public static BitmapFactory.Options decodeOptions;
    /**
     * Maps a holder to a SoftReference of a bitmap; here it is only read and pruned, and
     * getSoftCache hands it out.
     */
    private HashMap softCache = new HashMap();
    /**
     * Holds the holders of bitmaps put into memoryCache here; removeBitmap drops them along with
     * the cache entry.
     */
    private HashSet storedKeys = new HashSet();
    /**
     * Started by the first enqueueLoad that actually queues a request, then reused.
     */
    private ThumbnailLoaderThread loaderThread = null;
    private RequestQueue requestQueue = new RequestQueue(this);
    private static final ThumbnailLoader instance;
    /**
     * Main-looper handler, created on the first enqueueLoad and returned by getHandler.
     */
    private Handler mainHandler;
    /**
     * Used by display when the caller passes no BitmapDisplayer.
     */
    private static BitmapDisplayer defaultCallback;
    private static final HashMap registry;
    private static final String[] messages;

    static {
        // Decodes the string table before the singleton is built
        String[] encoded = new String[]{"", "", "", "", ""};
        String[] decoded = new String[5];
        for (int index = 0; index < encoded.length; ++index) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; ++position) {
                int key;
                switch (position % 5) {
                    case 0: {
                        key = 102;
                        break;
                    }
                    case 1: {
                        key = 53;
                        break;
                    }
                    case 2: {
                        key = 14;
                        break;
                    }
                    case 3: {
                        key = 13;
                        break;
                    }
                    default: {
                        key = 118;
                        break;
                    }
                }
                chars[position] = (char)(key ^ chars[position]);
            }
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        // messages must be set before the instance is built, because the constructor logs
        // messages[4]. Built earlier, that lookup would hit a null array and class initialization
        // would fail.
        messages = decoded;
        registry = new HashMap();
        instance = new ThumbnailLoader();
        // Passed to every decodeByteArray call in decodeBitmap, so a flag changed here changes all
        // thumbnail decodes.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inInputShareable = true;
        decodeOptions.inPurgeable = true;
        decodeOptions.inDither = true;
        defaultCallback = new DefaultBitmapDisplayer();
    }

    /**
     * These static accessors give other classes in the package the private handler, caches, queue
     * and key set.
     */
    static Handler getHandler(ThumbnailLoader thumbnailLoader) {
        return thumbnailLoader.mainHandler;
    }

    static HashMap getSoftCache(ThumbnailLoader thumbnailLoader) {
        return thumbnailLoader.softCache;
    }

    private void enqueueLoad(MediaAttachment mediaAttachment, ImageView imageView, BitmapDisplayer bitmapDisplayer) {
        try {
            // Bound to the main looper whatever thread calls, so anything posted through it runs
            // on the UI thread.
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            throw arrayIndexOutOfBoundsException;
        }
        // Under the stack's lock, this first drops any pending request for the same view, so only
        // the newest stays. It then stops if the same holder is already waiting.
        synchronized (RequestQueue.getQueue(this.requestQueue)) {
            this.requestQueue.removeView(imageView);
            if (this.requestQueue.isQueued(mediaAttachment)) {
                return;
            }
        }
        // Without a MediaData payload there is nothing to load from, so the request is dropped
        // without notice.
        MediaData mediaData = (MediaData)mediaAttachment.payload;
        if (mediaData == null) {
            return;
        }
        // Only messages whose media file is present get a full load
        if (mediaData.file == null || !mediaData.file.exists()) {
            return;
        }
        ImageRequest imageRequest = new ImageRequest(this, mediaAttachment, imageView, bitmapDisplayer);
        synchronized (RequestQueue.getQueue(this.requestQueue)) {
            // Inserted at index 0 of the stack; notifyAll then wakes any thread waiting on the
            // stack's monitor.
            RequestQueue.getQueue(this.requestQueue).add(0, imageRequest);
            RequestQueue.getQueue(this.requestQueue).notifyAll();
        }
        if (this.loaderThread == null) {
            this.loaderThread = new ThumbnailLoaderThread(this);
            // Priority 4 is one below Thread.NORM_PRIORITY.
            this.loaderThread.setPriority(4);
            this.loaderThread.start();
        }
    }

    public static void setFastScroll(boolean scrolling) {
        try {
            // true stamps the current time. false stores 0, which lies so far in the past that
            // isRecentlyScrolled returns false.
            if (scrolling) {
                ThumbnailLoader.lastRequestTime = System.currentTimeMillis();
                if (Log.forceConsole == 0) return;
            }
            ThumbnailLoader.lastRequestTime = 0L;
            return;
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            throw arrayIndexOutOfBoundsException;
        }
    }

    public static boolean isRecentlyScrolled() {
        try {
            // Stamped at t, a check at t+400 ms gives 400 < 1000 and returns true, while a check
            // at t+1500 returns false.
            boolean recent = System.currentTimeMillis() - ThumbnailLoader.lastRequestTime < 1000L;
            return recent;
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            throw arrayIndexOutOfBoundsException;
        }
    }

    /**
     * Synchronized on the instance, so decodeBitmap and removeBitmap never overlap. With a null
     * displayer it only finds or decodes: no blur, no queued load, no display. Returns the bitmap
     * found, or null when the attachment has no content or decoding yields nothing.
     */
    private synchronized Bitmap decodeBitmap(MediaAttachment mediaAttachment, ImageView imageView, BitmapDisplayer bitmapDisplayer) {
        int forceConsole = Log.forceConsole;
        if (!mediaAttachment.hasContent()) {
            return null;
        }
        // First tier: a live bitmap in the LRU cache under the attachment holder.
        Bitmap bitmap = (Bitmap)this.memoryCache.get(mediaAttachment.holder);
        showBitmap: {
            checkMemoryHit: {
                if (bitmap != null && !bitmap.isRecycled()) {
                    break checkMemoryHit;
                }
                // A recycled bitmap left in the LRU cache is logged and then bypassed; its entry
                // is replaced only if a new decode succeeds.
                if (bitmap != null && bitmap.isRecycled()) {
                    Log.e(ThumbnailLoader.messages[0]);
                }
                // Second tier: a soft reference the garbage collector may already have cleared.
                SoftReference softReference = (SoftReference)this.softCache.get(mediaAttachment.holder);
                bitmap = softReference != null ? (Bitmap)softReference.get() : null;
                afterLoad: {
                    checkSoftHit: {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            break checkSoftHit;
                        }
                        // A cleared or recycled soft entry is removed so later lookups go straight
                        // to decoding.
                        if (softReference != null) {
                            this.softCache.remove(mediaAttachment.holder);
                        }
                        Bitmap loaded = null;
                        try {
                            byte[] data;
                            // State 0 carries the image as Base64 text decoded with default flags,
                            // and null or empty text gives no data. Other states take raw bytes
                            // from getData.
                            if (mediaAttachment.state == 0) {
                                String text = mediaAttachment.getText();
                                if (text != null && mediaAttachment.getText().length() > 0) {
                                    data = Base64.decode(mediaAttachment.getText(), 0);
                                } else {
                                    data = null;
                                }
                            } else {
                                data = mediaAttachment.getData();
                            }
                            // decodeByteArray returns null for bytes it cannot decode, leaving
                            // nothing cached and a null bitmap for the displayer.
                            loaded = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, ThumbnailLoader.decodeOptions) : null;
                            if (loaded != null) {
                                if (bitmapDisplayer != null) {
                                    MediaData mediaData = (MediaData)mediaAttachment.payload;
                                    // Without the media file on disk, a blurred copy is cached instead
                                    if (mediaAttachment.typeCode != 9 && (mediaData == null || mediaData.file == null || !mediaData.file.exists())) {
                                        // The unblurred original is recycled, so only the blurred
                                        // copy stays in memory and goes into the cache.
                                        Bitmap blurred = BlurUtils.blurBitmap(loaded, 1, 2);
                                        loaded.recycle();
                                        loaded = blurred;
                                    }
                                }
                                // Bitmaps decoded with a null displayer are cached unblurred, and
                                // a later display call reuses them as they are.
                                this.memoryCache.put(mediaAttachment.holder, loaded);
                                this.storedKeys.add(mediaAttachment.holder);
                            }
                        }
                        catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException | IllegalArgumentException exception) {
                            // The failure is logged with the attachment state and, for Base64
                            // text, at most its first 100 characters, then swallowed. bitmap takes
                            // whatever loaded held at that point.
                            Log.e(ThumbnailLoader.messages[2] + mediaAttachment.state);
                            if (mediaAttachment.state == 0 && mediaAttachment.getText() != null) {
                                Log.e(ThumbnailLoader.messages[3] + mediaAttachment.getText().substring(0, Math.min(100, mediaAttachment.getText().length())));
                            }
                            Log.error(ThumbnailLoader.messages[1], exception);
                        }
                        bitmap = loaded;
                        // A freshly decoded bitmap came from the bytes inside the attachment, so a
                        // full load is requested. enqueueLoad drops it if the media file is
                        // absent.
                        if (bitmap != null && bitmapDisplayer != null) {
                            this.enqueueLoad(mediaAttachment, imageView, bitmapDisplayer);
                            if (forceConsole != 0) {
                                break checkSoftHit;
                            }
                        }
                        break afterLoad;
                    }
                    // Request a full load when the cached bitmap is much smaller than needed
                    if (bitmapDisplayer != null) {
                        // getSize divided by density is compared with twice the bitmap width. For
                        // example, 300 at density 2.0 gives 150, so a 60-wide bitmap (120)
                        // triggers a load and a 100-wide one (200) does not.
                        int targetSize = (int)(bitmapDisplayer.getSize() / AppConfig2.getInstance().density);
                        if (targetSize > bitmap.getWidth() * 2) {
                            this.enqueueLoad(mediaAttachment, imageView, bitmapDisplayer);
                        }
                    }
                }
                if (forceConsole == 0) {
                    break showBitmap;
                }
            }
            // Same size test for a memory-cache hit as for the soft-cache hit above.
            if (bitmapDisplayer != null) {
                int targetSize = (int)(bitmapDisplayer.getSize() / AppConfig2.getInstance().density);
                if (targetSize > bitmap.getWidth() * 2) {
                    this.enqueueLoad(mediaAttachment, imageView, bitmapDisplayer);
                }
            }
        }
        if (bitmapDisplayer != null) {
            // Also reached with a null bitmap after a failed or empty decode, so the displayer
            // receives null then.
            bitmapDisplayer.display(imageView, bitmap, mediaAttachment);
        }
        return bitmap;
    }

    private ThumbnailLoader() {
        // One eighth of the heap limit in kilobytes: a 268435456-byte limit gives 268435456 / 1024
        // / 8 = 32768.
        int cacheSize = (int)(Runtime.getRuntime().maxMemory() / 1024L / 8L);
        Log.i(ThumbnailLoader.messages[4] + cacheSize);
        this.memoryCache = new OwnedBitmapLruCache(this, cacheSize);
    }

    /**
     * Drops the holder from all three stores under the instance lock, so the next decodeBitmap for
     * it decodes again.
     */
    private synchronized void removeBitmap(MediaAttachment mediaAttachment) {
        this.memoryCache.remove(mediaAttachment.holder);
        this.storedKeys.remove(mediaAttachment.holder);
        this.softCache.remove(mediaAttachment.holder);
    }

    public static void removeFromCache(MediaAttachment mediaAttachment) {
        instance.removeBitmap(mediaAttachment);
    }

    /**
     * Returns a cached or freshly decoded bitmap without touching any view or queue.
     */
    public static Bitmap loadBitmap(MediaAttachment mediaAttachment) {
        return instance.decodeBitmap(mediaAttachment, null, null);
    }

    public static void display(MediaAttachment mediaAttachment, ImageView imageView, BitmapDisplayer bitmapDisplayer) {
        if (imageView != null) {
            try {
                // The view is tagged with the holder before decoding, even when decodeBitmap then
                // returns early for missing content.
                imageView.setTag(mediaAttachment.holder);
            }
            catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                throw arrayIndexOutOfBoundsException;
            }
        }
        ThumbnailLoader thumbnailLoader = instance;
        // A null displayer becomes the shared default, so display always shows, may blur and may
        // queue full loads, unlike loadBitmap.
        if (bitmapDisplayer == null) {
            try {
                bitmapDisplayer = defaultCallback;
            }
            catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                throw arrayIndexOutOfBoundsException;
            }
        }
        thumbnailLoader.decodeBitmap(mediaAttachment, imageView, bitmapDisplayer);
    }

    // the names the conversation rows use for display()
    public static void load(MediaAttachment mediaAttachment, ImageView imageView, BitmapDisplayer bitmapDisplayer) {
        display(mediaAttachment, imageView, bitmapDisplayer);
    }

    public static void loadThumbnail(MediaAttachment mediaAttachment, ImageView imageView, BitmapDisplayer bitmapDisplayer) {
        display(mediaAttachment, imageView, bitmapDisplayer);
    }

    static LruCache getMemoryCache(ThumbnailLoader thumbnailLoader) {
        return thumbnailLoader.memoryCache;
    }

    static RequestQueue getRequestQueue(ThumbnailLoader thumbnailLoader) {
        return thumbnailLoader.requestQueue;
    }

    static HashSet getKeys(ThumbnailLoader thumbnailLoader) {
        return thumbnailLoader.storedKeys;
    }
}
