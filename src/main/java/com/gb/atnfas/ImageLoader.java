/*
 * Fetches pictures for image views on three worker threads, keeping decoded bitmaps in memory by
 * URL and the raw bytes in cache files named by the URL's SHA-1 hash. DisplayImage notes each
 * view's latest URL, then either serves a memory hit at once or queues load. The main thread sets
 * the result only if that URL is still the view's latest.
 */
package com.gb.atnfas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the web in image views. Each picture is fetched once, off the main thread, and kept in the
 * app's cache folder and in memory; it is set on a view only while that view still asks for it (a list row may
 * have been handed another picture meanwhile). Until then, or when the fetch fails, the view shows nothing.
 */
public class ImageLoader {
	/**
	 * Sized in bytes through sizeOf, so the cap is one eighth of the heap limit: a 256 MB limit
	 * allows 32 MB of bitmaps before the least recently used are dropped.
	 */
	final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap b) {
			return b.getByteCount();
		}
	};
	/**
	 * Weak keys let views that are gone drop out. A newer DisplayImage for the same view
	 * overwrites its URL, so the older result fails the check before it is set.
	 */
	final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	final ExecutorService pool = Executors.newFixedThreadPool(3);
	final Handler main = new Handler(Looper.getMainLooper());
	final File dir;

	public ImageLoader(Context context) {
		dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView view) {
		wanted.put(view, url);
		Bitmap known = memory.get(url);
		if (known != null) {
			view.setImageBitmap(known);
			return;
		}
		view.setImageDrawable(null);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = load(url);
				if (b == null) {
					// A failed fetch is not remembered, so the next request for this URL tries
					// again.
					return;
				}
				memory.put(url, b);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(wanted.get(view))) {
							view.setImageBitmap(b);
						}
					}
				});
			}
		});
	}

	/** The picture at url, from the cache folder or else fetched into it; null when it cannot be had. */
	Bitmap load(String url) {
		File file = new File(dir, name(url));
		if (!file.exists()) {
			// The part file is named per thread, so two threads fetching one URL never write the
			// same file, and the rename makes only finished files appear under the real name.
			File part = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".part");
			try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				part.delete();
				return null;
			}
			if (!part.renameTo(file)) {
				part.delete();
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	static String name(String url) {
		try {
			return new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8))).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
