/*
 * Renders the header of a homeowner's project: team avatars and names, the cells (design,
 * construction, inspection) linked to the project, house details, start date and progress. Each
 * constructor inflates the layout and caches its children. setData copies an OwnerDetailData into
 * those views and attaches click listeners. The listeners read the stored data only when tapped,
 * and they open detail or invite screens or show a toast. Before opening the invite or edit
 * screens, they call the callback given to setOwnerProjectData, so that callback must be set
 * before the user taps those views.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.CellDetailActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.SupervisorDetailActivity;
import com.cs.decoration.creatconstruction.InviteActivity;
import com.cs.decoration.creatconstruction.UpdataConstructionActivity;
import com.cs.decoration.data.OwnerDetailData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Compound view that inflates user_project_head into itself; setData must run before its click
 * handlers can do anything useful.
 */
public class UserheadProjectView  extends LinearLayout{
     private DisplayImageOptions options;
	
	// ProjectInfo
		private ImageView designerImageView;
		private ImageView pmImageView;
		private ImageView supervisorImageView;
		private ImageView serviceImageView;

		private TextView designerNameTextView;
		private TextView pmNameTextView;
		private TextView supervisorNameTextView;
		private TextView serviceNameTextView;

		private TextView projectTextView;
		private TextView houseTypeTextView;
		private TextView houseAreaTextView;
		private TextView villageTextView;
		private TextView decoStyleTextView;
		private TextView priceTextView;

		private LinearLayout companyLinearLayout;
		private TextView companyNameTextView;
		private LinearLayout workMarkLinearLayout;
		private TextView workNameTextView;
		private TextView pmWorkTextView;
		// diaryInfo
		private TextView timeTextView;
		private TextView statusTextView;

		private TextView editTextView;

		private TextView workInfoTextView;
		private TextView companyTextView;

		private TextView pmInfoTextView;
		private LinearLayout workInfoLinearLayout;
		/**
		 * Called without a null check just before the invite and edit screens open, so it must be
		 * set through setOwnerProjectData first.
		 */
		private ClickListener.GetOwnerProjectData getOwnerProjectData;

		/**
		 * The latest data passed to setData; all click handlers read this field when tapped, so a
		 * later setData changes what an existing tap does.
		 */
		private OwnerDetailData ownerDetailData;
	private Context mContext;
	
	public UserheadProjectView(Context context, AttributeSet attrs)
	 {
		  super(context, attrs);
		  mContext = context;
		  findViews();
	 }
	 public UserheadProjectView(Context context)
	 {
		  super(context);
		  mContext = context;
		  findViews();
	 }
	 public UserheadProjectView(Context context, AttributeSet attrs, int defStyle)
	 {
	  super(context, attrs, defStyle);
	  mContext = context;
	  findViews();
	 }

