/*
 * A list row for one person's summary. It inflates its layout once, then setData fills the avatar,
 * name, optional work name, star rating, score and case count from a MasterInfoData. The
 * right-hand block is hidden from inflation on, and this class never fills the price view.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.data.MasterInfoData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MasterFindItemView extends LinearLayout {

	private MasterInfoData userInfoData;
	private Context context;
	public ImageView userImg;
	public TextView userNameTv, workTextView, caseNumTv, scoreTextView,
			priceTextView;
	private TextView lineTextView;
	public LinearLayout rightLinearLayout;
	public HDRatingBar ratingBar;

	public MasterFindItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public MasterFindItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.find_designer_item, this);
		userImg = (ImageView) findViewById(R.id.iv_head);
		userNameTv = (TextView) findViewById(R.id.tv_designer_name);
		workTextView = (TextView) findViewById(R.id.tv_work_name);
		ratingBar = (HDRatingBar) findViewById(R.id.star_bar);
		scoreTextView = (TextView) findViewById(R.id.tv_work_score);
		priceTextView = (TextView) findViewById(R.id.tv_price);
		caseNumTv = (TextView) findViewById(R.id.tv_work_num);
		lineTextView = (TextView) findViewById(R.id.tv_line);
		rightLinearLayout = (LinearLayout) findViewById(R.id.ll_right);
		// Hidden at construction and never shown again by this class.
		rightLinearLayout.setVisibility(GONE);

	}

	public void setData(MasterInfoData data) {
		userInfoData = data;
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(userInfoData.sAvatar, 0), userImg,
				Util.getAvatarImgOptions(0));
		userNameTv.setText(userInfoData.realname);
		// cellname must be non-null. When it is empty, both the work name and its separator line
		// are hidden, and a later non-empty value shows them again, which matters when the row is
		// reused.
		if (userInfoData.cellname.equals("")) {
			workTextView.setVisibility(GONE);
			lineTextView.setVisibility(GONE);
		} else {
			workTextView.setText(userInfoData.cellname);
			workTextView.setVisibility(VISIBLE);
			lineTextView.setVisibility(VISIBLE);
		}
		// The bar gets five parts and the total score, and the same score is also shown as text.
		ratingBar.setPartNum(5, userInfoData.totalScore);
		scoreTextView.setText(userInfoData.totalScore + "");
		caseNumTv.setText("案例  " + userInfoData.caseCount + "个");
	}
}
