/*
 * Renders one home-feed record as a text-only card. Either constructor inflates a fixed layout
 * into this view and caches its children, so setData can be called as soon as construction
 * returns. setData copies the record's time, label badge, read count, title and digest into those
 * children and makes the card area open the record when tapped. The same instance can be bound
 * again: each call overwrites the texts and the click listener. getUrl builds a signed URL from
 * the user id and security key that SearchPF holds.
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
import com.talmevan.common.util.Md5Util;

public class HomeLayout3View extends LinearLayout {
	/**
	 * Kept for loading badge drawables and for the click handler, which runs after setData returns
	 * and needs a context to start from.
	 */
	private Context context;
	private LinearLayout itemLayout;
	private ImageView labelImageView;
	private TextView clickTextView;
	private LinearLayout timeLinearLayout;
	private TextView timeTextView;
	private TextView titleTextView;
	private TextView infoTextView;

	/**
	 * Used when the view is declared in XML; apart from the attributes it does the same work as
	 * the plain constructor.
	 */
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

	private void findViews() {
		// Passing this as root attaches the inflated children to this LinearLayout, which is why
		// the findViewById calls below can find them on this view.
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

	public void setData(final HomeContentsData homeContentsData) {

		// createTime must not be null; an empty string hides the whole time row instead of showing
		// a blank one.
		if (homeContentsData.createTime.equals("")) {
			timeLinearLayout.setVisibility(View.GONE);
		} else {
			timeTextView.setText(homeContentsData.createTime);
			timeLinearLayout.setVisibility(View.VISIBLE);
		}

		// Label codes 0 and 2–11 set a badge background, 1 hides the badge, and any other code
		// leaves it as it was. Only case 1 changes visibility, so if a badge was hidden for an
		// earlier record, a later record with, say, label 3 only swaps the background.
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

		// -1 marks a missing count and hides the counter. Any other value is shown after the fixed
		// prefix; 25, for example, becomes the prefix, a space and 25.
		if (homeContentsData.clickCount == -1) {
			clickTextView.setVisibility(View.GONE);
		} else {
			clickTextView.setVisibility(View.VISIBLE);
			clickTextView.setText("阅读 " + homeContentsData.clickCount);
		}
		titleTextView.setText(homeContentsData.title);
		infoTextView.setText(homeContentsData.digest);

			// Each call replaces the previous listener, and the listener captures this record, so
			// a tap opens the most recently bound record.
			itemLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UrlScheme.ShowActivity(context, homeContentsData);
				}
			});
		
	}

	// Appends the user id, a time-based serial number and its auth code to the url, unless it is an outside page
	private String getUrl(String url) {
		// Outside pages come back unchanged, without any user parameters.
		if (UrlScheme.isOutsidePage(url, null)) return url;
		int uid = SearchPF.getInstance().getUserID();
		long time = System.currentTimeMillis();
		String serialNo = time + "";
		// The long is turned into its decimal text and the key is appended before hashing, so both
		// parameters come from one instant. At time 1700000000000, serialNo is "1700000000000" and
		// authCode is the MD5 of that text followed by the key.
		String authCode = Md5Util.md5Encode(time
				+ SearchPF.getInstance().getSecurityKey());
		// Chooses the separator: "p?a=1" becomes "p?a=1&uid=…", while "p" becomes "p?uid=…".
		if (url.contains("?"))
			url += "&uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;
		else
			url += "?uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;

		return url;
	}

	/**
	 * Lets the owner hide the badge regardless of the record's label.
	 */
	public void setLabelGone() {
		labelImageView.setVisibility(GONE);
	}
}
