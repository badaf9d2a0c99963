/*
 * Shows one feed post, bound from a HomeDynalItemData, inside a LinearLayout inflated from
 * detail_dynal_item. setData fills every section from that one item: a rating block, the project
 * title and phase, an HTML description that folds to ten lines, a video or a grid of images, and
 * the likers, gift givers and comment rows built as clickable spans. Taps on names and links open
 * profile, topic, guide or web screens directly. Pay, like, comment and delete actions first pass
 * checkLogin and then go to the CommentClickListener together with currentItem. Favoriting calls
 * HttpDataManager and writes the new favStatus back into the bound item. Call setCommentListener
 * and setCurrentItem before the user can tap, so that callbacks reach the owner with the right
 * row.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.cs.decoration.data.DynalItemData;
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
import com.talmevan.common.util.DateUtil;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The click listeners created in setData read the field dydata at click time, not at creation
 * time, so after a rebind they act on the newest item.
 */
@SuppressLint("NewApi")
public class DetailDynalView extends LinearLayout {
	/**
	 * This is the item last passed to setData. The favorite callbacks update favStatus in place,
	 * so the next tap on the favorite button sends the opposite request.
	 */
	private HomeDynalItemData dydata;
	private DisplayImageOptions options;
	private int mWidth;
	private RelativeLayout fineRelativeLayout;
	private TextView praiseTextView, payTextView, commentTextView,shareTextView;
	// 评价组
	private LinearLayout evaluateLayout;
	private TextView evaluateTextView,professionTextView,serviceTextView,jobTextView;
	private HDRatingBar professionBar,serviceBar,jobBar;
	/**
	 * This receives the user's actions. It may be null, and most call sites check it before use.
	 */
	private CommentClickListener mListener;
	private Context mContext;
	private TextView praiseNumTextView,payNumTextView,commentNumTextView;
	private RelativeLayout caseTitleLayout;
	private TextView proNameTextView,mPhaseTv;
	private EmojiconTextView mCaseDescTv;
	private LinearLayout mPhotoListLayout;
	private TextView mDeleteTv;
	private TextView mTimeTv,likeImg,giftImg;
	private TextView mLikeListTv;
	private TextView mPayTextView;
	private LinearLayout mCommentRootLayout;
	private LinearLayout mCommentListLayout;
	private TextView divideTextView,tipTextView;
	private Button favoriteButton;
	/**
	 * This is the list row index given by setCurrentItem. It is passed back with every listener
	 * callback except imgClick.
	 */
	private int currentItem;
	/**
	 * This is the description's folded height in lines. Text that measures taller than this gets
	 * the 全文/收起 toggle.
	 */
	int initLines = 10;
	/**
	 * It is true while the description is folded and the tip reads 全文. tipTextViewOnClick flips
	 * it, and initFlag resets it on each bind.
	 */
	boolean flag = true;
    /**
     * This is the description's measured line count. getLineNum sets it after layout and does not
     * set it when binding.
     */
    private int lineNum;

	public DetailDynalView(Context context) {
		super(context);
		mContext = context;
		options = Util.getDefaultImgOptions();
		findViews();
	}

