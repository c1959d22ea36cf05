/*
 * Lets a thumbnail fetch or bitmap decode running on one thread be cancelled from another. A
 * single shared instance keeps a state per thread: getThumbnail marks a MediaStore request as
 * running, decodeDescriptor registers its decode options, and cancelThumbnail uses both to stop
 * the work and blocks further requests for that thread. Once cancelled, a thread stays refused
 * until allow is called for it.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;

import java.io.FileDescriptor;
import java.util.WeakHashMap;

public class ThumbnailCache {

	private ThumbnailCache () {
	}

	/**
	 * Created lazily; getInstance is synchronized on the class so only one instance is made.
	 */
	private static ThumbnailCache instance = null;

	public synchronized static ThumbnailCache getInstance() {
		if (instance == null) {
			instance = new ThumbnailCache ();
		}
		return instance;
	}

	/**
	 * Keyed weakly by Thread so a state drops out once its thread is unreachable; access goes
	 * through synchronized methods.
	 */
	private final WeakHashMap threadStates = new WeakHashMap ();

	private synchronized void setOptions (Thread t, BitmapFactory.Options options) {
		PickerState state = stateOf (t);
		state.decodeOptions = options;
	}

	/**
	 * Creates and stores a state on first use, so callers never get null.
	 */
	private synchronized PickerState stateOf (Thread t) {
		PickerState state = (PickerState) threadStates.get (t);

		if (state == null) {
			state = new PickerState (null);
			threadStates.put (t, state);
		}
		return state;
	}

	public Bitmap getThumbnail(ContentResolver resolver,
			                          long originalId,
			                          int kind,
			                          BitmapFactory.Options options,
			                          boolean isVideo) {
		Thread t = Thread.currentThread();
		PickerState state = stateOf (t);
		Bitmap ret = null;

		if (isAllowed(t)) {
			try {
				// Mark a MediaStore thumbnail request as running for this thread,
				// so that cancelThumbnail can cancel it.
				synchronized (state) {
					state.cancelled = true;
				}

				if (isVideo) {
					// From SDK 8 the thread id is passed as the group id, which is what
					// cancelThumbnail later uses to cancel this thread's request.
					if (Build.VERSION.SDK_INT >= 8) {
						ret = MediaStore.Video.Thumbnails.getThumbnail (resolver, originalId, t.getId(), kind, options);
					}
					else {
						ret = MediaStore.Video.Thumbnails.getThumbnail (resolver, originalId, kind, options);
					}
				}
				else {
					if (Build.VERSION.SDK_INT >= 8) {
						ret = MediaStore.Images.Thumbnails.getThumbnail (resolver, originalId, t.getId(), kind, options);
					}
					else {
						ret = MediaStore.Images.Thumbnails.getThumbnail (resolver, originalId, kind, options);
					}
				}
			}
			finally {
				// The request is over; wake up anyone waiting on the state.
				synchronized (state) {
					state.cancelled = false;
					state.notifyAll();
				}
			}
		}
		return ret;
	}

	public Bitmap decodeDescriptor (FileDescriptor fd,
			                              BitmapFactory.Options options) {
		Thread t;
		Bitmap b = null;

		// Options already marked cancelled skip the decode and return null.
		if (!options.mCancel) {
			t = Thread.currentThread();
			if (isAllowed (t)) {
				// The options are registered while decoding so cancelThumbnail can call
				// requestCancelDecode on them, then cleared afterwards.
				setOptions (t, options);
				b = BitmapFactory.decodeFileDescriptor (fd, null, options);
				clearOptions (t);
			}
		}
		return b;
	}

	/**
	 * Expects a state to exist for the thread, as setOptions creates one first.
	 */
	synchronized void clearOptions (Thread t) {
		PickerState state = (PickerState) threadStates.get (t);

		state.decodeOptions = null;
	}

	public synchronized void cancelThumbnail (Thread thread, ContentResolver resolver) {
		PickerState state = stateOf (thread);
		
		// Refuse any further work for this thread.
		state.policy = RequestState.CANCEL;

		if (state.decodeOptions != null) {
			state.decodeOptions.requestCancelDecode();
		}
		// Wakes threads waiting on this instance after the policy change.
		notifyAll();

		// Cancel any MediaStore thumbnail request still running for the thread.
		synchronized (state) {
			// MediaStore requests are cancelled only while one is marked running for the thread,
			// and only on SDK 8 or later, where requests carry the thread id as a group.
			if (state.cancelled && (Build.VERSION.SDK_INT >= 8)) {
				MediaStore.Images.Thumbnails.cancelThumbnailRequest (resolver,
				                                                     -1,
				                                                     thread.getId());
				MediaStore.Video.Thumbnails.cancelThumbnailRequest (resolver,
				                                                    -1,
				                                                    thread.getId());
			}
		}
	}

	public synchronized boolean isAllowed (Thread t) {
		boolean ret;
		PickerState state = (PickerState) threadStates.get (t);

		if (state != null) {
			// A thread with no recorded state has never been cancelled and is allowed.
			ret = (state.policy != RequestState.CANCEL);
		}
		else {
			ret = true;
		}
		return ret;
	}

	public synchronized void allow(Thread t) {
		PickerState state = stateOf (t);
		
		// Undoes cancelThumbnail so the thread can request work again.
		state.policy = RequestState.ALLOW;
	}
}
