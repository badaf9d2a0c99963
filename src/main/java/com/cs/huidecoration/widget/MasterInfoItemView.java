/*
 * A list row for one person with a follow toggle. setData fills the views and binds two click
 * handlers. The care icon sends a signed-out user to login, refuses a self-follow, or else calls
 * follow or unFollow depending on followStatus; the work name opens the cell detail screen. follow
 * and unFollow post the request, keep the icon disabled until a callback arrives, and on success
 * flip followStatus and the icon so the next tap does the opposite.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.CellDetailActivity;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.data.MasterInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MasterInfoItemView extends LinearLayout {

	private MasterInfoData masterInfoData;
	private Context context;
	public ImageView userImg, careImageView;
	public TextView userNameTv, workTextView, caseNumTv, scoreTextView,
			priceTextView, infoTextView, styleTextView;
	public HDRatingBar ratingBar;

	public MasterInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public MasterInfoItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.designerinfo_list_item, this);
		userImg = (ImageView) findViewById(R.id.iv_head);
		careImageView = (ImageView)findViewById(R.id.iv_care);
		userNameTv = (TextView) findViewById(R.id.tv_designer_name);
		workTextView = (TextView) findViewById(R.id.tv_work_name);
		styleTextView = (TextView) findViewById(R.id.tv_style);
		infoTextView = (TextView) findViewById(R.id.tv_info);
		ratingBar = (HDRatingBar) findViewById(R.id.star_bar);
		scoreTextView = (TextView) findViewById(R.id.tv_score);
		priceTextView = (TextView) findViewById(R.id.tv_price);
		caseNumTv = (TextView) findViewById(R.id.tv_number);
	}

	/**
	 * Toggles the score text view, not a separate experience view.
	 */
	public void setExperienceTvVisible(int visibility) {
		scoreTextView.setVisibility(visibility);
	}

	public void setCaseNumTvVisible(int visibility) {
		caseNumTv.setVisibility(visibility);
	}

	public void setUserStatusBg(int resId) {
		userImg.setImageResource(resId);
	}

	/**
	 * The avatar's parent must be a FrameLayout, because its layout params are cast to that type.
	 * Zero or negative sizes leave the avatar unchanged; 120 makes it 120x120 pixels.
	 */
	public void setAvatorWidth(int avatorWidth) {
		if (avatorWidth > 0) {
			FrameLayout.LayoutParams avatorLP = (FrameLayout.LayoutParams) userImg
					.getLayoutParams();
			avatorLP.height = avatorWidth;
			avatorLP.width = avatorWidth;
			userImg.setLayoutParams(avatorLP);
		}
	}

	public void setData(MasterInfoData data) {
		masterInfoData = data;
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(masterInfoData.sAvatar, 0), userImg,
				Util.getAvatarImgOptions(0));
		userNameTv.setText(masterInfoData.realname);
		workTextView.setText(masterInfoData.cellname);
		// 0 means not followed; any other value is treated as followed.
		if(masterInfoData.followStatus == 0){
			careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_care));
		}else{
			careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_cared));
		}
		// Builds "experience N years" from workYear.
		styleTextView.setText("经验值" + masterInfoData.workYear + "年");
		infoTextView.setText(masterInfoData.slogan);
		// Price is hidden on every bind.
		priceTextView.setVisibility(GONE);
		ratingBar.setPartNum(5, masterInfoData.totalScore);
		scoreTextView.setText(masterInfoData.totalScore + "");
		caseNumTv.setText("工地" + masterInfoData.caseCount + "个");
		// Each bind replaces the previous listener. The listener reads masterInfoData at click
		// time, so it acts on the data from the latest setData.
		careImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -1 表示未登录
				if (SearchPF.getInstance().getUserID()== -1) {
					IntentUtil.redirect(context,
							LoginActivity.class, false, null);
				} else {
					// Comparing the two ids stops users following themselves, and the toast tells
					// them so.
					if (SearchPF.getInstance().getUserID()== masterInfoData.uid) {
						Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
					}else if(masterInfoData.followStatus == 0){
						follow();
					}else{
						unFollow();
					}
				}
		}});
		workTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CellDetailActivity.show(context,
						masterInfoData.cellId);
			}
		});
	}

	private void follow() {
		// Disabled to block repeat taps while the request is in flight; every callback except
		// start re-enables it.
		careImageView.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		// Both ids are sent as decimal strings.
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", masterInfoData.uid + "");
		HttpDataManager.getInstance().follow(params, new NetDataResult() {
			@Override
			public void success(NetReponseData result, JSONObject data) {
				careImageView.setEnabled(true);
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				// Updated locally so the next tap on the icon calls unFollow without a reload.
				masterInfoData.followStatus = 1;
				careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_cared));
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int type) {
				// On failure, followStatus and the icon stay as they were.
				careImageView.setEnabled(true);
			}

			@Override
			public void error(String errorCode, NetReponseErrorData result) {
				careImageView.setEnabled(true);
			}

		});
	}
	private void unFollow() {
		careImageView.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", masterInfoData.uid + "");
		HttpDataManager.getInstance().unFollow(params, new NetDataResult() {
			@Override
			public void success(NetReponseData result, JSONObject data) {
				careImageView.setEnabled(true);
				// Set back to 0 so the next tap calls follow.
				masterInfoData.followStatus = 0;
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_care));
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int type) {
				careImageView.setEnabled(true);
			}

			@Override
			public void error(String errorCode, NetReponseErrorData result) {
				careImageView.setEnabled(true);
			}

		});
	}

}
