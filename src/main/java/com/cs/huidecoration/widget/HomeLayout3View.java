/*
 * Fills an inflated home-feed card from one HomeContentsData: the time row, a label badge, a read
 * count, the title and the digest, plus a tap on the item area that opens the target screen
 * through UrlScheme.ShowActivity. Both constructors inflate the layout into this view and cache
 * its children, so setData can run any number of times afterwards. Each call rewrites the shown
 * values and replaces the click listener. getUrl appends signed query parameters built from
 * SearchPF's user id and security key.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.data.HomeContentsData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.UrlScheme;
import com.talmevan.common.util.Md5Util;

public class HomeLayout3View extends LinearLayout {

	/**
	 * Kept for resource lookup and so the click listener can start the target screen.
	 */
	private Context context;

	private LinearLayout itemLayout;
	private ImageView labelImageView;
	private TextView clickTextView;

	private LinearLayout timeLinearLayout;
	private TextView timeTextView;

	private TextView titleTextView;

	private TextView infoTextView;

	public HomeLayout3View(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		findViews();
	}

	public HomeLayout3View(Context context) {
		super(context);

		this.context = context;

		findViews();
	}

	/**
	 * Inflating with this view as parent makes the layout's children children of this
	 * LinearLayout, so findViewById only finds them after the inflate; both constructors run this
	 * before any setData.
	 */
	private void findViews() {

		LayoutInflater.from(context).inflate(R.layout.home_contents_layout3,
				this);

		itemLayout = (LinearLayout) findViewById(R.id.ll_item_info);

		labelImageView = (ImageView) findViewById(R.id.iv_label);

		clickTextView = (TextView) findViewById(R.id.tv_clickCount);

		timeLinearLayout = (LinearLayout) findViewById(R.id.ll_time);

		timeTextView = (TextView) findViewById(R.id.tv_time);

		titleTextView = (TextView) findViewById(R.id.tv_title);

		infoTextView = (TextView) findViewById(R.id.tv_info);
	}

	/**
	 * The parameter is final so the listener below can capture it; it must be non-null and have a
	 * non-null createTime, since equals is called on that field directly.
	 */
	public void setData(final HomeContentsData homeContentsData) {

		// An empty createTime hides the whole time row; any other value is shown and the row is
		// made visible again, so a reused view does not keep an earlier hidden row.
		if (homeContentsData.createTime.equals("")) {
			timeLinearLayout.setVisibility(View.GONE);
		} else {
			timeTextView.setText(homeContentsData.createTime);
			timeLinearLayout.setVisibility(View.VISIBLE);
		}
		
		// Label 1 hides the badge, while 0 and 2 to 11 set drawable img_labelN as its background
		// (label 7 uses img_label7); any other value leaves the badge as it was.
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

		// -1 hides the count; any other value, 0 included, is shown after a fixed text prefix,
		// e.g. 12 shows that prefix and then 12.
		if (homeContentsData.clickCount == -1) {
			clickTextView.setVisibility(View.GONE);
		} else {
			clickTextView.setVisibility(View.VISIBLE);
			clickTextView.setText("阅读 " + homeContentsData.clickCount);
		}

		titleTextView.setText(homeContentsData.title);

		infoTextView.setText(homeContentsData.digest);

		// Each call replaces the previous listener, so a tap opens the data from the latest
		// setData.
		itemLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UrlScheme.ShowActivity(context, homeContentsData);
			}
		});
	}

	// Appends the user id, a timestamp and its signed auth code to the url, unless it is an outside page.
	private String getUrl(String url) {
		if (UrlScheme.isOutsidePage(url, null)) return url;

		int uid = SearchPF.getInstance().getUserID();
		long serialNo = System.currentTimeMillis();
		// The code is the MD5 of the timestamp's digits joined with the security key, e.g.
		// serialNo 1700 and key k hash the string 1700k, so it changes every millisecond.
		String authCode = Md5Util.md5Encode(serialNo
				+ SearchPF.getInstance().getSecurityKey());

		// An existing query string gets the parameters joined with &, otherwise one is started
		// with ?; e.g. a?x=1 becomes a?x=1&uid=5&serialNo=...&authCode=...
		if (url.contains("?")) {
			url += "&uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;
		} else {
			url += "?uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;
		}

		return url;
	}

	/**
	 * No label case sets VISIBLE, so a later setData does not bring the badge back.
	 */
	public void setLabelGone() {
		labelImageView.setVisibility(View.GONE);
	}
}
