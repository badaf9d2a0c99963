/*
 * Fills the header of an owner's project page from one OwnerDetailData: the edit button, the
 * design, construction and inspection cell labels, the avatars and names of four team roles, the
 * start date, a progress line and the house details. setData stores the data in a field and
 * attaches click handlers that read that field at tap time. Taps open detail, edit or invite
 * screens, or show a toast when a role has no one yet. Edit and invite taps first call the
 * GetOwnerProjectData callback, so setOwnerProjectData must be called before the user can tap
 * them.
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
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.ServiceDetailActivity;
import com.cs.huidecoration.SupervisorDetailActivity;
import com.cs.huidecoration.creatconstruction.InviteActivity;
import com.cs.huidecoration.creatconstruction.UpdataConstructionActivity;
import com.cs.huidecoration.data.OwnerDetailData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserheadProjectView extends LinearLayout {
	private ImageView designerImageView;
	private ImageView pmImageView;
	private ImageView serviceImageView;
	private ImageView supervisorImageView;
	private TextView editTextView;
	private TextView projectTextView;
	private TextView designerNameTextView;
	private TextView pmNameTextView;
	private TextView serviceNameTextView;
	private TextView supervisorNameTextView;
	private TextView pmWorkTextView;
	private TextView pmInfoTextView;
	private TextView timeTextView;
	private TextView statusTextView;
	private TextView houseTypeTextView;
	private TextView houseAreaTextView;
	private TextView decoStyleTextView;
	private TextView villageTextView;
	private TextView priceTextView;
	private TextView workNameTextView;
	private TextView workInfoTextView;
	private TextView companyTextView;
	private LinearLayout workMarkLinearLayout;
	private LinearLayout companyLinearLayout;
	private TextView companyNameTextView;
	private LinearLayout workInfoLinearLayout;
	private DisplayImageOptions options;
	private Context mContext;
	/**
	 * Holds the last value passed to setData. Every handler reads it at tap time, so a later
	 * setData call changes where existing taps lead.
	 */
	private OwnerDetailData ownerDetailData;
	/**
	 * Callback run before the edit or invite screens open. It is null until setOwnerProjectData is
	 * called, and those taps call it without a check.
	 */
	private ClickListener.GetOwnerProjectData getOwnerProjectData;

	public UserheadProjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	public UserheadProjectView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}

	public UserheadProjectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		findViews();
	}

	/**
	 * Inflates user_project_head into this view and caches its children. Every constructor runs
	 * it.
	 */
	private void findViews() {
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.user_project_head, this);

		editTextView = (TextView) findViewById(R.id.tv_edit);
		designerImageView = (ImageView) findViewById(R.id.designer_avator_img);
		pmImageView = (ImageView) findViewById(R.id.pm_avator_img);
		serviceImageView = (ImageView) findViewById(R.id.service_avator_img);
		supervisorImageView = (ImageView) findViewById(R.id.supervisor_avator_img);

		projectTextView = (TextView) findViewById(R.id.tv_project);
		designerNameTextView = (TextView) findViewById(R.id.designer_name_tv);
		pmNameTextView = (TextView) findViewById(R.id.pm_name_tv);
		pmWorkTextView = (TextView) findViewById(R.id.tv_pm_name);
		pmInfoTextView = (TextView) findViewById(R.id.tv_pm_info);
		serviceNameTextView = (TextView) findViewById(R.id.service_name_tv);
		supervisorNameTextView = (TextView) findViewById(R.id.supervisor_name_tv);
		timeTextView = (TextView) findViewById(R.id.diary_time_tv);
		statusTextView = (TextView) findViewById(R.id.diary_status_tv);
		houseTypeTextView = (TextView) findViewById(R.id.tv_houseType);
		houseAreaTextView = (TextView) findViewById(R.id.tv_houseArea);
		villageTextView = (TextView) findViewById(R.id.tv_village);
		decoStyleTextView = (TextView) findViewById(R.id.tv_decoStyle);
		priceTextView = (TextView) findViewById(R.id.tv_price);

		workInfoLinearLayout = (LinearLayout) findViewById(R.id.ll_work_info);
		workMarkLinearLayout = (LinearLayout) findViewById(R.id.ll_mark_work);
		companyLinearLayout = (LinearLayout) findViewById(R.id.ll_mark_company);
		workInfoTextView = (TextView) findViewById(R.id.tv_work_info);
		companyTextView = (TextView) findViewById(R.id.tv_company_info);
		workNameTextView = (TextView) findViewById(R.id.tv_work_name);
		companyNameTextView = (TextView) findViewById(R.id.tv_company_name);
	}

	public void setData(OwnerDetailData ownerData) {
		ownerDetailData = ownerData;

		// Can only show the edit button; a later call with canEdit other than 1 does not hide it
		// again.
		if(ownerDetailData.canEdit == 1){
			editTextView.setVisibility(View.VISIBLE);
		}
		
		// cellId and cellId4proj pick the cells labelled 设计 and 施工, and 0 or less means none. With
		// neither set, the whole mark row is hidden. For example, cellId 5 with cellId4proj 5
		// shows one name labelled 设计和施工, while 5 with 9 shows both names with separate labels.
		if (ownerDetailData.cellId <= 0 && ownerDetailData.cellId4proj <= 0) {
			workMarkLinearLayout.setVisibility(View.GONE);
		} else {
			if (ownerDetailData.cellId > 0 && ownerDetailData.cellId4proj <= 0) {
				workNameTextView.setText(ownerDetailData.cellName);
				workInfoTextView.setText("设计");
			} else if (ownerDetailData.cellId <= 0
					&& ownerDetailData.cellId4proj > 0) {
				pmWorkTextView.setText(ownerDetailData.cellName4proj);
				pmInfoTextView.setText("施工");
			} else if (ownerDetailData.cellId > 0
					&& ownerDetailData.cellId4proj > 0) {
				if (ownerDetailData.cellId == ownerDetailData.cellId4proj) {
					workNameTextView.setText(ownerDetailData.cellName);
					workInfoTextView.setText("设计和施工");
				} else {
					workNameTextView.setText(ownerDetailData.cellName);
					workInfoTextView.setText("设计/");
					pmWorkTextView.setText(ownerDetailData.cellName4proj);
					pmInfoTextView.setText("施工");
				}
			}
			workNameTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ownerDetailData.cellId > 0) {
						CellDetailActivity.show(mContext, ownerDetailData.cellId);
					}
				}
			});

			// Checks cellId4proj again at tap time, so with no construction cell a tap opens
			// nothing.
			pmWorkTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ownerDetailData.cellId4proj > 0) {
						CellDetailActivity.show(mContext, ownerDetailData.cellId4proj);
					}
				}
			});
		}

		// A positive cellId4check shows the clickable company name row in place of the plain
		// company text; otherwise the plain text is shown and the row is hidden.
		if (ownerDetailData.cellId4check > 0) {
			companyNameTextView.setText(ownerDetailData.cellName4check);
			companyLinearLayout.setVisibility(View.VISIBLE);
			companyTextView.setVisibility(View.GONE);
		} else {
			companyLinearLayout.setVisibility(View.GONE);
			companyTextView.setVisibility(View.VISIBLE);
		}
		// Each avatar URI comes from Util.getUriOfAvatarImg, and the shared ImageLoader instance
		// loads it into the view asynchronously.
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(ownerDetailData.designeravatar, 0),
				designerImageView, options);
		designerNameTextView.setText(ownerDetailData.designername);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(ownerDetailData.pmavatar, 0),
				pmImageView, options);
		pmNameTextView.setText(ownerDetailData.pmname);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(ownerDetailData.serviceavatar, 0),
				serviceImageView, options);
		serviceNameTextView.setText(ownerDetailData.servicename);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(ownerDetailData.supervisoravatar, 0),
				supervisorImageView, options);
		// A null startDate shows the not-started text in place of a date.
		if (ownerDetailData.startDate == null) {
			timeTextView.setText("未开工");
		} else {
			timeTextView.setText(ownerDetailData.startDate);
		}
		// Joins raw values, e.g. elapsedDays 12 gives text starting "#第12天#完成", then
		// progressRatio, "#" and phase.
		statusTextView.setText("#第" + ownerDetailData.elapsedDays + "天#完成"
				+ ownerDetailData.progressRatio + "#" + ownerDetailData.phase);
		projectTextView.setText(ownerDetailData.projname);
		supervisorNameTextView.setText(ownerDetailData.supervisorname);
		houseTypeTextView.setText("户型:" + ownerDetailData.houseType);
		houseAreaTextView.setText("面积:" + ownerDetailData.houseArea + "m²");
		decoStyleTextView.setText("风格:" + ownerDetailData.decoStyle);
		villageTextView.setText("小区:" + ownerDetailData.village);
		// mode and price are joined with no separator.
		priceTextView.setText("造价:" + ownerDetailData.mode
				+ ownerDetailData.price);

		// One listener handles every tap by view id. This method attaches it to the four avatars,
		// the work name, the company name and the edit text.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_edit:
					getOwnerProjectData.getProjectData();
					UpdataConstructionActivity.show(getContext(), ownerDetailData.projid, ownerDetailData.projname);
					break;
				// A positive designerid whose name is the 待确认 placeholder means an invited
				// designer who has not yet confirmed, so a toast shows in place of the detail
				// page. With no designer, canInvite 1 opens the invite screen with role 1, and any
				// other value shows a toast.
				case R.id.designer_avator_img:
					if (ownerDetailData.designerid > 0) {
						if(ownerDetailData.designername.equals("待确认")){
							Toast.makeText(getContext(), "您邀请的设计师正在确认中，请稍后查看！", Toast.LENGTH_SHORT).show();
						}else{
							DesignerDetailActivity.show(getContext(), 
									ownerDetailData.designerid, ownerDetailData.designername);
						}
					} else {
						if (ownerDetailData.canInvite == 1) {
							getOwnerProjectData.getProjectData();
							InviteActivity.show(getContext(),
									ownerDetailData.projname,
									ownerDetailData.projid, 1);
						}else{
							Toast.makeText(getContext(), "该设计师还没加入进来", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// Follows the designer case's rules, but passes role 2 to the invite screen.
				case R.id.pm_avator_img:
					if (ownerDetailData.pmid > 0) {
						if(ownerDetailData.pmname.equals("待确认")){
							Toast.makeText(getContext(), "您邀请的工长正在确认中，请稍后查看！", Toast.LENGTH_SHORT).show();
						}else{
							PMDetailActivity.show(getContext(),
									ownerDetailData.pmid, ownerDetailData.pmname);
						}
					} else {
						if (ownerDetailData.canInvite == 1) {
							getOwnerProjectData.getProjectData();
							InviteActivity.show(getContext(),
									ownerDetailData.projname,
									ownerDetailData.projid, 2);
						}else{
							Toast.makeText(getContext(), "该工长还没加入进来", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// Service and supervisor have no pending or invite branches: a positive id opens
				// the detail screen, and anything else shows a toast.
				case R.id.service_avator_img:
					if (ownerDetailData.serviceid > 0) {
						ServiceDetailActivity.show(mContext,
								ownerDetailData.serviceid, ownerDetailData.servicename);
					} else {
						Toast.makeText(getContext(), "该客服还没加入进来", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.supervisor_avator_img:
					if (ownerDetailData.supervisorid > 0) {
						SupervisorDetailActivity.show(mContext,
								ownerDetailData.supervisorid);
					} else {
						Toast.makeText(getContext(), "该监理还没加入进来", Toast.LENGTH_SHORT).show();
					}
					break;
				// tv_work_name opens the cell page for cellId and tv_company_name opens it for
				// cellId4check.
				case R.id.tv_work_name:
					CellDetailActivity.show(getContext(), ownerDetailData.cellId);
					break;
				case R.id.tv_company_name:
					CellDetailActivity.show(getContext(), ownerDetailData.cellId4check);
					break;
				case R.id.btn_designer:
					getOwnerProjectData.getProjectData();
					InviteActivity.show(getContext(), ownerDetailData.projname,
							ownerDetailData.projid, 1);
					break;
				case R.id.btn_pm:
					getOwnerProjectData.getProjectData();
					InviteActivity.show(getContext(), ownerDetailData.projname,
							ownerDetailData.projid, 2);
					break;
				}

			}
		};

		// Setting the shared listener replaces any listener set earlier on the same view,
		// including the one given to workNameTextView above.
		designerImageView.setOnClickListener(listener);
		pmImageView.setOnClickListener(listener);
		serviceImageView.setOnClickListener(listener);
		supervisorImageView.setOnClickListener(listener);
		workNameTextView.setOnClickListener(listener);
		companyNameTextView.setOnClickListener(listener);
		editTextView.setOnClickListener(listener);
	}

	/**
	 * Registers the callback that edit and invite taps call first. It must be set before those
	 * views can be tapped.
	 */
	public void setOwnerProjectData(ClickListener.GetOwnerProjectData getOwnerProjectData) {
		this.getOwnerProjectData = getOwnerProjectData;
	}
}
