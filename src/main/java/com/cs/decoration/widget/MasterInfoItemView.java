/*
 * A list row for one master that also lets the signed-in user follow or unfollow that master.
 * setData fills the views from a MasterInfoData, keeps it in masterInfoData and attaches two click
 * handlers. The care icon runs follow or unFollow depending on the current followStatus, and the
 * work name opens that cell's detail screen. follow and unFollow disable the icon while the
 * request runs; on success they flip followStatus and swap the icon, so the next tap takes the
 * other path.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.CellDetailActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.MasterInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MasterInfoItemView extends LinearLayout {
	public ImageView userImg, careImageView;
	public TextView userNameTv, workTextView, scoreTextView, priceTextView,
			caseNumTv, styleTextView, infoTextView;
	public HDRatingBar ratingBar;
	private MasterInfoData masterInfoData;

	private Context context;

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

	/**
	 * Sets the visibility of the score text next to the rating bar; it takes View.VISIBLE,
	 * INVISIBLE or GONE.
	 */
	public void setExperienceTvVisible(int visible) {
		scoreTextView.setVisibility(visible);
	}

	public void setCaseNumTvVisible(int visible) {
		caseNumTv.setVisibility(visible);
	}

	/**
	 * Shows a drawable resource as the avatar; a later setData starts loading a remote image into
	 * the same view.
	 */
	public void setUserStatusBg(int bg) {
		userImg.setImageResource(bg);
	}

	/**
	 * Resizes the avatar to a square of the given pixel width, and ignores zero or negative
	 * values. The cast needs the avatar's parent in the layout to be a FrameLayout, or it throws
	 * ClassCastException.
	 */
	public void setAvatorWidth(int width) {
		if (width > 0) {
			FrameLayout.LayoutParams avatorLP = (FrameLayout.LayoutParams) userImg
					.getLayoutParams();
			avatorLP.height = width;
			avatorLP.width = width;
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
		// A followStatus of 0 means the master is not followed and shows add_care; any other value
		// shows add_cared.
		if (masterInfoData.followStatus == 0) {
			careImageView.setBackground(context.getResources().getDrawable(
					R.drawable.add_care));
		} else {
			careImageView.setBackground(context.getResources().getDrawable(
					R.drawable.add_cared));
		}

		styleTextView.setText("经验值" + masterInfoData.workYear + "年");
		infoTextView.setText(masterInfoData.slogan);
		priceTextView.setVisibility(View.GONE);
		ratingBar.setPartNum(5, masterInfoData.totalScore);
		scoreTextView.setText("" + masterInfoData.totalScore);
		caseNumTv.setText("工地" + masterInfoData.caseCount + "个");

		// Each setData replaces this listener, so a reused row acts on the data it shows now. A
		// user id of -1 means no one is signed in and opens the login screen, and tapping your own
		// row only shows a toast.
		careImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SearchPF.getInstance().getUserID() == -1) {
					IntentUtil.redirect(context, LoginActivity.class, false,
							null);
				} else {
					if (SearchPF.getInstance().getUserID() == masterInfoData.uid) {
						Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (masterInfoData.followStatus == 0) {
							follow();
						} else {
							unFollow();
						}
					}
				}
			}
		});
		workTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CellDetailActivity.show(context, masterInfoData.cellId);
			}
		});
	}

	/**
	 * Disabling the icon stops a repeat tap from sending a second request before this one answers,
	 * and every callback except start enables it again. Only success changes followStatus and the
	 * icon, so a failure or error leaves the row as it was.
	 */
	private void follow() {
		careImageView.setEnabled(false);

		// uid is the signed-in user and targetUid is the master shown in this row; both are sent
		// as decimal strings.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", masterInfoData.uid + "");
		HttpDataManager.getInstance().follow(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject json) {
				careImageView.setEnabled(true);
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				masterInfoData.followStatus = 1;
				careImageView.setBackground(context.getResources().getDrawable(
						R.drawable.add_cared));
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int errorCode) {
				careImageView.setEnabled(true);
			}

			@Override
			public void error(String type, NetReponseErrorData errorData) {
				careImageView.setEnabled(true);
			}
		});

	}

	/**
	 * Works like follow with the same parameters, but sends the unFollow request; on success it
	 * sets followStatus back to 0 and shows the add_care icon.
	 */
	private void unFollow() {
		careImageView.setEnabled(false);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", masterInfoData.uid + "");
		HttpDataManager.getInstance().unFollow(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject json) {
				careImageView.setEnabled(true);
				masterInfoData.followStatus = 0;
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				careImageView.setBackground(context.getResources().getDrawable(
						R.drawable.add_care));
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int errorCode) {
				careImageView.setEnabled(true);

			}

			@Override
			public void error(String type, NetReponseErrorData errorData) {
				careImageView.setEnabled(true);
			}
		});

	}
}
