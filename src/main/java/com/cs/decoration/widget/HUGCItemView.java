/*
 * Renders one post in a user activity feed: avatar, name, role, phase, text, acceptance scores, a
 * photo grid or a single video, clickable lists of likes and gifts, and comments whose names open
 * the matching profile page. setData binds a DynalItemData, fills every section and wires the
 * click handlers. User actions such as like, comment, tip, delete and image taps are passed to the
 * CommentClickListener given to setCommentListener, several of them only after checkLogin finds a
 * positive user ID. Photo rows are cached in an ImageViewHolder kept as the tag of the photo
 * layout, so they are reused on later binds. The TitlePopup menu reports choices to onItemClick,
 * which acts on the item stored by the last setData.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.CustomerHomeActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.PhotoBigActivity;
import com.cs.decoration.R;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DynalItemData;
import com.cs.decoration.data.GiftData;
import com.cs.decoration.data.ImageMutiData;
import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.C;
import com.talmevan.common.util.DateUtil;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;

/**
 * 用户动态 控件
 */
public class HUGCItemView extends LinearLayout
		implements TitlePopup.OnItemOnClickListener {
	private Context mContext;
	private CommentClickListener mListener;
	private FrameLayout mAvatorLayout;
	private Bitmap mAvatorBitmap, mCoverBitmap;
	private ImageView mAvatorImg;
	private TextView mUserNameTv, mUserStatusTv, mCaseDescTv,professionTextView, serviceTextView, jobTextView, fromTextView,evaluateTextView;
	/**
	 * Item from the most recent setData; onItemClick reads it, so popup choices always act on
	 * whichever item was bound last.
	 */
	private DynalItemData data;
	private HDRatingBar professionBar, serviceBar, jobBar;
	private LinearLayout mCommentRootLayout, mCommentListLayout,
			mCommentInputLayout, fromLinearLayout, evaluateLayout;
	private TextView mTimeTv, likeImg, mFollowNumTv, mCommentNumTv, giftImg,
			mPayTextView, mLikeListTv, mDeleteTv, mPhaseTv;
	private ImageView mLikeImg, mSelectImageView;
	private LinearLayout mSelectLayout;
	private TitlePopup titlePopup;
	private DisplayImageOptions options, headoption;
	private Animation mShowAction, mHiddenAction;
	private FrameLayout mheadFrameLayout;
	/**
	 * Side length in pixels of one grid thumbnail, computed once in findViews; single images use
	 * twice this value.
	 */
	private int mWidth;

	/**
	 * Holds either one video view or rows of three image views, as chosen by wrapImgView.
	 */
	private LinearLayout mPhotoListLayout;

	public HUGCItemView(Context context) {
		super(context);
		mContext = context;
		options = Util.getDefaultImgOptions();
		headoption = Util.getAvatarImgOptions(0);
		findViews();
	}

	public HUGCItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		options = Util.getDefaultImgOptions();
		headoption = Util.getAvatarImgOptions(0);
		findViews();
	}

	/**
	 * Inflates the item layout into this view and caches its children; both constructors call it,
	 * so every view field is set before setData can run.
	 */
	private void findViews() {
		// Screen width minus 96dp, split into three columns; e.g. a 1080px screen at density 3
		// gives (1080 - 288) / 3 = 264px per thumbnail.
		mWidth = (SearchPF.getInstance().getScreenWidth()
				- PhoneInfoUtil.dip2px(mContext, 96.0F)) / 3;
		C.Log("ugc width = " + mWidth);
		LayoutInflater.from(mContext).inflate(R.layout.user_ugc_item_layout,
				this);
		mheadFrameLayout = (FrameLayout)findViewById(R.id.avator_layout);
		evaluateTextView= (TextView)findViewById(R.id.case_desc_title_tv);
		evaluateLayout =  (LinearLayout)findViewById(R.id.case_desc1);
		professionTextView = (TextView) findViewById(R.id.tv_profession_score);
		serviceTextView = (TextView) findViewById(R.id.tv_service_score);
		jobTextView = (TextView) findViewById(R.id.tv_job_score);
		professionBar = (HDRatingBar) findViewById(R.id.star_bar_profession);
		serviceBar = (HDRatingBar) findViewById(R.id.star_bar_service);
		jobBar = (HDRatingBar) findViewById(R.id.star_bar_job);
		mPhaseTv = (TextView) findViewById(R.id.user_phase_tv);
		fromLinearLayout = (LinearLayout) findViewById(R.id.case_from_tv);
		fromTextView = (TextView) findViewById(R.id.tv_from_case);
		mAvatorImg = (ImageView) findViewById(R.id.user_avator_img);
		mUserNameTv = (TextView) findViewById(R.id.user_name_tv);

		mUserStatusTv = (TextView) findViewById(R.id.user_status_tv);
		mCaseDescTv = (TextView) findViewById(R.id.case_desc_tv);
		mPhotoListLayout = (LinearLayout) findViewById(R.id.case_photo_list_layout);
		mTimeTv = (TextView) findViewById(R.id.case_time_tv);
		likeImg = (TextView) findViewById(R.id.like_tv);
		giftImg = (TextView) findViewById(R.id.pay_tv);
		mDeleteTv = (TextView) findViewById(R.id.case_delete_tv);

		mFollowNumTv = (TextView) findViewById(R.id.case_follow_num_tv);
		mCommentNumTv = (TextView) findViewById(R.id.case_comment_num_tv);
		mSelectImageView = (ImageView) findViewById(R.id.case_follow_select_iv);
		mSelectLayout = (LinearLayout) findViewById(R.id.case_follow_select_ll);

		mLikeListTv = (TextView) findViewById(R.id.like_list_tv);
		mPayTextView = (TextView) findViewById(R.id.pay_list_tv);
		mCommentRootLayout = (LinearLayout) findViewById(R.id.comment);
		mCommentListLayout = (LinearLayout) findViewById(R.id.comment_list_layout);
		mCommentInputLayout = (LinearLayout) findViewById(R.id.comment_touch_layout);
		mLikeImg = (ImageView) findViewById(R.id.like_img);

		mShowAction = AnimationUtils.loadAnimation(mContext,
				R.anim.avatar_animation_right_in);
		mHiddenAction = AnimationUtils.loadAnimation(mContext,
				R.anim.avatar_animation_right_out);

		// Popup of 300dp by 40dp whose item taps come back to onItemClick through this view as
		// listener.
		titlePopup = new TitlePopup(mContext,
				Util.dip2px(mContext, 300.0F),
				Util.dip2px(mContext, 40.0F));
		titlePopup.setItemOnClickListener(this);
	}

	public void setDefaultBitmap(Bitmap avatorDefault, Bitmap coverDefault) {
		mAvatorBitmap = avatorDefault;
		mCoverBitmap = coverDefault;
	}

	/**
	 * Confirmation for deleting the whole post: OK forwards the item to deleteClick when a
	 * listener is set, then both buttons dismiss the dialog.
	 */
	private void showDeleteDialog(final DynalItemData data) {
		final CommonDialog dialog = new CommonDialog(mContext, "提示",
				2);

		dialog.show();
		dialog.getContentTv().setText("确定要删除这条动态吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.deleteClick(data);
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
	 * Binds one item; the listener is read at click time rather than here, so setCommentListener
	 * may be called before or after this.
	 */
	public void setData(final DynalItemData data) {
		headoption = Util.getAvatarImgOptions(data.mRoleID);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(data.mAvatorUrl, data.mRoleID),
				mAvatorImg, options);
		mAvatorImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Role 0 opens the customer page, 1 the designer page, 2 the project manager page;
				// any other role makes the avatar tap do nothing.
				switch (data.mRoleID) {
				case 0:
					CustomerHomeActivity.show(mContext, data.mUID,
							data.mUserName);
					break;
				case 1:
					DesignerDetailActivity.show(mContext, data.mUID, data.mUserName);
					break;
				case 2:
					PMDetailActivity.show(mContext, data.mUID, data.mUserName);
					break;
				default:
					break;
				}
			}
		});
		// The source-project link is hidden on every bind; getFromCase can show it again, so it
		// must be called after this method.
		fromLinearLayout.setVisibility(GONE);
		// A non-negative assessFlag shows the acceptance review, each of the three scores drawn on
		// a five-part bar next to its number.
		if (data.assessFlag >= 0) {
			evaluateLayout.setVisibility(VISIBLE);
			evaluateTextView.setText("对"+data.mPhase+"阶段进行了验收"+",评价如下:");
			evaluateTextView.setVisibility(VISIBLE);
			professionTextView.setText(data.scoreProf + "");
			serviceTextView.setText(data.scoreManner + "");
			jobTextView.setText(data.scoreActive + "");
			professionBar.setPartNum(5,
					data.scoreProf);
			serviceBar.setPartNum(5,
					data.scoreManner);
			jobBar.setPartNum(5,
					data.scoreActive);
		}
		mUserNameTv.setText(data.mUserName);
		mUserStatusTv.setText(data.mRoleName);
		// mPhase must not be null, since equals is called on it; an empty phase leaves the phase
		// label untouched.
		if (!data.mPhase.equals("")) {
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.clock_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mPhaseTv.setCompoundDrawables(drawable, null, null, null);
			mPhaseTv.setText(data.mPhase);
		}
		mCaseDescTv.setText(data.mContent);
		mTimeTv.setText(data.mTime);

		// The delete action is offered only when the stored user ID equals the post author's ID.
		if (SearchPF.getInstance().getUserID() == data.mUID) {
			mDeleteTv.setVisibility(View.VISIBLE);
			mDeleteTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDeleteDialog(data);
				}
			});
		} else {
			mDeleteTv.setVisibility(View.GONE);
		}
		if (data.mTime
				.equals(DateUtil.formatDateForMill(1431395381000L, "yyyy-MM-dd HH:mm"))) {
			C.Log("debug");
		}
		// A null or empty image list clears the photo area; otherwise wrapImgView picks video or
		// grid.
		if (data.mImages != null && data.mImages.size() > 0) {
			wrapImgView(mPhotoListLayout, data.mImages);
		} else {
			mPhotoListLayout.removeAllViews();
		}

		// The comment block shows when either comments or likes are counted, even if the lists
		// themselves are empty.
		if (data.mCommentCount > 0 || data.mAppraiseCount > 0) {
			mCommentRootLayout.setVisibility(View.VISIBLE);
		} else {
			mCommentRootLayout.setVisibility(View.GONE);
		}
		if (data.mAppraiseList != null && data.mAppraiseList.size() > 0) {
			// Names are joined each followed by ";", e.g. "Ann;Bob;", which addClickablePart
			// splits again to place one span per user.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < data.mAppraiseList.size(); i++) {
				sb.append(data.mAppraiseList.get(i).mUserName + ";");
			}
			mLikeListTv.setVisibility(View.VISIBLE);
			likeImg.setVisibility(View.VISIBLE);
			// LinkMovementMethod is what lets the ClickableSpans in this text receive taps.
			mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
			mLikeListTv.setText(addClickablePart(sb.toString(), data.mAppraiseList),
					TextView.BufferType.SPANNABLE);
		} else {
			mLikeListTv.setVisibility(View.GONE);
			likeImg.setVisibility(View.GONE);
		}

		if (data.mGiftList != null && data.mGiftList.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < data.mGiftList.size(); i++) {
				GiftData giftData = data.mGiftList.get(i);
				// Each gift entry reads giver, the word 赏, goods name, quantity and unit, ended by
				// ";", so addClickableGift can split on it.
				sb.append(giftData.username + "赏" + giftData.goodsName
						+ giftData.quantity + giftData.unit + ";");
			}
			mPayTextView.setVisibility(View.VISIBLE);
			giftImg.setVisibility(View.VISIBLE);
			mPayTextView.setMovementMethod(LinkMovementMethod.getInstance());
			mPayTextView.setText(addClickableGift(sb.toString(), data.mGiftList),
					TextView.BufferType.SPANNABLE);
		} else {
			mPayTextView.setVisibility(View.GONE);
			giftImg.setVisibility(View.GONE);
		}

		// Comment rows are removed before adding so rebinding a reused view does not stack
		// comments from earlier items.
		mCommentListLayout.removeAllViews();
		if (data.mCommentList != null && data.mCommentList.size() > 0) {
			for (int i = 0; i < data.mCommentList.size(); i++) {
				final CommentData comment = data.mCommentList.get(i);
				C.Log("comment Add = " + comment.mContent);
				View commentContent = LayoutInflater.from(mContext).inflate(
						R.layout.comment_item_layout, null);
				TextView contentTv = (TextView) commentContent
						.findViewById(R.id.comment_content_tv);
				contentTv.setMovementMethod(LinkMovementMethod.getInstance());
				// The post ID is passed in so a tap on the comment text can start a reply on this
				// post.
				contentTv.setText(addClickableComment(comment, data.mID),
						TextView.BufferType.SPANNABLE);

				mCommentListLayout.addView(commentContent);

			}
		}
		this.data = data;
		mSelectImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
				titlePopup.show(v);
			}
		});
		// Tapping the follow count acts as a like: the select layout is hidden first, then
		// likeClick runs only if logged in.
		mFollowNumTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectLayout.setVisibility(View.GONE);
				if (checkLogin() && mListener != null) {
					mListener.likeClick(data);
				}
			}
		});
		mCommentNumTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectLayout.setVisibility(View.GONE);
				if (checkLogin() && mListener != null) {
					// User ID 0, an empty name and true mean a comment on the post itself rather
					// than a reply to a user.
					mListener.commentClick(data.mID, 0, "", true);
				}
			}
		});
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);

	}

	/**
	 * Builds "From回复To:content" with up to three spans. Name spans open a profile by role: 1
	 * designer, 2 project manager, anything else the customer page. The content span either offers
	 * deletion of the reader's own comment or starts a reply to its author.
	 */
	private SpannableStringBuilder addClickableComment(
			final CommentData commentData, final int dyID) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(commentData.mFromUserName);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				switch (commentData.mFromRoleid) {
				case 1:
					DesignerDetailActivity.show(mContext, commentData.mFromUID,commentData.mFromUserName);
					break;
				case 2:
					PMDetailActivity.show(mContext, commentData.mFromUID,
							commentData.mFromUserName);
					break;
				default:
					CustomerHomeActivity.show(mContext, commentData.mFromUID,
							commentData.mFromUserName);
					break;
				}

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(R.color.green_hui));
				ds.setUnderlineText(false);
			}
		}, 0, commentData.mFromUserName.length(), 0);
		// The reply target part is added only when mToUID is positive.
		if (commentData.mToUID > 0) {
			ssb.append("回复");
			// Start is read after appending 回复 so the span covers only the target name; with "Ann"
			// and "Bob" the span runs from 5 to 8.
			int start = ssb.length();
			ssb.append(commentData.mToUserName);
			ssb.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					switch (commentData.mToRoleid) {
					case 1:
						DesignerDetailActivity.show(mContext, commentData.mToUID,
								commentData.mToUserName);
						break;

					case 2:
						PMDetailActivity.show(mContext, commentData.mToUID,
								commentData.mToUserName);
						break;
					default:
						CustomerHomeActivity.show(mContext, commentData.mToUID,
								commentData.mToUserName);
						break;
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(mContext.getResources().getColor(
							R.color.green_hui));
					ds.setUnderlineText(false);
				}
			}, start, ssb.length(), 0);
		}

		// The content span starts at the colon, so the colon is tappable too and is drawn in the
		// content color.
		int start = ssb.length();
		ssb.append(":" + commentData.mContent);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				// Not logged in redirects to login and nothing else happens; own comments get the
				// delete dialog, others a reply.
				if (checkLogin()) {
					if (commentData.mFromUID == SearchPF.getInstance()
							.getUserID()) {
						showDeleteCommentDialog(commentData);
					} else {
						if (mListener != null) {
							mListener.commentClick(dyID,
									commentData.mFromUID,
									commentData.mFromUserName, false);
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
	 * Hides the select layout with the slide-out animation only when it is showing, so repeated
	 * calls do not replay the animation.
	 */
	public void closeCommentWindows() {
		if (mSelectLayout.isShown()) {
			mSelectLayout.startAnimation(mHiddenAction);
			mSelectLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same confirm flow as post deletion, but OK forwards the comment to deleteComment.
	 */
	private void showDeleteCommentDialog(final CommentData data) {
		final CommonDialog dialog = new CommonDialog(mContext, "",
				2);

		dialog.show();
		dialog.getContentTv().setText("你确定要删除这条评论吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.deleteComment(data);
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
	 * str is the ";"-joined name list built in setData; segment i is tied to userInfos entry i,
	 * and its span is placed by searching str for that name.
	 */
	private SpannableStringBuilder addClickablePart(String str,
			final ArrayList<UserInfoData> userInfos) {
		SpannableStringBuilder ssb = new SpannableStringBuilder("");
		ssb.append(str);
		// split drops the trailing empty string, so "Ann;Bob;" yields two names and indexes line
		// up with the list.
		String[] likeUsers = str.split(";");
		if (likeUsers.length > 0) {
			for (int i = 0; i < likeUsers.length; i++) {
				String name = likeUsers[i];
				int start = str.indexOf(name);
				final int position = i;
				ssb.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						UserInfoData data = userInfos.get(position);
						// mPositionnalStatus picks the profile page like the avatar tap: 0
						// customer, 1 designer, 2 project manager, others nothing.
						switch (data.mPositionnalStatus) {
						case 0:
							CustomerHomeActivity.show(mContext, data.mUserID,
									data.mUserName);
							break;
						case 1:
							DesignerDetailActivity.show(mContext, data.mUserID, data.mUserName);
							break;
						case 2:
							PMDetailActivity.show(mContext, data.mUserID,
									data.mUserName);
							break;
						default:
							break;
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(mContext.getResources().getColor(
								R.color.green_hui));
						ds.setUnderlineText(false);
					}
				}, start, name.length() + start, 0);
			}
		}

		return ssb;
	}

	/**
	 * Same scheme as addClickablePart over gift entries: each span covers a whole entry and opens
	 * the giver's profile by roleId.
	 */
	private SpannableStringBuilder addClickableGift(String str,
			final ArrayList<GiftData> giftDatas) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(str);
		String[] likeUsers = str.split(";");
		if (likeUsers.length > 0) {
			for (int i = 0; i < likeUsers.length; i++) {
				String name = likeUsers[i];
				int start = str.indexOf(name);
				final int position = i;
				ssb.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						GiftData data = giftDatas.get(position);
						switch (data.roleId) {
						case 0:
							CustomerHomeActivity.show(mContext, data.uid,
									data.username);
							break;
						case 1:
							DesignerDetailActivity.show(mContext, data.uid, data.username);
							break;
						case 2:
							PMDetailActivity.show(mContext, data.uid,
									data.username);
							break;
						default:
							break;
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(mContext.getResources().getColor(
								R.color.green_hui));
						ds.setUnderlineText(false);
					}
				}, start, name.length() + start, 0);
			}
		}
		return ssb;
	}

	/**
	 * A stored user ID of zero or less counts as logged out: the login screen opens and false is
	 * returned, so callers skip their action.
	 */
	private boolean checkLogin() {
		boolean logged = false;
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(mContext, LoginActivity.class, false, null);
		} else {
			logged = true;
		}
		return logged;
	}

	public void setCommentListener(CommentClickListener listener) {
		mListener = listener;
	}

	/**
	 * When the first item has mediaType 1, one video view is built from that item's two URLs and
	 * any further items are not shown.
	 */
	private void wrapImgView(LinearLayout picRootLayout,
			ArrayList<ImageMutiData> pics) {
		if (pics.get(0).mediaType == 1) {
			picRootLayout.removeAllViews();
			HVideoView hVideoView = new HVideoView(mContext);
			hVideoView.initView(pics.get(0).mImageUrl,
					pics.get(0).mDetailImageUrl);

			picRootLayout.addView(hVideoView);
		} else {
			int oldTotalNum = picRootLayout.getChildCount();
			int picLength = pics.size();
			// Rows needed is the picture count rounded up to whole rows of three; e.g. 7 pictures
			// give 2 + 1 = 3 rows.
			int picLines = picLength / 3 + (picLength % 3 > 0 ? 1 : 0);
			// The holder lives on the layout's tag, so image rows created for one item are reused
			// by the next bind.
			ImageViewHolder holder = (ImageViewHolder) picRootLayout.getTag();
			if (holder == null) {
				holder = new ImageViewHolder();
				picRootLayout.setTag(holder);
				holder.mImageList = new ArrayList<ImageView>();
				holder.mLayoutList = new ArrayList<LinearLayout>();

			}
			// All children are removed, including a video from an earlier bind, before the cached
			// rows are added back.
			picRootLayout.removeAllViews();

			createImageList(picLength, picLines, holder);
			for (int i = 0; i < holder.mLayoutList.size(); i++) {
				picRootLayout.addView(holder.mLayoutList.get(i));
			}
			setImageData(pics, holder);
		}
	}

	/**
	 * Hides every cached image view, then shows only those needed. Several pictures become square
	 * thumbnails of mWidth; a single one is shown at twice that size. A tap notifies imgClick and
	 * opens the full-size viewer at the tapped index.
	 */
	private void setImageData(final ArrayList<ImageMutiData> pics,
			ImageViewHolder holder) {
		for (int i = 0; i < holder.mImageList.size(); i++) {
			holder.mImageList.get(i).setVisibility(View.INVISIBLE);
		}
		final ArrayList<String> urls = new ArrayList<String>();
		if (pics.size() > 1) {
			for (int i = 0; i < pics.size(); i++) {
				// The image list is flat in row order, three per row, so picture i lands in row i
				// / 3, column i % 3.
				holder.mImageList.get(i).setVisibility(View.VISIBLE);
				holder.mImageList.get(i).setLayoutParams(getMutiImgsLP());
				// The detail URLs list is complete before any tap can happen, so every listener
				// hands the viewer all pictures.
				urls.add(pics.get(i).mDetailImageUrl);
				ImageLoader.getInstance().displayImage(
						Util.getUriOfImg(pics.get(i).mImageUrl),
						holder.mImageList.get(i), options);
				final int position = i;
				holder.mImageList.get(i).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								mListener.imgClick();
								PhotoBigActivity.show(mContext, urls, position);

							}
						});
			}
		} else {
			holder.mImageList.get(0).setVisibility(View.VISIBLE);
			holder.mImageList.get(0).setLayoutParams(getSingleImgLp());
			urls.add(pics.get(0).mDetailImageUrl);
			ImageLoader.getInstance().displayImage(
					Util.getUriOfImg(pics.get(0).mImageUrl),
					holder.mImageList.get(0), options);
			holder.mImageList.get(0).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.imgClick();
					PhotoBigActivity.show(mContext, urls, 0);
				}
			});
		}
	}

	private LinearLayout.LayoutParams getMutiImgsLP() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth,
				mWidth);

		return lp;
	}

	private LinearLayout.LayoutParams getSingleImgLp() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				mWidth * 2, mWidth * 2);
		return lp;

	}

	/**
	 * Grows the row list by appending new rows, or keeps only the first linesCount rows when fewer
	 * are needed; equal counts leave the holder unchanged.
	 */
	private void createImageList(int picCount, int linesCount,
			ImageViewHolder holder) {

		int layoutCount = holder.mLayoutList.size();
		if (linesCount > layoutCount) {// 需要的行数多于已有的行视图时，新建图片行
			for (int i = 0; i < linesCount - layoutCount; i++) {
				holder.mLayoutList
						.add(onlyCreateOneLineView(holder.mImageList));
			}
		} else if (linesCount < layoutCount) {
			ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();
			for (int i = 0; i < linesCount; i++) {
				list.add(holder.mLayoutList.get(i));
			}
			holder.mLayoutList = list;
		}
	}

	/**
	 * Inflates one row and appends its three image views left to right, the order setImageData's
	 * flat indexing relies on.
	 */
	private LinearLayout onlyCreateOneLineView(ArrayList<ImageView> list) {

		LinearLayout root = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.life_oneline_img, null);

		ImageView imgOne = (ImageView) root.findViewById(R.id.img_1);
		ImageView imgTwo = (ImageView) root.findViewById(R.id.img_2);
		ImageView imgThree = (ImageView) root.findViewById(R.id.img_3);
		list.add(imgOne);
		list.add(imgTwo);
		list.add(imgThree);

		return root;

	}

	// setHeadGone()隐藏动态列表中显示的头像;

	public void setHeadGone() {
		// Along with the avatar frame, the name and role labels are hidden; setData never changes
		// their visibility.
		mheadFrameLayout.setVisibility(GONE);
		
		mUserNameTv.setVisibility(GONE);
		mUserStatusTv.setVisibility(GONE);
	}
    //来自于工地日记展示

	public void getFromCase(final DynalItemData data) {
		// A positive project ID shows an underlined "<<name>>" link that opens that project's
		// diary; otherwise the phase label is hidden.
		if (data.mprojid > 0) {
			fromLinearLayout.setVisibility(VISIBLE);
			fromTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			fromTextView.getPaint().setAntiAlias(true);
			fromTextView.setText("<<" + data.mprojname + ">>");
			fromTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDiaryActivity.show(mContext, data.mprojid, data.mprojname);
				}
			});
		} else
			mPhaseTv.setVisibility(GONE);

	}

	@Override
	public void onItemClick(int position) {
		switch (position) {
		case 0:// 评论

			if (checkLogin() && mListener != null) {
				mListener.commentClick(data.mID, 0, "", true);
			}
			break;
		case 1:// 点赞

			if (checkLogin() && mListener != null) {
				mListener.likeClick(data);
			}
			break;
		case 2:// 分享
			  // Share data comes from the item's share fields, with datatype 1 and the post ID
			  // passed alongside.
			  ShareUitl mShareUtil=new ShareUitl();
			  if(data!=null){
				  Bundle bundle=new Bundle();
				  bundle.putString("cover", data.shareImage);
				  bundle.putString("title", data.shareTitle);
				  bundle.putString("desc", data.shareDigest);
				  bundle.putInt("datatype", 1);
				  bundle.putInt("dataid", data.mID);
				  bundle.putString("url", data.shareUrl);
				  mShareUtil.shareDialog(mContext,bundle);
			  }
			break;
		case 3:// 赏

			if (checkLogin() && mListener != null) {
				// Tipping passes the post ID and the author's ID and name.
				mListener.payClick(data.mID, data.mUID, data.mUserName);
			}
			break;
		}
	}

	class ImageViewHolder {
		/**
		 * Every image view created so far, three per row, in row order.
		 */
		ArrayList<ImageView> mImageList;
		/**
		 * Row views currently used; createImageList resizes this to the needed row count.
		 */
		ArrayList<LinearLayout> mLayoutList;
	}

	/**
	 * Receives the user actions this view cannot handle itself; set through setCommentListener.
	 */
	public interface CommentClickListener {
		public void payClick(int dynalID, int uID, String userName);

		public void likeClick(DynalItemData data);

		/**
		 * useDynamicID true with uID 0 comments on the post; false replies to the given user.
		 */
		public void commentClick(int dynalID, int uID, String userName,
				boolean useDynamicID);

		public void imgClick();

		public void deleteComment(CommentData data);

		public void deleteClick(DynalItemData data);
	}

	/**
	 * List-style dialog with 删除 and 取消: position 0 forwards the comment to deleteComment, and any
	 * choice dismisses it.
	 */
	private void showCommentDialog(final CommentData commentData) {
		final CommonDialog dialog = new CommonDialog(mContext, "是否删除该评论？",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView lv = dialog.getListView();
		String[] photoType = new String[] { "删除", "取消" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.textview_lv, photoType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					mListener.deleteComment(commentData);
				}
				dialog.dismiss();

			}
		});

	}

}
