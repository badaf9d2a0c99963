/*
 * Renders one home-feed record as a sign-up card with a large picture. The constructors inflate a
 * fixed layout into this view and cache its child views. setData shows the time row, label badge,
 * sign-up count, title and digest, and loads the picture asynchronously. It then makes the card
 * area open the record on tap. Unlike the read-count cards, the counter here reads applyCount and
 * places its fixed text after the number.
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

public class HomeLayout5View extends LinearLayout {
	private Context context;
	private LinearLayout itemLayout;
	private ImageView labelImageView;
	/**
	 * Shows the sign-up count rather than a read count.
	 */
	private TextView applyTextView;
	private LinearLayout timeLinearLayout;
	private TextView timeTextView;
	private TextView titleTextView;
	private TextView infoTextView;
	private ImageView bgImageView;

	public HomeLayout5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public HomeLayout5View(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	private void findViews() {
		// Inflating with this as root adds the layout's views under this LinearLayout, so
		// findViewById below works on this view.
		LayoutInflater.from(context).inflate(R.layout.home_contents_layout5,
				this);

		itemLayout = (LinearLayout) findViewById(R.id.ll_item_info);
		labelImageView = (ImageView) findViewById(R.id.iv_label);
		applyTextView = (TextView) findViewById(R.id.tv_applyCount);
		timeLinearLayout = (LinearLayout) findViewById(R.id.ll_time);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		infoTextView = (TextView) findViewById(R.id.tv_info);
		bgImageView = (ImageView) findViewById(R.id.iv_img);

	}

	public void setData(final HomeContentsData homeContentsData) {

		// createTime must be non-null. An empty value collapses the time row, and a non-empty one
		// is written in and the row shown.
		if (homeContentsData.createTime.equals("")) {
			timeLinearLayout.setVisibility(View.GONE);
		} else {
			timeTextView.setText(homeContentsData.createTime);
			timeLinearLayout.setVisibility(View.VISIBLE);
		}

		// Label 1 hides the badge, while 0 and 2–11 change only its background. Any other code is
		// ignored, so badge visibility carries over from earlier binds.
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

		// -1 hides the counter. Any other number is shown before the fixed suffix; 8, for example,
		// becomes 8 followed by the suffix.
		if (homeContentsData.applyCount == -1) {
			applyTextView.setVisibility(View.GONE);
		} else {
			applyTextView.setVisibility(View.VISIBLE);
			applyTextView.setText(homeContentsData.applyCount + "人已报名");
		}
		titleTextView.setText(homeContentsData.title);
		infoTextView.setText(homeContentsData.digest);
        // Universal Image Loader fetches the Util.getCaseBigOfImg form of img0 asynchronously with
        // the shared large-image options, so the previous picture can stay until the new one
        // arrives.
        ImageLoader.getInstance().displayImage(
				Util.getCaseBigOfImg(homeContentsData.img0), bgImageView,
				Util.getCaseBigImgOptions());
			// Each bind replaces the listener, and the listener captures the current record.
			itemLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UrlScheme.ShowActivity(context, homeContentsData);
				}
			});
		
	}

	/**
	 * Hides the badge; only this method and label 1 change its visibility.
	 */
	public void setLabelGone() {
		labelImageView.setVisibility(GONE);
	}
}
