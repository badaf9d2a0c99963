/*
 * Compound row view that inflates owner_targetuser_item into itself and binds one assessment. It
 * shows the assessor's avatar, name, date, text and three scores, plus the assessed user's avatar,
 * name, role and slogan. Each constructor ends in findViews, so all child views exist before
 * setData is called. Tapping the target avatar opens a detail screen chosen by the target's
 * roleId. Tapping the assessor's avatar or name uses the roleId passed to setRold, read at click
 * time.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.SupervisorDetailActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.AssessItemData;
import com.cs.decoration.data.TargetUserItemData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

@SuppressLint("NewApi")
public class UserTargetView extends LinearLayout{
	private Context mContext;
	private ImageView ownerImageView;
	private ImageView davImageView;
	private EmojiconTextView emojiconTextView;
	private TextView topFillTextView;
	private TextView nameTextView;
	private TextView timeTextView;
	private TextView profTextView;
	private TextView mannerTextView;
	private TextView activeTextView;
	private TextView phaseTextView;
	private ImageView targetImageView;
	private TextView assessNameTextView;
	private TextView roleTextView;
	private TextView txtTextView;
	/**
	 * Avatar display options shared by both avatar images.
	 */
	private DisplayImageOptions headoption;
	/**
	 * Role of the assessor, used by the avatar and name clicks. It is -1 until setRold is called,
	 * which matches no case, so those clicks do nothing.
	 */
	private int roleId = -1;
	/**
	 * Kept from the last setData call so the target click handler opens whoever is currently
	 * bound.
	 */
	private TargetUserItemData targetUserItemData;
	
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

	private void findViews(){
		// Inflating with this view as the root attaches the layout's views as children, which the
		// findViewById calls below rely on.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.owner_targetuser_item, this);
		headoption = Util.getAvatarImgOptions(0);
		ownerImageView = (ImageView) this.findViewById(R.id.user_avator_img);
		targetImageView = (ImageView) this.findViewById(R.id.target_avator_img);
		davImageView = (ImageView) this.findViewById(R.id.user_dav_img);
		emojiconTextView = (EmojiconTextView) this.findViewById(R.id.case_desc_tv);
		topFillTextView = (TextView) this.findViewById(R.id.tv_top_fill);
		nameTextView = (TextView) this.findViewById(R.id.tv_owner_name);
		timeTextView = (TextView) this.findViewById(R.id.tv_time);
		profTextView = (TextView) this.findViewById(R.id.tv_prof);
		mannerTextView = (TextView) this.findViewById(R.id.tv_manner);
		activeTextView = (TextView) this.findViewById(R.id.tv_active);
		phaseTextView = (TextView) this.findViewById(R.id.tv_phase);
		assessNameTextView = (TextView) this.findViewById(R.id.tv_assess_name);
		roleTextView = (TextView) this.findViewById(R.id.tv_assess_role);
		txtTextView = (TextView) this.findViewById(R.id.tv_assess_txt);
	}
	
	public void setTopFillVisible(){
		topFillTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the badge only when prove is 0; any other value hides it.
	 */
	public void setDavShow(int prove){
		if(prove == 0)
			davImageView.setVisibility(View.VISIBLE);
		else
			davImageView.setVisibility(View.GONE);
	}
	
	/**
	 * Sets the listeners again on every call, replacing the previous ones, so a reused view always
	 * navigates for its current item. assessItemData.targetUserItemData must be non-null.
	 */
	public void setData(final AssessItemData assessItemData){
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(assessItemData.avatar, 0), ownerImageView, headoption);
		nameTextView.setText(assessItemData.username);
		timeTextView.setText(assessItemData.assessDate+"发起了评价");
		emojiconTextView.setText(assessItemData.assessTxt);
		profTextView.setText("专业"+assessItemData.scoreProf);
		mannerTextView.setText("服务"+assessItemData.scoreManner);
		activeTextView.setText("互动"+assessItemData.scoreActive);
		phaseTextView.setText(assessItemData.phase);
		targetUserItemData = assessItemData.targetUserItemData;
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(targetUserItemData.avatar, 0), targetImageView, headoption);
		assessNameTextView.setText(targetUserItemData.username);
		roleTextView.setText("/"+targetUserItemData.role);
		txtTextView.setText(targetUserItemData.slogan);
		
		targetImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Role 0 has no case here, so tapping a target with that role opens nothing. The
				// supervisor (6) and web (7) screens take only the uid.
				switch (targetUserItemData.roleId) {
				case 1:{
					DesignerDetailActivity.show(mContext, targetUserItemData.uid, targetUserItemData.username);
					break;
				}
				case 2:
					PMDetailActivity.show(mContext, targetUserItemData.uid, targetUserItemData.username);
					break;
				case 6:
					SupervisorDetailActivity.show(mContext, targetUserItemData.uid);
					break;
				case 5:
					ServiceDetailActivity.show(mContext, targetUserItemData.uid, targetUserItemData.username);
					break;
				case 7:
					WebDetailActivity.show(mContext, targetUserItemData.uid);
					break;
				default:
					break;
				}
			}
		});
		
		OnClickListener vo = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the target switch, role 0 opens the owner screen here; the ids and names
				// come from the assessor.
				switch (roleId) {
				case 0:{
					OwnerDetailActivity.showOwnerid(mContext, assessItemData.uid);
					break;
				}
				case 1:
					DesignerDetailActivity.show(mContext, assessItemData.uid, assessItemData.username);
					break;
				case 2:
					PMDetailActivity.show(mContext, assessItemData.uid, assessItemData.username);
					break;
				case 6:
					SupervisorDetailActivity.show(mContext, assessItemData.uid);
					break;
				case 5:
					ServiceDetailActivity.show(mContext, assessItemData.uid, assessItemData.username);
					break;
				case 7:
					WebDetailActivity.show(mContext, assessItemData.uid);
					break;
				default:
					break;
				}
			}
		};
		
		ownerImageView.setOnClickListener(vo);
		nameTextView.setOnClickListener(vo);
	}
	
	/**
	 * May be called before or after setData, since the value is only read when a click happens.
	 */
	public void setRold(int roleId){
		this.roleId = roleId;
	}
}
