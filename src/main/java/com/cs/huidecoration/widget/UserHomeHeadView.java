/*
 * Builds the profile header at the top of a user's home page and adapts it to five kinds of
 * profile: owner, designer, master (PM), service and supervisor. A caller picks a role layout with
 * one of the set…Visble methods, which hides unused parts, relabels the tabs and marks a starting
 * tab. It then fills that layout with the matching set…Data method, which binds text, images and
 * counters and attaches click handlers. Tab taps keep the selected index in onkey, repaint the tab
 * row through InitValue and report to the OnHeadClick callback. The area under the tabs,
 * infoLinearLayout, is swapped by setProjectData, setDyncData, setBillData and similar methods,
 * and follow buttons send requests through HttpDataManager.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.CellDetailActivity;
import com.cs.huidecoration.Loan.WeThingActivity;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.creatconstruction.InviteActivity;
import com.cs.huidecoration.data.BillSummaryData;
import com.cs.huidecoration.data.DesignerHeadData;
import com.cs.huidecoration.data.MasterDetailData;
import com.cs.huidecoration.data.OwnerDetailData;
import com.cs.huidecoration.data.ServiceHeadData;
import com.cs.huidecoration.data.SupervisorHeadData;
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

/**
 * One set of views serves every role, and the roles reuse the same counter and tab views for
 * different figures. Which figure a view shows depends on the set…Data method that ran last.
 */
public class UserHomeHeadView extends LinearLayout {
	
	/**
	 * The context passed to the constructor; it is used for inflating, resources, toasts and
	 * starting screens.
	 */
	private Context context;
	private ImageView homeImageview;
	private CircleImageview headImageView;
	private HDRatingBar hdRatingBar;
	private TextView yearTextView;
	private TextView priceTextView;
	private TextView thingTextView;
	private TextView nameRoleTextView;
	private TextView roleTextView;
	private TextView cellTextView;
	private LinearLayout workLinearLayout;
	private LinearLayout integralLinearLayout;
	private TextView integralDivideTextView;
	
	/**
	 * The follow button. The owner layout hides it when inviting is allowed, and each set…Data
	 * call replaces its click handler.
	 */
	private TextView attentionTextView;
	private TextView attentionnumTextView;
	private TextView attentionednumTextView;
	private TextView integralTextView;
	private TextView nameTextView;
	private TextView projectTextView;
	private TextView liveTextView;
	private TextView essenceTextView;
	private TextView billTextView;
	private TextView evaluateTextView;
	private TextView projectLineTextView;
	private TextView liveLineTextView;
	private TextView essenceLineTextView;
	private TextView billLineTextView;
	private TextView evaluateLineTextView;
	private TextView liveNumTextView;
	private TextView essenceNumTextView;
	private TextView billNumTextView;
	
	/**
	 * Invite buttons are wired only in the owner layout.
	 */
	private TextView invitePMTextView;
	private TextView inviteDesignerTextView;

	private RelativeLayout projectRelativeLayout;
	private RelativeLayout liveRelativeLayout;
	private RelativeLayout essenceRelativeLayout;
	private RelativeLayout billRelativeLayout;
	private RelativeLayout evaluateRelativeLayout;
	
	private LinearLayout infoLinearLayout;
	
	/**
	 * Only the data object for the role last bound is set here. The handlers that each role
	 * installs read only their own object.
	 */
	private OwnerDetailData ownerDetailData;

	private DesignerHeadData designerHeadData;

	private ServiceHeadData serviceHeadData;

	private SupervisorHeadData supervisorHeadData;

	private MasterDetailData masterDetailData;

	/**
	 * Every tab and invite handler calls this without a null check, so setHeadOnClick must run
	 * before the user can tap.
	 */
	private ClickListener.OnHeadClick onHeadClick;
	
	/**
	 * Index of the selected tab. For owner, designer, PM and service the numbering is project 0,
	 * live 1, essence 2, bill 3 and evaluate 4; the supervisor handler numbers live 0 and essence
	 * 1. Each handler compares against this value, so tapping the tab that is already selected
	 * does nothing.
	 */
	private int onkey=0;

	/**
	 * Live-feed filter sent with every LiveClick. It starts at -1, the same value the first popup
	 * entry in setDyncData sets.
	 */
	private int datatype=-1;

	/**
	 * Toggled between the two values by the time-sort label in setDyncData and passed with each
	 * LiveClick.
	 */
	private int asc=0;//0降序 1升序
	
	/**
	 * Created once in findViews and put back into infoLinearLayout whenever project content is
	 * shown. Callers empty the container first because a view that already has a parent cannot be
	 * added again.
	 */
	private UserheadProjectView userheadProjectView;
	
	private UserheadBillView userheadBillView;

