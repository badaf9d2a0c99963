/*
 * Compound view for one assessment: the author's avatar, name, date, text, three scores and phase,
 * and the assessed user's avatar, name, role and slogan. Every constructor inflates
 * owner_targetuser_item into the view itself. setData fills all fields and wires the clicks. A tap
 * on the target avatar opens a detail screen chosen by the target's own roleId. A tap on the
 * author's avatar or name opens one chosen by the roleId field from setRold. The listener reads
 * that field at click time, so setRold may come before or after setData.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.AgentDetailActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.OwnerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.ServiceDetailActivity;
import com.cs.huidecoration.data.AssessItemData;
import com.cs.huidecoration.data.TargetUserItemData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

public class UserTargetView extends LinearLayout {
	private DisplayImageOptions headoption ;
	private ImageView ownerImageView, targetImageView;
	private EmojiconTextView emojiconTextView;
	private TextView nameTextView, timeTextView, profTextView, activeTextView,
			mannerTextView, phaseTextView, assessNameTextView, roleTextView,
			txtTextView,topFillTextView;

	private Context mContext;
	private TargetUserItemData targetUserItemData;
	/**
	 * -1 matches no case in the author click switch, so author taps do nothing until setRold is
	 * called.
	 */
	private int roleId=-1;

	public UserTargetView(Context context) {
		super(context);
		this.mContext = context;
		findViews();
	}

	public UserTargetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		findViews();
	}

	public UserTargetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		findViews();
	}

	private void findViews() {
		// Inflating with this as root attaches the layout's children straight to this
		// LinearLayout, so the findViewById calls below search them.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.owner_targetuser_item, this);
		// One options object serves both avatars.
		headoption=Util.getAvatarImgOptions(0);
		ownerImageView = (ImageView) findViewById(R.id.user_avator_img);
		targetImageView = (ImageView) findViewById(R.id.target_avator_img);
		emojiconTextView = (EmojiconTextView) findViewById(R.id.case_desc_tv);
		topFillTextView=(TextView) findViewById(R.id.tv_top_fill);
		nameTextView = (TextView) findViewById(R.id.tv_owner_name);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		profTextView = (TextView) findViewById(R.id.tv_prof);
		mannerTextView = (TextView) findViewById(R.id.tv_manner);
		activeTextView = (TextView) findViewById(R.id.tv_active);
		phaseTextView = (TextView) findViewById(R.id.tv_phase);
		assessNameTextView = (TextView) findViewById(R.id.tv_assess_name);
		roleTextView = (TextView) findViewById(R.id.tv_assess_role);
		txtTextView = (TextView) findViewById(R.id.tv_assess_txt);
	}

	//显示顶部填充
	public void setTopFillVisible() {
		topFillTextView.setVisibility(VISIBLE);
	}
	
	//设置评价和目标用户数据
	public void setData(final AssessItemData assessItemData) {
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(assessItemData.avatar, 0), ownerImageView, headoption);
		nameTextView.setText(assessItemData.username);
		timeTextView.setText(assessItemData.assessDate + "发起了评价");
		emojiconTextView.setText(assessItemData.assessTxt);
		profTextView.setText("专业" + assessItemData.scoreProf);
		mannerTextView.setText("服务" + assessItemData.scoreManner);
		activeTextView.setText("互动" + assessItemData.scoreActive);
		phaseTextView.setText(assessItemData.phase);
		
		// Kept in a field for the target click listener; each setData call replaces both it and
		// the listeners.
		targetUserItemData = assessItemData.targetUserItemData;
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(targetUserItemData.avatar, 0), targetImageView, headoption);
		assessNameTextView.setText(targetUserItemData.username);
		roleTextView.setText("/" + targetUserItemData.role);
		txtTextView.setText(targetUserItemData.slogan);
		targetImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// roleId 1, 2, 5 and 7 open the designer, PM, service and agent detail screens;
				// the agent screen takes only the uid, and any other value does nothing.
				switch (targetUserItemData.roleId) {
				case 1:
					DesignerDetailActivity.show(mContext, targetUserItemData.uid, targetUserItemData.username);
					break;
				case 2:
					PMDetailActivity.show(mContext, targetUserItemData.uid, targetUserItemData.username);
					break;
				case 5:
					ServiceDetailActivity.show(mContext, targetUserItemData.uid, targetUserItemData.username);
					break;
				case 7:
					AgentDetailActivity.show(mContext, targetUserItemData.uid);
					break;
				}
			}
		});
		// One listener serves both the avatar and the name; unlike the target listener it also
		// handles 0 by opening OwnerDetailActivity with the author's uid.
		OnClickListener vo=new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (roleId) {
				case 0:
					OwnerDetailActivity.showOwnerid(mContext, assessItemData.uid);
					break;
				case 1:
					DesignerDetailActivity.show(mContext, assessItemData.uid,assessItemData.username);
					break;
				case 2:
					PMDetailActivity.show(mContext, assessItemData.uid,assessItemData.username);
					break;
				case 5:
					ServiceDetailActivity.show(mContext, assessItemData.uid,assessItemData.username);
					break;
				case 7:
					AgentDetailActivity.show(mContext, assessItemData.uid);
					break;
				}
			}
		};
		ownerImageView.setOnClickListener(vo);
		nameTextView.setOnClickListener(vo);
	}
	//设置评价发起者的角色
	public void setRold(int rold) {
		roleId=rold;
	}
	
}
