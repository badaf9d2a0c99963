/*
 * Shows one home content item as a card with three images, plus a label badge, an optional read
 * count, time, title and digest. The constructors inflate the layout and look up its views.
 * setData fills them from a HomeContentsData, loading img0, img1 and img2 into the three image
 * views in that order, and routes card clicks to UrlScheme. setLabelGone hides the badge from
 * outside.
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
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.Md5Util;

public class HomeLayout2View extends LinearLayout {

	private Context context;

	private LinearLayout itemLayout;
	
	private ImageView labelImageView;
	private TextView clickTextView;
	private LinearLayout timeLinearLayout;
	private TextView timeTextView;
	private TextView titleTextView;
	private TextView infoTextView;
	private ImageView bg0ImageView;
	private ImageView bg1ImageView;
	private ImageView bg2ImageView;

	public HomeLayout2View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public HomeLayout2View(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.home_contents_layout2,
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

		// Visibility is set in both branches, so reusing the view for new data never keeps the old
		// time-row state. An empty createTime hides the row.
		if (homeContentsData.createTime.equals("")) {
			timeLinearLayout.setVisibility(View.GONE);
		} else {
			timeTextView.setText(homeContentsData.createTime);
			timeLinearLayout.setVisibility(View.VISIBLE);
		}

		// Label codes 0 and 2 to 11 choose the matching badge drawable, code 1 hides the badge,
		// and any other value leaves the badge as it was. No branch makes the badge visible again,
		// so once code 1 or setLabelGone hides it, it stays hidden on later calls.
		switch (homeContentsData.label) {
		case 0:
			labelImageView.setBackground(context.getResources().getDrawable(
					R.drawable.img_label0));
			break;
		case 1:
			labelImageView.setVisibility(View.GONE);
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
		}

		// A clickCount of -1 hides the counter. Any other value is shown after the fixed prefix;
		// for example, 25 shows as that prefix followed by 25.
		if (homeContentsData.clickCount == -1) {
			clickTextView.setVisibility(View.GONE);
		} else {
			clickTextView.setVisibility(View.VISIBLE);
			clickTextView.setText("阅读 " + homeContentsData.clickCount);
		}

		titleTextView.setText(homeContentsData.title);
		infoTextView.setText(homeContentsData.digest);

		// Each of the three images is loaded with no empty check: img0 goes to the first view,
		// img1 to the second and img2 to the third.
		ImageLoader.getInstance().displayImage(
				Util.getCaseBigOfImg(homeContentsData.img0), bg0ImageView,
				Util.getCaseBigImgOptions());
		ImageLoader.getInstance().displayImage(
				Util.getCaseBigOfImg(homeContentsData.img1), bg1ImageView,
				Util.getCaseBigImgOptions());
		ImageLoader.getInstance().displayImage(
				Util.getCaseBigOfImg(homeContentsData.img2), bg2ImageView,
				Util.getCaseBigImgOptions());

		// The listener captures this data, so each setData call rebinds the card to the newest
		// item.
		itemLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlScheme.ShowActivity(context, homeContentsData);
			}
		});
	}

	// Appends uid, serial number and an MD5 auth code to the url, unless it is an outside page
	private String getUrl(String url) {
		if (UrlScheme.isOutsidePage(url, null)) return url;
		int uid = SearchPF.getInstance().getUserID();
		// The same timestamp is sent as serialNo and hashed with the security key into authCode,
		// so the two values come from one read of the clock.
		long currentTimeMillis = System.currentTimeMillis();
		String serialNo = currentTimeMillis + "";
		String securityKey = SearchPF.getInstance().getSecurityKey();
		String authCode = Md5Util.md5Encode(currentTimeMillis + securityKey);

		// The separator depends on whether a query already exists. For example, "a/b" gains
		// "?uid=...", while "a/b?x=1" gains "&uid=...".
		if (url.contains("?")) {
			url += "&uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;
		} else {
			url += "?uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;
		}

		return url;
	}
	
	public void setLabelGone(){
		labelImageView.setVisibility(View.GONE);
	}
}
