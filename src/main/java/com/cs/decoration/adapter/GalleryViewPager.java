package com.cs.decoration.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the full-screen photo viewer; declared in its layout.
 */
public class GalleryViewPager extends ViewPager {

	/**
	 * Both constructors are kept so it can be built in code or inflated from the layout.
	 */
	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
