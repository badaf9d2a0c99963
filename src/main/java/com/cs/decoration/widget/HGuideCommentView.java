/*
 * Shows one top-level comment (avatar, verified badge, name, text and time) with its replies
 * listed below it. setData fills the views and builds one row per reply, whose text is a styled
 * span string. A tap on the comment or on a reply's content first passes checkLogin. It then
 * either opens a delete-confirm dialog for the user's own entry or asks the CommentUser callback
 * to start a reply. The listener from setCommentUser and the position from setCurrentItem are read
 * only when a tap happens, and each callback passes that position back.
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
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.GuideCommentData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.IntentUtil;

public class HGuideCommentView extends LinearLayout {

	private ImageView clientImageView;// 用户头像
	private ImageView davImageView;// 认证
	private TextView nameTextView;// 名称
	private TextView timeTextView;// 时间
	private TextView infoTextView;// 内容
	private LinearLayout mCommentListLayout;// 全部评论布局
	private LinearLayout allCommnetLinearLayout;// 评论整体布局
	private LinearLayout infoLinearLayout;// 评论内容布局
	private TextView commentImg;// 评论数量图标

	private DisplayImageOptions options;
	private Context context;

	/**
	 * Set through setCommentUser and read at click time, not when data is bound.
	 */
	private CommentUser commentUser;
	/**
	 * Position of this view's item in its list, passed back unchanged in every callback. It stays
	 * zero until setCurrentItem is called.
	 */
	private int currentItem;

	public HGuideCommentView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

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

	private void findViews() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.guide_detail_item, this);

		clientImageView = (ImageView) findViewById(R.id.user_avator_img);
		davImageView = (ImageView) findViewById(R.id.user_dav_img);

		nameTextView = (TextView) findViewById(R.id.tv_guidedynal_name);
		infoTextView = (TextView) findViewById(R.id.tv_guidedynal_info);
		timeTextView = (TextView) findViewById(R.id.tv_guidedynal_time);

		infoLinearLayout = (LinearLayout) findViewById(R.id.ll_user_info);
		allCommnetLinearLayout = (LinearLayout) findViewById(R.id.comment);
		mCommentListLayout = (LinearLayout) findViewById(R.id.comment_list_layout);
		commentImg = (TextView) findViewById(R.id.comment_list_tv);

		options = Util.getAvatarImgOptions(0);
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}
	
	public void setData(final GuideCommentData guideCommentData) {
		// An empty avatar path sets the default head drawable as the background instead of loading
		// an image.
		if (guideCommentData.fromAvatar.equals("")) {
			clientImageView.setBackgroundResource(R.drawable.head_moren);
		} else {
			ImageLoader.getInstance().displayImage(
					Util.getUriOfAvatarImg(guideCommentData.fromAvatar, 0),
					clientImageView, options);
		}

		// A proveStatus of 0 shows the badge, and any other value hides it.
		if (guideCommentData.proveStatus == 0) {
			davImageView.setVisibility(View.VISIBLE);
		} else {
			davImageView.setVisibility(View.GONE);
		}

		nameTextView.setText(guideCommentData.fromUsername);
		infoTextView.setText(guideCommentData.msgtxt);
		timeTextView.setText(guideCommentData.occurTime);

		infoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When not logged in, checkLogin redirects to login and nothing else happens. For
				// the user's own comment, the delete dialog gets this comment's id as both ids,
				// with ismain true. Otherwise a reply to the comment's author is requested.
				if (checkLogin()) {
					if (guideCommentData.fromUid == SearchPF.getInstance()
							.getUserID()) {
						showDeleteCommentDialog(guideCommentData.id, guideCommentData.id, true);
					} else {
						commentUser.comment(guideCommentData.fromUid,
								guideCommentData.id, guideCommentData.fromUsername,
								currentItem);
					}
				}
			}
		});

		// Clearing first stops rows from an earlier setData call on this view from piling up.
		mCommentListLayout.removeAllViews();
		// The reply area and its count icon are made visible here, when at least one reply exists.
		if (guideCommentData.commentDatas != null
				&& guideCommentData.commentDatas.size() > 0) {
			allCommnetLinearLayout.setVisibility(View.VISIBLE);
			commentImg.setVisibility(View.VISIBLE);
		}

		// The null check is repeated in the loop condition, so a null list runs the loop zero
		// times.
		for (int i = 0; guideCommentData.commentDatas != null
				&& i < guideCommentData.commentDatas.size(); ++i) {
			final CommentData comment = guideCommentData.commentDatas.get(i);
			View commentContent = LayoutInflater.from(context).inflate(
					R.layout.comment_item_layout, null);
			TextView contentTv = (TextView) commentContent.findViewById(R.id.comment_content_tv);
			// Without the movement method, the ClickableSpan on the reply content would not
			// receive taps.
			contentTv.setMovementMethod(LinkMovementMethod.getInstance());
			contentTv.setText(addClickableComment(comment, guideCommentData.id),TextView.BufferType.SPANNABLE);
			mCommentListLayout.addView(commentContent);
		}

	}

	private SpannableStringBuilder addClickableComment(
			final CommentData commentData, final int dyID) {
		// Builds "from回复to:content", where the reply-target part appears only when mToUID is above
		// zero. Example: from "A", mToUID 7, to "BC" and content "ok" give "A回复BC:ok". The name
		// spans cover 0..1 and 3..5, the word between them has no span, and the content span 5..8
		// includes the colon.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		int start;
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

		if (commentData.mToUID > 0) {
			ssb.append("回复");
			start = ssb.length();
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

		start = ssb.length();
		ssb.append(":" + commentData.mContent);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Only the content span acts on taps. For the user's own reply it opens the delete
				// dialog with the parent id and this reply's id. Otherwise it asks for a reply to
				// this reply's author under the parent comment.
				if (checkLogin()) {
					if (commentData.mFromUID == SearchPF.getInstance()
							.getUserID()) {
						showDeleteCommentDialog(dyID, commentData.mID, false);
					} else {
						if (commentUser != null) {
							commentUser.comment(commentData.mFromUID, dyID,
									commentData.mFromUserName, currentItem);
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
	 * Treats any user id at or below zero as logged out and opens the login screen. It returns
	 * false so the callers stop.
	 */
	private boolean checkLogin() {
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
			return false;
		} else {
			return true;
		}
	}

	public void setCommentUser(CommentUser commentUser) {
		this.commentUser = commentUser;
	}

	/**
	 * Implemented outside this view. comment asks to reply to fromUid under comment dyID.
	 * deleteComment asks to remove entry id under dyID, with ismain true for the top-level
	 * comment.
	 */
	public interface CommentUser {
		void comment(int fromUid, int dyID, String userName, int position);

		void deleteComment(int dyID, int id, int currentItem, boolean ismain);
	}

	/**
	 * For the top-level comment, dyID and replyID are the same id. OK calls deleteComment only if
	 * a callback is set and then closes the dialog either way; Cancel only closes it.
	 */
	private void showDeleteCommentDialog(final int dyID, final int replyID, final boolean ismain) {
		final CommonDialog dialog = new CommonDialog(context, "", 2);
		dialog.show();

		dialog.getContentTv().setText("你确定要删除这条评论吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentUser != null) {
					commentUser.deleteComment(dyID, replyID, currentItem, ismain);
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
	
	private void showToast(CharSequence content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

}
