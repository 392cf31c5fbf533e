/*
 * Loads images from the app's assets without blocking the caller. load() answers at once from a
 * bitmap cache, or else queues a request and starts a worker thread if none is running. The worker
 * takes requests in order and decodes each asset within ImageDecoder's size limits. It caches the
 * bitmap and posts the callback through a Handler. The queue lock guards both the queue and the
 * running flag.
 */
package com.mivorio.dev623844.app699877;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
	/**
	 * contains() may be true while get() returns null, since the memory cache holds soft
	 * references; callers check both.
	 */
	protected interface BitmapCache {
		public Bitmap get(String key);

		public void put(String key, Bitmap bitmap);
		
		public boolean contains(String key);
	}

	final BitmapCache cache;
	private final ArrayList<LoadRequest> queue;
	/**
	 * Binds to the Looper of the thread that builds the loader, so every callback runs on that
	 * thread.
	 */
	private final Handler handler = new Handler();
	private final QueueWorker worker = new QueueWorker();
	/**
	 * Held weakly; once the context is collected, the worker drops requests without calling back.
	 */
	private WeakReference<Context> contextRef = null;
	/**
	 * A Thread starts only once, so load() swaps in a fresh one after a run has begun.
	 */
	private Thread thread = new Thread(worker);
	/**
	 * True from a start of the worker until it finds the queue empty; guarded by the queue.
	 */
	private boolean running = false;

	private ImageLoader(BitmapCache cache, Context context) {
		this.cache = cache;
		this.queue = new ArrayList<LoadRequest>();
		this.contextRef = new WeakReference<Context>(context);
	}

	final class QueueWorker implements Runnable {
		@Override
		public final void run() {
			// A replacement thread started by load() waits here until an ending run has left, so
			// two runs never overlap.
			synchronized (this) {
				while (true) {
					final LoadRequest request;
					// Taken, or the worker marked as ending, under the lock that load() adds
					// under, so no request is left to a worker that is about to end.
					synchronized (queue) {
						if (queue.isEmpty()) {
							running = false;
							break;
						}
						request = queue.remove(0);
					}

					if (request == null) {
						break;
					}

					// An entry whose bitmap was reclaimed falls through to a fresh decode; the
					// posted task reads the cache again and skips the callback if it was cleared
					// since.
					if (cache.contains(request.url)) {
						if (cache.get(request.url) != null) {
							handler.post(new Runnable() {
								@Override
								public final void run() {
									if (request.callback != null) {
										Bitmap bitmap = cache.get(request.url);
										if (bitmap != null) {
											request.callback.onLoaded(new BitmapDrawable(bitmap));
										}
									}
								}
							});

							continue;
						}										
					}

					Context context = null;
					if (contextRef != null) {
						context = contextRef.get();
					}

					if (context != null) {
						try {
							InputStream rawStream = context.getResources().getAssets().open(request.url);

							try {
								// Limits come from the display once; if it reports zero or less,
								// they stay unset and are tried again on the next decode.
								if (!ImageDecoder.hasMaxSize()) {
									int screenPt = DisplayUtils.getMaxImageSize();
									if (screenPt > 0) {
										ImageDecoder.maxHeight = screenPt;
										ImageDecoder.maxWidth = screenPt;
									}
								}

								Bitmap bitmap = ImageDecoder.decode(rawStream, ImageDecoder.getMaxWidth(), ImageDecoder.getMaxHeight());
								if (bitmap != null) {
									// Cached before the callback is posted, so a second queued
									// request for the same asset hits the cache instead of
									// decoding again.
									cache.put(request.url, bitmap);

									final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

									handler.post(new Runnable() {
										@Override
										public final void run() {
											if (request.callback != null) {
												request.callback.onLoaded(drawable);
											}
										}
									});
								}
							}
							finally {
								rawStream.close();
							}

						}
						catch (IOException ex) {
							// an asset that cannot be read is skipped
						}
					}

				}
			}
		}
	}

	protected static final class MemoryBitmapCache implements BitmapCache {
		// Guarded by the cache itself: the worker thread puts while the calling thread reads.
		private final HashMap<String, SoftReference<Bitmap>> bitmaps;

		public MemoryBitmapCache() {
			this.bitmaps = new HashMap<String, SoftReference<Bitmap>>();
		}

		@Override
		public final synchronized Bitmap get(String key) {
			// Requires the key to be present; callers test contains() first.
			return this.bitmaps.get(key).get();
		}

		@Override
		public final synchronized void put(String key, Bitmap bitmap) {
			// Replaces any earlier entry for the key.
			this.bitmaps.put(key, new SoftReference<Bitmap>(bitmap));
		}
		
		@Override
		public final synchronized boolean contains(String key) {
			return this.bitmaps.containsKey(key);
		}
	}

	public interface LoadCallback {
		public void onLoaded(BitmapDrawable drawable);
	}

	final class LoadRequest {
		final String url;
		final LoadCallback callback;

		public LoadRequest(String url, LoadCallback onLoaded) {
			this.url = url;
			this.callback = onLoaded;
		}
	}

	public static ImageLoader create(Context context) {
		return new ImageLoader(new MemoryBitmapCache(), context);
	}

	/**
	 * Returns a drawable on a live cache hit; otherwise returns null and delivers the drawable
	 * later through onLoaded.
	 */
	public final BitmapDrawable load(String url, LoadCallback onLoaded) {
		if (cache.contains(url)) {
			Bitmap bitmap = cache.get(url);
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		}

		synchronized (queue) {
			queue.add(new LoadRequest(url, onLoaded));

			if (!running) {
				running = true;
				// Example: after a finished run the thread is TERMINATED, so a new one is created
				// before start().
				if (this.thread.getState() != Thread.State.NEW) {
					this.thread = new Thread(worker);
				}
				this.thread.start();
			}
		}

		return null;
	}
}