	 private void findViews()
	 {
	  LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  layoutInflater.inflate(R.layout.user_project_head, this);
	    editTextView=(TextView) findViewById(R.id.tv_edit);
		designerImageView = (ImageView) findViewById(R.id.designer_avator_img);
		pmImageView = (ImageView) findViewById(R.id.pm_avator_img);
		serviceImageView = (ImageView) findViewById(R.id.service_avator_img);
		supervisorImageView = (ImageView) findViewById(R.id.supervisor_avator_img);

		projectTextView = (TextView) findViewById(R.id.tv_project);
		designerNameTextView = (TextView) findViewById(R.id.designer_name_tv);
		pmNameTextView = (TextView) findViewById(R.id.pm_name_tv);
		pmWorkTextView=(TextView) findViewById(R.id.tv_pm_name);
		pmInfoTextView=(TextView) findViewById(R.id.tv_pm_info);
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
	 
	 /**
	  * Expects non-null data. The name checks in the designer and PM branches also need
	  * designername and pmname to be non-null when their ids are positive. Several views are only
	  * ever shown here and never hidden again, for example the edit button.
	  */
	 public void setData(OwnerDetailData ownerData)
	    {
	        ownerDetailData = ownerData;
	        
	    	// The edit button is shown only when canEdit is exactly 1; any other value leaves its
	    	// visibility as the layout set it.
	    	if (ownerDetailData.canEdit==1) {
				editTextView.setVisibility(View.VISIBLE);
			}
	        // cellId is the design cell and cellId4proj the construction cell; a value of 0 or
	        // less means none. With neither present, the whole cell row is hidden.
	        if (ownerDetailData.cellId <= 0&&ownerDetailData.cellId4proj <= 0) {
	    		workMarkLinearLayout.setVisibility(View.GONE);
			}
	        else{
				// Only a design cell: its name goes on the first label, marked "设计".
				if (ownerDetailData.cellId>0&&ownerDetailData.cellId4proj<=0) {
					workNameTextView.setText(ownerDetailData.cellName);
					workInfoTextView.setText("设计");
				}
				else if(ownerDetailData.cellId<=0&&ownerDetailData.cellId4proj>0)
				{
					pmWorkTextView.setText(ownerDetailData.cellName4proj);
					pmInfoTextView.setText("施工");
							}
				else if (ownerDetailData.cellId>0&&ownerDetailData.cellId4proj>0) {
					// The same cell does both jobs, so it is shown once with the combined label;
					// otherwise each cell gets its own label.
					if (ownerDetailData.cellId==ownerDetailData.cellId4proj) {
						workNameTextView.setText(ownerDetailData.cellName);
						workInfoTextView.setText("设计和施工");
					}
					else{
						workNameTextView.setText(ownerDetailData.cellName);
						workInfoTextView.setText("设计/");
						pmWorkTextView.setText(ownerDetailData.cellName4proj);
						pmInfoTextView.setText("施工");
					}
				}
				// The shared listener at the end of this method replaces this one, because
				// setOnClickListener keeps only the last listener set. A tap on the design cell
				// name is therefore handled by the shared tv_work_name case.
				workNameTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ownerDetailData.cellId>0) {
						CellDetailActivity.show(mContext, ownerDetailData.cellId);
						}
					}
				});
				// Opens the construction cell only when one exists; this is the only listener ever
				// set on pmWorkTextView.
				pmWorkTextView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (ownerDetailData.cellId4proj>0) { 
							CellDetailActivity.show(mContext, ownerDetailData.cellId4proj);
						}
						
					}
				});
							}
	        // With an inspection cell, its name is shown as a tappable link and the placeholder
	        // text is hidden; without one, the reverse.
	        if (ownerDetailData.cellId4check > 0) {
	        	companyNameTextView.setText(ownerDetailData.cellName4check);
				companyLinearLayout.setVisibility(View.VISIBLE);
				companyTextView.setVisibility(View.GONE);
			}
			else{
				companyLinearLayout.setVisibility(View.GONE);
				companyTextView.setVisibility(View.VISIBLE);
			}
	        // Each avatar field goes through Util.getUriOfAvatarImg and is loaded into its
	        // ImageView by the ImageLoader singleton.
	        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(ownerDetailData.designeravatar, 0), designerImageView,options);
	        designerNameTextView.setText(ownerDetailData.designername);
	        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(ownerDetailData.pmavatar, 0), pmImageView,options);
	        pmNameTextView.setText(ownerDetailData.pmname);
	        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(ownerDetailData.serviceavatar, 0), serviceImageView,options);
	        serviceNameTextView.setText(ownerDetailData.servicename);
	        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(ownerDetailData.supervisoravatar, 0), supervisorImageView,options);
	        // A null start date means work has not begun, so the text "未开工" is shown instead.
	        if (ownerDetailData.startDate==null) {
	            timeTextView.setText("未开工");
			}
	        else {
				timeTextView.setText(ownerDetailData.startDate);
			}
	        // Joins the values into one tag string: with elapsedDays 12 it starts "#第12天#完成",
	        // followed by progressRatio, "#" and phase, all as given.
	        statusTextView.setText("#第"+ownerDetailData.elapsedDays+"天#完成"+ownerDetailData.progressRatio+"#"+ownerDetailData.phase);
	        projectTextView.setText(ownerDetailData.projname);
	        supervisorNameTextView.setText(ownerDetailData.supervisorname);
	        houseTypeTextView.setText("户型:"+ownerDetailData.houseType);
	        houseAreaTextView.setText("面积:"+ownerDetailData.houseArea+"m²");
	        decoStyleTextView.setText("风格:"+ownerDetailData.decoStyle);
	        villageTextView.setText("小区:"+ownerDetailData.village);
	        // The pricing mode is put directly before the price, with no separator.
	        priceTextView.setText("造价:"+ownerDetailData.mode+ownerDetailData.price);
	        
	        // One listener serves the seven views registered below and picks its action by the id
	        // of the view that was tapped.
	        OnClickListener onClickListener=new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					switch (v.getId()) {
					case R.id.tv_work_name:
						CellDetailActivity.show(getContext(), ownerDetailData.cellId);
						break;
					case R.id.btn_designer:
						getOwnerProjectData.getProjectData();
						InviteActivity.show(getContext(), ownerDetailData.projname, ownerDetailData.projid,1);
						break;
					case R.id.btn_pm:
						getOwnerProjectData.getProjectData();
						InviteActivity.show(getContext(), ownerDetailData.projname, ownerDetailData.projid, 2);
						break;
					// A designerid of 0 or less means no designer. If invites are allowed, the
					// callback runs and then the invite screen opens with role 1; otherwise a
					// toast says the designer has not joined. A positive id whose name is still
					// "待确认" means an invite is pending, so a toast is shown instead of the detail
					// screen.
					case R.id.designer_avator_img:
						if (ownerDetailData.designerid<=0) {
							if (ownerDetailData.canInvite==1) {
								getOwnerProjectData.getProjectData();
								InviteActivity.show(getContext(), ownerDetailData.projname, ownerDetailData.projid, 1);
							}else{
								Toast.makeText(getContext(), "该设计师还没加入进来", Toast.LENGTH_SHORT).show();
							}
						}else{
							if (ownerDetailData.designername.equals("待确认")) {
								Toast.makeText(getContext(), "您邀请的设计师正在确认中，请稍后查看！", Toast.LENGTH_SHORT).show();
							}else{
							DesignerDetailActivity.show(getContext(),ownerDetailData.designerid,ownerDetailData.designername);
							}
						}
						break;
					// The same rule as the designer case, using pmid, pmname and invite role 2.
					case R.id.pm_avator_img:
						if (ownerDetailData.pmid<=0) {
							if (ownerDetailData.canInvite==1)
							{
								getOwnerProjectData.getProjectData();
								InviteActivity.show(getContext(), ownerDetailData.projname, ownerDetailData.projid, 2);
							}else{
								Toast.makeText(getContext(), "该工长还没加入进来", Toast.LENGTH_SHORT).show();
							}
						}else{
							if (ownerDetailData.pmname.equals("待确认")) {
								Toast.makeText(getContext(), "您邀请的工长正在确认中，请稍后查看！", Toast.LENGTH_SHORT).show();
							}else{
								PMDetailActivity.show(getContext(),ownerDetailData.pmid,ownerDetailData.pmname);	
							}
						}
						break;
					// The service staff and supervisor cases only open a detail screen for a
					// positive id; otherwise they show a toast.
					case R.id.service_avator_img:
						if (ownerDetailData.serviceid>0) {
							ServiceDetailActivity.show(mContext,ownerDetailData.serviceid,ownerDetailData.servicename);
						}else{
							Toast.makeText(getContext(), "该客服还没加入进来", Toast.LENGTH_SHORT).show();
						}
						break;
					// Opens the inspection cell. The link is only visible when cellId4check is
					// above 0.
					case R.id.tv_company_name:
						CellDetailActivity.show(getContext(), ownerDetailData.cellId4check);
						break;
						case R.id.supervisor_avator_img:
						if (ownerDetailData.supervisorid>0) {
							SupervisorDetailActivity.show(mContext,ownerDetailData.supervisorid);
						}else{
							Toast.makeText(getContext(), "该监理还没加入进来", Toast.LENGTH_SHORT).show();
						}
						break;
					// The callback runs first, then the construction edit screen opens for this
					// project.
					case R.id.tv_edit:
						getOwnerProjectData.getProjectData();
						UpdataConstructionActivity.show(getContext(), ownerDetailData.projid,ownerDetailData.projname);
						break;


					default:
						break;
					}
					
				}
			};
			// These calls replace any listeners from an earlier setData, including the one set
			// above on workNameTextView.
			designerImageView.setOnClickListener(onClickListener);
			pmImageView.setOnClickListener(onClickListener);
			serviceImageView.setOnClickListener(onClickListener);
			supervisorImageView.setOnClickListener(onClickListener);
			workNameTextView.setOnClickListener(onClickListener);
			companyNameTextView.setOnClickListener(onClickListener);
			editTextView.setOnClickListener(onClickListener);
	    }
	    
	    /**
	     * Must be called before the user taps invite, avatar-invite or edit; the handlers use this
	     * callback directly.
	     */
	    public void setOwnerProjectData(ClickListener.GetOwnerProjectData ownerProjectData)
	    {
	    	getOwnerProjectData=ownerProjectData;
	    }

}
