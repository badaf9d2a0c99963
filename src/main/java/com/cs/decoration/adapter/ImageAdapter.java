/*
 * Feeds the home banner pager from a fixed list of ImageViews, and one view serves every position
 * that maps onto it.
 */
package com.cs.decoration.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页轮播图的 PagerAdapter。两张以上时页数报为 Integer.MAX_VALUE，位置按图片数取余，
 * 所以可以一直向后翻。
 */
public class ImageAdapter extends PagerAdapter {
	private List<ImageView> mImageViews;

	public ImageAdapter(List<ImageView> imageViews) {
		mImageViews = imageViews;
	}

	@Override
	public int getCount() {
		// A single image gives a count of 1, so there is no endless paging; with, say, 3 images
		// the count is Integer.MAX_VALUE.
		return (mImageViews.size() > 1) ? Integer.MAX_VALUE : mImageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 images, position 7 gives index 1, the second image; that same view also serves
		// positions 1 and 4.
		ImageView imageView = mImageViews.get(position % mImageViews.size());
		// 同一张图可能还挂在旧的位置上，先取下再加
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不移除：同一张图可能已被取余相同的新位置用上，由 instantiateItem 负责换位置
	}
}
