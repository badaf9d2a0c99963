/*
 * Renders one feed item by binding a HomeDynalItemData into views that findViews inflates once
 * from message_dynal_item. setData shows or hides the evaluation block, the cell links, the like
 * and gift name lists, the comments, and an image grid or a video. Taps on names open a detail
 * activity chosen by role ID. Actions that need a user first pass through checkLogin; pay, like,
 * comment and comment deletion are then handed to the CommentClickListener with currentItem, while
 * favorites call HttpDataManager directly. The host supplies the listener through
 * setCommentListener and the list position through setCurrentItem; dydata is the last bound item,
 * and listeners read it when tapped.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.CellDetailActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.PhotoBigActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.SupervisorDetailActivity;
import com.cs.decoration.TopicDetailActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.GiftData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.ImageMutiData;
import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.C;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * NewApi is suppressed for the whole class, which also covers the View.setBackground calls used
 * for the favorite button.
 */
@SuppressLint("NewApi")
public class HMessAgeDynalView extends LinearLayout{

	
	/**
	 * Must be an Activity, because findViews casts it to reach the window; any other Context makes
	 * construction throw ClassCastException.
	 */
	private Context mContext;
	
	private TextView mPayTextView;
	private TextView mLikeListTv;
	
	private Bitmap mCoverBitmap;
	private Bitmap mAvatorBitmap;
	
	/**
	 * Receives pay, like, comment, delete and image events; most call sites check it for null
	 * before use.
	 */
	private CommentClickListener mListener;
	private LinearLayout mPhotoListLayout;
	private EmojiconTextView mCaseDescTv;
	private TextView mUserNameTv;
	private TextView mUserStatusTv;
	private ImageView mAvatorImg;
	private TextView mTimeTv;
	private TextView likeImg;
	private TextView giftImg;
	private LinearLayout mCommentRootLayout;
	
	private FrameLayout mheadFrameLayout;   //头像
	
	private FrameLayout mAvatorLayout;
	private TextView divideTextView;   //分割线
	/**
	 * List position of the bound item, passed back to the listener so the host can find which row
	 * raised the event.
	 */
	private int currentItem;
	private DisplayImageOptions options;
	private DisplayImageOptions headoption;
	private TextView joinTextView;   //已加入
	private LinearLayout workLinearLayout;   //设计师或工长父LL
	private TextView workTextView;   //设计师
	private TextView pmTextView;   //项经
	private RelativeLayout caseTitleLayout;  //评价父RL
	private TextView workInfoTextView;   //设计描述
	private TextView pmInfoTextView;   	 //施工描述
	private TextView evaluateTextView;		//评价内容
	private LinearLayout evaluateLayout;
	private TextView professionTextView;	// 专业能力
	
	private HDRatingBar professionBar ;	//专业能力打分
	private TextView serviceTextView;	//服务态度
	private HDRatingBar serviceBar ;	//服务态度打分
	private TextView jobTextView;	//工作主动性
	private HDRatingBar jobBar ;	//工作主动性打分
	private RelativeLayout fineRelativeLayout;   //精的Layout
	private Button favoriteButton;
	private TextView payTextView;  //领赏
	private TextView payNumTextView;  //领赏数目
	private TextView praiseTextView;  //点赞
	private TextView praiseNumTextView;  //点赞数目
	private TextView commentTextView;  //评论
	private TextView commentNumTextView;  //评论数目
	private TextView shareTextView;  //分享
	
	/**
	 * Side length in pixels of one grid image: one third of the screen width after a 35 dp margin.
	 * The single-image size is derived from it.
	 */
	private int mWidth;
	/**
	 * Gate for link taps in the description; it starts true so the first tap on a link is handled.
	 */
	private boolean onclick = true;

	/**
	 * Re-arms the link gate when the window regains focus, for example on returning from the
	 * activity a link opened.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			onclick = true;
		}
	}

	/**
	 * Both constructors load the image options and inflate at once; headoption starts with role 0
	 * and is replaced per item in setData.
	 */
	public HMessAgeDynalView(Context context) {
		super(context);
		mContext = context;
		options = Util.getDefaultImgOptions();
		headoption = Util.getAvatarImgOptions(0);
		findViews();
	}

