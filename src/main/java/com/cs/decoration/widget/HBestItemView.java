/*
 * Inflates the find_construction_info_item layout into this LinearLayout and exposes its cover
 * image, text views and info block as public fields for callers to fill; its only behavior of its
 * own is hiding the info block on request.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;

public class HBestItemView extends LinearLayout {
	public ImageView mCoverImg;
	public TextView mNameTv;
	public TextView infoTextView ;
	public TextView priceTextView ;
	public RelativeLayout mInfoLayout;
	private Context mContext;
	private  boolean isHasUser = false;
	private  boolean isHasInfo = true;

	public HBestItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	public HBestItemView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}
	/**
	 * Each constructor calls this after storing mContext, which the inflater lookup needs;
	 * inflating with this as root attaches the layout's children directly to this view.
	 */
	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.find_construction_info_item, this);		
		mCoverImg = (ImageView) findViewById(R.id.best_img);
		mInfoLayout = (RelativeLayout) findViewById(R.id.info_layout);
		priceTextView = (TextView) findViewById(R.id.tv_best_title);
		mNameTv = (TextView) findViewById(R.id.best_name_tv);
		infoTextView = (TextView) findViewById(R.id.best_info_tv);
	}
	
	public void setHasInfo(boolean isHasInfo){
		this.isHasInfo = isHasInfo;
			// Only false changes visibility; passing true leaves the info layout as it is.
			if(!this.isHasInfo){
				mInfoLayout.setVisibility(View.GONE);
			}
	}
}