	/**
	 * Used only by the owner layout, for the follow button and both invite buttons. A followStatus
	 * of 0 means the project is already followed, so tapping the button then sends the unfollow
	 * request.
	 */
	private OnClickListener actionClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_attention:
					if (ownerDetailData.followStatus == 0) {
						unFollow();
					} else {
						follow();
					}
					break;
				case R.id.tv_invite_pm:
					// The host is asked for project info before the invite screen opens. The PM
					// button passes 2 and the designer button passes 1 as the last argument to
					// InviteActivity.show.
					onHeadClick.getProjectInfo();
					InviteActivity.show(getContext(),ownerDetailData.projname,ownerDetailData.projid,2);
					break;
				case R.id.tv_invite_designer:
					onHeadClick.getProjectInfo();
					InviteActivity.show(getContext(),ownerDetailData.projname,ownerDetailData.projid,1);
					break;
			}
		}
	};

	/**
	 * Handed to the project sub-view so it can request project data. It reads onHeadClick only
	 * when it is called, so it still works even though it is attached in findViews before
	 * setHeadOnClick runs.
	 */
	private ClickListener.GetOwnerProjectData ownerProjectData = new ClickListener.GetOwnerProjectData() {

		@Override
		public void getProjectData() {
			onHeadClick.getProjectInfo();

		}
	};
	
	public UserHomeHeadView(Context context) {
		super(context);
		this.context=context;
		findViews();
	}
	
	public UserHomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		findViews();
	}
	
	/**
	 * Both constructors run this, so the view lookups happen once and every later method assumes
	 * the cached references exist.
	 */
	private void findViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.user_home_head, this);
		homeImageview=(ImageView) findViewById(R.id.iv_head);
		headImageView=(CircleImageview) findViewById(R.id.iv_user);
		hdRatingBar=(HDRatingBar) findViewById(R.id.star_bar);
		yearTextView=(TextView) findViewById(R.id.tv_year);
		priceTextView=(TextView) findViewById(R.id.tv_price);
		thingTextView=(TextView) findViewById(R.id.tv_thing);
		cellTextView=(TextView) findViewById(R.id.btn_cell);
		nameRoleTextView=(TextView) findViewById(R.id.tv_username_role);
		
		workLinearLayout=(LinearLayout) findViewById(R.id.rl_work_info);
		integralLinearLayout=(LinearLayout) findViewById(R.id.ll_integral_info);
		integralDivideTextView=(TextView) findViewById(R.id.tv_integral_divide);
		integralTextView=(TextView) findViewById(R.id.tv_integral_num);
		attentionnumTextView=(TextView) findViewById(R.id.tv_attention_num);
		attentionednumTextView=(TextView) findViewById(R.id.tv_attentioned_num);
		nameTextView=(TextView) findViewById(R.id.tv_user_name);
		roleTextView=(TextView) findViewById(R.id.tv_user_role);
		attentionTextView=(TextView) findViewById(R.id.btn_attention);
		
		projectTextView=(TextView) findViewById(R.id.tv_project);
		liveTextView=(TextView) findViewById(R.id.tv_live);
		essenceTextView=(TextView) findViewById(R.id.tv_essence);
		billTextView=(TextView) findViewById(R.id.tv_bill);
		liveNumTextView=(TextView) findViewById(R.id.tv_live_num);
		essenceNumTextView=(TextView) findViewById(R.id.tv_essence_num);
		billNumTextView=(TextView) findViewById(R.id.tv_bill_num);
		evaluateTextView=(TextView) findViewById(R.id.tv_evaluate);
		
		projectLineTextView=(TextView) findViewById(R.id.tv_project_line);
		liveLineTextView=(TextView) findViewById(R.id.tv_live_line);
		essenceLineTextView=(TextView) findViewById(R.id.tv_essence_line);
		billLineTextView=(TextView) findViewById(R.id.tv_bill_line);
		evaluateLineTextView=(TextView) findViewById(R.id.tv_evaluate_line);
		
		projectRelativeLayout=(RelativeLayout) findViewById(R.id.rl_project);
		liveRelativeLayout=(RelativeLayout) findViewById(R.id.rl_live);
		essenceRelativeLayout=(RelativeLayout) findViewById(R.id.rl_essence);
		billRelativeLayout=(RelativeLayout) findViewById(R.id.rl_bill);
		evaluateRelativeLayout=(RelativeLayout) findViewById(R.id.rl_evaluate);
		
		invitePMTextView=(TextView) findViewById(R.id.tv_invite_pm);
		inviteDesignerTextView=(TextView) findViewById(R.id.tv_invite_designer);

		infoLinearLayout=(LinearLayout) findViewById(R.id.ll_info);
		
		// The two sub-views are built once and reused. setOwnerData and setProjectData attach the
		// project view, and setBillData attaches the bill view.
		userheadProjectView=new UserheadProjectView(context);
		userheadProjectView.setOwnerProjectData(ownerProjectData);

		userheadBillView=new UserheadBillView(context);
	}
	
	/**
	 * Binds owner data and wires the owner-only handlers. When canInvite is 1 the follow button is
	 * hidden, and each invite button shows only while that role is unfilled (its id is 0 or less).
	 * Otherwise only the follow button shows.
	 */
	public void setOwnerData(OwnerDetailData ownerDetailData){
		this.ownerDetailData=ownerDetailData;
		if (this.ownerDetailData.canInvite == 1) {
			attentionTextView.setVisibility(View.GONE);
			if (this.ownerDetailData.designerid<= 0) {
				inviteDesignerTextView.setVisibility(View.VISIBLE);
			} else {
				inviteDesignerTextView.setVisibility(View.GONE);
			}
			if (this.ownerDetailData.pmid <= 0) {
				invitePMTextView.setVisibility(View.VISIBLE);
			} else {
				invitePMTextView.setVisibility(View.GONE);
			}
		} else {
			attentionTextView.setVisibility(View.VISIBLE);
			invitePMTextView.setVisibility(View.GONE);
			inviteDesignerTextView.setVisibility(View.GONE);
		}
		// Counters above 99 collapse to a fixed label: 42 shows as "42" and 150 shows as "99+".
		// Every counter in this class uses the same cap.
		if(this.ownerDetailData.pdCount<=99)
		liveNumTextView.setText(this.ownerDetailData.pdCount+"");
		else {
			liveNumTextView.setText("99+");
		}
		
		if(this.ownerDetailData.eliteCount<=99)
		essenceNumTextView.setText(this.ownerDetailData.eliteCount+"");
		else {
			essenceNumTextView.setText("99+");
		}
		if(this.ownerDetailData.billCount<=99)
		billNumTextView.setText(this.ownerDetailData.billCount+"");
		else {
			billNumTextView.setText("99+");
		}
		ImageLoader.getInstance().displayImage(Util.getHeadOfImg(this.ownerDetailData.bannerImg),homeImageview ,Util.getHeadImgOptions());
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(this.ownerDetailData.owneravatar,0),headImageView ,Util.getAvatarImgOptions(0));
		nameTextView.setText(this.ownerDetailData.ownerName);
		integralTextView.setText(this.ownerDetailData.huimiCount+"");
		attentionnumTextView.setText(this.ownerDetailData.followCount+"");
		attentionednumTextView.setText(this.ownerDetailData.followedCount+"");
		// A followStatus of 0 shows the followed label "已关注"; any other value shows the "+ 关注"
		// prompt.
		if(this.ownerDetailData.followStatus==0)
			attentionTextView.setText("已关注");
		else {
			attentionTextView.setText("+ 关注");
		}

		// Removes whatever content was shown before and attaches the project view, which matches
		// onkey's starting value of 0.
		infoLinearLayout.removeAllViews();
		infoLinearLayout.addView(userheadProjectView);
		userheadProjectView.setData(this.ownerDetailData);
		
		// Tab handler for the owner layout, which uses all five tabs. Each branch runs only when
		// its tab is not already selected: it stores the new index, resets all tabs with
		// InitValue, highlights the tapped tab and then notifies onHeadClick. Every call of this
		// method builds a new handler that replaces the previous one.
		OnClickListener tabClickListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				//项目
				case R.id.rl_project:
					if(onkey!=0){
						onkey=0;
						InitValue();
						projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						projectLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.ProjectClick();
					}
					break;
				//动态
				case R.id.rl_live:
					if(onkey!=1){
						onkey=1;
						InitValue();
						liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						liveLineTextView.setVisibility(View.VISIBLE);
						// LiveClick carries the current filter and sort order, so returning to the
						// live tab keeps whatever was chosen in setDyncData.
						onHeadClick.LiveClick(datatype,asc);
					}
					break;
				//干货
				case R.id.rl_essence:
					if(onkey!=2){
						onkey=2;
						InitValue();
						essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						essenceLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.EssenceClick();
					}
					break;
				
				//账单
				case R.id.rl_bill:
					if(onkey!=3){
						onkey=3;
						InitValue();
						billTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						billLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.BillClick();
					}
					break;
				//评价
				case R.id.rl_evaluate:
					if(onkey!=4){
						onkey=4;
						InitValue();
						evaluateTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						evaluateLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.EvaluateClick();
					}
					break;
				}
			}
		};
		projectRelativeLayout.setOnClickListener(tabClickListener);
		liveRelativeLayout.setOnClickListener(tabClickListener);
		essenceRelativeLayout.setOnClickListener(tabClickListener);
		billRelativeLayout.setOnClickListener(tabClickListener);
		evaluateRelativeLayout.setOnClickListener(tabClickListener);


		attentionTextView.setOnClickListener(actionClickListener);
		invitePMTextView.setOnClickListener(actionClickListener);
		inviteDesignerTextView.setOnClickListener(actionClickListener);
	}
	
	/**
	 * Binds a designer profile. The three counters follow the tab labels set by setDesignerVisble:
	 * the live counter shows projCount, the essence counter shows worksCount and the bill counter
	 * shows pdCount.
	 */
	public void setDesignerData(DesignerHeadData designerHeadData){
		this.designerHeadData=designerHeadData;
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(this.designerHeadData.avatar,0),headImageView ,Util.getAvatarImgOptions(0));
		ImageLoader.getInstance().displayImage(Util.getHeadOfImg(this.designerHeadData.mAvatar),homeImageview ,Util.getHeadImgOptions());
		
		if(this.designerHeadData.projCount<=99)
		liveNumTextView.setText(this.designerHeadData.projCount+"");
		else {
			liveNumTextView.setText("99+");
		}
		
		if(this.designerHeadData.worksCount<=99)
		essenceNumTextView.setText(this.designerHeadData.worksCount+"");
		else {
			essenceNumTextView.setText("99+");
		}
		if(this.designerHeadData.pdCount<=99)
		billNumTextView.setText(this.designerHeadData.pdCount+"");
		else {
			billNumTextView.setText("99+");
		}
		
		nameTextView.setText(this.designerHeadData.designerName);
		nameRoleTextView.setText("/"+this.designerHeadData.rank);
		// The cell label is hidden when cellId is 0 or less. setDesignerVisble makes it visible
		// again, so that method must run before this one for the hide to hold.
		if(this.designerHeadData.cellId>0){
			cellTextView.setText(this.designerHeadData.cellName);
		} else {
			cellTextView.setVisibility(View.GONE);
		}
		attentionnumTextView.setText(this.designerHeadData.followCount+"");
		attentionednumTextView.setText(this.designerHeadData.followedCount+"");
		
		hdRatingBar.setPartNum(5, this.designerHeadData.totalScore);
		
		yearTextView.setText("从业经验"+this.designerHeadData.expYear+"年");
		// Builds the fee range. Low 100 and high 300 give "100-300", only low 100 gives "100",
		// only high 300 gives "300", and neither gives "0". The unit is appended below.
		String price="0";
		if(this.designerHeadData.feeLow>0){
			price=this.designerHeadData.feeLow+"";
			if(this.designerHeadData.feeHigh>0)
				price=price+"-"+this.designerHeadData.feeHigh;
		}else if (this.designerHeadData.feeHigh>0) {
			price=this.designerHeadData.feeHigh+"";
		}
		
		priceTextView.setText(price+"元/m²");

		if(this.designerHeadData.followStatus==0)
			attentionTextView.setText("已关注");
		else {
			attentionTextView.setText("+ 关注");
		}
		// Follow toggle for the designer. A viewer id of -1 opens login, and a viewer id equal to
		// designerid shows a toast. Otherwise the request is sent and followStatus flips at once,
		// while the button text changes only when the request succeeds.
		attentionTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SearchPF.getInstance().getUserID()==-1){
					IntentUtil.redirect(context, LoginActivity.class, false, null);
				}else if(SearchPF.getInstance().getUserID()==designerHeadData.designerid){
					Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
				}else{
					if(designerHeadData.followStatus==0){
						unFollow(designerHeadData.designerid);
						designerHeadData.followStatus=1;
					}else {
						follow(designerHeadData.designerid);
						designerHeadData.followStatus=0;
					}
				}
			}
		});
		// Opens the story screen with the designer's resume and share fields. The designer id goes
		// in the second-to-last argument and 0 in the last, the reverse of the PM and service
		// layouts.
		thingTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WeThingActivity.showFromCommunity(context, designerHeadData.designerName+"的故事", designerHeadData.resume, designerHeadData.shareUrl, designerHeadData.shareDigest, designerHeadData.shareImage, designerHeadData.designermobile,designerHeadData.designerid, 0);
			}
		});
		// Designer tab handler. Project, live, essence and bill use indices 0 to 3, and the
		// evaluate tab is not wired because setDesignerVisble hides it. The cell label is also
		// routed here; it opens that cell's detail screen without changing onkey.
		OnClickListener tabClickListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				//项目
				case R.id.rl_project:
					if(onkey!=0){
						onkey=0;
						InitValue();
						projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						projectLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.ProjectClick();
					}
					break;
				//动态
				case R.id.rl_live:
					if(onkey!=1){
						onkey=1;
						InitValue();
						liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						liveLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.LiveClick(datatype,asc);
					}
					break;
				case R.id.btn_cell:
					CellDetailActivity.show(context, designerHeadData.cellId);
					break;
				//干货
				case R.id.rl_essence:
					if(onkey!=2){
						onkey=2;
						InitValue();
						essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						essenceLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.EssenceClick();
					}
					break;
				
				//账单
				case R.id.rl_bill:
					if(onkey!=3){
						onkey=3;
						InitValue();
						billTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						billLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.BillClick();
					}
					break;
				
				}
			}
		};
		projectRelativeLayout.setOnClickListener(tabClickListener);
		liveRelativeLayout.setOnClickListener(tabClickListener);
		essenceRelativeLayout.setOnClickListener(tabClickListener);
		billRelativeLayout.setOnClickListener(tabClickListener);
		cellTextView.setOnClickListener(tabClickListener);
	}

	/**
	 * Binds a PM profile from MasterDetailData. The layout from setPMVisble has no bill tab, so
	 * only the live counter (projCount) and the essence counter (pdCount) are set, and no price is
	 * shown.
	 */
	public void setPMData(MasterDetailData masterDetailData){
		this.masterDetailData=masterDetailData;
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(this.masterDetailData.avatar,0),headImageView ,Util.getAvatarImgOptions(0));
		ImageLoader.getInstance().displayImage(Util.getHeadOfImg(this.masterDetailData.mAvatar),homeImageview ,Util.getHeadImgOptions());
		
		if(this.masterDetailData.projCount<=99)
		liveNumTextView.setText(this.masterDetailData.projCount+"");
		else {
			liveNumTextView.setText("99+");
		}
		
		if(this.masterDetailData.pdCount<=99)
			essenceNumTextView.setText(this.masterDetailData.pdCount+"");
		else {
			essenceNumTextView.setText("99+");
		}
		
		nameTextView.setText(this.masterDetailData.username);
		nameRoleTextView.setText("/"+this.masterDetailData.rank);
		// The cell rule is the same as for the designer: setPMVisble makes the label visible, so
		// it must be called first.
		if(this.masterDetailData.cellId>0){
			cellTextView.setText(this.masterDetailData.cellName);
		} else {
			cellTextView.setVisibility(View.GONE);
		}
		attentionnumTextView.setText(this.masterDetailData.followCount+"");
		attentionednumTextView.setText(this.masterDetailData.followedCount+"");
		
		hdRatingBar.setPartNum(5, this.masterDetailData.totalScore);
		
		yearTextView.setText("从业经验"+this.masterDetailData.expYear+"年");
		
		if(this.masterDetailData.followStatus==0)
			attentionTextView.setText("已关注");
		else {
			attentionTextView.setText("+ 关注");
		}
		// Same follow flow as the designer, but keyed on uid instead of designerid.
		attentionTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SearchPF.getInstance().getUserID()==-1){
					IntentUtil.redirect(context, LoginActivity.class, false, null);
				}else if(SearchPF.getInstance().getUserID()==masterDetailData.uid){
					Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
				}else{
					if(masterDetailData.followStatus==0){
						unFollow(masterDetailData.uid);
						masterDetailData.followStatus=1;
					}else {
						follow(masterDetailData.uid);
						masterDetailData.followStatus=0;
					}
				}
			}
		});
		// Unlike the designer layout, this passes 0 as the second-to-last id and uid as the last.
		thingTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WeThingActivity.showFromCommunity(context, masterDetailData.username+"的故事", masterDetailData.resume, masterDetailData.shareUrl, masterDetailData.shareDigest, masterDetailData.shareImage, masterDetailData.mobile,0,masterDetailData.uid);
			}
		});
		// PM tab handler covering project, live and essence with indices 0 to 2, plus the cell
		// label.
		OnClickListener tabClickListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				//项目
				case R.id.rl_project:
					if(onkey!=0){
						onkey=0;
						InitValue();
						projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						projectLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.ProjectClick();
					}
					break;
				case R.id.btn_cell:
					CellDetailActivity.show(context, masterDetailData.cellId);
					break;
				//动态
				case R.id.rl_live:
					if(onkey!=1){
						onkey=1;
						InitValue();
						liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						liveLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.LiveClick(datatype,asc);
					}
					break;
				//干货
				case R.id.rl_essence:
					if(onkey!=2){
						onkey=2;
						InitValue();
						essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						essenceLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.EssenceClick();
					}
					break;
				
				}
			}
		};
		projectRelativeLayout.setOnClickListener(tabClickListener);
		liveRelativeLayout.setOnClickListener(tabClickListener);
		essenceRelativeLayout.setOnClickListener(tabClickListener);
		cellTextView.setOnClickListener(tabClickListener);
	}

	/**
	 * Binds a service profile. It mirrors setPMData except that no rating is set.
	 */
	public void setServiceData(ServiceHeadData serviceHeadData){
		this.serviceHeadData=serviceHeadData;
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(this.serviceHeadData.avatar,0),headImageView ,Util.getAvatarImgOptions(0));
		ImageLoader.getInstance().displayImage(Util.getHeadOfImg(this.serviceHeadData.mAvatar),homeImageview ,Util.getHeadImgOptions());
		
		if(this.serviceHeadData.projCount<=99)
		liveNumTextView.setText(this.serviceHeadData.projCount+"");
		else {
			liveNumTextView.setText("99+");
		}
		
		if(this.serviceHeadData.pdCount<=99)
			essenceNumTextView.setText(this.serviceHeadData.pdCount+"");
		else {
			essenceNumTextView.setText("99+");
		}
		
		nameTextView.setText(this.serviceHeadData.username);
		nameRoleTextView.setText("/"+this.serviceHeadData.rank);
		if(this.serviceHeadData.cellId>0){
			cellTextView.setText(this.serviceHeadData.cellName);
		} else {
			cellTextView.setVisibility(View.GONE);
		}
		attentionnumTextView.setText(this.serviceHeadData.followCount+"");
		attentionednumTextView.setText(this.serviceHeadData.followedCount+"");

		yearTextView.setText("从业经验"+this.serviceHeadData.expYear+"年");
		
		if(this.serviceHeadData.followStatus==0)
			attentionTextView.setText("已关注");
		else {
			attentionTextView.setText("+ 关注");
		}
		// Follow flow identical to the PM layout, keyed on uid.
		attentionTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SearchPF.getInstance().getUserID()==-1){
					IntentUtil.redirect(context, LoginActivity.class, false, null);
				}else if(SearchPF.getInstance().getUserID()==serviceHeadData.uid){
					Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
				}else{
					if(serviceHeadData.followStatus==0){
						unFollow(serviceHeadData.uid);
						serviceHeadData.followStatus=1;
					}else {
						follow(serviceHeadData.uid);
						serviceHeadData.followStatus=0;
					}
				}
			}
		});
		thingTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WeThingActivity.showFromCommunity(context, serviceHeadData.username+ "的故事", serviceHeadData.resume, serviceHeadData.shareUrl, serviceHeadData.shareDigest, serviceHeadData.shareImage, serviceHeadData.mobile,0,serviceHeadData.uid);
			}
		});
		// Same tabs and indices as the PM handler.
		OnClickListener tabClickListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				//项目
				case R.id.rl_project:
					if(onkey!=0){
						onkey=0;
						InitValue();
						projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						projectLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.ProjectClick();
					}
					break;
				case R.id.btn_cell:
					CellDetailActivity.show(context, serviceHeadData.cellId);
					break;
				//动态
				case R.id.rl_live:
					if(onkey!=1){
						onkey=1;
						InitValue();
						liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						liveLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.LiveClick(datatype,asc);
					}
					break;
				//干货
				case R.id.rl_essence:
					if(onkey!=2){
						onkey=2;
						InitValue();
						essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						essenceLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.EssenceClick();
					}
					break;
				
				}
			}
		};
		projectRelativeLayout.setOnClickListener(tabClickListener);
		liveRelativeLayout.setOnClickListener(tabClickListener);
		essenceRelativeLayout.setOnClickListener(tabClickListener);
		cellTextView.setOnClickListener(tabClickListener);
		
	}

	/**
	 * Binds a supervisor profile. The rank goes into roleTextView instead of the "/rank" suffix
	 * used by the other roles, and no cell, rating, years or story handler is set.
	 */
	public void setSupervisorData(SupervisorHeadData supervisorHeadData){
		this.supervisorHeadData=supervisorHeadData;
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(this.supervisorHeadData.avatar,0),headImageView ,Util.getAvatarImgOptions(0));
		ImageLoader.getInstance().displayImage(Util.getHeadOfImg(this.supervisorHeadData.mAvatar),homeImageview ,Util.getHeadImgOptions());
		
		if(this.supervisorHeadData.projCount<=99)
		liveNumTextView.setText(this.supervisorHeadData.projCount+"");
		else {
			liveNumTextView.setText("99+");
		}
		
		if(this.supervisorHeadData.pdCount<=99)
			essenceNumTextView.setText(this.supervisorHeadData.pdCount+"");
		else {
			essenceNumTextView.setText("99+");
		}
		nameTextView.setText(this.supervisorHeadData.username);
		roleTextView.setText(this.supervisorHeadData.rank);
		attentionnumTextView.setText(this.supervisorHeadData.followCount+"");
		attentionednumTextView.setText(this.supervisorHeadData.followedCount+"");
		if(this.supervisorHeadData.followStatus==0)
			attentionTextView.setText("已关注");
		else {
			attentionTextView.setText("+ 关注");
		}
		attentionTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SearchPF.getInstance().getUserID()==-1){
					IntentUtil.redirect(context, LoginActivity.class, false, null);
				}else if(SearchPF.getInstance().getUserID()==supervisorHeadData.uid){
					Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
				}else{
					if(supervisorHeadData.followStatus==0){
						unFollow(supervisorHeadData.uid);
						supervisorHeadData.followStatus=1;
					}else {
						follow(supervisorHeadData.uid);
						supervisorHeadData.followStatus=0;
					}
				}
			}
		});
		// The supervisor layout keeps only the live and essence tabs, so they take indices 0 and
		// 1. This matches the onkey value of 0 set in setSupervisorVisble.
		OnClickListener tabClickListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				//动态
				case R.id.rl_live:
					if(onkey!=0){
						onkey=0;
						InitValue();
						liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						liveLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.LiveClick(datatype,asc);
					}
					break;
				//干货
				case R.id.rl_essence:
					if(onkey!=1){
						onkey=1;
						InitValue();
						essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
						essenceLineTextView.setVisibility(View.VISIBLE);
						onHeadClick.EssenceClick();
					}
					break;
				
				}
			}
		};
		liveRelativeLayout.setOnClickListener(tabClickListener);
		essenceRelativeLayout.setOnClickListener(tabClickListener);
	}
	
	/**
	 * Designer layout: shows the work info, story link and rating, hides the points block and the
	 * evaluate tab, relabels the four remaining tabs and preselects the essence tab (index 2). The
	 * highlight is set directly, without calling onHeadClick.
	 */
	public void setDesignerVisble(){
		workLinearLayout.setVisibility(View.VISIBLE);
		thingTextView.setVisibility(View.VISIBLE);
		hdRatingBar.setVisibility(View.VISIBLE);
		integralLinearLayout.setVisibility(View.GONE);
		integralDivideTextView.setVisibility(View.GONE);
		evaluateRelativeLayout.setVisibility(View.GONE);
		projectTextView.setText("口碑");
		liveTextView.setText("工地");
		essenceTextView.setText("作品");
		billTextView.setText("直播");
		nameRoleTextView.setVisibility(View.VISIBLE);
		roleTextView.setVisibility(View.GONE);
		cellTextView.setVisibility(View.VISIBLE);
		
		onkey=2;
		InitValue();
		essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
		essenceLineTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * PM layout: also drops the bill tab, the price and the bill counter, and preselects the live
	 * tab (index 1).
	 */
	public void setPMVisble(){
		workLinearLayout.setVisibility(View.VISIBLE);
		thingTextView.setVisibility(View.VISIBLE);
		hdRatingBar.setVisibility(View.VISIBLE);
		integralLinearLayout.setVisibility(View.GONE);
		integralDivideTextView.setVisibility(View.GONE);
		evaluateRelativeLayout.setVisibility(View.GONE);
		billRelativeLayout.setVisibility(View.GONE);;
		priceTextView.setVisibility(View.GONE);
		billNumTextView.setVisibility(View.GONE);
		projectTextView.setText("口碑");
		liveTextView.setText("工地");
		essenceTextView.setText("直播");
		nameRoleTextView.setVisibility(View.VISIBLE);
		roleTextView.setVisibility(View.GONE);
		cellTextView.setVisibility(View.VISIBLE);
	   
		onkey=1;
		InitValue();
		liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
		liveLineTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Service layout: the same as the PM layout, but the rating bar's visibility is left
	 * unchanged.
	 */
	public void setServiceVisble(){
		workLinearLayout.setVisibility(View.VISIBLE);
		thingTextView.setVisibility(View.VISIBLE);
		integralLinearLayout.setVisibility(View.GONE);
		integralDivideTextView.setVisibility(View.GONE);
		evaluateRelativeLayout.setVisibility(View.GONE);
		billRelativeLayout.setVisibility(View.GONE);;
		priceTextView.setVisibility(View.GONE);
		billNumTextView.setVisibility(View.GONE);
		projectTextView.setText("口碑");
		liveTextView.setText("工地");
		essenceTextView.setText("直播");
		nameRoleTextView.setVisibility(View.VISIBLE);
		roleTextView.setVisibility(View.GONE);
		cellTextView.setVisibility(View.VISIBLE);
			   
		onkey=1;
		InitValue();
		liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
		liveLineTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Supervisor layout: also hides the project tab, keeping live and essence. It preselects live
	 * with index 0, which matches the supervisor tab handler's numbering.
	 */
	public void setSupervisorVisble(){
		projectRelativeLayout.setVisibility(View.GONE);
		integralLinearLayout.setVisibility(View.GONE);
		integralDivideTextView.setVisibility(View.GONE);
		evaluateRelativeLayout.setVisibility(View.GONE);
		billRelativeLayout.setVisibility(View.GONE);;
		priceTextView.setVisibility(View.GONE);
		billNumTextView.setVisibility(View.GONE);
		liveTextView.setText("工地");
		essenceTextView.setText("直播");
			   
		onkey=0;
		InitValue();
		liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
		liveLineTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Puts the reused project view back. The container is cleared first because a view that still
	 * has a parent cannot be added again.
	 */
	public void setProjectData(){
		infoLinearLayout.removeAllViews();
		infoLinearLayout.addView(userheadProjectView);
	}
	
	/**
	 * Only empties the info area.
	 */
	public void setEliteData(){
		infoLinearLayout.removeAllViews();
	}
	
	/**
	 * Shows the live-feed filter bar. A new bar is inflated on every call, and its handlers store
	 * the chosen filter and sort in datatype and asc so that later LiveClick calls reuse them.
	 */
	public void setDyncData(){
		infoLinearLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View liveView = inflater.inflate(R.layout.user_live_head, null);
		infoLinearLayout.addView(liveView);
		
		// Declared final so the click handler below can capture them.
		final TextView typeTextView=(TextView) liveView.findViewById(R.id.tv_choose);
		final TextView timeTextView=(TextView) liveView.findViewById(R.id.tv_time_sort);
		
		OnClickListener filterClickListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()){
				case R.id.tv_choose:
					// Each tap creates a new popup anchored on the filter label.
					final LivePopup livePopup=new LivePopup(context);
					livePopup.show(typeTextView);
					livePopup.setItemOnClickListener(new LivePopup.OnItemOnClickListener() {
						
						@Override
						public void onItemClick(int position) {
							// Popup positions 0, 1 and 2 set datatype to -1, 1 and 3. Any other
							// position keeps the previous value but still triggers LiveClick.
							switch (position) {
							case 0:
								datatype=-1;
								break;
							case 1:
								datatype=1;
								break;
							case 2:
								datatype=3;
								break;
							}
							onHeadClick.LiveClick(datatype,asc);
						}
					});
					break;
				case R.id.tv_time_sort:
					// Flips the sort order. When asc is 1 it becomes 0 and the down arrow shows;
					// otherwise it becomes 1 and the up arrow shows. The feed is then requested
					// again with the new order.
					if(asc==1){
						asc=0;
						Drawable drawable=context.getResources().getDrawable(R.drawable.dynal_down);
						// setCompoundDrawables uses the drawable's own bounds, so they are set to
						// its minimum size first. Without this step the bounds stay empty and the
						// icon does not appear.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						timeTextView.setCompoundDrawables(null, null, drawable, null);
						
					}else{
						asc=1;
						Drawable drawable=context.getResources().getDrawable(R.drawable.dynal_up);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						timeTextView.setCompoundDrawables(null, null, drawable, null);
					}
					onHeadClick.LiveClick(datatype, asc);
					break;
				}
			}
		};
		
		typeTextView.setOnClickListener(filterClickListener);
		timeTextView.setOnClickListener(filterClickListener);
	}
	
	/**
	 * Adds the bill summary below the current content only when totalFee is above 0. It does not
	 * clear the container, so the container must be emptied first, for example by setBillData(),
	 * because the same bill view cannot be added twice.
	 */
	public void setBillData(BillSummaryData billSummaryData){
		if(billSummaryData.totalFee>0){
			infoLinearLayout.addView(userheadBillView);
			userheadBillView.setData(billSummaryData);
		}
	}
	
	/**
	 * Only empties the info area, which setBillData(BillSummaryData) then fills.
	 */
	public void setBillData(){
		infoLinearLayout.removeAllViews();
	}
	
	/**
	 * Only empties the info area.
	 */
	public void setAssessData(){
		infoLinearLayout.removeAllViews();
	}
	
	/**
	 * Sets every tab to the normal colour and hides every underline, including tabs hidden for the
	 * current role, so the caller can then highlight a single tab.
	 */
	private void InitValue(){
		projectTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		liveTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		essenceTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		billTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		evaluateTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		projectLineTextView.setVisibility(View.GONE);
		liveLineTextView.setVisibility(View.GONE);
		essenceLineTextView.setVisibility(View.GONE);
		billLineTextView.setVisibility(View.GONE);
		evaluateLineTextView.setVisibility(View.GONE);
	}
	
	/**
	 * Must be called before any tab or invite tap, because those handlers use the callback without
	 * a null check.
	 */
	public void setHeadOnClick(ClickListener.OnHeadClick OnHeadClick){
		this.onHeadClick=OnHeadClick;
	}
	
	/**
	 * Owner-side unfollow of the project. It requires a logged-in user and sends uid and projid.
	 * Only on success does it set followStatus to 1 and show the follow label; on failure or error
	 * the state stays as it was.
	 */
	private void unFollow() {
		if (checkLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid",
					SearchPF.getInstance().getUserID() + "");
			params.put("projid", ownerDetailData.projid + "");
			HttpDataManager.getInstance().unFollowProj(params,
					new NetDataResult() {

						@Override
						public void success(NetReponseData status, JSONObject jsonData) {
							Toast.makeText(getContext(), "操作成功",
									Toast.LENGTH_SHORT).show();
							ownerDetailData.followStatus = 1;
							attentionTextView.setText("+ 关注");
						}

						@Override
						public void start() {
						}

						@Override
						public void failed(int status) {
						}

						@Override
						public void error(String result, NetReponseErrorData reponseErrorData) {
						}

					});
		}
	}

	/**
	 * Counterpart of unFollow(): on success it sets followStatus to 0 and shows the followed
	 * label.
	 */
	private void follow() {

		if (checkLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid",
					SearchPF.getInstance().getUserID() + "");
			params.put("projid", ownerDetailData.projid + "");
			HttpDataManager.getInstance().FollowProj(params,
					new NetDataResult() {

						@Override
						public void success(NetReponseData status, JSONObject jsonData) {
							Toast.makeText(getContext(), "操作成功",
									Toast.LENGTH_SHORT).show();
							ownerDetailData.followStatus = 0;
							attentionTextView.setText("已关注");
						}

						@Override
						public void start() {
						}

						@Override
						public void failed(int status) {
						}

						@Override
						public void error(String result, NetReponseErrorData reponseErrorData) {
						}

					});
		}
	}


	/**
	 * Follow by user id for the non-owner roles. The button stays disabled until the request ends
	 * in success, failure or error, which blocks repeat taps. Only success changes the button
	 * text, and the caller updates followStatus itself.
	 */
	private void follow(int targetUid) {
		attentionTextView.setEnabled(false);
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", targetUid + "");

		HttpDataManager.getInstance().follow(params, new NetDataResult() {
			@Override
			public void success(NetReponseData status, JSONObject jsonData) {
				attentionTextView.setEnabled(true);
				attentionTextView.setText("已关注");
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				attentionTextView.setEnabled(true);
			}

			@Override
			public void error(String result, NetReponseErrorData reponseErrorData) {
				attentionTextView.setEnabled(true);
			}
		});
	}

	/**
	 * Unfollow counterpart. It re-enables the button on every outcome and shows the follow label
	 * only on success.
	 */
	private void unFollow(int targetUid) {
		attentionTextView.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", targetUid + "");

		HttpDataManager.getInstance().unFollow(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData status, JSONObject jsonData) {
						attentionTextView.setEnabled(true);
						attentionTextView.setText("+ 关注");
						Toast.makeText(context, "取消关注成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int status) {
						attentionTextView.setEnabled(true);
					}

					@Override
					public void error(String result, NetReponseErrorData reponseErrorData) {
						attentionTextView.setEnabled(true);
					}

				});
	}

	/**
	 * Treats any user id of 0 or less as logged out and opens the login screen. The non-owner
	 * follow handlers test only for -1 instead.
	 */
	private boolean checkLogin() {
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(getContext(), LoginActivity.class, false, null);
			return false;
		}
		return true;
	}
}
