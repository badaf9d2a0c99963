/*
 * Renders one home-feed record as a card with three pictures. The constructors inflate a fixed
 * layout into this view and bind its children. setData fills in the time row, label badge, read
 * count, title and digest. It then starts three independent asynchronous image loads, one per
 * slot, and makes the card area open the record when tapped. The same instance can be rebound;
 * each setData overwrites texts, images and the listener.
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

public class HomeLayout6View extends LinearLayout {
	private Context context;
	private LinearLayout itemLayout;
	private ImageView labelImageView;
	private TextView clickTextView;
	private LinearLayout timeLinearLayout;
	private TextView timeTextView;
	private TextView titleTextView;
	private TextView infoTextView;
	/**
	 * Three picture slots, filled in setData from img0, img1 and img2 in that order.
	 */
	private ImageView bg0ImageView;
	private ImageView bg1ImageView;
	private ImageView bg2ImageView;

	public HomeLayout6View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public HomeLayout6View(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	private void findViews() {
		// Attaching the inflated layout to this view lets the findViewById calls below reach its
		// children.
		LayoutInflater.from(context).inflate(R.layout.home_contents_layout6,
				this);

		itemLayout = (LinearLayout) findViewById(R.id.ll_item_info);
		labelImageView = (ImageView) findViewById(R.id.iv_label);
		clickTextView = (TextView) findViewById(R.id.tv_clickCount);
		timeLinearLayout = (LinearLayout) findViewById(R.id.ll_time);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		infoTextView = (TextView) findViewById(R.id.tv_info);
		bg0ImageView = (ImageView) findViewById(R.id.iv_img0);
		bg1ImageView = (ImageView) findViewById(R.id.iv_img1);
		bg2ImageView = (ImageView) findViewById(R.id.iv_img2);
	}

	public void setData(final HomeContentsData homeContentsData) {

		// A null createTime would throw, so callers pass an empty string when there is no time;
		// empty hides the row.
		if (homeContentsData.createTime.equals("")) {
			timeLinearLayout.setVisibility(View.GONE);
		} else {
			timeTextView.setText(homeContentsData.createTime);
			timeLinearLayout.setVisibility(View.VISIBLE);
		}

		// 0 and 2–11 choose a badge background and 1 hides the badge. Other values do nothing, and
		// no case shows a hidden badge again.
		switch (homeContentsData.label) {
		case 0:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label0));
			break;
		case 1:
			labelImageView.setVisibility(GONE);
			break;
		case 2:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label2));
			break;
		case 3:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label3));
			break;
		case 4:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label4));
			break;
		case 5:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label5));
			break;
		case 6:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label6));
			break;
		case 7:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label7));
			break;
		case 8:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label8));
			break;
		case 9:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label9));
			break;
		case 10:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label10));
			break;
		case 11:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label11));
			break;
		default:
			break;
		}

		// -1 hides the read counter. Other values, e.g. 120, are shown as the fixed prefix, a
		// space and 120.
		if (homeContentsData.clickCount == -1) {
			clickTextView.setVisibility(View.GONE);
		} else {
			clickTextView.setVisibility(View.VISIBLE);
			clickTextView.setText("阅读 " + homeContentsData.clickCount);
		}
		titleTextView.setText(homeContentsData.title);
		infoTextView.setText(homeContentsData.digest);
		// The three loads run independently through Universal Image Loader, each using its own
		// slot and the Util.getCaseBigOfImg form of its image field. They may therefore finish in
		// any order.
		ImageLoader.getInstance().displayImage(
				Util.getCaseBigOfImg(homeContentsData.img0), bg0ImageView,
				Util.getCaseBigImgOptions());
		ImageLoader.getInstance().displayImage(
				Util.getCaseBigOfImg(homeContentsData.img1), bg1ImageView,
				Util.getCaseBigImgOptions());
		ImageLoader.getInstance().displayImage(
				Util.getCaseBigOfImg(homeContentsData.img2), bg2ImageView,
				Util.getCaseBigImgOptions());
		// Replaces any earlier listener; a tap passes the record bound last to
		// UrlScheme.ShowActivity.
		itemLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlScheme.ShowActivity(context, homeContentsData);
			}
		});

	}

	/**
	 * Lets the owner hide the badge after binding, whatever label the record carries.
	 */
	public void setLabelGone() {
		labelImageView.setVisibility(GONE);
	}
}
