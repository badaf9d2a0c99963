/*
 * Shows one top-level comment on a case with its nested replies, and turns taps into reply or
 * delete requests for the host. setData fills the avatar, name, time, text and verification badge,
 * then rebuilds the reply list, one comment_item_layout row per CommentData with spanned text from
 * addClickableComment. Taps first pass checkLogin; a tap on the signed-in user's own comment opens
 * a confirmation dialog that calls CaseComment.deleteComment, and any other tap calls
 * CaseComment.comment. The host must call setCaseComment, and setCurrentItem to say which list
 * position the callbacks report.
 */
package com.cs.decoration.widget;

import android.content.Context;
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

import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.CaseCommentListData;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.IntentUtil;

public class HCaseCommentView extends LinearLayout {
	private ImageView imageView;
	private ImageView davImageView ;
	private TextView  nameTextView;
	private TextView  timeTextView;
	private TextView  infoTextView;
	private LinearLayout infoLinearLayout;
	private LinearLayout mCommentListLayout;
	private LinearLayout allCommnetLinearLayout;
	private DisplayImageOptions options;
	private Context context;
	/**
	 * List position of this comment, set by the host through setCurrentItem and passed back
	 * unchanged as commentPosition in every callback.
	 */
	private int currentItem;
	private CaseComment caseComment;
	
	
	public HCaseCommentView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}
	public HCaseCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}
	
	public HCaseCommentView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
		findViews();
	}
	
	private void findViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.case_comment_item, this);
		options = Util.getAvatarImgOptions(0);
		imageView = (ImageView) findViewById(R.id.iv_me_img);
		davImageView = (ImageView) findViewById(R.id.user_dav_img);
		nameTextView = (TextView) findViewById(R.id.tv_comment_name);
		timeTextView = (TextView) findViewById(R.id.tv_comment_time);
		infoTextView = (TextView) findViewById(R.id.tv_comment_info);
		infoLinearLayout = (LinearLayout) findViewById(R.id.ll_user_info);
		allCommnetLinearLayout = (LinearLayout) findViewById(R.id.comment);
		mCommentListLayout = (LinearLayout) findViewById(R.id.comment_list_layout);
	}
	public void setData(final CaseCommentListData caseCommentListData) {
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(caseCommentListData.mFromAvatorUrl, 0), imageView, options);
		nameTextView.setText(caseCommentListData.mFromUserName);
		timeTextView.setText(caseCommentListData.mTime);
		infoTextView.setText(caseCommentListData.mContent);
		
		// The badge is shown when proveStatus is 0 and hidden for any other value.
		if(caseCommentListData.proveStatus==0){
			davImageView.setVisibility(View.VISIBLE);
			}else{
			davImageView.setVisibility(View.GONE);
			}
		
		infoLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no user is signed in, checkLogin opens the login screen and nothing else
				// happens. For the author's own top-level comment, its id goes in as both dyID and
				// replyID, with ismain true.
				if (checkLogin()) {
					if (caseCommentListData.mFromUID== SearchPF.getInstance().getUserID()) {
						showDeleteCommentDialog(caseCommentListData.mID,caseCommentListData.mID,true);
					} else {
						// Requires setCaseComment to have been called before the tap; another
						// user's comment starts a reply addressed to its author's uid and name.
						caseComment.comment(caseCommentListData.mFromUID, caseCommentListData.mID, caseCommentListData.mFromUserName, currentItem);
					}
				}
			}
		});
		// Cleared first because a reused view would otherwise keep the previous comment's reply
		// rows beneath the new ones.
		mCommentListLayout.removeAllViews();
		if (caseCommentListData.commentDatas != null) {
			if(caseCommentListData.commentDatas.size()>0){
				allCommnetLinearLayout.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < caseCommentListData.commentDatas.size(); i++) {
				final CommentData commentData = caseCommentListData.commentDatas.get(i);
				View commentContent = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, null);
				TextView contentTv = (TextView) commentContent.findViewById(R.id.comment_content_tv);
				// LinkMovementMethod routes touches to the ClickableSpans; without it the spans
				// are drawn but taps do nothing.
				contentTv.setMovementMethod(LinkMovementMethod.getInstance());
				contentTv.setText(addClickableComment(commentData, caseCommentListData.mID), TextView.BufferType.SPANNABLE);
				mCommentListLayout.addView(commentContent);
			}
		}
	}
	
	/**
	 * Builds the sender, an optional reply-to name, then a colon and the content. For sender A,
	 * target B and content hi: A spans 0 to 1, 回复 is appended unstyled, B spans 3 to 4, and :hi
	 * spans 4 to 7. The name spans only color text green without underline; the content span
	 * either deletes the user's own reply or replies to its sender, with the parent's id as dyID.
	 */
	private SpannableStringBuilder addClickableComment(final CommentData commentData, final int dyID) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(commentData.mFromUserName);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(context.getResources().getColor(R.color.green_hui));
				ds.setUnderlineText(false);
			}
		}, 0, commentData.mFromUserName.length(), 0);
		// An mToUID above zero marks a reply to another user; otherwise the target name and its 回复
		// prefix are left out.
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
					ds.setColor(context.getResources().getColor(R.color.green_hui));
					ds.setUnderlineText(false);
				}
			}, start, ssb.length(), 0);
		}
		int start = ssb.length();
		ssb.append(":" + commentData.mContent);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (checkLogin()) {
					if (commentData.mFromUID == SearchPF.getInstance().getUserID()) {
						showDeleteCommentDialog(dyID, commentData.mID, false);
					} else {
						if (caseComment != null) {
							caseComment.comment(commentData.mFromUID, dyID, commentData.mFromUserName, currentItem);
						}
					}
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.gray_1));
				ds.setUnderlineText(false);
			}
		}, start, ssb.length(), 0);
		return ssb;
	}
	/**
	 * ismain tells the host whether the top-level comment (true) or one of its replies (false) is
	 * being deleted; the dialog closes after the callback either way.
	 */
	private void showDeleteCommentDialog(final int dyID, final int replyID,final boolean ismain) {
		final CommonDialog dialog = new CommonDialog(context, "", 2);
		dialog.show();
		dialog.getContentTv().setText("你确定要删除这条评论吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (caseComment != null) {
					caseComment.deleteComment(dyID, replyID, currentItem,ismain);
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
	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}
	
	public void setCaseComment(CaseComment caseComment) {
		this.caseComment = caseComment;
	}
	public interface CaseComment {
		public void comment(int fromID, int dyID, String userName, int commentPosition);
		public void deleteComment(int dyID, int replyID,int commentPosition,boolean ismain);
	}
	/**
	 * 检测是否登录
	 */
	private boolean checkLogin() {
		// Returns true only for a positive user id; otherwise it starts LoginActivity and returns
		// false, so callers drop the tap.
		boolean result = false;
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		} else {
			result = true;
		}
		return result;
	}
	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
