package com.talmevan.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * In-memory image cache keyed by url. It keeps at most an eighth of the heap, counted in bitmap
 * bytes, and drops the least recently used entries first.
 */
public class MemoryCache {

	private final LruCache<String, BitmapDrawable> mCache;

	public MemoryCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, BitmapDrawable>(maxSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				Bitmap bitmap = value.getBitmap();
				return bitmap == null ? 1 : Math.max(1, bitmap.getRowBytes() * bitmap.getHeight());
			}
		};
	}

	public boolean containsKey(String url) {
		return mCache.get(url) != null;
	}

	/**
	 * A cached drawable whose bitmap was recycled is dropped and null is returned.
	 */
	public BitmapDrawable get(String url) {
		BitmapDrawable d = mCache.get(url);
		if (d != null && (d.getBitmap() == null || d.getBitmap().isRecycled())) {
			mCache.remove(url);
			return null;
		}
		return d;
	}

	public void put(String url, BitmapDrawable drawable) {
		if (url != null && drawable != null) {
			mCache.put(url, drawable);
		}
	}

	public void clear() {
		mCache.evictAll();
	}

	/**
	 * Number of cached images.
	 */
	public int getSize() {
		return mCache.snapshot().size();
	}
}
