/*
 * Inflates userinfo_find_item into itself and exposes the child views as public fields for callers
 * to fill. setData binds the avatar, name, position title and rating from a UserInfoData. It
 * leaves the status icon and the experience and case lines untouched; setUserStatusBg sets the
 * status icon separately.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row of a find/search list of users: avatar, name, position title, five-part star rating and a
 * status icon, plus two lines (experience and cases) that the adapter fills. Inflated from
 * userinfo_find_item.
 */
public class HUserInfoFindItemView extends LinearLayout {
	private Context mContext;
	public ImageView mAvatorImg;
	public TextView mUserNameTv;
	public TextView mStatusTv;
	public HDRatingBar mRatingBar;
	public ImageView mStatusImg;
	public TextView mExperienceTv;
	public TextView mCaseNumTv;
	/**
	 * Avatar display options from Util.getAvatarImgOptions(0), built once per row in each
	 * constructor.
	 */
	public DisplayImageOptions options;

	public HUserInfoFindItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		options = Util.getAvatarImgOptions(0);
		// Both constructors end here, so the child fields are set before setData or
		// setUserStatusBg can run.
		findViews();
	}

	public HUserInfoFindItemView(Context context) {
		super(context);
		mContext = context;
		options = Util.getAvatarImgOptions(0);
		findViews();
	}

	private void findViews() {
		// Inflating with this view as the root attaches the layout's views under this
		// LinearLayout.
		LayoutInflater.from(mContext).inflate(R.layout.userinfo_find_item, this);
		mAvatorImg = (ImageView) findViewById(R.id.user_avator_img);
		mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
		mStatusTv = (TextView) findViewById(R.id.user_status_tv);
		mRatingBar = (HDRatingBar) findViewById(R.id.star_bar);
		mStatusImg = (ImageView) findViewById(R.id.user_status_img);
		mExperienceTv = (TextView) findViewById(R.id.user_experience_tv);
		mCaseNumTv = (TextView) findViewById(R.id.user_case_num_tv);
	}

	public void setUserStatusBg(int rid) {
		mStatusImg.setBackgroundResource(rid);
	}

	public void setData(UserInfoData data) {
		// The avatar URL first goes through Util.getUriOfAvatarImg with the same 0 argument used
		// for the options.
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(data.mAvatorUrl, 0), mAvatorImg, options);
		mUserNameTv.setText(data.mUserName);
		mStatusTv.setText(data.mPositionalName);
		// Passes 5 as the part count and the user's star number to the rating bar.
		mRatingBar.setPartNum(5, data.mStarNum);
	}
}
