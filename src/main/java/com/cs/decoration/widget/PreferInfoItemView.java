/*
 * Renders one promotion entry from a PreferData: a list image, a title, a digest and four
 * counters. A tap on the whole item opens WebDetailActivity with the entry's promotion URL and id.
 * Construction inflates the layout and caches its children, and setData binds the content and
 * installs the tap handler.
 */
package com.cs.decoration.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.PreferData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

@TargetApi(16)
public class PreferInfoItemView extends LinearLayout {

	private Context context;
	private LinearLayout itemLinearLayout;
	private ImageView listimgImageView;
	private TextView titleTextView;
	private TextView infoTextView;
	private TextView seeTextView;
	private TextView shareTextView;
	private TextView watchTextView;
	private TextView commentTextView;

	public PreferInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public PreferInfoItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	/**
	 * The layout is attached with this view as its parent, so the lookups search only this item's
	 * children.
	 */
	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.mer_preferred_item, this);
		itemLinearLayout = (LinearLayout) findViewById(R.id.ll_prom_item);
		listimgImageView = (ImageView) findViewById(R.id.iv_prom_listimg);
		titleTextView = (TextView) findViewById(R.id.tv_prom_title);
		infoTextView = (TextView) findViewById(R.id.tv_prom_info);
		seeTextView = (TextView) findViewById(R.id.tv_see_num);
		watchTextView = (TextView) findViewById(R.id.tv_watch_num);
		commentTextView = (TextView) findViewById(R.id.tv_comment_num);
		shareTextView = (TextView) findViewById(R.id.tv_share_num);
	}

	/**
	 * The data must be non-null because its fields are read at once. Counters are turned into text
	 * by concatenation, so a count of 12 shows as "12".
	 */
	public void setData(final PreferData data) {
		ImageLoader.getInstance().displayImage(
				Util.getCaseSmallOfImg(data.listImg), listimgImageView,
				Util.getCaseSmallImgOptions());
		titleTextView.setText(data.title);
		infoTextView.setText(data.digest);
		seeTextView.setText(data.clickCount + "");
		watchTextView.setText(data.appraiseCount + "");
		commentTextView.setText(data.commentCount + "");
		shareTextView.setText(data.shareCount + "");
		// The parameter is final so the listener can capture it; each call installs a new
		// listener, so a re-bound item opens the entry from its latest call.
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_prom_item:
					// Uses the view's own context rather than the stored field; both come from the
					// constructor.
					WebDetailActivity.show(getContext(),data.mallpromotionurl,data.promid);
					break;
				}
			}
		};
		itemLinearLayout.setOnClickListener(clickListener);
	}
}
