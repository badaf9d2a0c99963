/*
 * Inflates userinfo_horital_item into itself and keeps references to its child views. Callers set
 * the avatar, name, status and rating through public fields. The experience and case lines stay
 * private and are reached only through their visibility setters. The right-hand slot holds at most
 * one caller view: addRightView clears it, adds the view and shows it, and removeRightView clears
 * and hides it.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;

/**
 * 横排的用户信息条：头像、名字、身份、五星评分、状态图标、从业经验和案例数，右侧可放一个附加视图。
 * 从 userinfo_horital_item 加载。
 */
public class HUserInfoHoritalItemView extends LinearLayout {
	private Context mContext;
	public ImageView mAvatorImg;
	public TextView mUserNameTv;
	public TextView mUserStatusTv;
	public HDRatingBar mRatingBar;
	public ImageView mStatusImg;
	private TextView mExperienceTv;
	private TextView mCaseNumTv;
	private LinearLayout mRightLayout;

	public HUserInfoHoritalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Only the XML constructor exists, so this view is created from a layout.
		findViews();
	}

	/**
	 * Fetching the inflater from the system service does the same job as LayoutInflater.from.
	 */
	private void findViews() {
		((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.userinfo_horital_item, this);
		mAvatorImg = (ImageView) findViewById(R.id.user_avator_img);
		mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
		mUserStatusTv = (TextView) findViewById(R.id.user_status_tv);
		mRatingBar = (HDRatingBar) findViewById(R.id.star_bar);
		mStatusImg = (ImageView) findViewById(R.id.user_status_img);
		mExperienceTv = (TextView) findViewById(R.id.user_experience_tv);
		mCaseNumTv = (TextView) findViewById(R.id.user_case_num_tv);
		mRightLayout = (LinearLayout) findViewById(R.id.user_right_layout);
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setExperienceTvVisible(int visibility) {
		mExperienceTv.setVisibility(visibility);
	}

	public void setCaseNumTvVisible(int visibility) {
		mCaseNumTv.setVisibility(visibility);
	}

	/**
	 * 头像宽高都设为 width（像素）
	 */
	public void setAvatorWidth(int width) {
		// Changes the existing layout params in place; the inflated layout supplies them.
		ViewGroup.LayoutParams params = mAvatorImg.getLayoutParams();
		params.width = width;
		params.height = width;
		mAvatorImg.setLayoutParams(params);
	}

	/**
	 * 右侧换成 view；view 为 null 时只清空右侧
	 */
	public void addRightView(View view) {
		mRightLayout.removeAllViews();
		if (view != null) {
			mRightLayout.addView(view);
		}
		// The slot is shown even when view is null, leaving an empty container visible.
		mRightLayout.setVisibility(View.VISIBLE);
	}

	public void removeRightView() {
		mRightLayout.removeAllViews();
		mRightLayout.setVisibility(View.GONE);
	}
}
