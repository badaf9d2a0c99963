/*
 * Renders one home-feed record as a card with a large picture. The constructors inflate a fixed
 * layout into this view and bind its children. setData then fills in the time row, label badge,
 * read count, title and digest, and starts an image load into the picture slot. It also sets the
 * card area to open the record when tapped. Repeated setData calls on the same instance overwrite
 * everything except badge visibility, which only label 1 and setLabelGone change. getUrl signs a
 * URL with the user id and the security key from SearchPF.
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

public class HomeLayout4View extends LinearLayout {
	private Context context;
	private LinearLayout itemLayout;
	private ImageView labelImageView;
	private TextView clickTextView;
	private LinearLayout timeLinearLayout;
	private TextView timeTextView;
	private TextView titleTextView;
	private TextView infoTextView;
	/**
	 * The single large picture, filled asynchronously by ImageLoader in setData.
	 */
	private ImageView bgImageView;

	public HomeLayout4View(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stored before findViews runs, because inflation reads this field.
		this.context = context;
		findViews();
	}

	public HomeLayout4View(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	private void findViews() {
		// With this as root, the layout's children become children of this view, so the lookups
		// below search this view directly.
		LayoutInflater.from(context).inflate(R.layout.home_contents_layout4,
				this);

		itemLayout = (LinearLayout) findViewById(R.id.ll_item_info);
		labelImageView = (ImageView) findViewById(R.id.iv_label);
		clickTextView = (TextView) findViewById(R.id.tv_clickCount);
		timeLinearLayout = (LinearLayout) findViewById(R.id.ll_time);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		infoTextView = (TextView) findViewById(R.id.tv_info);
		bgImageView = (ImageView) findViewById(R.id.iv_img);

	}

	public void setData(final HomeContentsData homeContentsData) {

		// A null createTime would throw here, so callers must supply at least an empty string.
		// Empty hides the row; anything else is shown verbatim and the row is made visible again.
		if (homeContentsData.createTime.equals("")) {
			timeLinearLayout.setVisibility(View.GONE);
		} else {
			timeTextView.setText(homeContentsData.createTime);
			timeLinearLayout.setVisibility(View.VISIBLE);
		}

		// Codes 0 and 2–11 pick a badge background and 1 hides the badge. Unlisted codes such as
		// 12 or -1 leave the badge exactly as the previous record left it.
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

		// The value -1 hides the counter. Every other value, including 0, shows it with the fixed
		// prefix; 0 becomes the prefix, a space and 0.
		if (homeContentsData.clickCount == -1) {
			clickTextView.setVisibility(View.GONE);
		} else {
			clickTextView.setVisibility(View.VISIBLE);
			clickTextView.setText("阅读 " + homeContentsData.clickCount);
		}
		titleTextView.setText(homeContentsData.title);
		infoTextView.setText(homeContentsData.digest);
        // The load runs asynchronously through Universal Image Loader. It uses the URL that
        // Util.getCaseBigOfImg derives from img0 and the shared large-image options, so the
        // picture may appear after setData returns.
        ImageLoader.getInstance().displayImage(
				Util.getCaseBigOfImg(homeContentsData.img0), bgImageView,
				Util.getCaseBigImgOptions());
			// The anonymous listener holds this record; rebinding replaces it, so taps always
			// follow the latest setData.
			itemLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UrlScheme.ShowActivity(context, homeContentsData);
				}
			});
		
	}

	// Appends the user id, a time-based serial number and its auth code to the url, unless it is an outside page
	private String getUrl(String url) {
		// Outside pages are returned as given and get no parameters.
		if (UrlScheme.isOutsidePage(url, null)) return url;
		int uid = SearchPF.getInstance().getUserID();
		long time = System.currentTimeMillis();
		String serialNo = time + "";
		// The same millisecond value serves as serialNo and as the hash input, so the two agree.
		// For time 1700000000000, authCode is md5Encode of "1700000000000" with the key appended.
		String authCode = Md5Util.md5Encode(time
				+ SearchPF.getInstance().getSecurityKey());
		// If the URL already has a query, the parameters are joined with "&"; otherwise a "?"
		// starts one.
		if (url.contains("?"))
			url += "&uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;
		else
			url += "?uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;

		return url;
	}

	/**
	 * Hides the badge whatever the bound label was; a later setData does not make it visible
	 * again.
	 */
	public void setLabelGone() {
		labelImageView.setVisibility(GONE);
	}
}
