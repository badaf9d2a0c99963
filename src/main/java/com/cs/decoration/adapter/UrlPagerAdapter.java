/*
 * Supplies the photo viewer's pages, one per image address in mResources. Each page is a new
 * ImageView that ImageLoader fills with the image, and BasePagerAdapter's destroyItem removes it
 * when the pager drops the page.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One full-size image page per address, loaded through ImageLoader.
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	private DisplayImageOptions options;

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
		// The large-image options are built once and shared by every page.
		options = Util.getBigImgOptions();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The stored address is turned into the address actually loaded by Util.getUriBigImg.
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(mResources.get(position)), imageView, options);
		container.addView(imageView, 0);
		return imageView;
	}
}
