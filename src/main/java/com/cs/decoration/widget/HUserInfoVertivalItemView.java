/*
 * Inflates a vertical user-info layout into this LinearLayout and fills its avatar, name, position
 * text, star bar and status icon from a UserInfoData. Both constructors store the context and
 * build the avatar display options before findViews, because findViews needs mContext and setData
 * needs options. The child views are public fields, so callers can also change them directly, and
 * setUserStatusBg overrides the status icon that setData chose.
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

public class HUserInfoVertivalItemView extends LinearLayout {
	private Context mContext;
	public ImageView mAvatorImg;
	public TextView mUserNameTv;
	public TextView mStatusTv;
	public HDRatingBar mRatingBar;
	public ImageView mStatusImg;
	public DisplayImageOptions options;
	public HUserInfoVertivalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		options = Util.getAvatarImgOptions(0);
		findViews();
		}
	public HUserInfoVertivalItemView(Context context) {
		super(context);
		mContext = context;
		options = Util.getAvatarImgOptions(0);
		findViews();
	}
	/**
	 * Inflating with this as the root attaches the layout as children, so the findViewById calls
	 * below resolve against it; setData needs these fields filled first.
	 */
	private void findViews(){
		((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.userinfo_vertial_item, this);
		mAvatorImg = (ImageView) findViewById(R.id.user_avator_img);
		mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
		mStatusTv = (TextView) findViewById(R.id.user_status_tv);
		mRatingBar = (HDRatingBar) findViewById(R.id.star_bar);
		mStatusImg = (ImageView) findViewById(R.id.user_status_img);
	}
	public void setUserStatusBg(int rid){
		mStatusImg.setBackgroundResource(rid);
	}
	/**
	 * The avatar loads asynchronously through the shared ImageLoader with the options built in the
	 * constructor, while the texts are set at once.
	 */
	public void setData(UserInfoData data){
		ImageLoader.getInstance().displayImage(com.cs.decoration.util.Util.getUriOfAvatarImg(data.mAvatorUrl, 0), mAvatorImg, options);
		mUserNameTv.setText(data.mUserName);
		mStatusTv.setText(data.mPositionalName);
		// The first argument is fixed at 5, and the star count comes from the data.
		mRatingBar.setPartNum(5,data.mStarNum);
		// Status 1 shows ui_icon and 2 shows factory_icon; any other value leaves the background
		// as it was, so a reused view keeps its earlier icon.
		switch (data.mPositionnalStatus) {
		case 1:
			mStatusImg.setBackgroundResource(R.drawable.ui_icon);
			break;
		case 2:
			mStatusImg.setBackgroundResource(R.drawable.factory_icon);
			break;

		default:
			break;
		}
	}
}
