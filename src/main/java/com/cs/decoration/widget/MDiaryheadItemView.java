/*
 * Shows the header of a project diary: start time, progress, the five member avatars, statistics,
 * house details, optional to-do rows, and a row of phase filter tabs. Callers first call
 * setMyDiaryData, then setData once data arrives. setData fills the views from a MyProjectData and
 * attaches the click listeners. Clicks either open other screens, call the follow or unfollow
 * services, or pass a phase filter or sort order back through the GetMyDiaryData callback. Many
 * click paths first call isRefresh(true) on that callback, just before another screen opens.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.CellDetailActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.EvaluateAcceptanceActivity;
import com.cs.decoration.EvaluateActivity;
import com.cs.decoration.EvaluateChangeActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.MyWaitDoActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.SupervisorDetailActivity;
import com.cs.decoration.creatconstruction.InviteActivity;
import com.cs.decoration.creatconstruction.UpdataConstructionActivity;
import com.cs.decoration.data.MyProjectData;
import com.cs.decoration.data.todoItemData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MDiaryheadItemView extends LinearLayout {

	private Context mContext;
	private ImageView userImageView;
	private ImageView designerImageView;
	private ImageView pmImageView;
	private ImageView serviceImageView;
	private ImageView supervisorImageView;
	private TextView userNameTextView;
	private TextView designerNameTextView;
	private TextView pmNameTextView;
	private TextView serviceNameTextView;
	private TextView supervisorNameTextView;
	private LinearLayout inviteLinearLayout;
	private Button inDesignerButton;
	private Button inPmButton;
	private Button followButton;
	private Button editButton;
	public TextView sortTextView;
	public TextView houtTextView;
	public TextView commentTextView;
	public TextView praiseTextView;
	public TextView attentionTextView;
	public TextView shareTextView;
	private TextView houseTypeTextView;
	private TextView houseAreaTextView;
	private TextView villageTextView;
	private TextView decoStyleTextView;
	private TextView priceTextView;
	private LinearLayout workInfoLinearLayout;
	private LinearLayout workMarkLinearLayout;
	private LinearLayout companyLinearLayout;
	public LinearLayout waitListLinearLayout;
	private TextView workNameTextView;
	private TextView companyNameTextView;
	private TextView timeTextView;
	private TextView statusTextView;
	
	public LinearLayout waitdoLinearLayout;
	private TextView allTextView;
	private TextView earlyTextView;
	private TextView designTextView;
	private TextView openTextView;
	private TextView waterTextView;
	private TextView tilerTextView;
	private TextView woodTextView;
	private TextView oilTextView;
	private TextView softTextView;
	private TextView completeTextView;
	private TextView enterTextView;
	
	/**
	 * Avatar display options, built once in every constructor and shared by all five ImageLoader
	 * calls in setData.
	 */
	private DisplayImageOptions options;
	/**
	 * Project bound by the last setData call. The click listeners and the follow callbacks read it
	 * and also change its follow flags, so it must be set before any of them run.
	 */
	private MyProjectData projectdata;
	/**
	 * Sort flag that is sent to the callback and then flipped. It starts at 1, so the first sort
	 * click sends 1.
	 */
	private int asc = 1;
	/**
	 * Receives phase, sort and refresh events. Click handlers call it without a null check, so
	 * setMyDiaryData must run before the user can click.
	 */
	private GetMyDiaryData getMyDiaryData;
	
	/**
	 * All three constructors do the same setup. The context is stored before findViews, because
	 * findViews needs it to get the inflater.
	 */
	public MDiaryheadItemView(Context context) {
		super(context);
		mContext = context;
		options = Util.getAvatarImgOptions(0);
		findViews();
	}

	public MDiaryheadItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		options = Util.getAvatarImgOptions(0);
		findViews();
	}

	public MDiaryheadItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		options = Util.getAvatarImgOptions(0);
		findViews();
	}
	
	/**
	 * Inflates diary_allhead_view with this view as the parent, then caches every child view. All
	 * other methods use these cached fields, so this must run inside the constructor before
	 * anything else.
	 */
	private void findViews(){
		LayoutInflater inflaer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflaer.inflate(R.layout.diary_allhead_view, this);
		
		userImageView = (ImageView) findViewById(R.id.user_avator_img);
		designerImageView = (ImageView) findViewById(R.id.designer_avator_img);
		pmImageView = (ImageView) findViewById(R.id.pm_avator_img);
		serviceImageView = (ImageView) findViewById(R.id.service_avator_img);
		supervisorImageView = (ImageView) findViewById(R.id.supervisor_avator_img);
		
		userNameTextView = (TextView) findViewById(R.id.user_name_tv);
		designerNameTextView = (TextView) findViewById(R.id.designer_name_tv);
		pmNameTextView = (TextView) findViewById(R.id.pm_name_tv);
		serviceNameTextView = (TextView) findViewById(R.id.service_name_tv);
		supervisorNameTextView = (TextView) findViewById(R.id.supervisor_name_tv);
		
		inviteLinearLayout = (LinearLayout) findViewById(R.id.ll_invite);
		
		inDesignerButton = (Button) findViewById(R.id.btn_designer);
		inPmButton = (Button) findViewById(R.id.btn_pm);
		followButton = (Button) findViewById(R.id.btn_followStatus);
		editButton = (Button) findViewById(R.id.btn_edit);
		
		sortTextView = (TextView) findViewById(R.id.tv_time_sort);
		houtTextView = (TextView) findViewById(R.id.tv_hout_all);
		commentTextView = (TextView) findViewById(R.id.tv_comment_all);
		praiseTextView = (TextView) findViewById(R.id.tv_praise_all);
		attentionTextView = (TextView) findViewById(R.id.tv_attention_all);
		shareTextView = (TextView) findViewById(R.id.tv_share_all);
		houseTypeTextView = (TextView) findViewById(R.id.tv_houseType);
		houseAreaTextView = (TextView) findViewById(R.id.tv_houseArea);
		villageTextView = (TextView) findViewById(R.id.tv_village);
		decoStyleTextView = (TextView) findViewById(R.id.tv_decoStyle);
		priceTextView = (TextView) findViewById(R.id.tv_price);
		workInfoLinearLayout = (LinearLayout) findViewById(R.id.ll_work_info);
		workMarkLinearLayout = (LinearLayout) findViewById(R.id.ll_mark_work);
		companyLinearLayout = (LinearLayout) findViewById(R.id.ll_mark_company);
		workNameTextView = (TextView) findViewById(R.id.tv_work_name);
		companyNameTextView = (TextView) findViewById(R.id.tv_company_name);
		timeTextView = (TextView) findViewById(R.id.diary_time_tv);
		statusTextView = (TextView) findViewById(R.id.diary_status_tv);
		waitListLinearLayout = (LinearLayout) findViewById(R.id.ll_wait_todoList);
		
		waitdoLinearLayout = (LinearLayout) findViewById(R.id.ll_wait_to_do);
		allTextView = (TextView) findViewById(R.id.tv_all);
		earlyTextView = (TextView) findViewById(R.id.tv_early);
		designTextView = (TextView) findViewById(R.id.tv_design);
		openTextView = (TextView) findViewById(R.id.tv_open);
		waterTextView = (TextView) findViewById(R.id.tv_water);
		tilerTextView = (TextView) findViewById(R.id.tv_tiler);
		woodTextView = (TextView) findViewById(R.id.tv_wood);
		oilTextView = (TextView) findViewById(R.id.tv_oil);
		softTextView = (TextView) findViewById(R.id.tv_soft);
		completeTextView = (TextView) findViewById(R.id.tv_complete);
		enterTextView = (TextView) findViewById(R.id.tv_enter);
	}
	
	/**
	 * Marks one phase tab as selected: every tab is reset to its default label and colour, then
	 * the given tab gets its title and the green_hui colour. Exactly one tab ends up highlighted.
	 */
	private void InitMinTitle(TextView textview,String title){
		setInitView();
		textview.setText(title);
		textview.setTextColor(mContext.getResources().getColor(R.color.green_hui));
	}
	
	
	/**
	 * Resets the phase tabs with the "all" tab selected. This is the same visual state the tv_all
	 * click produces, but no phase event is sent to the callback.
	 */
	public void InitView(){
		setInitView();
		allTextView.setText("全部");
		allTextView.setTextColor(mContext.getResources().getColor(R.color.green_hui));
	}
	
	/**
	 * Resets all eleven phase tabs to their fixed labels and the aliwx_shallow_black colour. Both
	 * highlight paths call this first, so a tab chosen earlier loses its highlight.
	 */
	private void setInitView(){
		allTextView.setText("全部");
		allTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
		
		earlyTextView.setText("前期");
		earlyTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
		
		designTextView.setText("设计");
		designTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
		
		openTextView.setText("拆改");
		openTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
		
		waterTextView.setText("水电");
		waterTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
		
		tilerTextView.setText("泥工");
		tilerTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
		
		woodTextView.setText("木工");
		woodTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
		
		oilTextView.setText("油漆");
		oilTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
		
		softTextView.setText("完工");
		softTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
		
		completeTextView.setText("软装");
		completeTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
		
		enterTextView.setText("入住");
		enterTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
	}
	
	
	public void setData(MyProjectData mydata){
		this.projectdata = mydata;
		// A null start time shows a fixed "not started" label instead of a date.
		if (projectdata.mStartTime==null) {
			timeTextView.setText("未开工");
		}else{
			timeTextView.setText(projectdata.mStartTime);
		}
		
		// Joins the elapsed day count, progress ratio and phase into one '#'-separated status
		// line.
		statusTextView.setText("#第"+projectdata.mElapsedTime+"天#完成"+projectdata.mProgressRatio+"#"+projectdata.mPhase);
		
		
		// A follow status of 0 pairs with the add_cared drawable. follow() sets the same value on
		// success, and unFollow() sets 1 with add_care.
		if (projectdata.mFollowStatus == 0) {
			followButton.setBackground(getResources().getDrawable(R.drawable.add_cared));
		}else{
			followButton.setBackground(getResources().getDrawable(R.drawable.add_care));
		}
		
		// The edit button shows only when canEdit is exactly 1. Any other value hides it and
		// removes its space from the layout.
		if (projectdata.canEdit==1) {
			editButton.setVisibility(View.VISIBLE);
		}else{
			editButton.setVisibility(View.GONE);
		}
		
		// The cell tag shows only for a positive cellId. Its name view is also the click target
		// that opens that cell.
		if (projectdata.cellId > 0) {
			workMarkLinearLayout.setVisibility(View.VISIBLE);
			workNameTextView.setText(projectdata.cellName);
		}else{
			workMarkLinearLayout.setVisibility(View.GONE);
		}
		
		// The check-company tag follows the same rule as the cell tag, using cellId4check and
		// cellName4check.
		if (projectdata.cellId4check > 0) {
			companyNameTextView.setText(projectdata.cellName4check);
			companyLinearLayout.setVisibility(View.VISIBLE);
		}else{
			companyLinearLayout.setVisibility(View.GONE);
		}
		
		// Each avatar URL goes through Util.getUriOfAvatarImg before loading. The name next to it
		// is set directly from the project field.
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(projectdata.mOwerAvatorUrl, 0), userImageView, options);
		userNameTextView.setText(projectdata.mOwerName);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(projectdata.mDesignerAvatorUrl, 0), designerImageView, options);
		designerNameTextView.setText(projectdata.mDesignerName);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(projectdata.mPMAvatorUrl, 0), pmImageView, options);
		pmNameTextView.setText(projectdata.mPMName);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(projectdata.serviceavatar, 0), serviceImageView, options);
		serviceNameTextView.setText(projectdata.servicename);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(projectdata.supervisoravatar, 0), supervisorImageView, options);
		supervisorNameTextView.setText(projectdata.supervisorname);
		
		// Counters are numbers, so they are turned into text by concatenating them with an empty
		// string.
		houtTextView.setText(""+projectdata.hotIndex);
		commentTextView.setText(""+projectdata.commentCount);
		praiseTextView.setText(""+projectdata.appraiseCount);
		attentionTextView.setText(""+projectdata.viewCount);
		shareTextView.setText(""+projectdata.clickCount);
		houseTypeTextView.setText("戶型:"+projectdata.mHouseType);
		houseAreaTextView.setText("面积:"+projectdata.mHouseArea+"m²");
		villageTextView.setText("小区:"+projectdata.mVillage);
		decoStyleTextView.setText("风格:"+projectdata.mDecoStyle);
		// The price label joins the mode and price values with no separator between them.
		priceTextView.setText("造价:"+projectdata.mMode+projectdata.mPrice);
		
		 // The to-do block appears only when the list exists, canShowTodo is 1 and the list has at
		 // least one item.
		 if (projectdata.todoItemDatas != null) {	
			 if (projectdata.canShowTodo == 1 && projectdata.todoItemDatas.size() > 0) {
					
					waitListLinearLayout.setVisibility(View.VISIBLE);
					// Removes old rows first, so repeated setData calls do not stack duplicate
					// to-do entries.
					waitdoLinearLayout.removeAllViews();
					for (int i=0;i<projectdata.todoItemDatas.size();i++) {
						LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View todoview = inflater.inflate(R.layout.diary_head_wait_todo, null);
						TextView tv = (TextView) todoview.findViewById(R.id.tv_todo_info);
						// Rows are numbered from one. The item at index 0 is labelled as to-do 1.
						int number = i +1;
						// The item is final, so the click handler of each row keeps its own item.
						final todoItemData doItemData = projectdata.todoItemDatas.get(i);
						tv.setText("待办"+number+":"+doItemData.taskSay);
						waitdoLinearLayout.addView(todoview);
						todoview.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The refresh flag is raised before the task type is checked. An
								// unknown taskType still raises it, even though no screen opens.
								getMyDiaryData.isRefresh(true);
								// Task type 0 opens acceptance evaluation and type 2 opens change
								// evaluation, each with the to-do id. Type 1 builds a bundle with
								// the current user id and the to-do id for EvaluateActivity.
								switch (doItemData.taskType) {
								case 0:
									EvaluateAcceptanceActivity.show(getContext(),doItemData.id);
									break;
								case 1:
									Bundle bundle = new Bundle();
									bundle.putInt("uid", SearchPF.getInstance().getUserID());
									bundle.putInt("todoId", doItemData.id);
									IntentUtil.redirect(getContext(), EvaluateActivity.class,false, bundle);
									break;
								case 2:
									EvaluateChangeActivity.show(getContext(), doItemData.id);
									break;
								default:
									break;
								}
							}
						});
					}
					
					// Tapping the to-do container opens the full to-do list. The bundle key is
					// "uId" here, while the type-1 row above uses "uid".
					waitListLinearLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							getMyDiaryData.isRefresh(true);
							Bundle bund = new Bundle();
							bund.putInt("uId", SearchPF.getInstance().getUserID());
							IntentUtil.redirect(getContext(), MyWaitDoActivity.class,false, bund);
						}
					});
				}else{
					waitListLinearLayout.setVisibility(View.GONE);
				}
		 }
		 
		// One listener serves the buttons, avatars, sort label and cell names, and it branches on
		// the view id. It reads projectdata when clicked, not when created, so follow-flag changes
		// made by follow() and unFollow() take effect.
		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Owner avatar: a positive owner id opens the owner's profile. Otherwise, an
				// invite with role 0 opens if canInvite is 1, or else a "not joined yet" toast
				// appears.
				case R.id.user_avator_img:
					if (projectdata.mOwerID > 0) {
						OwnerDetailActivity.showOwnerid(getContext(), projectdata.mOwerID);
					}else{
						if (projectdata.canInvite == 1) {
							getMyDiaryData.isRefresh(true);
							InviteActivity.show(getContext(), projectdata.mProjectName , projectdata.mID,0);
						}else{
							Toast.makeText(getContext(), "该业主还没加入进来", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case R.id.designer_avator_img:
					// A positive designer id that still carries the pending-confirmation
					// placeholder name shows a toast instead of the profile. With no designer, the
					// invite path is the same as for the owner, with role 1.
					if (projectdata.mDesignerID > 0) {
						if (projectdata.mDesignerName.equals("待确认")) {
							Toast.makeText(getContext(), "您邀请的设计师正在确认中，请稍后查看！", Toast.LENGTH_SHORT).show();
						}else{
							DesignerDetailActivity.show(getContext(), projectdata.mDesignerID, projectdata.mDesignerName);
						}
					}else{
						if (projectdata.canInvite == 1) {
							getMyDiaryData.isRefresh(true);
							InviteActivity.show(getContext(), projectdata.mProjectName , projectdata.mID,1);
						}else{
							Toast.makeText(getContext(), "该设计师还没加入进来", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case R.id.pm_avator_img:
					// The project manager follows the designer rules: the placeholder name gives a
					// toast, a missing id gives an invite with role 2 when canInvite is 1.
					if (projectdata.mPMID > 0) {
						if (projectdata.mPMName.equals("待确认")) {
							Toast.makeText(getContext(), "您邀请的工长正在确认中，请稍后查看！", Toast.LENGTH_SHORT).show();
						}else{
							PMDetailActivity.show(getContext(), projectdata.mPMID, projectdata.mPMName);
						}
					}else{
						if (projectdata.canInvite == 1) {
							getMyDiaryData.isRefresh(true);
							InviteActivity.show(getContext(), projectdata.mProjectName , projectdata.mID,2);
						}else{
							Toast.makeText(getContext(), "该工长还没加入进来", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case R.id.service_avator_img:
					// The service and supervisor avatars have no invite path. They open a detail
					// screen for a positive id, or show a toast.
					if (projectdata.serviceid > 0) {
						ServiceDetailActivity.show(mContext, projectdata.serviceid, projectdata.servicename);
					}else{
						Toast.makeText(getContext(), "该客服还没加入进来", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.supervisor_avator_img:
					if (projectdata.supervisorid > 0) {
						SupervisorDetailActivity.show(mContext, projectdata.supervisorid);
					}else{
						Toast.makeText(getContext(), "该监理还没加入进来", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.btn_edit:
					getMyDiaryData.isRefresh(true);
					UpdataConstructionActivity.show(getContext(), projectdata.mID, projectdata.mProjectName);
					break;
				// Unfollow takes priority when both flags are 1. If neither mCanUnFollow nor
				// mCanFollow is 1, the click does nothing.
				case R.id.btn_followStatus:
					if (projectdata.mCanUnFollow == 1) {
						unFollow();
					}else {
						if (projectdata.mCanFollow == 1) {
							follow();
						}
					}
					break;
				// The two invite buttons always open the invite screen with roles 1 and 2, without
				// checking canInvite or the current member ids.
				case R.id.btn_designer:
					getMyDiaryData.isRefresh(true);
					InviteActivity.show(getContext(), projectdata.mProjectName , projectdata.mID,1);
					break;
				case R.id.btn_pm:
					getMyDiaryData.isRefresh(true);
					InviteActivity.show(getContext(), projectdata.mProjectName , projectdata.mID,2);
					break;
				// The callback gets the current asc value before it is flipped. For example, asc 1
				// sends sort(1), then becomes 0 and shows dynal_up. The next click sends sort(0),
				// sets asc back to 1 and shows dynal_down.
				case R.id.tv_time_sort:
					getMyDiaryData.sort(asc);
					if (asc == 1) {
						asc = 0;
						Drawable drawable= mContext.getResources().getDrawable(R.drawable.dynal_up);
						// setCompoundDrawables draws nothing unless the drawable has bounds, so
						// they are set to its minimum size first.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
						sortTextView.setCompoundDrawables(null, null, drawable, null);
					}else{
						asc = 1;
						Drawable drawable= mContext.getResources().getDrawable(R.drawable.dynal_down);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
						sortTextView.setCompoundDrawables(null, null, drawable, null);
					}
					break;
				// These two targets open the cell saved for the work tag or the check-company tag.
				// They are reachable only when setData made that tag visible.
				case R.id.tv_work_name:
					CellDetailActivity.show(getContext(), projectdata.cellId);
					break;
				case R.id.tv_company_name:
					CellDetailActivity.show(getContext(), projectdata.cellId4check);
					break;
				default:
					break;
				}
			}
		};
		
		editButton.setOnClickListener(vo);
		inDesignerButton.setOnClickListener(vo);
		inPmButton.setOnClickListener(vo);
		followButton.setOnClickListener(vo);
		sortTextView.setOnClickListener(vo);
		userImageView.setOnClickListener(vo);
		designerImageView.setOnClickListener(vo);
		pmImageView.setOnClickListener(vo);
		serviceImageView.setOnClickListener(vo);
		supervisorImageView.setOnClickListener(vo);
		workNameTextView.setOnClickListener(vo);
		companyNameTextView.setOnClickListener(vo);
		
		
		// Phase tabs: each tab sends its phase code to the callback, -1 for "all" and 0 to 9 for
		// the rest in view order, and then highlights itself. The callback is notified before the
		// tab highlights change.
		OnClickListener phaseVo = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_all:
					getMyDiaryData.onclik(-1);
					InitMinTitle(allTextView, "全部");
					break;
				case R.id.tv_early:
					getMyDiaryData.onclik(0);
					InitMinTitle(earlyTextView, "前期");
					break;
				case R.id.tv_design:
					getMyDiaryData.onclik(1);
					InitMinTitle(designTextView, "设计");
					break;
				case R.id.tv_open:
					getMyDiaryData.onclik(2);
					InitMinTitle(openTextView, "拆改");
					break;
				case R.id.tv_water:
					getMyDiaryData.onclik(3);
					InitMinTitle(waterTextView, "水电");
					break;
				case R.id.tv_tiler:
					getMyDiaryData.onclik(4);
					InitMinTitle(tilerTextView, "泥工");
					break;
				case R.id.tv_wood:
					getMyDiaryData.onclik(5);
					InitMinTitle(woodTextView, "木工");
					break;
				case R.id.tv_oil:
					getMyDiaryData.onclik(6);
					InitMinTitle(oilTextView, "油漆");
					break;
				case R.id.tv_soft:
					getMyDiaryData.onclik(7);
					InitMinTitle(softTextView, "完工");
					break;
				case R.id.tv_complete:
					getMyDiaryData.onclik(8);
					InitMinTitle(completeTextView, "软装");
					break;
				case R.id.tv_enter:
					getMyDiaryData.onclik(9);
					InitMinTitle(enterTextView, "入住");
					break;
				default:
					break;
				}
			}
		};
		
		allTextView.setOnClickListener(phaseVo);
		earlyTextView.setOnClickListener(phaseVo);
		designTextView.setOnClickListener(phaseVo);
		openTextView.setOnClickListener(phaseVo);
		waterTextView.setOnClickListener(phaseVo);
		tilerTextView.setOnClickListener(phaseVo);
		woodTextView.setOnClickListener(phaseVo);
		oilTextView.setOnClickListener(phaseVo);
		softTextView.setOnClickListener(phaseVo);
		completeTextView.setOnClickListener(phaseVo);
		enterTextView.setOnClickListener(phaseVo);
	}

	/**
	 * Unfollows the bound project for the logged-in user. Nothing is sent when the user is not
	 * logged in. On success, the local flags flip to the unfollowed state and the button drawable
	 * changes, so no reload is needed. Failures and errors are ignored, leaving the flags and
	 * button as they were.
	 */
	private void unFollow() {
		if (!checkLogin()) {// 验证登陆状态
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" +  SearchPF.getInstance().getUserID());
		params.put("projid", projectdata.mID + "");

		HttpDataManager.getInstance().unFollowProj(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data,
							JSONObject jsonObjectCache) {
						Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
						// These three values, status 1, can-unfollow 0 and can-follow 1, are what
						// the follow button branch and setData read as the unfollowed state.
						projectdata.mFollowStatus = 1;
						projectdata.mCanUnFollow = 0;
						projectdata.mCanFollow = 1;
						followButton.setBackground(getResources().getDrawable(R.drawable.add_care));
					}

					@Override
					public void failed(int errCode) {
					}

					@Override
					public void error(String errorMessage,
							NetReponseErrorData errResponseData) {
					}

					@Override
					public void start() {
					}
				});
	}
	
	/**
	 * Mirror of unFollow: it posts the same uid and projid parameters to the follow service. On
	 * success it sets the followed state, status 0, can-unfollow 1 and can-follow 0, with the
	 * add_cared drawable. Failures change nothing.
	 */
	private void follow() {
		if (!checkLogin()) {// 验证登陆状态
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("projid", projectdata.mID + "");
		HttpDataManager.getInstance().FollowProj(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data,
							JSONObject jsonObjectCache) {
						Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
						projectdata.mFollowStatus = 0;
						projectdata.mCanUnFollow = 1;
						projectdata.mCanFollow = 0;
						followButton.setBackground(getResources().getDrawable(R.drawable.add_cared));
					}

					@Override
					public void failed(int errCode) {

					}

					@Override
					public void error(String errorMessage,
							NetReponseErrorData errResponseData) {
					}

					@Override
					public void start() {
					}
				});
	}
	
	/**
	 * Any user id of zero or below counts as logged out. It opens LoginActivity and returns false,
	 * so the caller stops before sending a request.
	 */
	private boolean checkLogin() {
		if (SearchPF.getInstance().getUserID() <= 0) {// 验证登陆状态
			IntentUtil.redirect(getContext(), LoginActivity.class,false,null);
			return false;
		}
		return true;
	}

	/**
	 * Callback the header uses to report user actions: onclik gets a phase code from -1 to 9, sort
	 * gets the asc flag before it flips, and isRefresh(true) is sent just before the header opens
	 * another screen.
	 */
	public interface GetMyDiaryData{
		public void onclik(int ID);
		public void sort(int time);
		public void isRefresh(boolean isRefresh);
	}

	/**
	 * Must be called before setData's listeners can fire. Calling it again replaces the receiver
	 * for all later clicks.
	 */
	public void setMyDiaryData(GetMyDiaryData data) {
		this.getMyDiaryData = data;
	}
}
