/*
 * Loads images by URL key into ImageViews through two cache levels: an in-memory LruCache that
 * display checks on the calling thread, and a disk cache that downloadBitmap fills over HTTP. On a
 * memory miss, display shows the loading drawable and pushes a request onto the front of a shared
 * stack; the worker thread picked by the key's hash is started the first time it is needed. The
 * fetch path opens the disk cache, reads the hashed entry, downloads and stores it if it is
 * absent, then decodes from disk with downsampling. The lock object guards every access to
 * diskCache, and stop interrupts the workers, empties the memory cache and closes the disk cache.
 */
package com.lanvedor.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StatFs;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.gb.atnfas.GB;
import com.dalmelin.KeyBackupHelper;
import com.dalmelin.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class BitmapLoader    {
   /**
    * Log message texts built once in the static initializer; the download, disk read, decode, open
    * and stop paths use them as prefixes for their log lines.
    */
   private static final String[] strings;
   // Shared 1x1 marker stored in the memory cache for downloads that failed.
   private static final Bitmap placeholderBitmap;

   private DiskCache diskCache;
   /**
    * Monitor for every read, write, open and close of diskCache, so a download never writes an
    * entry while another thread reads or closes the cache.
    */
   private final Object lock;
   private final ImageLoadStack requestQueue;
   private final Drawable errorDrawable;
   private final Drawable loadingDrawable;
   private final int maxDimension;
   private final int threadCount;
   private final File cacheDir;
   /**
    * Taken from the builder's max size and used twice: as the free-space threshold checked before
    * opening, and as the last argument to DiskCache.open.
    */
   private final long minFreeSpace;
   private BitmapLoaderThread[] threads;
   private final LruCache memoryCache;

   static {
      String[] encoded = {"", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; chars.length > pos; pos++) {
            int key;
            switch (pos % 5) {
               case 0:
                  key = 97;
                  break;
               case 1:
                  key = 44;
                  break;
               case 2:
                  key = 59;
                  break;
               case 3:
                  key = 120;
                  break;
               default:
                  key = 18;
                  break;
            }
            chars[pos] = (char) (key ^ chars[pos]);
         }
         decoded[index] = GB.StartApp(new String(chars).intern());
      }
      strings = decoded;
      // The identity of this single instance is what display compares against, so it must never be
      // replaced or recycled.
      placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
   }

   private BitmapLoader(DiskCacheBuilder builder) {
      int forceConsole = Log.forceConsole;
      this.lock = new Object();
      this.requestQueue = new ImageLoadStack(null);
      this.errorDrawable = DiskCacheBuilder.getErrorDrawable(builder);
      this.loadingDrawable = DiskCacheBuilder.getLoadingDrawable(builder);
      this.maxDimension = DiskCacheBuilder.getMaxDimension(builder);
      this.threadCount = DiskCacheBuilder.getThreadCount(builder);
      this.cacheDir = DiskCacheBuilder.getDirectory(builder);
      this.minFreeSpace = DiskCacheBuilder.getMaxSize(builder);
      // Threads are only created here; queueRequest starts each one the first time a key maps to
      // it.
      this.threads = new BitmapLoaderThread[this.threadCount];
      int threadIndex = 0;

      while (threadIndex < this.threadCount) {
         this.threads[threadIndex] = new BitmapLoaderThread(this, null);
         // Priority 4 is one step below Thread.NORM_PRIORITY (5), so decoding yields to the UI
         // thread.
         this.threads[threadIndex].setPriority(4);
         ++threadIndex;
         if (forceConsole != 0) {
            break;
         }
      }

      // Capacity is maxMemory divided by 8192, e.g. a 64 MiB heap (67108864 bytes) gives 8192
      // units.
      int maxMem = (int)(Runtime.getRuntime().maxMemory() / 8192L);
      this.memoryCache = new StringBitmapLruCache(this, maxMem);
   }

   /**
    * The second argument is ignored; this only exposes the private constructor within the package.
    */
   BitmapLoader(DiskCacheBuilder builder, StringBitmapLruCache unused) {
      this(builder);
   }

   /**
    * API 9 and up asks the File directly; older versions multiply StatFs available blocks by block
    * size, e.g. 1000 blocks of 4096 bytes gives 4096000 bytes, computed as a long.
    */
   @TargetApi(9)
   public static long getUsableSpace(File pathFile) {
      long usableSpace;
      if (Build.VERSION.SDK_INT >= 9) {
         usableSpace = pathFile.getUsableSpace();
      } else {
         StatFs stats = new StatFs(pathFile.getPath());
         long blockSize = stats.getBlockSize();
         usableSpace = stats.getAvailableBlocks() * blockSize;
      }

      return usableSpace;
   }

   static Bitmap loadBitmap(BitmapLoader loader, BitmapRequest request) {
      return loader.downloadBitmap(request);
   }

   // Returns the bitmap from the disk cache, downloading it into the cache first if needed.
   private Bitmap downloadBitmap(BitmapRequest request) {
      int forceConsole = Log.forceConsole;
      // The URL is hashed so that it can serve as the disk cache entry name.
      String hash = hashUrl(request.key);
      // If opening fails, diskCache stays null, so nothing is stored or read and the method ends
      // with a null bitmap and an error log.
      this.openDiskCache();
      Bitmap bitmap = this.readFromDiskCache(hash);
      if (bitmap != null) {
         return bitmap;
      }

      try {
         Log.i(strings[0] + request.key);
         HttpGet get = new HttpGet(request.key);
         BasicHttpParams params = new BasicHttpParams();
         // Connects time out after 15 seconds and socket reads after 30 seconds.
         HttpConnectionParams.setConnectionTimeout(params, 15000);
         HttpConnectionParams.setSoTimeout(params, 30000);
         HttpEntity entity = new DefaultHttpClient(params).execute(get).getEntity();
         if (entity != null) {
            InputStream content = entity.getContent();
            synchronized (this.lock) {
               if (this.diskCache != null && content != null) {
                  OutputStream out = null;
                  try {
                     // Rechecked under the lock because another worker may have stored the same
                     // entry since the first read; in that case the download is discarded.
                     CacheSnapshot snapshot = this.diskCache.get(hash);
                     if (snapshot != null) {
                        snapshot.getInputStream(0).close();
                     } else {
                        CacheEditor editor = this.diskCache.edit(hash);
                        if (editor != null) {
                           out = editor.newOutputStream(0);
                           byte[] buffer = new byte[1024];
                           // Copies the body in 1024-byte chunks until read returns -1, then
                           // commits the entry.
                           do {
                              int read = content.read(buffer, 0, 1024);
                              if (read == -1 && forceConsole == 0) {
                                 break;
                              }
                              out.write(buffer, 0, read);
                           } while (forceConsole == 0);
                           editor.commit();
                        }
                     }
                  } catch (Exception e) {
                     Log.errorWithException(strings[2], e);
                  } finally {
                     try {
                        if (out != null) {
                           out.close();
                        }
                        if (content != null) {
                           content.close();
                        }
                     } catch (IOException ignored) {
                     }
                  }
               }
            }
         }

         // The bitmap is always decoded from the stored entry, never from the network stream, so
         // it always goes through decodeSampledBitmap.
         bitmap = this.readFromDiskCache(hash);
         if (bitmap == null) {
            Log.e(strings[1] + request.key);
         }
      } catch (Exception e) {
         Log.errorWithException(strings[3] + request.key, e);
         return null;
      }

      return bitmap;
   }

   static LruCache getMemoryCache(BitmapLoader loader) {
      return loader.memoryCache;
   }

   // Opens the disk cache if it is missing or closed and there is enough free space.
   private void openDiskCache() {
      synchronized (this.lock) {
         DiskCache current = this.diskCache;
         // The cache is reopened after stop has nulled it or after it has been closed elsewhere.
         if (current == null || this.diskCache.isClosed()) {
            if (!this.cacheDir.exists()) {
               this.cacheDir.mkdirs();
            }

            // Free space must strictly exceed the threshold; for example, with a 10 MB threshold
            // and 8 MB free, no cache is opened.
            if (getUsableSpace(this.cacheDir) > this.minFreeSpace) {
               try {
                  this.diskCache = DiskCache.open(this.cacheDir, 1, 1, this.minFreeSpace);
               } catch (IOException e) {
                  Log.e(strings[7] + e);
               }
            }
         }

         // Wakes any thread waiting on the lock, whether or not the open succeeded.
         this.lock.notifyAll();
      }
   }

   /**
    * Any pending request for the same view is dropped first, so a reused view only loads its
    * latest key.
    */
   private void queueRequest(String key, ImageView imageView) {
      synchronized (ImageLoadStack.getItems(this.requestQueue)) {
         this.requestQueue.removeForView(imageView);
      }

      BitmapRequest imageRequest = new BitmapRequest(this, key, imageView);
      synchronized (ImageLoadStack.getItems(this.requestQueue)) {
         // Inserting at index 0 makes the queue last-in first-out, so the most recently displayed
         // views load first.
         ImageLoadStack.getItems(this.requestQueue).add(0, imageRequest);
         ImageLoadStack.getItems(this.requestQueue).notifyAll();
      }

      // The same key always goes to the same worker thread.
      Thread t = this.threads[Math.abs(key.hashCode()) % this.threads.length];
      // A Thread can be started only once, so only threads still in the NEW state are started.
      if (t.getState() == Thread.State.NEW) {
         t.start();
      }
   }

   static Bitmap getPlaceholder() {
      return placeholderBitmap;
   }

   static Drawable getErrorDrawable(BitmapLoader loader) {
      return loader.errorDrawable;
   }

   public static String hashUrl(String url) {
      return KeyBackupHelper.hashHex(url);
   }

   static ImageLoadStack getRequestQueue(BitmapLoader loader) {
      return loader.requestQueue;
   }

   public Bitmap decodeSampledBitmap(InputStream is) throws IOException {
      int forceConsole = Log.forceConsole;
      // The whole stream is read into memory because it is decoded twice: once for its bounds and
      // once for its pixels.
      byte[] data = StreamUtils.readStream(is);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, options);
      // BitmapFactory reports -1 dimensions when it cannot read the bounds, and the method then
      // logs and returns null.
      if (options.outWidth >= 0 && options.outHeight >= 0) {
         int width = options.outWidth;
         int height = options.outHeight;
         options.inSampleSize = 1;
         // Each pass halves both sides and adds one to inSampleSize; for example, 1000x800 with
         // maxDimension 300 makes one pass (500 and 400 are at least 300, then 250 is not) and
         // ends with inSampleSize 2.
         while (width / 2 >= this.maxDimension || height / 2 >= this.maxDimension || forceConsole != 0) {
            width /= 2;
            height /= 2;
            options.inSampleSize++;
            if (forceConsole != 0) {
               break;
            }
         }

         options.inJustDecodeBounds = false;
         options.inPurgeable = true;
         options.inInputShareable = true;
         return BitmapFactory.decodeByteArray(data, 0, data.length, options);
      }

      Log.e(strings[6]);
      return null;
   }

   public Bitmap readFromDiskCache(String hash) {
      Bitmap bitmap = null;
      // Decoding runs inside the lock, so disk reads and decodes from all workers run one at a
      // time. The result is null when there is no cache, no entry, a decode failure or an
      // IOException.
      synchronized (this.lock) {
         if (this.diskCache != null) {
            InputStream stream = null;
            try {
               CacheSnapshot snapshot = this.diskCache.get(hash);
               if (snapshot != null) {
                  stream = snapshot.getInputStream(0);
                  if (stream != null) {
                     Bitmap decoded = this.decodeSampledBitmap(stream);
                     if (decoded == null) {
                        Log.e(strings[5]);
                     } else {
                        bitmap = decoded;
                     }
                  }
               }
            } catch (IOException e) {
               Log.e(strings[4] + e);
            } finally {
               if (stream != null) {
                  try {
                     stream.close();
                  } catch (IOException ignored) {
                  }
               }
            }
         }

         return bitmap;
      }
   }

   public void stop(boolean clear) {
      int forceConsole = Log.forceConsole;
      BitmapLoaderThread[] loaderThreads = this.threads;
      int count = loaderThreads.length;
      int index = 0;
      while (index < count) {
         loaderThreads[index].interrupt();
         ++index;
         if (forceConsole != 0) {
            break;
         }
      }

      // The memory cache is locked on its own monitor while it is emptied to size 0.
      synchronized (this.memoryCache) {
         this.memoryCache.trimToSize(0);
      }

      synchronized (this.lock) {
         if (this.diskCache != null) {
            try {
               // Only clear() passes true, which flushes before closing; shutdown() closes without
               // a flush.
               if (clear) {
                  this.diskCache.flush();
               }
               if (!this.diskCache.isClosed()) {
                  this.diskCache.close();
               }
               // Nulling the field makes the next openDiskCache open the cache again.
               this.diskCache = null;
            } catch (IOException e) {
               Log.e(strings[8] + e);
            }
         }
      }
   }

   public void display(String resourceName, ImageView imgView) {
      int forceConsole = Log.forceConsole;
      // Records the requested key on the view before any cache lookup.
      imgView.setTag(resourceName);
      Bitmap bitmap = (Bitmap) this.memoryCache.get(resourceName);
      if (bitmap != null) {
         // Compared by identity: the shared placeholder in the memory cache means an earlier
         // download failed.
         if (bitmap != placeholderBitmap) {
            imgView.setImageBitmap(bitmap);
            if (forceConsole == 0) {
               return;
            }
         }

         // The placeholder marks an earlier failed download.
         imgView.setImageDrawable(this.errorDrawable);
         if (forceConsole == 0) {
            return;
         }
      }

      // On a memory miss the loading drawable stays until the request is served.
      imgView.setImageDrawable(this.loadingDrawable);
      this.queueRequest(resourceName, imgView);
   }

   public void clear() {
      this.stop(true);
   }

   public void shutdown() {
      this.stop(false);
   }
}
