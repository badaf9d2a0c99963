package com.talmevan.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable that counts the image views showing it, so its bitmap can be recycled once no
 * view shows it any more.
 */
public class HDBitmapDrawable extends BitmapDrawable {

	/**
	 * The url the bitmap was loaded from.
	 */
	public String mUrl;

	private int mDisplayRefCount = 0;

	private boolean mHasBeenDisplayed;

	@SuppressWarnings("deprecation")
	public HDBitmapDrawable(Bitmap bitmap) {
		super(bitmap);
	}

	/**
	 * Called with true when a view starts to show this drawable and false when it stops. With
	 * recycleIfNeed, the bitmap is recycled once it was shown and no view shows it now.
	 */
	public void setIsDisplayed(boolean isDisplayed, boolean recycleIfNeed) {
		synchronized (this) {
			if (isDisplayed) {
				mDisplayRefCount++;
				mHasBeenDisplayed = true;
			} else {
				mDisplayRefCount--;
			}
		}
		if (recycleIfNeed) {
			checkState();
		}
	}

	private synchronized void checkState() {
		Bitmap bitmap = getBitmap();
		if (mDisplayRefCount <= 0 && mHasBeenDisplayed && bitmap != null && !bitmap.isRecycled()) {
			C.Log("HDBitmapDrawable", "recycle " + mUrl);
			bitmap.recycle();
		}
	}
}