	public HMessAgeDynalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		options = Util.getDefaultImgOptions();
		headoption = Util.getAvatarImgOptions(0);
		findViews();
	}

	/**
	 * Inflates the item layout into this view and caches every child view; it runs once per
	 * instance, and setData only updates the cached views.
	 */
	private void findViews(){
		((Activity) mContext).getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// For example, a 1080 px screen where 35 dp converts to 105 px gives (1080 - 105) / 3 =
		// 325 px per image.
		mWidth = (SearchPF.getInstance().getScreenWidth()
				- PhoneInfoUtil.dip2px(mContext, 35f))/3;
		// Passing this as root attaches the inflated children directly to this LinearLayout.
		LayoutInflater.from(mContext).inflate(R.layout.message_dynal_item, this);
		joinTextView = (TextView) findViewById(R.id.tv_join);
		workLinearLayout = (LinearLayout) findViewById(R.id.ll_mark_work);
		workTextView = (TextView) findViewById(R.id.tv_work_name);
		pmTextView = (TextView) findViewById(R.id.tv_pm_name);
		mheadFrameLayout = (FrameLayout) findViewById(R.id.avator_layout);
		evaluateTextView = (TextView) findViewById(R.id.case_desc_title_tv);
		evaluateLayout = (LinearLayout)  findViewById(R.id.case_desc1);
		professionTextView = (TextView) findViewById(R.id.tv_profession_score);
		fineRelativeLayout = (RelativeLayout) findViewById(R.id.rl_fine);
		favoriteButton = (Button) findViewById(R.id.tv_favorite_dynamic);
		payTextView = (TextView) findViewById(R.id.tv_live_play);
		payNumTextView = (TextView) findViewById(R.id.tv_play_value);
		praiseTextView = (TextView) findViewById(R.id.tv_live_praise);
		praiseNumTextView = (TextView) findViewById(R.id.tv_praise_value);
		commentTextView = (TextView) findViewById(R.id.tv_live_comments);
		commentNumTextView = (TextView) findViewById(R.id.tv_comments_value);
		shareTextView = (TextView) findViewById(R.id.tv_live_share);
		serviceTextView = (TextView) findViewById(R.id.tv_service_score);
		jobTextView = (TextView) findViewById(R.id.tv_job_score);
		professionBar = (HDRatingBar) findViewById(R.id.star_bar_profession);
		serviceBar = (HDRatingBar) findViewById(R.id.star_bar_service);
		jobBar = (HDRatingBar) findViewById(R.id.star_bar_job);
		caseTitleLayout = (RelativeLayout) findViewById(R.id.rl_case_title);
		workInfoTextView = (TextView) findViewById(R.id.tv_work_info);
		pmInfoTextView = (TextView) findViewById(R.id.tv_pm_info);
		mAvatorImg = (ImageView) findViewById(R.id.user_avator_img);
		mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
		mUserStatusTv = (TextView) findViewById(R.id.user_status_tv);
		mCaseDescTv = (EmojiconTextView) findViewById(R.id.case_desc_tv);

		mPhotoListLayout = (LinearLayout) findViewById(R.id.case_photo_list_layout);

		mTimeTv = (TextView) findViewById(R.id.case_time_tv);
		likeImg = (TextView) findViewById(R.id.like_tv);
		giftImg = (TextView) findViewById(R.id.pay_tv);
		mLikeListTv = (TextView) findViewById(R.id.like_list_tv);
		mPayTextView = (TextView) findViewById(R.id.pay_list_tv);
		
		mCommentRootLayout = (LinearLayout) findViewById(R.id.comment);
		mCommentListLayout = (LinearLayout) findViewById(R.id.comment_list_layout);
		divideTextView = (TextView) findViewById(R.id.tv_divide_line);
		// An empty listener still marks the view clickable, so taps on the name list are consumed
		// here and not passed to a parent.
		mLikeListTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		mCommentListLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	public void setDefaultBitmap(Bitmap avatorDefault, Bitmap coverDefault){
		mAvatorBitmap = avatorDefault;
		mCoverBitmap = coverDefault;
	}
	
	/**
	 * Item currently bound; listeners created in setData read it when tapped, and the favorite
	 * callbacks write its favStatus.
	 */
	private HomeDynalItemData dydata;
	
	@SuppressWarnings("deprecation")
	public void setData(HomeDynalItemData data)
	{
		dydata = data;
		// Avatar options are rebuilt for each item's role before the image load starts, so the
		// placeholder matches that role.
		headoption = Util.getAvatarImgOptions(dydata.mRoleID);
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(dydata.mAvatorUrl, dydata.mRoleID), mAvatorImg, headoption);
		
		if(dydata.mPhase!=null&&!dydata.mPhase.equals("")&&dydata.mprojname.equals("")){
		
		}
		// The join badge needs both a positive project ID and a positive role ID; a zero or
		// negative value in either hides it.
		if(dydata.mprojid<=0||dydata.mRoleID<=0){
			joinTextView.setVisibility(View.GONE);
		}else{
			joinTextView.setVisibility(View.VISIBLE);
		}
		joinTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					OwnerDetailActivity.showProjid(mContext, dydata.mprojid);
			}
		});
		mAvatorImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Role 0 opens the owner page by project ID, role 7 uses merid, and roles 1,
					// 2, 5 and 6 use the user ID; other roles do nothing.
					switch (dydata.mRoleID) {
					case 0:
						OwnerDetailActivity.showProjid(mContext, dydata.mprojid);
						break;

					case 2:
						PMDetailActivity.show(mContext, dydata.mUID, dydata.mUserName);
						break;
						
					case 5:
						ServiceDetailActivity.show(mContext, dydata.mUID, dydata.mUserName);
						break;

					case 7:
						WebDetailActivity.show(mContext, dydata.merid);
						break;

					case 1:
						DesignerDetailActivity.show(mContext, dydata.mUID, dydata.mUserName);
						break;

					case 6:
						SupervisorDetailActivity.show(mContext, dydata.mUID);
						break;
						
					default:
						break;
					}
			}
		});
		// The evaluation block is shown when there is an evaluation and hidden otherwise, so a
		// reused view does not keep an old one.
		if(dydata.assessFlag>=0){
			evaluateLayout.setVisibility(View.VISIBLE);
			evaluateTextView.setText(dydata.assessSay);
			evaluateTextView.setVisibility(View.VISIBLE);
			// Scores are shown as plain numbers next to their bars; the empty string concatenation
			// turns each into text.
			professionTextView.setText(dydata.scoreProf+"");
			serviceTextView.setText(dydata.scoreManner+"");
			jobTextView.setText(dydata.scoreActive+"");
			professionBar.setPartNum(5, dydata.scoreProf);
			serviceBar.setPartNum(5, dydata.scoreManner);
			jobBar.setPartNum(5, dydata.scoreActive);
		}else{
			evaluateLayout.setVisibility(View.GONE);
			evaluateTextView.setVisibility(View.GONE);
		}
		mUserNameTv.setText(dydata.mUserName);
		// The role name follows the user name after a slash.
		mUserStatusTv.setText("/" + dydata.mRoleName);
		// The description is hidden when empty and shown otherwise.
		if(dydata.mContent==null||dydata.mContent.equals("")){
			mCaseDescTv.setVisibility(View.GONE);
		}else{
			mCaseDescTv.setVisibility(View.VISIBLE);
			mCaseDescTv.setText(getClickableHtml(dydata.mContent));
			mCaseDescTv.setLinkTextColor(mContext.getResources().getColor(R.color.green_hui));
			mCaseDescTv.setMovementMethod(LinkMovementMethod.getInstance());//如果不设置这一句的话，还是无法响应点击事件   
		}
		mTimeTv.setText(dydata.mTime);
		// A favStatus of 0 shows the uncollected icon; any other value shows the collected one.
		if(dydata.favStatus == 0){
			favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collect));
		}else{
			favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collected));
		}
		// The branch is chosen from favStatus at tap time; the success callbacks flip that value,
		// so repeated taps alternate between favorite and unfavorite.
		favoriteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dydata.favStatus == 0){
					favoritDynal();
				}else{
					unfavoritDynal();
				}
			}
		});

		// Without images, the rows or video left by a previously bound item are removed.
		if(dydata.mImages != null && dydata.mImages.size() > 0){
			wrapImgView(mPhotoListLayout, dydata.mImages);

		}else{
			mPhotoListLayout.removeAllViews();
		}
		
		// The comment area is hidden only when the comment, like and reward counts are all zero.
		if(dydata.mCommentCount == 0 && dydata.mAppraiseCount == 0 && dydata.bonusCount == 0){
			mCommentRootLayout.setVisibility(View.GONE);
		}else{
			mCommentRootLayout.setVisibility(View.VISIBLE);
		}
		if(dydata.adv == 0){
			fineRelativeLayout.setVisibility(View.VISIBLE);
		}else{
			fineRelativeLayout.setVisibility(View.GONE);
		}
		// The work and project texts are cleared first so a recycled view drops the previous
		// names. For example, cellId 12 with cellId4proj 0 shows one name with 设计; 12 and 12 show
		// one name with 设计和施工; 12 and 30 show two names.
		if(dydata.cellId >0 || dydata.cellId4proj >0){
			workLinearLayout.setVisibility(View.VISIBLE);
			workTextView.setText("");
			workInfoTextView.setText("");
			pmTextView.setText("");
			pmInfoTextView.setText("");
			if(dydata.cellId >0 && dydata.cellId4proj <= 0){
				workTextView.setText(dydata.cellName);
				workInfoTextView.setText("设计");
			}else if(dydata.cellId <=0 && dydata.cellId4proj >0){
				pmTextView.setText(dydata.cellName4proj);
				pmInfoTextView.setText("施工");
			}else if(dydata.cellId >0 && dydata.cellId4proj >0){
				if(dydata.cellId == dydata.cellId4proj){
					workTextView.setText(dydata.cellName);
					workInfoTextView.setText("设计和施工");
				}else{
					workTextView.setText(dydata.cellName);
					workInfoTextView.setText("设计/");
					pmTextView.setText(dydata.cellName4proj);
					pmInfoTextView.setText("施工");
				}
			}
			// Each cell link opens CellDetailActivity with the ID read from dydata when tapped.
			workTextView.setOnClickListener(new OnClickListener() {		//打开设计所属的详情页
				@Override
				public void onClick(View v) {
					CellDetailActivity.show(mContext, dydata.cellId);
				}
			});
			pmTextView.setOnClickListener(new OnClickListener() {		//打开施工所属的详情页
				@Override
				public void onClick(View v) {
					CellDetailActivity.show(mContext, dydata.cellId4proj);
				}
			});
		}else{
			workLinearLayout.setVisibility(View.GONE);
		}
		// Names are joined in list order with a trailing semicolon, for example Ann and Bo become
		// "Ann;Bo;", and addClickablePart relies on that order to map each span back to its list
		// entry.
		if(dydata.mAppraiseList != null && dydata.mAppraiseList.size() > 0){   //点赞
			StringBuffer sb = new StringBuffer();
			for(int i = 0;i < dydata.mAppraiseList.size();i++){
				sb.append(dydata.mAppraiseList.get(i).mUserName + ";");
			}
			mLikeListTv.setVisibility(View.VISIBLE);
			likeImg.setVisibility(View.VISIBLE);
			// LinkMovementMethod is what lets the ClickableSpans in the name list receive taps.
			mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
			mLikeListTv.setText(addClickablePart(sb.toString(),dydata.mAppraiseList), TextView.BufferType.SPANNABLE);
		}else{
			mLikeListTv.setVisibility(View.GONE);
			likeImg.setVisibility(View.GONE);
		}
		
		// Built the same way as the like list, from each GiftData username, and turned into spans
		// by addClickableGift.
		if(dydata.mGiftList != null && dydata.mGiftList.size() > 0){      //领赏
			StringBuffer sb = new StringBuffer();
			for(int i = 0;i < dydata.mGiftList.size();i++){
				GiftData mGiftData = dydata.mGiftList.get(i);
				sb.append(mGiftData.username + ";");
			}
			mPayTextView.setVisibility(View.VISIBLE);
			giftImg.setVisibility(View.VISIBLE);
			mPayTextView.setMovementMethod(LinkMovementMethod.getInstance());
			mPayTextView.setText(addClickableGift(sb.toString(),dydata.mGiftList), TextView.BufferType.SPANNABLE);
		}else{
			mPayTextView.setVisibility(View.GONE);
			giftImg.setVisibility(View.GONE);
		}
		
		// Cleared on every bind so comment rows do not pile up on a recycled view.
		mCommentListLayout.removeAllViews();
		if(dydata.mCommentList != null && dydata.mCommentList.size() > 0){   //评论
			// The divider is turned on when comments appear together with likes or rewards.
			if(dydata.mAppraiseList != null && dydata.mAppraiseList.size() > 0){
				divideTextView.setVisibility(View.VISIBLE);
			}else{
				if(dydata.mGiftList != null && dydata.mGiftList.size() > 0){
					divideTextView.setVisibility(View.VISIBLE);
				}
			}
			for(int i = 0;i <dydata.mCommentList.size();i++){
				final CommentData comment = dydata.mCommentList.get(i);
				C.Log("comment Add = "+comment.mContent);
				// Inflating with a null root leaves the row unattached until addView, so the XML
				// root's layout parameters are not applied.
				View layout = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, null);
				TextView mCommentTv = (TextView) layout.findViewById(R.id.comment_content_tv);
				mCommentTv.setMovementMethod(LinkMovementMethod.getInstance());//如果不设置这一句的话，还是无法响应点击事件   
				mCommentTv.setText(addClickableComment(comment, dydata.mID), TextView.BufferType.SPANNABLE);
				mCommentListLayout.addView(layout);
			}
		}
		// The counters are set on every bind, including zero.
		payNumTextView.setText(dydata.bonusCount+"");
		commentNumTextView.setText(dydata.mCommentCount+"");
		praiseNumTextView.setText(dydata.mAppraiseCount+"");
		// One listener serves the four action buttons and dispatches on view ID. Pay, like and
		// comment need a login and a listener, while share does neither.
		OnClickListener vo = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_live_play:
						if(checkLogin()){
							if(mListener!=null){
								mListener.payClick(dydata.mprojid,dydata.mID,dydata.mUID,
										dydata.mAvatorUrl,dydata.mUserName,currentItem);
							}
						}
						break;
					case R.id.tv_live_praise:
						if(checkLogin()){
							if(mListener!=null){
								mListener.likeClick(dydata, currentItem);
								}
							}
						break;
					case R.id.tv_live_comments:
						if(checkLogin()){
							if(mListener!=null){
								// Target user 0, an empty name and true mark a new top-level
								// comment; comment replies pass the commenter and false instead.
								mListener.commentClick(dydata.mID, 0, "", true, currentItem);
							}
						}
						break;
					case R.id.tv_live_share:
						ShareUitl mShareUtil = new ShareUitl();
						if (dydata != null) {
							// The share bundle carries the item's share fields with datatype fixed
							// at 1 and the item ID as dataid.
							Bundle bundle = new Bundle();
							bundle.putString("cover",dydata.shareImage);
							bundle.putString("title", dydata.shareTitle);
							bundle.putString("desc", dydata.shareDigest);
							bundle.putInt("datatype", 1);
							bundle.putInt("dataid", dydata.mID);
							bundle.putString("url", dydata.shareUrl);
							mShareUtil.shareDialog(mContext,bundle);
						}
					default:
						break;
					}
			}
		};
		praiseTextView.setOnClickListener(vo);
		payTextView.setOnClickListener(vo);
		commentTextView.setOnClickListener(vo);
		shareTextView.setOnClickListener(vo);
	}
	
	@Override 
	protected void onCreateContextMenu(ContextMenu menu) { 
		super.onCreateContextMenu(menu);
	} 
	/**
	 * Builds text such as "Ann回复Bo:ok" with three clickable parts. For that input, the sender span
	 * is 0 to 3, the recipient span is 5 to 7 after the two-character 回复, and the content span is
	 * 7 to 10, covering ":ok".
	 */
	private SpannableStringBuilder addClickableComment(final CommentData commentData,final int dyID){
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append((commentData.mFromUserName));
		// Flags of 0 are passed as the span flags.
		ssb.setSpan(new ClickableSpan() { //点击跳转用户
			@Override
			public void onClick(View widget) {
					switch (commentData.mFromRoleid) {
					case 0:
						OwnerDetailActivity.showOwnerid(mContext, commentData.mFromUID);
						break;

					case 2:
						PMDetailActivity.show(mContext, commentData.mFromUID, commentData.mFromUserName);
						break;
						
					case 5:
						ServiceDetailActivity.show(mContext, commentData.mFromUID, commentData.mFromUserName);
						break;

					case 7:
						WebDetailActivity.show(mContext, commentData.fromMerid);
						break;

					case 1:
						DesignerDetailActivity.show(mContext, commentData.mFromUID, commentData.mFromUserName);
						break;

					case 6:
						SupervisorDetailActivity.show(mContext, commentData.mFromUID);
						break;

					default:
						break;
					}
				
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(R.color.green_hui));
				ds.setUnderlineText(false);//设置无下划线 
			}
			
		}, 0, commentData.mFromUserName.length(), 0);
		// The reply part is added only when the recipient ID is positive; otherwise the text is
		// the sender followed by the content.
		if (commentData.mToUID > 0) {
			ssb.append("回复");
			int start = ssb.length();
			ssb.append(commentData.mToUserName);
			ssb.setSpan(new ClickableSpan() { //点击跳转用户
				@Override
				public void onClick(View widget) {
						switch (commentData.mToRoleid) {
						case 0:
							OwnerDetailActivity.showOwnerid(mContext, commentData.mToUID);
							break;

						case 2:
							PMDetailActivity.show(mContext, commentData.mToUID, commentData.mToUserName);
							break;
							
						case 5:
							ServiceDetailActivity.show(mContext, commentData.mToUID, commentData.mToUserName);
							break;

						case 7:
							WebDetailActivity.show(mContext, commentData.toMerid);
							break;

						case 1:
							DesignerDetailActivity.show(mContext, commentData.mToUID, commentData.mToUserName);
							break;

						case 6:
							SupervisorDetailActivity.show(mContext, commentData.mToUID);
							break;

						default:
							break;
						}
				    
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(mContext.getResources().getColor(R.color.green_hui));
					ds.setUnderlineText(false);//设置无下划线 
				}
				
			}, start, ssb.length(), 0);
		}

		int start = ssb.length();
		ssb.append((":" + commentData.mContent));
		ssb.setSpan(new ClickableSpan() { //点击评论内容
			@Override
			public void onClick(View v) { 								//自己的评论可删除，否则回复
				if(checkLogin()){
					if(commentData.mFromUID == SearchPF.getInstance().getUserID()){
						showDeleteCommentDialog(commentData,dyID);
					}else{
						if(mListener != null){
							mListener.commentClick(dyID, commentData.mFromUID, 
								commentData.mFromUserName, false,currentItem);
						}
					}
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// The content keeps a dark color, while the names are drawn in the link green.
				ds.setColor(getResources().getColor(R.color.aliwx_deep_black));
				ds.setUnderlineText(false);//设置无下划线 
			}
			
		}, start, ssb.length(), 0);

		return ssb;
	}
	public void setCurrentItem(int cI){
		currentItem = cI;
	}
	
	/**
	 * Asks for confirmation; confirming forwards the comment, the item ID and currentItem to
	 * deleteComment, and the deletion itself is left to the listener.
	 */
	private void showDeleteCommentDialog(final CommentData data,final int dyID){
		final CommonDialog dialog = new CommonDialog(mContext, "", 2);
		dialog.show();
		dialog.getContentTv().setText("你确定要删除这条评论吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.deleteComment(data, dyID,currentItem);
				}
				dialog.dismiss();
			}
		});
		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	 
	 /**
	  * Comment row container, set in findViews and refilled by setData.
	  */
	 private LinearLayout mCommentListLayout;
	/**
	 * Splits the joined names and adds one span per name, with index i in the split matching index
	 * i in userInfos. String.split drops the trailing empty piece, so "Ann;Bo;" gives two names
	 * with spans starting at 0 and 4.
	 */
	private SpannableStringBuilder addClickablePart(String str,final ArrayList<UserInfoData> userInfos) {
		SpannableStringBuilder ssb = new SpannableStringBuilder("");
		ssb.append(str);
		String[] likeUsers = str.split(";");
		if(likeUsers.length>0){
			for (int i = 0; i < likeUsers.length; i++) {
				String name = likeUsers[i];
				int start = str.indexOf(name);
				final int position=i;
					ssb.setSpan(new ClickableSpan() { //点击跳转用户
						@Override
						public void onClick(View widget) {
							UserInfoData data = userInfos.get(position);
							// The role-to-activity mapping is the same as for comment senders,
							// read from the UserInfoData at the tapped position.
							switch (data.mPositionnalStatus) {
							case 0:
								OwnerDetailActivity.showOwnerid(mContext, data.mUserID);
									break;

							case 2:
								PMDetailActivity.show(mContext, data.mUserID, data.mUserName);
									break;
									
							case 5:
								ServiceDetailActivity.show(mContext, data.mUserID, data.mUserName);
								break;

							case 7:
								WebDetailActivity.show(mContext, data.merid);
								break;

							case 1:
								DesignerDetailActivity.show(mContext, data.mUserID, data.mUserName);
								break;

							case 6:
								SupervisorDetailActivity.show(mContext, data.mUserID);
								break;

							default:
								break;
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(mContext.getResources().getColor(R.color.green_hui));
							ds.setUnderlineText(false);//设置无下划线 
						}
						
					}, start, name.length() + start, 0);
			}
		}
		return ssb;
	}
	
	/**
	 * Same construction as addClickablePart, but the spans read uid, username, roleId and merid
	 * from GiftData.
	 */
	private SpannableStringBuilder addClickableGift(String str,final ArrayList<GiftData> giftDatas) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(str);
		String[] likeUsers = str.split(";");
		if(likeUsers.length>0){
			for (int i = 0; i < likeUsers.length; i++) {
				String name = likeUsers[i];
				int start = str.indexOf(name);
				final int position=i;
					ssb.setSpan(new ClickableSpan() { //点击跳转用户
						@Override
						public void onClick(View widget) {
							GiftData data = giftDatas.get(position);
							switch (data.roleId) {
							case 0:
								OwnerDetailActivity.showOwnerid(mContext, data.uid);
									break;

							case 2:
								PMDetailActivity.show(mContext, data.uid, data.username);
									break;
									
							case 5:
								ServiceDetailActivity.show(mContext, data.uid, data.username);
								break;

							case 7:
								WebDetailActivity.show(mContext, data.merid);
								break;

							case 1:
								DesignerDetailActivity.show(mContext, data.uid, data.username);
								break;

							case 6:
								SupervisorDetailActivity.show(mContext, data.uid);
								break;

							default:
								break;
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(mContext.getResources().getColor(R.color.green_hui));
							ds.setUnderlineText(false);//设置无下划线 
						}
						
					}, start, name.length() + start, 0);
				}
		}
		return ssb;
	}
	
	/**
	 * Returns false and opens LoginActivity when the stored user ID is zero or negative; a
	 * positive ID counts as logged in.
	 */
	private boolean checkLogin(){
		boolean isLogin = false;
		if(SearchPF.getInstance().getUserID() <= 0){
			IntentUtil.redirect(mContext, LoginActivity.class, false,null);
		}else{
			isLogin = true;
		}
		return isLogin;
	}
	
	public void setCommentListener(CommentClickListener l){
		mListener = l;
	}
	
	/**
	 * If the first entry has mediaType 1, the layout holds a single HVideoView built from that
	 * entry alone and the other entries are not shown. Otherwise images fill rows of three that
	 * are cached in an ImageViewHolder kept as the layout's tag and reused across binds.
	 */
	private void wrapImgView(LinearLayout picRootLayout,
			ArrayList<ImageMutiData> pics) {

		if(pics.get(0).mediaType==1){   //视频
			picRootLayout.removeAllViews();
			HVideoView video = new HVideoView(mContext);
			video.initView(pics.get(0).mImageUrl, pics.get(0).mDetailImageUrl);
			picRootLayout.addView(video);
		}else{
			int oldLineCount = picRootLayout.getChildCount();
			int picLength = pics.size();
			// This rounds up to whole rows of three: 7 images give 7 / 3 = 2 plus 1 for the
			// remainder, which is 3 rows, and 3 images give 1 row.
			int picLines = picLength / 3 + (picLength % 3 > 0 ? 1 : 0);
			
			// The holder is created on the first bind and then reused, so rows inflated for one
			// item serve the next.
			ImageViewHolder holder = (ImageViewHolder) picRootLayout.getTag();
			if(holder==null){
				holder = new ImageViewHolder();
				picRootLayout.setTag(holder);
				holder.mImageList = new ArrayList<ImageView>();
				holder.mLayoutList = new ArrayList<LinearLayout>();
			}
			// Rows are detached and re-added in holder order after createImageList has resized the
			// row list.
			picRootLayout.removeAllViews();
			createImageList(picLength, picLines,holder);

			for (int i = 0; i < holder.mLayoutList.size(); i++) {
				picRootLayout.addView(holder.mLayoutList.get(i));
			}
			setImageData(pics,holder);
		}
	}

	/**
	 * Hides every cached ImageView and then shows one per picture. INVISIBLE keeps the space of
	 * unused slots, so a partly filled row keeps its alignment.
	 */
	private void setImageData(final ArrayList<ImageMutiData> pics,ImageViewHolder holder) {
		for (int i = 0; i < holder.mImageList.size(); i++) {
			holder.mImageList.get(i).setVisibility(View.INVISIBLE);
		}
		final ArrayList<String> urls = new ArrayList<String>();
		// Several pictures use the mWidth square; a single picture uses the larger getSingleImgLp
		// size.
		if (pics.size() > 1) {
			for (int i = 0; i < pics.size(); i++) {
				holder.mImageList.get(i).setVisibility(View.VISIBLE);
				holder.mImageList.get(i).setLayoutParams(getMutiImgsLP());
				// Thumbnails load from mImageUrl, while the viewer gets the list of
				// mDetailImageUrl values and the tapped index.
				urls.add(pics.get(i).mDetailImageUrl);
				ImageLoader.getInstance().displayImage(Util.getUriOfImg(pics.get(i).mImageUrl),  holder.mImageList.get(i), options);
				final int position=i;
				holder.mImageList.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.imgClick();
						PhotoBigActivity.show(mContext, urls, position);
					}
				});
			}
		}else{
			holder.mImageList.get(0).setVisibility(View.VISIBLE);
			holder.mImageList.get(0).setLayoutParams(getSingleImgLp());
			urls.add(pics.get(0).mDetailImageUrl);
			ImageLoader.getInstance().displayImage(Util.getUriOfImg(pics.get(0).mImageUrl), holder.mImageList.get(0), options);
			holder.mImageList.get(0).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.imgClick();
					PhotoBigActivity.show(mContext, urls, 0);
				}
			});
		}
	}

	private LinearLayout.LayoutParams getMutiImgsLP(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, mWidth);
		
		return lp;
	}
	
	private LinearLayout.LayoutParams getSingleImgLp(){
		// 1.7 times the grid size in integer math; with mWidth 325 this gives 325 * 17 / 10 = 552
		// px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth*17/10, mWidth*17/10);
		
		return lp;
	}
	
	/**
	 * Grows the row list by inflating the missing rows, each adding three ImageViews to
	 * mImageList. It shrinks the list by keeping only the first linesCount rows; for example, one
	 * cached row and seven pictures need three lines, so two rows and six image views are added.
	 */
	private void createImageList(int picCount, int linesCount,ImageViewHolder holder) {
		int layoutCount = holder.mLayoutList.size();
		if (linesCount > layoutCount) {
			for (int i = 0; i < linesCount - layoutCount; i++) {
				LinearLayout ll = onlyCreateOneLineView(holder.mImageList);
				holder.mLayoutList.add(ll);
			}
		}else if(linesCount < layoutCount){
			ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();
			for (int i = 0; i < linesCount; i++) {
				list.add(holder.mLayoutList.get(i));
			}
			holder.mLayoutList = list;
		}
	}

	/**
	 * Inflates a row holding img_1, img_2 and img_3 and appends them to the list in that order.
	 */
	private LinearLayout onlyCreateOneLineView(ArrayList<ImageView> list) {
		LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.life_oneline_img, null);
		ImageView imgOne = (ImageView) rootLayout.findViewById(R.id.img_1);
		ImageView imgTwo = (ImageView) rootLayout.findViewById(R.id.img_2);
		ImageView imgThree = (ImageView) rootLayout.findViewById(R.id.img_3);
		
		list.add(imgOne);
		list.add(imgTwo);
		list.add(imgThree);
		return rootLayout;
	}
	
	/**
	 * Sends the stored user ID and the item ID. Only a successful response changes the icon and
	 * favStatus; start, failure and error do nothing, so the button keeps its old state.
	 */
	private void favoritDynal() {
		if(checkLogin()){
			HashMap<String, String> params = new HashMap<String, String>();// 请求参数
			params.put("uid", SearchPF.getInstance().getUserID()+"");
			params.put("dyid", dydata.mID+"");
			HttpDataManager.getInstance().FavoriteDynamic(params, new NetDataResult() {

				@Override
				public void success(NetReponseData data, JSONObject obj) {
					favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collected));
					dydata.favStatus = 1;
					Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void start() {
				}

				@Override
				public void failed(int status) {
				}

				@Override
				public void error(String status, NetReponseErrorData data) {
				}
			});
		}
	}
	
	/**
	 * Mirror of favoritDynal for removing a favorite; on success it restores the uncollected icon
	 * and sets favStatus back to 0.
	 */
	private void unfavoritDynal() {
		if(checkLogin()){
			HashMap<String, String> params = new HashMap<String, String>();// 请求参数
			params.put("uid", SearchPF.getInstance().getUserID()+"");
			params.put("dyid", dydata.mID+"");
			HttpDataManager.getInstance().UnFavoriteDynamic(params, new NetDataResult() {

				@Override
				public void success(NetReponseData data, JSONObject obj) {
					favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collect));
					dydata.favStatus = 0;
					Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void start() {
				}

				@Override
				public void failed(int status) {
				}

				@Override
				public void error(String status, NetReponseErrorData data) {
				}
			});
		}
	}
		 
	 
	 /**
	  * Callbacks through which the host performs pay, like, comment and delete actions. When this
	  * view calls them, the position argument is currentItem.
	  */
	 public interface CommentClickListener{
		 void deleteClick(HomeDynalItemData data,int position);
		 void payClick(int projid,int dyID, int dyUserID,String dyUserImageUrl,String dyUserName,int position);
		 void imgClick();
		 void likeClick(HomeDynalItemData data,int position);
		 void commentClick(int dyID,int commentUserID,String commentUserName,boolean isSendComment,int position);
		 void deleteComment(CommentData data,int dyID,int position);
	 }
	 
	 /**
	  * Cached grid rows and their image views, kept as the photo layout's tag so later binds can
	  * reuse them.
	  */
	 class ImageViewHolder{
			ArrayList<ImageView> mImageList;
			ArrayList<LinearLayout> mLayoutList;
		}
	 
	 /**
	  * Parses the HTML, then adds a NoLineClickSpan over each URLSpan's range with the same flags;
	  * the original URLSpans are left in place.
	  */
	 private CharSequence getClickableHtml(String html) {
	        Spanned spannedHtml = Html.fromHtml(html);
	        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
	        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
	        for(final URLSpan span : urls) {
	            setLinkClickable(clickableHtmlBuilder, span);
	        }
	        return clickableHtmlBuilder;
	    }
	    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,final URLSpan urlSpan) {
	        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
	        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
	        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
	        ClickableSpan clickableSpan = new NoLineClickSpan(urlSpan);
	        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	    }
	    /**
	     * Draws links in green without an underline and routes taps by the scheme text found in
	     * the URL.
	     */
	    private class NoLineClickSpan extends ClickableSpan {
	        URLSpan urlSpan;
	        public NoLineClickSpan(URLSpan span) {
	            super();
	            urlSpan = span;
	        }
	        @Override
	        public void updateDrawState(TextPaint ds) {
	            ds.setColor(mContext.getResources().getColor(R.color.green_hui));
	            ds.setUnderlineText(false);  //去除下划线
	        }

			@Override
			public void onClick(View widget) {
                String url = urlSpan.getURL();
                if (url.contains("mividor://user")) {		
                	// The shared onclick flag is cleared by a handled link click and set again
                	// when the window regains focus. The flag is shared across all links in this view.
                	if(onclick){
                		onclick = false;
	                	int uid = Integer.parseInt(url.substring(url.indexOf("user/")+5, url.lastIndexOf("/")));
	                	int roleId = Integer.parseInt(url.substring(url.lastIndexOf("/")+1, url.length()));
	                	switch (roleId) {
						case 0:
							OwnerDetailActivity.showOwnerid(mContext, uid);
							break;

						case 2:
							PMDetailActivity.show(mContext, uid, "");
								break;
								
						case 5:
							ServiceDetailActivity.show(mContext, uid, "");
							break;

						case 7:
							WebDetailActivity.show(mContext, dydata.merid);
							break;

						case 1:
							DesignerDetailActivity.show(mContext, uid, "");
							break;

						case 6:
							SupervisorDetailActivity.show(mContext, uid);
							break;

						default:
							break;
						}
                	}else{
                		// A tap that finds the gate closed is ignored but re-opens it, so the next
                		// tap is handled even without a focus change.
                		onclick = true;
                	}
                }else if(url.contains("mividor://subject")){
                	if(onclick){
                		onclick = false;
	                	int subId = Integer.parseInt(url.substring(url.indexOf("subject/")+8, url.length()));
	                	TopicDetailActivity.show(mContext, subId);
                	}else{
                		onclick = true;
                	}
                }else if(url.contains("mividor://guide")){
                	if(onclick){
                		onclick = false;
	                	// The guide ID is the text after "guide/", passed with a fixed 3.
	                	int id = Integer.parseInt(url.substring(url.indexOf("guide/")+6, url.length()));
	                	GuideDetailActivity.show(mContext, id,3);
                	}else{
                		onclick = true;
                	}
                }else if(url.contains("mividor://merprom")){
                	if(onclick){
                		onclick = false;
	                	int datatype = Integer.parseInt(url.substring(url.indexOf("merprom/")+8, url.lastIndexOf("/")));
	                	int dataid = Integer.parseInt(url.substring(url.lastIndexOf("/")+1, url.length()));
	                	WebDetailActivity.show(mContext, dataid,datatype+1);
                	}else{
                		onclick = true;
                	}
                }else if(url.contains("http")){
                	if(onclick){
                		onclick = false;
                		WebDetailActivity.show(mContext, " ",url);
                	}else{
                		onclick = true;
                	}
                }else{
                	// URLs matching none of the checks go to the system with ACTION_VIEW, and this
                	// branch does not use the tap gate.
                	Intent intent = new Intent(Intent.ACTION_VIEW);
	            	intent.setData(Uri.parse(url));
	            	getContext().startActivity(intent);
                }
			}
	 }
}
