/*
 * Shows one home content item as a single-image card. The constructors inflate the layout and look
 * up its views; setData then fills the time row, title and image from a HomeContentsData and makes
 * the card open its target through UrlScheme. setLabelGone hides the banner text.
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
import com.cs.decoration.data.HomeContentsData;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeLayout0View extends LinearLayout {
	
	private Context context;
	
	private LinearLayout itemLayout;
	
	private TextView bannerTextView;
	private LinearLayout timeLinearLayout;
	private TextView timeTextView;
	private TextView titleTextView;
	private ImageView bgImageView;

	public HomeLayout0View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }
	
	public HomeLayout0View(Context context) {
        super(context);
        this.context = context;
        findViews();
    }
	
	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.home_contents_layout0,
				this);
		itemLayout = (LinearLayout) findViewById(R.id.ll_item_info);
		bannerTextView = (TextView) findViewById(R.id.tv_banner);
		timeLinearLayout = (LinearLayout) findViewById(R.id.ll_time);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		bgImageView = (ImageView) findViewById(R.id.iv_img);
	}
	
	/**
	 * Visibility is set in both branches, so calling setData again with different data on the same
	 * view gives the right result. An empty createTime hides the whole time row.
	 */
	public void setData(final HomeContentsData homeContentsData) {
		if (homeContentsData.createTime.equals("")) {
			timeLinearLayout.setVisibility(View.GONE);
		} else {
			timeTextView.setText(homeContentsData.createTime);
			timeLinearLayout.setVisibility(View.VISIBLE);
		}

		titleTextView.setText(homeContentsData.title);

		ImageLoader.getInstance().displayImage(
				Util.getCaseBigOfImg(homeContentsData.img0), bgImageView,
				Util.getCaseBigImgOptions());

		// The listener captures this data, so each later setData call rebinds the card to the
		// newest item.
		itemLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlScheme.ShowActivity(context, homeContentsData);
			}
		});
	}
	
	/**
	 * setData never shows the banner text again, so after this call it stays hidden for all later
	 * data.
	 */
	public void setLabelGone(){
		bannerTextView.setVisibility(View.GONE);
	}
}
