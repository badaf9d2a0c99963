/*
 * Shows one picture entry: a cover image loaded through Universal Image Loader with the default
 * image options, and a caption taken from the data's region. Tapping the cover opens
 * WebDetailActivity, passing it the region and the entry's link url.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.PicShowsData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HBestPSItemView extends LinearLayout {
	public ImageView mCoverImg;
	public TextView mNameTv;
	private Context context;
	public DisplayImageOptions options;

	public HBestPSItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		options = Util.getDefaultImgOptions();
		findViews();
	}

	public HBestPSItemView(Context context) {
		super(context);
		this.context = context;
		options = Util.getDefaultImgOptions();
		findViews();
	}
	
	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.index_bestps_item_view, this);		
		mCoverImg = (ImageView) findViewById(R.id.best_img);
		mNameTv = (TextView) findViewById(R.id.tv_best_title);
	}
	
	/**
	 * Can be called again when the view is reused: each call reloads the image, replaces the
	 * caption and installs a new click listener bound to the new data, so the previous entry's
	 * link is no longer opened.
	 */
	public void setData(final PicShowsData picShowsData) {
		ImageLoader.getInstance().displayImage(Util.getUriOfImg(picShowsData.imageUrl), mCoverImg, options);
		mNameTv.setText(picShowsData.region);
		mCoverImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebDetailActivity.show(context, picShowsData.region, picShowsData.linkUrl);
			}
		});
	}
}
