/*
 * Row view for one designer that shows avatar, name, cell, style, slogan, fee, rating and case
 * count, and lets the signed-in user follow or unfollow that designer. Each setData call binds the
 * data and installs the click listeners. The follow icon's listener checks login and self-follow,
 * then calls follow or unFollow. Those send uid and targetUid through HttpDataManager, keep the
 * icon disabled until a reply arrives, and on success flip followStatus and the icon so the next
 * tap takes the other path. A tap on the cell name opens that cell's detail screen.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.CellDetailActivity;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.data.DesignerInfoData;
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

public class DesignerInfoItemView extends LinearLayout {

	public ImageView userImg, careImageView;
	private Context context;
	public TextView userNameTv;
	public TextView workTextView, scoreTextView, priceTextView, caseNumTv,
			infoTextView,styleTextView;
	/**
	 * Shared by setData and the follow requests; its followStatus is changed in place when a
	 * request succeeds.
	 */
	private DesignerInfoData designerInfoData;
	public HDRatingBar ratingBar;

	public DesignerInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public DesignerInfoItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.designerinfo_list_item,
				this);
		userImg = (ImageView) findViewById(R.id.iv_head);
		careImageView = (ImageView) findViewById(R.id.iv_care);
		userNameTv = (TextView) findViewById(R.id.tv_designer_name);
		workTextView = (TextView) findViewById(R.id.tv_work_name);
		styleTextView = (TextView) findViewById(R.id.tv_style);
		infoTextView = (TextView) findViewById(R.id.tv_info);
		ratingBar = (HDRatingBar) findViewById(R.id.star_bar);
		scoreTextView = (TextView) findViewById(R.id.tv_score);
		priceTextView = (TextView) findViewById(R.id.tv_price);
		caseNumTv = (TextView) findViewById(R.id.tv_number);
	}

	public void setData(DesignerInfoData designerInfoData) {
		this.designerInfoData = designerInfoData;
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(designerInfoData.sAvatar, 0), userImg,
				Util.getAvatarImgOptions(0));
		userNameTv.setText(designerInfoData.realname);
		workTextView.setText(designerInfoData.cellname);
		// followStatus 0 shows the follow icon; any other value shows the followed icon.
		if (designerInfoData.followStatus == 0) {
			careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_care));
		}else {
			careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_cared));
		}
		styleTextView.setText(designerInfoData.decoStyle);
		infoTextView.setText(designerInfoData.slogan);

		String priceString;
		if (designerInfoData.feeLow > 0) {
			priceString = designerInfoData.feeLow + "";
			if (designerInfoData.feeHigh > 0) {
				priceString += "-" + designerInfoData.feeHigh;
			}
		} else if (designerInfoData.feeHigh > 0) {
			priceString = designerInfoData.feeHigh + "";
		} else {
			priceString = "0";
		}
		// With feeLow 200 and feeHigh 500 this reads "设计费：200-500元/m²"; zero or negative fees
		// count as unset, as in the branches above.
		priceTextView.setText("设计费："+priceString+"元/m²");

		ratingBar.setPartNum(5, designerInfoData.totalScore);
		scoreTextView.setText(designerInfoData.totalScore + "");
		caseNumTv.setText("案例" + designerInfoData.caseCount + "个");

		// Listeners are replaced on each setData call. Inside setData the parameter shadows the
		// field, so the listeners name the field explicitly and read whatever data is bound when
		// the tap happens.
		careImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user id of -1 means nobody is logged in, so the tap opens the login screen
				// instead.
				if (SearchPF.getInstance().getUserID() == -1) {
					//没有登陆，跳转到登录页面
					IntentUtil.redirect(context, LoginActivity.class, false, null);
				}else {
					// Following oneself is refused with a message, and no request is sent.
					if (SearchPF.getInstance().getUserID() == DesignerInfoItemView.this.designerInfoData.uid) {
						//自己不能关注自己
						Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
					}else {
						//去关注或者取消关注
						if (DesignerInfoItemView.this.designerInfoData.followStatus == 0) {
							follow();
						}else {
							unFollow();
						}
					}
				}
			}
		});
		
		workTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CellDetailActivity.show(context, DesignerInfoItemView.this.designerInfoData.cellId);
			}
		});
	}
	
	private void follow() {
		// Disabling the icon blocks a second tap until success, failed or error re-enables it;
		// start does nothing.
		careImageView.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		// Both ids are sent as decimal strings.
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("targetUid", designerInfoData.uid+"");
		HttpDataManager.getInstance().follow(params, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject object) {
				careImageView.setEnabled(true);
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				// Flipping the status here makes the next tap call unFollow.
				designerInfoData.followStatus = 1;
				careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_cared));
			}
			
			@Override
			public void start() {
			}
			
			@Override
			public void failed(int status) {
				// On failure the status and icon stay as they were, so the user can try again.
				careImageView.setEnabled(true);
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				careImageView.setEnabled(true);
			}
		});
	}
	private void unFollow() {
		// Mirrors follow with the same parameters and locking, but on success it sets followStatus
		// to 0 and restores the follow icon.
		careImageView.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("targetUid", designerInfoData.uid+"");
		HttpDataManager.getInstance().unFollow(params, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject object) {
				careImageView.setEnabled(true);
				designerInfoData.followStatus = 0;
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_care));
			}
			
			@Override
			public void start() {
			}
			
			@Override
			public void failed(int status) {
				careImageView.setEnabled(true);
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				careImageView.setEnabled(true);
			}
		});
	}

}
