/*
 * A list row for one merchant, showing the logo, name, grade and assurance badges, a star rating,
 * the score and the main products. setData fills these from a MerchantsData and makes the whole
 * row open the merchant's web page with its id.
 */
package com.cs.decoration.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.MerchantsData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MerInfoItemView extends LinearLayout {

	private ImageView listimgImageView;

	private TextView titleTextView, gradeTextView, assureTextView,
			scoreTextView, hintTextView;
	private HDRatingBar ratingBar;

	private Context context;

	public MerInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public MerInfoItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.mer_chant_item, this);
		listimgImageView = (ImageView) findViewById(R.id.iv_mer_listimg);
		titleTextView = (TextView) findViewById(R.id.tv_mer_title);
		gradeTextView = (TextView) findViewById(R.id.tv_mer_grade);
		assureTextView = (TextView) findViewById(R.id.tv_mer_assure);
		ratingBar = (HDRatingBar) findViewById(R.id.star_bar);
		scoreTextView = (TextView) findViewById(R.id.tv_mer_score);
		hintTextView = (TextView) findViewById(R.id.tv_mer_text);
	}

	public void setData(final MerchantsData data) {
		ImageLoader.getInstance().displayImage(
				Util.getCaseSmallOfImg(data.merlogo), listimgImageView,
				Util.getCaseSmallImgOptions());
		titleTextView.setText(data.mername);
		// The literal text "null" is treated like an empty string, so a grade that arrives as that
		// word hides the badge instead of showing it.
		if (data.grade.equals("null") || data.grade.equals("")) {
			// A hidden badge is shown again below, so a reused view that later gets a grade
			// displays it.
			gradeTextView.setVisibility(View.GONE);
		} else {
			gradeTextView.setVisibility(View.VISIBLE);
			gradeTextView.setText(data.grade);
		}
		// The same rule applies to the assurance badge, which is hidden when the value is empty or
		// "null" and shown again otherwise.
		if (data.assure.equals("null") || data.assure.equals("")) {
			assureTextView.setVisibility(View.GONE);
		} else {
			assureTextView.setVisibility(View.VISIBLE);
			assureTextView.setText(data.assure);
		}
		// The bar is given 5 parts and the total score to fill, and the same score is also shown
		// as text.
		ratingBar.setPartNum(5, data.totalScore);
		scoreTextView.setText("" + data.totalScore);
		hintTextView.setText("主营产品:" + data.goods);
		// The whole row is clickable. Each setData call replaces the listener, which captures the
		// final data parameter, so a click opens the page of the merchant that was set last.
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebDetailActivity.show(context,
						data.mallmerchanturl,data.id);
			}
		});

	}
}
