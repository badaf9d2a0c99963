/*
 * Shows one top-level comment on a guide with its avatar, name, text, time, like count and nested
 * replies, and routes taps to login, liking, replying or deleting. Reply and delete are not done
 * here: they go to the CommentUser callback set by the host, together with the position stored by
 * setCurrentItem, so the host can find the affected item. Liking is sent directly through
 * HttpDataManager and updates the bound GuideCommentData in place on success. Login is judged by
 * SearchPF holding a user id above zero; otherwise the login screen opens.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.GuideCommentData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class HGuideCommentView extends LinearLayout {

	private Context context;

	private ImageView clientImageView;
	private TextView nameTextView;
	private TextView infoTextView;
	private TextView timeTextView;
	private LinearLayout allCommnetLinearLayout; // 全部评论
	private TextView commentImg;
	private TextView appraiseTextView;
	private LinearLayout infoLinearLayout;
	private LinearLayout mCommentListLayout;
	private DisplayImageOptions options;
	/**
	 * Host callback for reply and delete; it is null until setCommentUser is called.
	 */
	private CommentUser commentUser;
	/**
	 * List position set by the host and passed back in every CommentUser call; it stays 0 if never
	 * set.
	 */
	private int currentItem;

	public HGuideCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public HGuideCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		findViews();
	}

	public HGuideCommentView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	/**
	 * Inflates guide_detail_item into this view and caches its children; every constructor runs it
	 * so setData can use them. Avatar options are built once here and reused on each bind.
	 */
	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.guide_detail_item, this);
		clientImageView = (ImageView) findViewById(R.id.user_avator_img);
		nameTextView = (TextView) findViewById(R.id.tv_guidedynal_name);
		infoTextView = (TextView) findViewById(R.id.tv_guidedynal_info);
		timeTextView = (TextView) findViewById(R.id.tv_guidedynal_time);
		appraiseTextView = (TextView) findViewById(R.id.tv_guide_appraise);
 		infoLinearLayout=(LinearLayout) findViewById(R.id.ll_user_info);
		allCommnetLinearLayout=(LinearLayout) findViewById(R.id.comment);
		mCommentListLayout=(LinearLayout) findViewById(R.id.comment_list_layout);
		commentImg = (TextView) findViewById(R.id.comment_list_tv);
		options = Util.getAvatarImgOptions(0);
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	/**
	 * Binds one comment and rebuilds its reply list; it may be called again on the same view,
	 * which is why the list is cleared before adding.
	 */
	public void setData(final GuideCommentData guideCommentData) {
		// An empty avatar string shows the default head drawable instead of requesting an image.
		if(guideCommentData.fromAvatar.equals("")){
			clientImageView.setBackgroundResource(R.drawable.head_moren);
		}else {
			ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(guideCommentData.fromAvatar,0), clientImageView,options);
		}
		nameTextView.setText(guideCommentData.fromUsername);
		infoTextView.setText(guideCommentData.msgtxt);
		timeTextView.setText(guideCommentData.occurTime);
		// A flag of 1 means the current user already liked it. The icon gets explicit bounds
		// because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing
		// without them.
		if (guideCommentData.appraiseFlag == 1) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.guide_appraised);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			appraiseTextView.setCompoundDrawables(drawable, null, null, null);
		}
		appraiseTextView.setText(guideCommentData.appraiseCount + "");
		appraiseTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View widget) {
				// Already-liked comments ignore the tap; appraise sets the flag to 1 on success,
				// so a later tap does nothing.
				if (guideCommentData.appraiseFlag != 1) {
					appraise(guideCommentData);
				}
			}
		});
		// Tapping the author area requires login. On the user's own comment it offers deletion of
		// the main comment, passing the comment id as both ids; otherwise it asks the host to
		// start a reply to the author.
		infoLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View widget) {
				if (!checkLogin()) {
					return;
				}
				int userID = SearchPF.getInstance().getUserID();
				if(guideCommentData.fromUid==userID){
					showDeleteCommentDialog(guideCommentData.id,guideCommentData.id,true);
				}else{
					commentUser.comment(guideCommentData.fromUid,guideCommentData.id, guideCommentData.fromUsername,currentItem);
				}
			}
		});
		// Cleared first so a rebind does not stack the previous item's replies.
		mCommentListLayout.removeAllViews();
		if (guideCommentData.commentDatas!=null && guideCommentData.commentDatas.size()>0) {
			allCommnetLinearLayout.setVisibility(View.VISIBLE);
			commentImg.setVisibility(View.VISIBLE);
		} 
		// One comment_item_layout row per reply; the null check in the loop condition makes a null
		// list add nothing.
		for (int i = 0; guideCommentData.commentDatas != null && i < guideCommentData.commentDatas.size(); i++) {
			final CommentData comment = guideCommentData.commentDatas.get(i);
			View commentContent = LayoutInflater.from(context).inflate(R.layout.comment_item_layout,null);
			final 	TextView contentTv=(TextView)commentContent.findViewById(R.id.comment_content_tv);
			contentTv.setMovementMethod(LinkMovementMethod.getInstance());// 让点击链接有效
			contentTv.setText(addClickableComment(comment,guideCommentData.id), TextView.BufferType.SPANNABLE);
			mCommentListLayout.addView(commentContent);
		}
	}

	/**
	 * Builds the reply line as sender, then 回复 and the recipient when mToUID is above zero, then a
	 * colon and the content. For sender A, recipient B and content hi it gives A回复B:hi with green
	 * spans 0-1 and 3-4 and a gray span 4-7; only that last span acts on taps.
	 */
	private SpannableStringBuilder addClickableComment(final CommentData commentData,final int dyID) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(commentData.mFromUserName);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {

			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(context.getResources().getColor(com.talmevan.common.R.color.green_hui));
				ds.setUnderlineText(false);
			}
		}, 0, commentData.mFromUserName.length(), 0);
		if (commentData.mToUID > 0) {
			ssb.append("回复");
			int start = ssb.length();
			ssb.append(commentData.mToUserName);
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {

				}
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(context.getResources().getColor(com.talmevan.common.R.color.green_hui));
					ds.setUnderlineText(false);
				}
			}, start, ssb.length(), 0);
		}
		// start marks where the colon begins whichever branch ran, so the tappable gray span
		// covers the colon and the content.
		int start = ssb.length();
		ssb.append(":" + commentData.mContent);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				// A reply written by the current user opens the delete dialog for that reply with
				// isMain false; any other reply starts a reply to its sender, if a host callback
				// is set.
				if(!checkLogin()){
					return;
				}
				int userID = SearchPF.getInstance().getUserID();
				if(commentData.mFromUID==userID){
					showDeleteCommentDialog(dyID,commentData.mID,false);
				}else{
					if(commentUser!=null){
						commentUser.comment(commentData.mFromUID,dyID, commentData.mFromUserName,currentItem);
					}
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(com.talmevan.common.R.color.gray_1));
				ds.setUnderlineText(false);
			}
		}, start, ssb.length(), 0);
		return ssb;
	}

	/**
	 * Treats a stored user id above zero as logged in; otherwise it opens LoginActivity and
	 * returns false so callers stop.
	 */
	private boolean checkLogin() {
		int userID = SearchPF.getInstance().getUserID();
		if (userID > 0) {
			return true;
		} else {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
			return false;
		}
	}

	public void setCommentUser(CommentUser commentUser) {
		this.commentUser = commentUser;
	}

	/**
	 * Implemented by the host screen: comment starts a reply to fromUid on dynamic dyID, and
	 * deleteComment removes commentID, with isMain true for the top-level comment and false for a
	 * reply.
	 */
	public interface CommentUser {
		public void comment(int fromUid,int dyID, String fromUsername,int currentItem);
		public void deleteComment(int dyID,int commentID,int currentItem,boolean isMain);

	}

	/**
	 * Likes the comment for the logged-in user by sending uid and commentid; without a user id
	 * above zero it opens the login screen instead. The result arrives through NetDataResult,
	 * where success updates both the data object and the view, and failure or error only shows a
	 * toast.
	 */
	private void appraise(final GuideCommentData guideCommentData) {
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		} else {
			HashMap<String, String> indata = new HashMap<String, String>();
			indata.put("uid", SearchPF.getInstance().getUserID() + "");
			indata.put("commentid", guideCommentData.id + "");
			HttpDataManager.getInstance().requestGuideAppraiseComment(indata, new NetDataResult() {

				@Override
				public void success(NetReponseData mData, JSONObject obj) {
					guideCommentData.appraiseFlag = 1;
					Drawable drawable = context.getResources().getDrawable(R.drawable.guide_appraised);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					appraiseTextView.setCompoundDrawables(drawable, null, null, null);
					// appraiseCount goes up by one and is displayed. appraiseFlag is updated,
					// which blocks a second appraisal.
					guideCommentData.appraiseCount++;
					int appriseCont = guideCommentData.appraiseCount;
					appraiseTextView.setText(appriseCont + "");
					appraiseTextView.setTextColor(context.getResources().getColor(com.talmevan.common.R.color.green_hui));
					showToast("点赞成功");
				}

				@Override
				public void start() {
				}

				@Override
				public void failed(int statusCode) {
					showToast("点赞失败,请检查网络连接");
				}

				@Override
				public void error(String mErrorString, NetReponseErrorData mErrorData) {
					showToast("点赞失败，请检查网络连接");
				}

			});
		}
	}
	/**
	 * Asks for confirmation. Only the OK button calls deleteComment, passing currentItem and
	 * ismain through, and both buttons dismiss the dialog; with no CommentUser set, OK just closes
	 * it.
	 */
	private void showDeleteCommentDialog(final int dyID,final int replyID,final boolean ismain){
		final CommonDialog dialog = new CommonDialog(context, "", 2);
		dialog.show();
		dialog.getContentTv().setText("你确定要删除这条评论吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View widget) {
				if(commentUser!=null){
					commentUser.deleteComment(dyID, replyID,currentItem,ismain);
				}
				dialog.dismiss();
			}
		});
		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View widget) {
				dialog.dismiss();
			}
		});
	}

	private void showToast(CharSequence info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

}
