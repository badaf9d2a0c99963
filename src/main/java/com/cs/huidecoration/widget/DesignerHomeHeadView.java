/*
 * Fills a profile header layout, inflated into this LinearLayout, from one of three data types:
 * DesignerHeadData, MasterDetailData or ServiceHeadData. Each setData overload shows the avatar,
 * header image, name, rank, fan count, score, stars and experience, then wires the follow button,
 * the story link and four tab rows. The follow button calls follow or unFollow, which send a
 * request through HttpDataManager and relabel the button when the server answers, while the
 * overload's data object holds the local followStatus flag that picks the next request. Tab taps
 * restyle every tab through InitValue, then highlight the tapped one and forward the tap to the
 * OnHeadClick listener. InitMaster and InitService hide the third tab and preselect the second.
 */
package com.cs.huidecoration.widget;

import android.annotation.SuppressLint;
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
import com.cs.huidecoration.Loan.WeThingActivity;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.data.DesignerHeadData;
import com.cs.huidecoration.data.MasterDetailData;
import com.cs.huidecoration.data.ServiceHeadData;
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
 * Both constructors inflate the layout at once, so every view field is set before any setData or
 * Init call.
 */
public class DesignerHomeHeadView extends LinearLayout {

	/**
	 * Tab labels (spack, where, case, dynal) each pair with a line view shown under the selected
	 * tab; whereNum and caseNum are count badges whose background marks selection.
	 */
	private TextView nameTextView, roleTextView, loveTextView, scoreTextView,
			yearTextView, priceTextView, lickTextView,
			caseTextView, spackTextView, whereTextView, dynalTextView,
			spackLineTextView, whereLineTextView, caseLineTextView,
			dynalLineTextView, thingTextView, whereNumTextView, caseNumTextView;
	
	private ImageView homeImageview;
	
	private LinearLayout caseLinearLayout, lickLinearLayout, workinfoLayout;

	private HDRatingBar hdRatingBar;

	private CircleImageview headImageView;

	private Context context;

	/**
	 * Kept so the click listeners built in setData read the current object, including the
	 * followStatus they change on each tap.
	 */
	private DesignerHeadData	designerHeadData;

	private RelativeLayout spackRelativeLayout, dynalRelativeLayout,
			whereRelativeLayout, caseRelativeLayout;
	
	/**
	 * Called from every tab listener without a null check, so setHeadOnClick must be called before
	 * the user can tap a tab.
	 */
	private OnHeadClick onHeadClick;

