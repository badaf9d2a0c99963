/*
 * A list row for one master, showing the avatar, name, an optional work name, a star rating, the
 * score and the case count. Either constructor inflates the layout and fills the view fields, and
 * setData copies a MasterInfoData into them. The right-hand block is hidden when the views are
 * found, and setData never shows it again.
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
import com.cs.decoration.data.MasterInfoData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MasterFindItemView extends LinearLayout {
	public ImageView userImg;
	public TextView userNameTv, workTextView, scoreTextView, priceTextView,
			caseNumTv;
	public HDRatingBar ratingBar;
	public LinearLayout rightLinearLayout;
	/**
	 * A thin separator that is shown and hidden together with workTextView.
	 */
	private TextView lineTextView;
	private MasterInfoData userInfoData;

	private Context context;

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
		rightLinearLayout.setVisibility(View.GONE);
	}

	public void setData(MasterInfoData data) {
		userInfoData = data;
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(userInfoData.sAvatar, 0), userImg,
				Util.getAvatarImgOptions(0));
		userNameTv.setText(userInfoData.realname);
		// An empty cellname hides both the work name and its separator. A non-empty one sets the
		// text and shows both again, so a reused row that had them hidden restores them.
		if (userInfoData.cellname.equals("")) {
			workTextView.setVisibility(View.GONE);
			lineTextView.setVisibility(View.GONE);
		} else {
			workTextView.setText(userInfoData.cellname);
			workTextView.setVisibility(View.VISIBLE);
			lineTextView.setVisibility(View.VISIBLE);
		}

		// The bar is given 5 parts and the total score to fill, and the same score is also shown
		// as text beside it.
		ratingBar.setPartNum(5, userInfoData.totalScore);
		scoreTextView.setText("" + userInfoData.totalScore);
		caseNumTv.setText("案例  " + userInfoData.caseCount + "个");
	}
}