	public DetailDynalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		options = Util.getDefaultImgOptions();
		findViews();
	}

	/**
	 * Both constructors call this, and the next line casts mContext to Activity, so this view must
	 * be created with an Activity context or construction throws ClassCastException.
	 */
	private void findViews() {
		((Activity) mContext).getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// This is the side of one square in the three-column grid: the screen width minus a 35dp
		// margin, split in three. For example, if 35dp comes to 105px on a 1080px screen, each
		// cell is (1080 - 105) / 3 = 325px.
		mWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil
				.dip2px(mContext, 35)) / 3;
		// Inflating with this view as the root attaches the layout's children directly to this
		// LinearLayout, so the findViewById calls below search them.
		LayoutInflater.from(mContext).inflate(R.layout.detail_dynal_item, this);
		fineRelativeLayout=(RelativeLayout) findViewById(R.id.rl_fine);
		evaluateTextView = (TextView) findViewById(R.id.case_desc_title_tv);
		evaluateLayout = (LinearLayout) findViewById(R.id.case_desc1);
		professionTextView= (TextView) findViewById(R.id.tv_profession_score);
		favoriteButton= (Button) findViewById(R.id.tv_favorite_dynamic);
		serviceTextView= (TextView) findViewById(R.id.tv_service_score);
		jobTextView= (TextView) findViewById(R.id.tv_job_score);
		professionBar= (HDRatingBar) findViewById(R.id.star_bar_profession);
		serviceBar= (HDRatingBar) findViewById(R.id.star_bar_service);
		jobBar= (HDRatingBar) findViewById(R.id.star_bar_job);
		
		mPhaseTv = (TextView)findViewById(R.id.tv_case_phase);
		proNameTextView = (TextView)findViewById(R.id.tv_case_title);
		caseTitleLayout = (RelativeLayout) findViewById(R.id.rl_case_title);
		mCaseDescTv = (EmojiconTextView)findViewById(R.id.case_desc_tv);
		mPhotoListLayout = (LinearLayout) findViewById(R.id.case_photo_list_layout);
		mTimeTv = (TextView)  findViewById(R.id.case_time_tv);
		likeImg = (TextView) findViewById(R.id.like_tv);
		 giftImg = (TextView) findViewById(R.id.pay_tv);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		mDeleteTv = (TextView) findViewById(R.id.case_delete_tv);
		mLikeListTv = (TextView) findViewById(R.id.like_list_tv);
		mPayTextView = (TextView) findViewById(R.id.pay_list_tv);
		mCommentRootLayout = (LinearLayout)findViewById(R.id.comment);
		mCommentListLayout = (LinearLayout) findViewById(R.id.comment_list_layout);
		divideTextView = (TextView)findViewById(R.id.tv_divide_line);
		
		payTextView = (TextView) findViewById(R.id.tv_live_play);
		payNumTextView = (TextView)findViewById(R.id.tv_play_value);
		praiseTextView = (TextView) findViewById(R.id.tv_live_praise);
		praiseNumTextView = (TextView)findViewById(R.id.tv_praise_value);
		commentTextView = (TextView) findViewById(R.id.tv_live_comments);
		commentNumTextView = (TextView)findViewById(R.id.tv_comments_value);
		shareTextView= (TextView) findViewById(R.id.tv_live_share);
		// A long press tints the description gray and opens the copy dialog. Returning true marks
		// the long press as handled.
		mCaseDescTv.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					mCaseDescTv.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
					showCopyDialog();
					return true;
				}
			});
	}
	
	 /**
	  * The dialog offers two rows. Position 0 copies the text as displayed, which is the
	  * HTML-rendered version rather than raw mContent, and any pick then dismisses the dialog. The
	  * dismiss listener restores the white background for every way the dialog can close,
	  * including a touch outside it.
	  */
	 private void showCopyDialog() {
		final CommonDialog dialog = new CommonDialog(mContext, "选择方式",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		String[] photoType={"复制","取消"};
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(mContext, R.layout.textview_lv, photoType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if(position==0){
					ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
					cmb.setText(mCaseDescTv.getText()); 
					Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
			
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mCaseDescTv.setBackgroundColor(mContext.getResources().getColor(R.color.vffffff));
			}
		});
	}

	/**
	 * This hides the project title row. setData never sets that row visible again, so the hide
	 * lasts as long as this view is reused.
	 */
	public void setDynalPartGone() {
		caseTitleLayout.setVisibility(View.GONE);
	}
	

	/**
	 * Only the OK button forwards the item and currentItem to deleteClick, and the listener does
	 * the actual removal. Cancel just closes the dialog.
	 */
	private void showDeleteDialog(final HomeDynalItemData data) {
		final CommonDialog dialog = new CommonDialog(mContext, "提示",
				2);
		dialog.show();
		dialog.getContentTv().setText("确定要删除这条动态吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.deleteClick(data,currentItem);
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
	 * Rebinds every part of the view from datal; views may be reused, so each section sets its
	 * visibility both ways. mPhaseTv is only set and never reset, so an old value can stay when
	 * mPhase is empty.
	 */
	public void setData(HomeDynalItemData datal,boolean ishom) {
		// The item is stored before any listener is attached, because every listener below reads
		// dydata when it fires.
		dydata = datal;
		// An adv of 0 shows the rl_fine block, and any other value hides it.
		if(dydata.adv==0){
			fineRelativeLayout.setVisibility(View.VISIBLE);
		}
		else{
			fineRelativeLayout.setVisibility(View.GONE);
		}
		// Any assessFlag of zero or more shows the assessment text and three scores, each drawn on
		// a five-part bar. A negative assessFlag hides both the layout and the title text.
		if(dydata.assessFlag>=0){
			evaluateLayout.setVisibility(View.VISIBLE);
			evaluateTextView.setText(dydata.assessSay);
			evaluateTextView.setVisibility(View.VISIBLE);
			professionTextView.setText(""+dydata.scoreProf);
			serviceTextView.setText(""+dydata.scoreManner);
			jobTextView.setText(""+dydata.scoreActive);
			professionBar.setPartNum(5, dydata.scoreProf);
			serviceBar.setPartNum(5, dydata.scoreManner);
			jobBar.setPartNum(5, dydata.scoreActive);
		}
		else{
			evaluateLayout.setVisibility(View.GONE);
			evaluateTextView.setVisibility(View.GONE);
		}
		proNameTextView.setText(dydata.mprojname);
		// A slash goes before the phase only when a project name exists. For example, name "A"
		// with phase "B" shows "A" and "/B" side by side. mprojname is compared with equals, so it
		// must not be null when a phase is present.
		if(dydata.mPhase!=null && !dydata.mPhase.equals("")){
			if(dydata.mprojname.equals("")){
				mPhaseTv.setText(dydata.mPhase);
				}
				else{
					mPhaseTv.setText("/"+dydata.mPhase);
				}
		}
		// Hides the text for a null or empty string; any other content is parsed as HTML.
		if(dydata.mContent ==null || dydata.mContent.equals("")){
			mCaseDescTv.setVisibility(View.GONE);
		}
		else{
			mCaseDescTv.setVisibility(View.VISIBLE);
			mCaseDescTv.setText(getClickableHtml(dydata.mContent));
			mCaseDescTv.setLinkTextColor(mContext.getResources().getColor(R.color.green_hui));
			mCaseDescTv.setMovementMethod(LinkMovementMethod.getInstance());
			// initFlag resets the toggle to its folded state first. getLineNum then measures after
			// layout and decides whether the toggle is needed at all.
			initFlag();
			getLineNum();
		}
		tipTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				tipTextViewOnClick();
			}
		});
		mTimeTv.setText(dydata.mTime);
		// A favStatus of 0 means not yet favorited. The click listener re-reads favStatus at tap
		// time, so it picks up changes made by the network callbacks.
		if(dydata.favStatus==0){
			favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collect));
		}
		else{
			favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collected));
		}
		favoriteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dydata.favStatus==0){
					favoritDynal();
				}
				else{
				unfavoritDynal();
				}
			}
		});
		proNameTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OwnerDetailActivity.showProjid(mContext, dydata.mprojid);
			}
		});
		// The delete option appears only when the signed-in user id equals the post author's id. A
		// logged-out user never matches a positive author id.
		if(SearchPF.getInstance().getUserID() ==dydata.mUID){
			mDeleteTv.setVisibility(View.VISIBLE);
			mDeleteTv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDeleteDialog(dydata);
				}
			});
		} else{
			mDeleteTv.setVisibility(View.GONE);
		}
		if(dydata.mTime.equals( DateUtil.formatDateForMill(1431395381000l, "yyyy-MM-dd HH:mm"))){
			C.Log("debug");
		}
		// A null or empty media list clears the area. Otherwise wrapImgView chooses between the
		// video and the image grid.
		if(dydata.mImages!=null && dydata.mImages.size()>0){
			wrapImgView(mPhotoListLayout,dydata.mImages);
		}
		else{
			mPhotoListLayout.removeAllViews();
		}
		
		// The comment area hides only when both counts are zero or below and the gift list is
		// null. An empty but non-null gift list keeps it visible.
		if(dydata.mCommentCount<=0 && dydata.mAppraiseCount <=0 && dydata.mGiftList==null){
			mCommentRootLayout.setVisibility(View.GONE);
		} else{
			mCommentRootLayout.setVisibility(View.VISIBLE);
		}
		
		// Liker names are joined with a trailing ';', for example "a;b;". addClickablePart then
		// makes each name a link that is matched by index to mAppraiseList, so the two must stay
		// in the same order.
		if(dydata.mAppraiseList!=null && dydata.mAppraiseList.size()>0){
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<dydata.mAppraiseList.size();i++){
				sb.append(dydata.mAppraiseList.get(i).mUserName+";");
			}
			mLikeListTv.setVisibility(View.VISIBLE);
			likeImg.setVisibility(View.VISIBLE);
			mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
			mLikeListTv.setText(addClickablePart(sb.toString(),dydata.mAppraiseList),TextView.BufferType.SPANNABLE);
		}else{
			mLikeListTv.setVisibility(View.GONE);
			likeImg.setVisibility(View.GONE);
		}
		// Gift givers follow the same pattern, and their links resolve against mGiftList by index.
		if(dydata.mGiftList!=null && dydata.mGiftList.size()>0){
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<dydata.mGiftList.size();i++){
				GiftData giftData = dydata.mGiftList.get(i);
				sb.append(giftData.username+";");
			}
			mPayTextView.setVisibility(View.VISIBLE);
			giftImg.setVisibility(View.VISIBLE);
			mPayTextView.setMovementMethod(LinkMovementMethod.getInstance());
			mPayTextView.setText(addClickableGift(sb.toString(),dydata.mGiftList),TextView.BufferType.SPANNABLE);
		}else{
			mPayTextView.setVisibility(View.GONE);
			giftImg.setVisibility(View.GONE);
		}
		
		// This is cleared on every bind because comment rows are inflated fresh each time rather
		// than reused.
		mCommentListLayout.removeAllViews();
		if(dydata.mCommentList!=null && dydata.mCommentList.size()>0){
			if(dydata.mAppraiseList!=null && dydata.mAppraiseList.size()>0){
				divideTextView.setVisibility(View.VISIBLE);
			}else if(dydata.mGiftList!=null && dydata.mGiftList.size() >0){
				divideTextView.setVisibility(View.VISIBLE);
			}
			for(int i=0;i<dydata.mCommentList.size();i++){
				final CommentData comment = dydata.mCommentList.get(i);
				 // The row is inflated with a null parent, so the root's layout attributes are
				 // dropped and addView falls back to LinearLayout's default params.
				 View commentContent = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, null);
				 TextView contentTv = (TextView)commentContent.findViewById(R.id.comment_content_tv);
				 contentTv.setMovementMethod(LinkMovementMethod.getInstance());
				 contentTv.setText(addClickableComment(comment,dydata.mID),TextView.BufferType.SPANNABLE);
				 mCommentListLayout.addView(commentContent);
			}
		}
		payNumTextView.setText(""+dydata.bonusCount);
		commentNumTextView.setText(""+dydata.mCommentCount);
		praiseNumTextView.setText(""+dydata.mAppraiseCount);
		
		
		// One listener serves all four buttons and dispatches on view id. Pay, like and comment
		// require login and a non-null listener. Share requires neither.
		OnClickListener vo = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.tv_live_play:
					if (checkLogin() && mListener != null) {
						// payClick receives the project, post and author ids plus the author's
						// avatar and name, so the receiver can build the gift flow without looking
						// the item up again.
						mListener.payClick(dydata.mprojid,dydata.mID, dydata.mUID,dydata.mAvatorUrl,dydata.mUserName,currentItem);
					}
					break;
				case R.id.tv_live_praise:
					if(checkLogin() && mListener!=null){
					mListener.likeClick(dydata,currentItem);
					}
					break;
				case R.id.tv_live_comments:
					if (checkLogin() && mListener != null) {
						mListener.commentClick(dydata.mID, 0, "", true,currentItem);
					}
					break;
				case R.id.tv_live_share:{
					ShareUitl mShareUtil= new ShareUitl();
					if(dydata!=null){
					// The share request is a Bundle with id and datatype fixed at 1, the item's
					// share image, title, digest and URL, and the post id as dataid.
					Bundle bundle=new Bundle();
					bundle.putInt("id", 1);
					bundle.putString("cover", dydata.shareImage);
					bundle.putString("title", dydata.shareTitle);
					bundle.putString("desc", dydata.shareDigest);
					bundle.putInt("datatype", 1);
					bundle.putInt("dataid", dydata.mID);
					bundle.putString("url", dydata.shareUrl);
					mShareUtil.shareDialog(mContext,bundle);
							}
					}	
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
	 * The result has the form from + optional 回复 + to, then ':' + content. For example, from "a",
	 * to "b" and content "hi" give "a回复b:hi", with name spans [0,1) and [3,4) and a content span
	 * [4,7).
	 */
	private SpannableStringBuilder addClickableComment(final CommentData commentData ,final int dyID) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(commentData.mFromUserName);
		ssb.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				// The role id picks the screen: 0 OwnerDetailActivity, 1 DesignerDetailActivity, 2
				// PMDetailActivity, 5 ServiceDetailActivity, 6 SupervisorDetailActivity, 7
				// WebDetailActivity by merchant id. Any other role does nothing.
				switch (commentData.mFromRoleid){
				case 0:
					OwnerDetailActivity.showOwnerid(mContext, commentData.mFromUID);
					break;
				case 1:
					DesignerDetailActivity.show(mContext, commentData.mFromUID, commentData.mFromUserName);
					break;
				case 2:
					PMDetailActivity.show(mContext, commentData.mFromUID, commentData.mFromUserName);
					break;
				case 5:
					ServiceDetailActivity.show(mContext, commentData.mFromUID,commentData.mFromUserName);
					break;
				case 6:
					SupervisorDetailActivity.show(mContext, commentData.mFromUID);
					break;
				case 7:
					WebDetailActivity.show(mContext, commentData.fromMerid);
					break;
				}
			}
			@Override
			 public void updateDrawState(TextPaint ds) {
			  super.updateDrawState(ds);
			  ds.setColor(mContext.getResources().getColor(R.color.green_hui)); // 設定文本顏色
			  ds.setUnderlineText(false);// 去掉下劃線
			 }
			
		}, 0, commentData.mFromUserName.length(), 0);
		
		// The reply target is shown only when mToUID is positive. Otherwise the comment reads as a
		// top-level remark.
		if(commentData.mToUID>0){
			ssb.append("回复");
			int start = ssb.length();
			ssb.append(commentData.mToUserName);
			ssb.setSpan(new ClickableSpan() {
				
				@Override
				public void onClick(View widget) {
					switch (commentData.mToRoleid){
					case 0:
						OwnerDetailActivity.showOwnerid(mContext, commentData.mToUID);
						break;
					case 1:
						DesignerDetailActivity.show(mContext, commentData.mToUID, commentData.mToUserName);
						break;
					case 2:
						PMDetailActivity.show(mContext, commentData.mToUID, commentData.mToUserName);
						break;
					case 5:
						ServiceDetailActivity.show(mContext, commentData.mToUID,commentData.mToUserName);
						break;
					case 6:
						SupervisorDetailActivity.show(mContext, commentData.mToUID);
						break;
					case 7:
						WebDetailActivity.show(mContext, commentData.toMerid);
						break;
					}
				}
				@Override
				 public void updateDrawState(TextPaint ds) {
				  super.updateDrawState(ds);
				  ds.setColor(mContext.getResources().getColor(R.color.green_hui)); // 設定文本顏色
				  ds.setUnderlineText(false);// 去掉下劃線
				 }
				
			}, start, ssb.length(), 0);
		}
		// start is captured before appending, so the content span begins at the colon and covers
		// the whole remainder.
		int start = ssb.length();
		ssb.append(":"+commentData.mContent);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View arg0) {
				if (checkLogin()) {
					// After login, tapping your own comment asks whether to delete it. Tapping
					// anyone else's comment starts a reply to its author, passed to commentClick
					// with self set to false.
					boolean self = commentData.mFromUID == SearchPF.getInstance().getUserID() ? true:false;
					if(self){
						showDeleteCommentDialog(commentData,dyID);
					} 
					else{
						if (mListener != null) {
							mListener.commentClick(dyID, commentData.mFromUID, commentData.mFromUserName, false,currentItem);
						}
					}
				}
			}
			@Override
			 public void updateDrawState(TextPaint ds) {
			  super.updateDrawState(ds);
			  ds.setColor(getResources().getColor(R.color.aliwx_deep_black)); // 設定文本顏色
			  ds.setUnderlineText(false);// 去掉下劃線
			 }
		}, start, ssb.length(), 0);
		
		return ssb;
	}
	
	
	public void closeCommentWindows(){
		
	}
	
	public void setCurrentItem(int item){
		currentItem = item;
	}

	/**
	 * As with post deletion, only OK calls deleteComment, passing the comment, the post id and
	 * currentItem. Removing the comment is left to the listener.
	 */
	private void showDeleteCommentDialog(final CommentData data,final int dyID) {
		final CommonDialog dialog = new CommonDialog(mContext, "",
				2);
		dialog.show();
		dialog.getContentTv().setText("你确定要删除这条评论吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.deleteComment(data,dyID,currentItem);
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

	/* 将特定的文字加上点击事件 */
	private SpannableStringBuilder addClickablePart(String str,
			final ArrayList<UserInfoData> userInfos) {
		// Each ';'-separated name gets a span starting at its first occurrence in str, and a tap
		// resolves userInfos.get(i) by split index. For example, "a;b;" splits to [a, b], and b is
		// spanned at [2,3).
		SpannableStringBuilder ssb = new SpannableStringBuilder("");
		ssb.append(str);

		String[] likeUsers = str.split(";");
		// split drops trailing empty strings, so "a;" yields one name and a string made only of
		// ';' yields none.
		if(likeUsers.length>0){
		for (int i = 0; i < likeUsers.length; i++) {
			final String name  = likeUsers[i];
			int start =  str.indexOf(name);
			final int position = i;
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					UserInfoData data =userInfos.get(position);
					switch (data.mPositionnalStatus){
					case 0:
						OwnerDetailActivity.showOwnerid(mContext, data.mUserID);
						break;
					case 1:
						DesignerDetailActivity.show(mContext, data.mUserID, data.mUserName);
						break;
					case 2:
						PMDetailActivity.show(mContext, data.mUserID, data.mUserName);
						break;
					case 5:
						ServiceDetailActivity.show(mContext, data.mUserID,data.mUserName);
						break;
					case 6:
						SupervisorDetailActivity.show(mContext, data.mUserID);
						break;
					case 7:
						WebDetailActivity.show(mContext, data.merid);
						break;
					}
					
				}
				@Override
				 public void updateDrawState(TextPaint ds) {
				  super.updateDrawState(ds);
				  ds.setColor(mContext.getResources().getColor(R.color.green_hui)); // 設定文本顏色
				  ds.setUnderlineText(false);// 去掉下劃線
				 }
			}, start, name.length()+start, 0);
		 }
		}
	    return ssb;
	}
	
	/**
	 * This works like addClickablePart, but a tap resolves the GiftData at the same index and
	 * routes by its roleId, uid and merid.
	 */
	private SpannableStringBuilder addClickableGift(String str,final ArrayList<GiftData> giftDatas) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(str);
		
		String[] likeUsers = str.split(";");
		if(likeUsers.length>0){
		for (int i = 0; i < likeUsers.length; i++) {
			final String name  = likeUsers[i];
			int start =  str.indexOf(name);
			final int position = i;
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					GiftData data =giftDatas.get(position);
					switch (data.roleId){
					case 0:
						OwnerDetailActivity.showOwnerid(mContext, data.uid);
						break;
					case 1:
						DesignerDetailActivity.show(mContext, data.uid, data.username);
						break;
					case 2:
						PMDetailActivity.show(mContext, data.uid, data.username);
						break;
					case 5:
						ServiceDetailActivity.show(mContext,data.uid,data.username);
						break;
					case 6:
						SupervisorDetailActivity.show(mContext, data.uid);
						break;
					case 7:
						WebDetailActivity.show(mContext, data.merid);
						break;
					}
					
				}
				@Override
				 public void updateDrawState(TextPaint ds) {
				  super.updateDrawState(ds);
				  ds.setColor(mContext.getResources().getColor(R.color.green_hui)); // 設定文本顏色
				  ds.setUnderlineText(false);// 去掉下劃線
				 }
			}, start, name.length()+start, 0);
		 }
		}
	    return ssb;
	}
	
	/**
	 * A user id above zero counts as logged in. Otherwise the login screen opens and this returns
	 * false, so the caller's action is dropped rather than queued.
	 */
	private boolean checkLogin() {
		boolean loggedIn = SearchPF.getInstance().getUserID() > 0;
		if (loggedIn == false) {
			IntentUtil.redirect(mContext, LoginActivity.class, false, null);
		}
		return loggedIn;
	}

	public void setCommentListener(CommentClickListener listener) {
		mListener = listener;
	}

	/**
	 * These are the callbacks raised by this view. Each position argument is the value of
	 * currentItem at the moment of the tap.
	 */
	public interface CommentClickListener {
		void imgClick();
		void payClick(int pid, int dynalId, int uid,String src,String name,int position);
		void likeClick(HomeDynalItemData data,int position);
		void commentClick(int dynalId, int userId, String userName,boolean self,int position);
		void deleteComment(CommentData data, int dynalId,int position);
		void deleteClick(HomeDynalItemData data,int position);
	}

	/**
	 * When the first item has mediaType 1, the area shows only a video built from that item, and
	 * any further items are ignored. Otherwise images go in rows of three, rounded up: seven
	 * pictures give 7/3 + 1 = 3 rows.
	 */
	private void wrapImgView(LinearLayout picRootLayout, ArrayList<ImageMutiData> pics) {
		if(pics.get(0).mediaType==1){
			picRootLayout.removeAllViews();
			HVideoView hVideoView=new HVideoView(mContext);
			hVideoView.initView(pics.get(0).mImageUrl,pics.get(0).mDetailImageUrl);
			picRootLayout.addView(hVideoView);
		}
		else{
		final int picLength = pics.size();
		int picLines =  picLength/3 + (picLength%3>0?1:0);
		// The holder lives in the layout's tag, so rows and ImageViews are kept across rebinds and
		// reused. A video bind removes the views but leaves the tag in place for the next image
		// bind.
		ImageViewHolder holder = (ImageViewHolder) picRootLayout.getTag();
		if (holder == null){
			holder = new ImageViewHolder();
			picRootLayout.setTag(holder);
			holder.mImageList = new ArrayList<ImageView>();
			holder.mLayoutList = new ArrayList<LinearLayout>();
		}
		// The views are detached before the row list is resized, then the current rows are
		// re-added in order.
		picRootLayout.removeAllViews();
		createImageList(picLength, picLines, holder);
		for(int i=0;i<holder.mLayoutList.size();i++){
			picRootLayout.addView(holder.mLayoutList.get(i));
		}
		setImageData(pics,holder);
		}
	}

	/**
	 * urls collects the detail image URLs and is shared by every tap listener built in this call,
	 * which opens PhotoBigActivity at the tapped index.
	 */
	private void setImageData(ArrayList<ImageMutiData> pics, ImageViewHolder holder) {
		for(int i=0;i<holder.mImageList.size();i++){
			holder.mImageList.get(i).setVisibility(View.INVISIBLE);;
		}
		
		final ArrayList<String> urls = new ArrayList<String>();
		// A single picture gets the larger square from getSingleImgLp, and two or more get mWidth
		// squares. The loop indexes mImageList up to pics.size(), which createImageList keeps
		// within rows × 3.
		if(pics.size()>1){
		for(int i=0;i<pics.size();i++){
			holder.mImageList.get(i).setVisibility(View.VISIBLE);
			holder.mImageList.get(i).setLayoutParams(getMutiImgsLP());
			urls.add(pics.get(i).mDetailImageUrl);
			ImageLoader.getInstance().displayImage(Util.getUriOfImg(pics.get(i).mImageUrl),
					holder.mImageList.get(i), options);
			final int position = i;
			holder.mImageList.get(i).setOnClickListener( new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mListener.imgClick();
					PhotoBigActivity.show(mContext, urls, position);
				}
			});
		  }
		}
		else{
			holder.mImageList.get(0).setVisibility(View.VISIBLE);
			holder.mImageList.get(0).setLayoutParams(getSingleImgLp());
			urls.add(pics.get(0).mDetailImageUrl);
			ImageLoader.getInstance().displayImage(Util.getUriOfImg(pics.get(0).mImageUrl),
					holder.mImageList.get(0), options);
			holder.mImageList.get(0).setOnClickListener( new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mListener.imgClick();
					PhotoBigActivity.show(mContext, urls,0);
				}
			});
		}
	}
	
	private LayoutParams getMutiImgsLP(){
		LayoutParams lp = new LayoutParams(mWidth,mWidth);
		return lp;
	}
	
	private LayoutParams getSingleImgLp(){
		// This is 1.7 times a grid cell, using integer math. For example, 325 × 17 / 10 = 552px.
		LayoutParams lp = new LayoutParams(mWidth*17/10,mWidth*17/10);
		return lp;
	}
	
	
	/**
	 * Grows or shrinks the cached row list to linesCount, keeping three entries of mImageList per
	 * row; setImageData hides every image first and only re-shows the first pics.size()
	 * entries.
	 */
	private void createImageList(final int picCount, int linesCount,ImageViewHolder holder) {
		// With two rows cached and three needed, one row and its three ImageViews are added. With
		// three cached and one needed, the first row is kept and mImageList is cut to three
		// entries.
		int layoutCount = holder.mLayoutList.size();
		if(linesCount>layoutCount){
			for(int i = 0; i < linesCount -layoutCount ; i++){
				holder.mLayoutList.add(onlyCreateOneLineView(holder.mImageList));
			}
		} else if (linesCount<layoutCount){
			ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();
			for(int i = 0;i<linesCount;i++){
				list.add(holder.mLayoutList.get(i));
			}
			holder.mLayoutList = list;
			// Cutting at linesCount × 3 keeps the images aligned with the rows, because each row
			// added exactly three consecutive entries.
			holder.mImageList.subList(linesCount*3, holder.mImageList.size()).clear();
		}
		
	}

	/**
	 * The three ImageViews are appended left to right, so image index i sits in row i / 3, column
	 * i % 3.
	 */
	private LinearLayout onlyCreateOneLineView(ArrayList<ImageView> list) {
		LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.life_oneline_img, null);
		 ImageView imgOne = (ImageView) root.findViewById(R.id.img_1);
		 ImageView imgTwo = (ImageView) root.findViewById(R.id.img_2);
		 ImageView imgThree= (ImageView) root.findViewById(R.id.img_3);
		list.add(imgOne);
		list.add(imgTwo);
		list.add(imgThree);
		return root;
	}

	class ImageViewHolder {
		ArrayList<ImageView>  mImageList;
		ArrayList<LinearLayout> mLayoutList;
	}

	
	public void getFromCase(DynalItemData data){
		if(data.mprojid > 0){
			
		}
	}
	public void setFavoritButtonGone(){
		favoriteButton.setVisibility(View.GONE);
	}
	public void setFavoritButtonVisible(){
		favoriteButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * This sends the user id and post id. On success, the button icon and dydata.favStatus switch
	 * to favorited and a toast confirms it. start, failed and error do nothing, so on failure the
	 * state stays unchanged.
	 */
	private void favoritDynal() {
		if(checkLogin()){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid",""+SearchPF.getInstance().getUserID());
			params.put("dyid", ""+dydata.mID);
			HttpDataManager.getInstance().FavoriteDynamic(params,
					new NetDataResult() {

						@Override
						public void success(NetReponseData data,
								JSONObject object) {
							favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collected));
							dydata.favStatus=1;
							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void start() {

						}

						@Override
						public void failed(int status) {

						}

						@Override
						public void error(String status,
								NetReponseErrorData data) {

						}
					});
		}
	}
	/**
	 * This mirrors favoritDynal. On success, favStatus goes back to 0 and the icon returns to the
	 * not-favorited drawable.
	 */
	private void unfavoritDynal() {
		if(checkLogin()){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid",""+SearchPF.getInstance().getUserID());
			params.put("dyid", ""+dydata.mID);
			HttpDataManager.getInstance().UnFavoriteDynamic(params,
					new NetDataResult() {

						@Override
						public void success(NetReponseData data,
								JSONObject object) {
							favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collect));
							dydata.favStatus=0;
							Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void start() {

						}

						@Override
						public void failed(int status) {

						}

						@Override
						public void error(String status,
								NetReponseErrorData data) {

						}
					});
		}
	}

	/**
	 * 初始化后 当前显示全文
	 */
	private void initFlag() {
		// If the tip shows anything other than 全文, it is set back and flag returns to true. The
		// max-lines cap itself is applied later, in initMyTextView, once the text has been
		// measured.
		String content  = tipTextView.getText().toString();
		if(!"全文".equals(content)){
			tipTextView.setText("全文");
			flag = true;
		}
	}

	/** tipTextView点击 方法 */
	private void tipTextViewOnClick(){
		// The toggle acts only when the text is taller than initLines. Expanding raises max lines
		// to the measured count, and folding returns to initLines.
		if(lineNum>initLines){
			if(flag){  // 全文
				tipTextView.setText("收起");
				flag = false;
				mCaseDescTv.setMaxLines(lineNum);
			}else if(!flag){
				tipTextView.setText("全文");
				flag = true;
				mCaseDescTv.setMaxLines(initLines);
			}
		}
	}

	/** 获取行数 */
	private void getLineNum() {
		// post runs the measurement after the next layout pass, when getLineCount reflects the
		// newly set text. A TextView with no layout yet reports 0 lines.
		mCaseDescTv.post(new Runnable() {
			@Override
			public void run() {
			lineNum = mCaseDescTv.getLineCount();
			initMyTextView();
			}
		});
	}

	/** 初始化界面 */
	private void initMyTextView() {
		// Taller text shows the tip and folds the description to initLines. Shorter text hides the
		// tip.
		if (lineNum > initLines) {
			if(tipTextView.getVisibility() != View.VISIBLE){
				tipTextView.setVisibility(View.VISIBLE);
			}
			mCaseDescTv.setMaxLines(initLines);
		} else if (lineNum <= initLines) {
			if(tipTextView.getVisibility() != View.GONE){
				tipTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Html.fromHtml turns anchors into URLSpans. Each one then gets a NoLineClickSpan over the
	 * same range with the same flags, which draws the link green, without underline, and routes
	 * taps through this class's own handler.
	 */
	private CharSequence getClickableHtml(String html) {
	    Spanned spannedHtml = Html.fromHtml(html);
	    SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(
	            spannedHtml);
	    URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
	    for (final URLSpan span : urls) {
	        setLinkClickable(clickableHtmlBuilder, span);
	    }
	    return clickableHtmlBuilder;
	}

	private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder,URLSpan urlSpan) {
	    int start = clickableHtmlBuilder.getSpanStart(urlSpan);
	    int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
	    int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
	    ClickableSpan clickableSpan = new NoLineClickSpan(urlSpan);
	    clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	private class NoLineClickSpan extends ClickableSpan {
	    URLSpan urlSpan;
	    public NoLineClickSpan(URLSpan urlSpan) {
	    	super();
	        this.urlSpan = urlSpan;
	    }
	    @Override
	    public void updateDrawState(TextPaint ds) {
	    	ds.setColor(mContext.getResources().getColor(R.color.green_hui));
	    	ds.setUnderlineText(false);
	    }
	    @Override
	    public void onClick(View widget) {
	        // The URL is matched by substring in a fixed order: user, subject, guide, merprom,
	        // then anything containing "http". Anything else goes to the system through
	        // ACTION_VIEW.
	        String url = urlSpan.getURL();
	        if(url.contains("mividor://user")){
	        	if(onclick){
	        		onclick = false;
	        		int uid=Integer.parseInt(url.substring(url.indexOf("user/")+5, url.lastIndexOf("/")));
	                int roleId=Integer.parseInt(url.substring(url.lastIndexOf("/")+1, url.length()));
	                	switch (roleId){
						case 0:
							OwnerDetailActivity.showOwnerid(mContext, uid);
							break;
						case 1:
							DesignerDetailActivity.show(mContext, uid, "");
							break;
						case 2:
							PMDetailActivity.show(mContext, uid, "");
							break;
						case 5:
							ServiceDetailActivity.show(mContext, uid,"");
							break;
						case 6:
							SupervisorDetailActivity.show(mContext,uid);
							break;
						case 7:
							WebDetailActivity.show(mContext, uid);
							break;
						}
        		} else {onclick = true;}
			}
	        else if(url.contains("mividor://subject")){
	        	if(onclick){
	        		onclick = false;
	        		int subId=Integer.parseInt(url.substring(url.indexOf("subject/")+8, url.length()));
	        		TopicDetailActivity.show(mContext, subId);
	        	} else {onclick = true;}
			}
	        else if(url.contains("mividor://guide")){
	        	if(onclick){
	        		onclick = false;
	        		// The guide id is everything after "guide/", and it is passed to
	        		// GuideDetailActivity together with the constant 3.
	        		int id=Integer.parseInt(url.substring(url.indexOf("guide/")+6, url.length()));
	        		GuideDetailActivity.show(mContext, id,3);
	        	} else {onclick = true;}
			}
	        else if(url.contains("mividor://merprom")){
	        	if(onclick){
	        		onclick = false;
	        		int datatype=Integer.parseInt(url.substring(url.indexOf("merprom/")+8, url.lastIndexOf("/")));
	        		int dataid=Integer.parseInt(url.substring(url.lastIndexOf("/")+1, url.length()));
	        		WebDetailActivity.show(mContext, dataid, datatype+1);
	        	} else {onclick = true;}
			}
	        else if(url.contains("http")){
	        	if(onclick){
	        		onclick = false;
		        	// Because this check comes after the mividor cases, any remaining URL
		        	// containing "http" anywhere opens in WebDetailActivity with " " as its second
		        	// argument.
		        	WebDetailActivity.show(mContext, " ", url);
	        	} else {onclick = true;}
	        }
	        else{
		        // Every other scheme goes to the system through ACTION_VIEW; nothing opens if no
		        // app handles the URI.
		        Intent intent=new Intent("android.intent.action.VIEW");
		        intent.setData(Uri.parse(url));
		        try {
		        	getContext().startActivity(intent);
		        } catch (ActivityNotFoundException e) {
		        }
	        }
	    }
	}

	/**
	 * One flag is shared by every link span in this view. Each mividor or http branch acts only
	 * while it is true and then clears it. A click that finds it false does nothing but set it
	 * back, so within those branches only every other click navigates.
	 */
	private boolean onclick = true;

}