	public DesignerHomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		findViews();
	}

	public DesignerHomeHeadView(Context context) {
		super(context);

		this.context = context;

		findViews();
	}

	/**
	 * Inflates with this as the root, so the layout's views become children of this view, and then
	 * findViewById resolves each id inside it.
	 */
	private void findViews() {

		LayoutInflater.from(context).inflate(R.layout.designer_home_head, this);

		homeImageview = (ImageView) findViewById(R.id.iv_head);
		
		headImageView = (CircleImageview) findViewById(R.id.iv_designer);

		caseLinearLayout = (LinearLayout) findViewById(R.id.ll_case);

		nameTextView = (TextView) findViewById(R.id.tv_name);
		roleTextView = (TextView) findViewById(R.id.tv_role);
		loveTextView = (TextView) findViewById(R.id.tv_love);

		hdRatingBar = (HDRatingBar) findViewById(R.id.star_bar);

		lickLinearLayout = (LinearLayout) findViewById(R.id.ll_lick);
		workinfoLayout = (LinearLayout) findViewById(R.id.ll_work_info);

		scoreTextView = (TextView) findViewById(R.id.tv_score);

		yearTextView = (TextView) findViewById(R.id.tv_year);
		priceTextView = (TextView) findViewById(R.id.tv_price);

		lickTextView = (TextView) findViewById(R.id.tv_lick);
		thingTextView = (TextView) findViewById(R.id.tv_thing);

		spackRelativeLayout = (RelativeLayout) findViewById(R.id.rl_spack);

		whereRelativeLayout = (RelativeLayout) findViewById(R.id.rl_where);

		caseRelativeLayout = (RelativeLayout) findViewById(R.id.rl_case);

		dynalRelativeLayout = (RelativeLayout) findViewById(R.id.rl_dynal);

		spackTextView = (TextView) findViewById(R.id.tv_spack);
		
		whereTextView = (TextView) findViewById(R.id.tv_where);
		
		caseTextView = (TextView) findViewById(R.id.tv_case);
		
		dynalTextView = (TextView) findViewById(R.id.tv_dynal);

		spackLineTextView = (TextView) findViewById(R.id.tv_spack_line);
		
		whereLineTextView = (TextView) findViewById(R.id.tv_where_line);
		
		caseLineTextView = (TextView) findViewById(R.id.tv_case_line);
		
		dynalLineTextView = (TextView) findViewById(R.id.tv_dynal_line);
		
		whereNumTextView = (TextView) findViewById(R.id.tv_where_num);
		
		caseNumTextView = (TextView) findViewById(R.id.tv_case_num);
	}

	/**
	 * NewApi is suppressed because the tab listener calls View.setBackground, which newer API
	 * levels provide. Calling setData again replaces every listener, and the new ones read the new
	 * data.
	 */
	@SuppressLint("NewApi")
	public void setData(final DesignerHeadData data) {

		designerHeadData = data;

		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(data.avatar, 0), headImageView,
				Util.getAvatarImgOptions(0));
		
		ImageLoader.getInstance().displayImage(
				Util.getHeadOfImg(data.mAvatar), homeImageview,
				Util.getHeadImgOptions());

		nameTextView.setText(data.designerName);
		roleTextView.setText(data.rank);
		
		loveTextView.setText("粉丝" + data.fansCount);

		scoreTextView.setText("" + data.totalScore);
		
		// The bar gets 5 parts and the raw total score; the score text above shows that same
		// value.
		hdRatingBar.setPartNum(5, data.totalScore);

		yearTextView.setText("经验值" + data.expYear + "年");

		whereNumTextView.setText(data.caseCount + "");
		caseNumTextView.setText(data.worksCount + "");
		
		// Builds the price range from two optional bounds, where a bound counts only if above
		// zero. With feeLow 100 and feeHigh 300 the text is "100-300元/m²". With only feeHigh 300
		// it is "300元/m²". With both at 0 it stays "0元/m²".
		String page = "0";
		
		if(data.feeLow>0){
			
			page = data.feeLow + "";
		
			if(data.feeHigh>0){
				
				page += "-" + data.feeHigh;
			}
		}else if(data.feeHigh>0){
			
			page = data.feeHigh + "";
		}
		
		priceTextView.setText(page + "元/m²");

		// Status 0 is shown as already followed, with the finish icon, and any other value as
		// follow, with the add icon. setBounds is needed because setCompoundDrawables draws
		// nothing for a drawable without bounds.
		if (data.followStatus == 0) {

			lickTextView.setText("已关注");
			Drawable nav_up = getResources().getDrawable(R.drawable.designer_home_finish);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			lickTextView.setCompoundDrawables(nav_up, null, null, null);
		} else {

			lickTextView.setText("关注");
			Drawable nav_up = getResources().getDrawable(R.drawable.designer_home_add);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			lickTextView.setCompoundDrawables(nav_up, null, null, null);
		}
		
		// The listener reads designerHeadData, not the parameter, so it always acts on the object
		// stored by the latest setData call.
		lickLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A user id of -1 is treated as not signed in and opens LoginActivity, with no
				// follow request sent.
				if(SearchPF.getInstance().getUserID()==-1){
					
					IntentUtil.redirect(context, LoginActivity.class,
							false, null);
					
				}else if(SearchPF.getInstance().getUserID()==designerHeadData.designerid){
					
					Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
					
				}else{
					
					// Status 0 sends unFollow, and any other value sends follow. The flag flips as
					// soon as the request is sent, before the reply, so the next tap sends the
					// opposite request. The button text changes only in the success callback.
					if(designerHeadData.followStatus==0){
						
						unFollow(designerHeadData.designerid);
						designerHeadData.followStatus = 1;
						
					}else{
						
						follow(designerHeadData.designerid);
						designerHeadData.followStatus = 0;
					}
				}
			}
		});

		thingTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The title is the name plus "的故事". For a designer the id goes in the
				// second-to-last argument and 0 in the last; the other two overloads swap these
				// positions.
				WeThingActivity.showFromCommunity(context, designerHeadData.designerName+"的故事", designerHeadData.resume, designerHeadData.shareUrl,
						designerHeadData.shareDigest, designerHeadData.shareImage, designerHeadData.designermobile, designerHeadData.designerid,0);
			}
		});

		// One listener serves all four tab rows and tells them apart by view id.
		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Resets all tabs to the unselected look first. The case below then styles only
				// the tapped tab, so exactly one tab looks selected.
				InitValue();

				switch (v.getId()) {
				case R.id.rl_spack:

					spackTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					spackLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.SpackClick();
					
					break;

				case R.id.rl_where:
					
					whereTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					whereLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.WhereClick();
					
					// Only the where and case tabs have count badges, so only they change a badge
					// to the green background; the spack and dynal cases leave badges gray.
					whereNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_green));
					
					break;

				case R.id.rl_case:
					
					caseTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					caseLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.CaseClick();
					
					caseNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_green));

					break;

				case R.id.rl_dynal:
					
					dynalTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					dynalLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.DynalClick();

					break;
				}
			}
		};

		spackRelativeLayout.setOnClickListener(vo);

		whereRelativeLayout.setOnClickListener(vo);

		caseRelativeLayout.setOnClickListener(vo);

		dynalRelativeLayout.setOnClickListener(vo);
	}

	/**
	 * Same display as the designer overload, except the id comes from uid and the name from
	 * username. It sets neither the case badge count nor the price text.
	 */
	@SuppressLint("NewApi")
	public void setData(final MasterDetailData data) {

		// This field, not the parameter, is read by the follow and story listeners below.
		masterDetailData = data;

		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(data.avatar, 0), headImageView,
				Util.getAvatarImgOptions(0));
		
		ImageLoader.getInstance().displayImage(
				Util.getHeadOfImg(data.mAvatar), homeImageview,
				Util.getHeadImgOptions());

		nameTextView.setText(data.username);
		roleTextView.setText(data.rank);
		
		loveTextView.setText("粉丝" + data.fansCount);

		scoreTextView.setText("" + data.totalScore);
		
		hdRatingBar.setPartNum(5, data.totalScore);

		yearTextView.setText("经验值" + data.expYear + "年");

		whereNumTextView.setText(data.caseCount + "");

		if (data.followStatus == 0) {

			lickTextView.setText("已关注");
			Drawable nav_up = getResources().getDrawable(R.drawable.designer_home_finish);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			lickTextView.setCompoundDrawables(nav_up, null, null, null);
		} else {

			lickTextView.setText("关注");
			Drawable nav_up = getResources().getDrawable(R.drawable.designer_home_add);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			lickTextView.setCompoundDrawables(nav_up, null, null, null);
		}
		
		lickLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The own-profile check compares the signed-in id with uid, showing a toast
				// instead of sending a request.
				if(SearchPF.getInstance().getUserID()==-1){
					
					IntentUtil.redirect(context, LoginActivity.class,
							false, null);
					
				}else if(SearchPF.getInstance().getUserID()==masterDetailData.uid){
					
					Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
					
				}else{
					
					if(masterDetailData.followStatus==0){
						
						unFollow(masterDetailData.uid);
						masterDetailData.followStatus = 1;
						
					}else{
						
						follow(masterDetailData.uid);
						masterDetailData.followStatus = 0;
					}
				}
			}
		});

		thingTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Passes 0 in the second-to-last slot and uid in the last.
				WeThingActivity.showFromCommunity(context, masterDetailData.username+"的故事", masterDetailData.resume, masterDetailData.shareUrl,
						masterDetailData.shareDigest, masterDetailData.shareImage, masterDetailData.mobile, 0, masterDetailData.uid);
			}
		});

		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {

				InitValue();

				switch (v.getId()) {
				case R.id.rl_spack:

					spackTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					spackLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.SpackClick();
					
					break;

				case R.id.rl_where:
					
					whereTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					whereLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.WhereClick();
					
					whereNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_green));
					
					break;

				case R.id.rl_case:
					
					caseTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					caseLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.CaseClick();
					
					caseNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_green));

					break;

				case R.id.rl_dynal:
					
					dynalTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					dynalLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.DynalClick();

					break;
				}
			}
		};

		spackRelativeLayout.setOnClickListener(vo);

		whereRelativeLayout.setOnClickListener(vo);

		caseRelativeLayout.setOnClickListener(vo);

		dynalRelativeLayout.setOnClickListener(vo);
	}
	
	/**
	 * Stored by the ServiceHeadData overload for its follow and story listeners, the same way
	 * designerHeadData is.
	 */
	private ServiceHeadData	serviceHeadData;
	
	private MasterDetailData	masterDetailData;

	/**
	 * Same flow as the master overload, reading uid, username and mobile from ServiceHeadData.
	 */
	@SuppressLint("NewApi")
	public void setData(final ServiceHeadData data) {

		serviceHeadData = data;

		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(data.avatar, 0), headImageView,
				Util.getAvatarImgOptions(0));
		
		ImageLoader.getInstance().displayImage(
				Util.getHeadOfImg(data.mAvatar), homeImageview,
				Util.getHeadImgOptions());

		nameTextView.setText(data.username);
		roleTextView.setText(data.rank);
		
		loveTextView.setText("粉丝" + data.fansCount);

		scoreTextView.setText("" + data.totalScore);
		
		hdRatingBar.setPartNum(5, data.totalScore);

		yearTextView.setText("经验值" + data.expYear + "年");

		// Only the where badge count is filled; price and the case badge are left as the layout or
		// an earlier call set them.
		whereNumTextView.setText(data.caseCount + "");

		if (data.followStatus == 0) {

			lickTextView.setText("已关注");
			Drawable nav_up = getResources().getDrawable(R.drawable.designer_home_finish);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			lickTextView.setCompoundDrawables(nav_up, null, null, null);
		} else {

			lickTextView.setText("关注");
			Drawable nav_up = getResources().getDrawable(R.drawable.designer_home_add);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			lickTextView.setCompoundDrawables(nav_up, null, null, null);
		}
		
		lickLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(SearchPF.getInstance().getUserID()==-1){
					
					IntentUtil.redirect(context, LoginActivity.class,
							false, null);
					
				}else if(SearchPF.getInstance().getUserID()==serviceHeadData.uid){
					
					Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
					
				}else{
					
					if(serviceHeadData.followStatus==0){
						
						unFollow(serviceHeadData.uid);
						serviceHeadData.followStatus = 1;
						
					}else{
						
						follow(serviceHeadData.uid);
						serviceHeadData.followStatus = 0;
					}
				}
			}
		});
		
		thingTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				WeThingActivity.showFromCommunity(context, serviceHeadData.username+"的故事", serviceHeadData.resume, serviceHeadData.shareUrl,
						serviceHeadData.shareDigest, serviceHeadData.shareImage, serviceHeadData.mobile, 0, serviceHeadData.uid);
			}
		});

		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {

				InitValue();

				switch (v.getId()) {
				case R.id.rl_spack:

					spackTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					spackLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.SpackClick();
					
					break;

				case R.id.rl_where:
					
					whereTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					whereLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.WhereClick();
					
					whereNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_green));
					
					break;

				case R.id.rl_case:
					
					caseTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					caseLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.CaseClick();
					
					caseNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_green));

					break;

				case R.id.rl_dynal:
					
					dynalTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
					
					dynalLineTextView.setVisibility(View.VISIBLE);
					
					onHeadClick.DynalClick();

					break;
				}
			}
		};

		spackRelativeLayout.setOnClickListener(vo);

		whereRelativeLayout.setOnClickListener(vo);

		caseRelativeLayout.setOnClickListener(vo);

		dynalRelativeLayout.setOnClickListener(vo);
	}
	
	/**
	 * Clears the price text and its icon, hides the case tab, and shows the where tab as selected
	 * without calling onHeadClick. It can be called before or after setData, since the price is
	 * set only by the designer overload.
	 */
	public void InitMaster(){
		
		priceTextView.setText("");
		priceTextView.setCompoundDrawables(null, null, null, null);
		
		caseRelativeLayout.setVisibility(View.GONE);
		
		whereTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
		
		whereLineTextView.setVisibility(View.VISIBLE);
		
		whereNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_green));
	}
	
	/**
	 * Hides the whole work info row and the case tab, then preselects the where tab the same way
	 * InitMaster does.
	 */
	public void InitService(){
		
		workinfoLayout.setVisibility(View.GONE);
		
		caseRelativeLayout.setVisibility(View.GONE);
		
		whereTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
		
		whereLineTextView.setVisibility(View.VISIBLE);
		
		whereNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_green));
	}

	/**
	 * Puts every tab in the unselected state: gray label color, gray badge backgrounds and hidden
	 * underline views. Both badges turn gray even if the case tab is hidden.
	 */
	private void InitValue() {
		
		spackTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		whereTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		caseTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		dynalTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		
		whereNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_gray));
		caseNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_gray));
		
		spackLineTextView.setVisibility(View.GONE);
		whereLineTextView.setVisibility(View.GONE);
		caseLineTextView.setVisibility(View.GONE);
		dynalLineTextView.setVisibility(View.GONE);
	}
	
	/**
	 * Implemented by the host to react to a tab change; this view restyles the tabs itself before
	 * each call.
	 */
	public interface OnHeadClick{
		
		public void SpackClick();
		public void WhereClick();
		public void CaseClick();
		public void DynalClick();
	}
	
	public void setHeadOnClick(OnHeadClick onHeadClick){
		
		this.onHeadClick = onHeadClick;
	}
	
	/**
	 * Disables the follow button until the request ends, so a second tap cannot send an
	 * overlapping request. Every callback except start turns it back on.
	 */
	private void follow(int designerid) {

		lickLinearLayout.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		// The signed-in id is sent as uid and the profile's id as targetUid, both as decimal
		// strings.
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("targetUid", designerid+"");
		HttpDataManager.getInstance().follow(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData retData,
							JSONObject parser) {

						// On success the label becomes "已关注" with the finish icon, matching how
						// setData draws followStatus 0.
						lickLinearLayout.setEnabled(true);
						
						lickTextView.setText("已关注");
						Drawable nav_up = getResources().getDrawable(R.drawable.designer_home_finish);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						lickTextView.setCompoundDrawables(nav_up, null, null, null);
						
						Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int responseCode) {

						// Failure and error paths only re-enable the button; the label and the
						// flag already flipped in the click listener stay as they are.
						lickLinearLayout.setEnabled(true);
					}

					@Override
					public void error(String responseCode,
							NetReponseErrorData errorData) {

						lickLinearLayout.setEnabled(true);
					}
				});
	}

	/**
	 * Mirrors follow: it disables the button and sends the same two params to the unFollow
	 * endpoint.
	 */
	private void unFollow(int designerid) {

		lickLinearLayout.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("targetUid", designerid+"");
		HttpDataManager.getInstance().unFollow(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData retData,
							JSONObject parser) {

						lickLinearLayout.setEnabled(true);
						
						// On success the label returns to "关注" with the add icon, the same look
						// setData uses for a nonzero followStatus.
						lickTextView.setText("关注");
						Drawable nav_up = getResources().getDrawable(R.drawable.designer_home_add);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						lickTextView.setCompoundDrawables(nav_up, null, null, null);
						
						Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int responseCode) {

						lickLinearLayout.setEnabled(true);
					}

					@Override
					public void error(String responseCode,
							NetReponseErrorData errorData) {

						lickLinearLayout.setEnabled(true);
					}
				});
	}
}
