/*
 * Renders one feed entry as a LinearLayout: findViews inflates the item layout once, and setData
 * binds a HomeDynalItemData into it. Bound parts include the author header, an HTML description
 * that can expand and collapse, a photo grid or video, evaluation scores, design and construction
 * tags, like, gift and comment lists, and action buttons. Row actions go to the
 * CommentClickListener given to setCommentListener, together with the position from
 * setCurrentItem. Follow and favorite calls go to HttpDataManager, and their success callbacks
 * update both the button and the bound data. Click handlers read the dydata field when tapped, and
 * two flags (isOnClick, onclick) swallow one span click after a long press or after a navigation.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The lint suppression covers calls such as View.setBackground, which the binding code uses on
 * several buttons and which needs a newer API level.
 */
@SuppressLint("NewApi")
public class HProjectDynalView extends LinearLayout {
	private FrameLayout mheadFrameLayout;
	private RelativeLayout caseTitleLayout;
	private TextView topFillTextView;
	private TextView evaluateTextView;
	private LinearLayout evaluateLayout;
	private TextView professionTextView;
	private TextView serviceTextView;
	private TextView jobTextView;
	private HDRatingBar professionBar;
	private HDRatingBar serviceBar;
	private HDRatingBar jobBar;
	private TextView workTextView;
	private TextView workInfoTextView;
	private TextView pmTextView;
	private TextView pmInfoTextView;
	private RelativeLayout fineRelativeLayout;
	private LinearLayout workLinearLayout;
	private Button favoriteButton;
	private Button followButton;
	private TextView joinTextView;

	private TextView payTextView;
	private TextView praiseTextView;
	private TextView commentTextView;
	private TextView shareTextView;
	private TextView payNumTextView;
	private TextView praiseNumTextView;
	private TextView commentNumTextView;

	private ImageView mAvatorImg;
	private ImageView topImageView;
	private ImageView davImageView;
	private TextView mUserNameTv;
	private TextView mUserStatusTv;
	private EmojiconTextView mCaseDescTv;
	private LinearLayout mPhotoListLayout;
	private TextView mTimeTv;
	private TextView likeImg;
	private TextView giftImg;
	private TextView tipTextView;
	private TextView mDeleteTv;
	private TextView mLikeListTv;
	private TextView mPayTextView;
	private LinearLayout mCommentRootLayout;
	private LinearLayout mCommentListLayout;
	private TextView divideTextView;
	private Bitmap mAvatorBitmap;
	private Bitmap mCoverBitmap;

	private Context mContext;
	/**
	 * Receives like, pay, comment, delete and image callbacks from this view, each passed
	 * currentItem so the owner can find the row.
	 */
	private ClickListener.CommentClickListener mListener;
	/**
	 * The item last bound by setData. Click handlers read it when tapped, so follow and favorite
	 * success callbacks change its status fields in place.
	 */
	private HomeDynalItemData dydata;
	/**
	 * Side length in pixels of one square grid cell: a third of the screen width less a 20dp
	 * margin.
	 */
	private int mWidth;
	/**
	 * Row position reported back to the listener; it is read when clicked, so setCurrentItem must
	 * be called whenever the view is bound to a new row.
	 */
	private int currentItem;
	private boolean ishome;
	private DisplayImageOptions options;
	private DisplayImageOptions headoption;

	/**
	 * Number of description lines shown while collapsed; the expand label appears only when the
	 * measured text is longer.
	 */
	int initLines = 10;
	/**
	 * Measured line count of the description, filled in asynchronously by getLineNum after layout.
	 */
	private int lineNum;
	/**
	 * True while the description is collapsed and the tip shows the expand label;
	 * tipTextViewOnClick and initFlag flip it.
	 */
	boolean flag = true;

	/**
	 * Constructor for code-created instances. The default image options set here are later
	 * replaced by role-specific avatar options in setData.
	 */
	public HProjectDynalView(Context context) {
		super(context);
		mContext = context;
		options = Util.getDefaultImgOptions();
		headoption = Util.getAvatarImgOptions(0);
		findViews();
	}

	/**
	 * Constructor used when the view is inflated from XML. It does the same setup as the
	 * one-argument constructor.
	 */
	public HProjectDynalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		options = Util.getDefaultImgOptions();
		headoption = Util.getAvatarImgOptions(0);
		findViews();
	}

	/**
	 * Inflates the item layout into this view and caches every child it later binds. The context
	 * is cast to Activity, so it must be one or a ClassCastException is thrown.
	 */
	private void findViews() {
		((Activity) mContext).getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Cell width example: with a 1080px screen and a density of 3, 20dp is 60px, so (1080 -
		// 60) / 3 = 340px per photo.
		mWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(mContext, 20.0f)) / 3;

		// Passing this as the root attaches the inflated children directly to this LinearLayout.
		LayoutInflater.from(mContext).inflate(R.layout.home_project_dynal_item, this);
		topFillTextView = (TextView) findViewById(R.id.tv_top_fill);
		fineRelativeLayout = (RelativeLayout) findViewById(R.id.rl_fine);
		mheadFrameLayout = (FrameLayout) findViewById(R.id.avator_layout);
		evaluateTextView = (TextView) findViewById(R.id.case_desc_title_tv);
		evaluateLayout = (LinearLayout) findViewById(R.id.case_desc1);
		professionTextView = (TextView) findViewById(R.id.tv_profession_score);
		workLinearLayout = (LinearLayout) findViewById(R.id.ll_mark_work);
		workTextView = (TextView) findViewById(R.id.tv_work_name);
		pmTextView = (TextView) findViewById(R.id.tv_pm_name);
		workInfoTextView = (TextView) findViewById(R.id.tv_work_info);
		pmInfoTextView = (TextView) findViewById(R.id.tv_pm_info);

		followButton = (Button) findViewById(R.id.btn_followStatus);
		favoriteButton = (Button) findViewById(R.id.tv_favorite_dynamic);
		serviceTextView = (TextView) findViewById(R.id.tv_service_score);
		jobTextView = (TextView) findViewById(R.id.tv_job_score);
		professionBar = (HDRatingBar) findViewById(R.id.star_bar_profession);
		serviceBar = (HDRatingBar) findViewById(R.id.star_bar_service);
		jobBar = (HDRatingBar) findViewById(R.id.star_bar_job);

		joinTextView = (TextView) findViewById(R.id.tv_join);
		caseTitleLayout = (RelativeLayout) findViewById(R.id.rl_case_title);
		payTextView = (TextView) findViewById(R.id.tv_live_play);
		payNumTextView = (TextView) findViewById(R.id.tv_play_value);
		praiseTextView = (TextView) findViewById(R.id.tv_live_praise);
		praiseNumTextView = (TextView) findViewById(R.id.tv_praise_value);
		commentTextView = (TextView) findViewById(R.id.tv_live_comments);
		commentNumTextView = (TextView) findViewById(R.id.tv_comments_value);
		shareTextView = (TextView) findViewById(R.id.tv_live_share);

		mAvatorImg = (ImageView) findViewById(R.id.user_avator_img);
		topImageView = (ImageView) findViewById(R.id.tv_live_top);
		davImageView = (ImageView) findViewById(R.id.user_dav_img);
		mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
		mUserStatusTv = (TextView) findViewById(R.id.user_status_tv);
		mCaseDescTv = (EmojiconTextView) findViewById(R.id.case_desc_tv);
		mPhotoListLayout = (LinearLayout) findViewById(R.id.case_photo_list_layout);
		mTimeTv = (TextView) findViewById(R.id.case_time_tv);
		likeImg = (TextView) findViewById(R.id.like_tv);
		giftImg = (TextView) findViewById(R.id.pay_tv);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		mDeleteTv = (TextView) findViewById(R.id.case_delete_tv);
		mLikeListTv = (TextView) findViewById(R.id.like_list_tv);
		mPayTextView = (TextView) findViewById(R.id.pay_list_tv);
		mCommentRootLayout = (LinearLayout) findViewById(R.id.comment);
		mCommentListLayout = (LinearLayout) findViewById(R.id.comment_list_layout);
		divideTextView = (TextView) findViewById(R.id.tv_divide_line);
		// A long press tints the description gray and offers to copy its full text. Returning true
		// consumes the long press; the dialog's dismiss listener restores the white background.
		mCaseDescTv.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mCaseDescTv.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
				showCopyDialog(mCaseDescTv.getText());
				return true;
			}
		});

	}
	
	/**
	 * Shows a two-item list dialog over the given text. Position 0 copies the text to the system
	 * clipboard and shows a toast; either choice dismisses the dialog.
	 */
	private void showCopyDialog(final CharSequence charSequence){
		final CommonDialog dialog = new CommonDialog(mContext,"选择方式",1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
        String[] photoType = { "复制", "取消"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.textview_lv, photoType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Only the first entry copies; the second just falls through to dismiss.
				if (position == 0) {
					ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(charSequence);
					Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			
			}
		});
        // The dismiss listener always resets the description's background, even when the dialog
        // was opened from a comment's long press.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mCaseDescTv.setBackgroundColor(mContext.getResources().getColor(R.color.vffffff));
			}
		});
	}
	
	/**
	 * Hides only the follow button; the rest of the header stays visible.
	 */
	public void setDynalPartGone() {
		followButton.setVisibility(View.GONE);
	}

	public void setTopFillGone() {
		topFillTextView.setVisibility(View.GONE);
	}

	public void setDefaultBitmap(Bitmap avatorDefault, Bitmap coverDefault) {
		mAvatorBitmap = avatorDefault;
		mCoverBitmap = coverDefault;
	}

	/**
	 * Asks for confirmation before deleting the whole entry. Confirming forwards the entry and
	 * currentItem to the listener's deleteClick; this view itself removes nothing.
	 */
	private void showDeleteDialog(final HomeDynalItemData data) {
		final CommonDialog dialog = new CommonDialog(mContext, "提示", 2);
		dialog.show();
		dialog.getContentTv().setText("确定要删除这条动态吗？");

		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.deleteClick(data, currentItem);
				}
				dialog.dismiss();
			}
		});

		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Binds one entry to every child view, re-registering each click listener. Because it hides or
	 * clears lists and rows before refilling them, it can be called again on a reused view.
	 */
	public void setData(HomeDynalItemData datal, boolean ishom) {

		dydata = datal;
		ishome = ishom;
		// The join label shows only in home mode when both the project id and role id are
		// positive; for example mprojid 12 with mRoleID 0 hides it.
		if (dydata.mprojid > 0 && dydata.mRoleID > 0 && ishome) {
			joinTextView.setVisibility(View.VISIBLE);
		} else {
			joinTextView.setVisibility(View.GONE);
		}
		// Both the avatar display options and the avatar URI depend on the role id, so they are
		// recomputed for each bound entry.
		headoption = Util.getAvatarImgOptions(dydata.mRoleID);
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(dydata.mAvatorUrl, dydata.mRoleID), mAvatorImg, headoption);
		// A proveStatus of 0 shows the badge image over the avatar; any other value hides it.
		if (dydata.proveStatus == 0) {
			davImageView.setVisibility(View.VISIBLE);
		} else {
			davImageView.setVisibility(View.GONE);
		}
		// Shared by the avatar and the user name. Role 0 opens the owner page by project id, and
		// only in home mode. Roles 1, 2 and 5 pass the user id and name, role 6 passes only the
		// user id, and role 7 passes merid. Any other role does nothing.
		OnClickListener namevo = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (dydata.mRoleID) {
				case 0:
					if (ishome) {
						OwnerDetailActivity.showProjid(mContext, dydata.mprojid);
					}
					break;
				case 1:
					DesignerDetailActivity.show(mContext, dydata.mUID, dydata.mUserName);
					break;
				case 2:
					PMDetailActivity.show(mContext, dydata.mUID, dydata.mUserName);
					break;
				case 5:
					ServiceDetailActivity.show(mContext, dydata.mUID, dydata.mUserName);
					break;
				case 6:
					SupervisorDetailActivity.show(mContext, dydata.mUID);
					break;
				case 7:
					WebDetailActivity.show(mContext, dydata.merid);
					break;

				default:
					break;
				}

			}
		};
		mAvatorImg.setOnClickListener(namevo);

		// A positive followStatus shows add_care, and a click calls follow. Zero or below shows
		// add_cared, and a click calls unFollow. The success callbacks flip the value so the next
		// click picks the opposite request.
		if (dydata.followStatus > 0) {
			followButton.setBackground(getResources().getDrawable(R.drawable.add_care));
		} else {
			followButton.setBackground(getResources().getDrawable(R.drawable.add_cared));
		}
		followButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dydata.followStatus > 0) {
					follow(dydata.mprojid, followButton);
				} else {
					unFollow(dydata.mprojid, followButton);
				}
			}
		});

		// The evaluation block is filled only when assessFlag is zero or more. Each score is shown
		// as text and drawn on a five-part rating bar.
		if (dydata.assessFlag >= 0) {
			evaluateLayout.setVisibility(View.VISIBLE);
			evaluateTextView.setText(dydata.assessSay);
			evaluateTextView.setVisibility(View.VISIBLE);
			professionTextView.setText(dydata.scoreProf+"");
			serviceTextView.setText(dydata.scoreManner+"");
			jobTextView.setText(dydata.scoreActive+"");
			professionBar.setPartNum(5, dydata.scoreProf);
			serviceBar.setPartNum(5, dydata.scoreManner);
			jobBar.setPartNum(5, dydata.scoreActive);
		}
		mUserNameTv.setText(dydata.mUserName);
		mUserNameTv.setOnClickListener(namevo);
		// The role name is shown after a slash, next to the user name.
		mUserStatusTv.setText("/" + dydata.mRoleName);
		// An entry with a phase but an empty project name hides the follow button.
		if (dydata.mPhase != null && !dydata.mPhase.equals("") && dydata.mprojname.equals("")) {
			followButton.setVisibility(View.GONE);
		}
		// With no content the description is hidden. Otherwise the HTML becomes clickable spans,
		// and LinkMovementMethod is needed for those spans to receive taps.
		if (dydata.mContent == null || dydata.mContent.equals("")) {
			mCaseDescTv.setVisibility(View.GONE);
		} else {
			mCaseDescTv.setText(getClickableHtml(dydata.mContent));
			mCaseDescTv.setMovementMethod(LinkMovementMethod.getInstance());
			mCaseDescTv.setLinkTextColor(mContext.getResources().getColor(R.color.green_hui));
			// The tip label and flag are reset before the asynchronous line count, so the view is
			// measured in the collapsed state.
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

		// A favStatus of 0 shows the uncollected icon, and a click favorites; any other value
		// shows the collected icon, and a click unfavorites.
		if (dydata.favStatus == 0) {
			favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collect));
		} else {
			favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collected));
		}

		favoriteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dydata.favStatus == 0) {
					favoritDynal();
				} else {
					unfavoritDynal();
				}
			}
		});

		joinTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ishome) {
					OwnerDetailActivity.showProjid(mContext, dydata.mprojid);
				}
			}
		});

		// The delete action is offered only when the logged-in user's id equals the author's id.
		if (SearchPF.getInstance().getUserID() == dydata.mUID) {
			mDeleteTv.setVisibility(View.VISIBLE);
			mDeleteTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(dydata);
				}
			});
		} else {
			mDeleteTv.setVisibility(View.GONE);
		}

		// An empty or null image list clears the photo area, so a reused view does not keep the
		// previous entry's photos.
		if (dydata.mImages != null && dydata.mImages.size() > 0) {
			wrapImgView(mPhotoListLayout, dydata.mImages);
		} else {
			mPhotoListLayout.removeAllViews();
		}
		// The comment area is hidden only when the comment, like and gift counts are all zero; the
		// gift block below can show it again.
		if (dydata.mCommentCount == 0 && dydata.mAppraiseCount == 0 && dydata.bonusCount == 0) {
			mCommentRootLayout.setVisibility(View.GONE);
		} else {
			mCommentRootLayout.setVisibility(View.VISIBLE);
		}
		// 是否加精
		if (dydata.adv == 0) {
			// An adv value of 0 shows the featured marker.
			fineRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			fineRelativeLayout.setVisibility(View.GONE);
		}

		// ************添加标签
		if (dydata.cellId > 0 || dydata.cellId4proj > 0) {
			workLinearLayout.setVisibility(View.VISIBLE);

			if (dydata.cellId > 0 && dydata.cellId4proj <= 0) {
				workTextView.setText(dydata.cellName);
				workInfoTextView.setText("设计");
			} else if (dydata.cellId <= 0 && dydata.cellId4proj > 0) {
				pmTextView.setText(dydata.cellName4proj);
				pmInfoTextView.setText("施工");
			} else if (dydata.cellId > 0 && dydata.cellId4proj > 0) {

				if (dydata.cellId == dydata.cellId4proj) {
					workTextView.setText(dydata.cellName);
					workInfoTextView.setText("设计和施工");

				} else {
					workTextView.setText(dydata.cellName);
					workInfoTextView.setText("设计/");
					workTextView.setVisibility(View.VISIBLE);
					workInfoTextView.setVisibility(View.VISIBLE);
					pmTextView.setText(dydata.cellName4proj);
					pmInfoTextView.setText("施工");
				}
			}

			// Both tag listeners are set whenever any tag is shown. They read the ids when tapped
			// and open CellDetailActivity for that cell.
			workTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CellDetailActivity.show(mContext, dydata.cellId);
				}
			});
			pmTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CellDetailActivity.show(mContext, dydata.cellId4proj);
				}
			});
		}

		// 置顶
		if (dydata.top == 0) {
			// A top value of 0 shows the pinned icon.
			topImageView.setVisibility(View.VISIBLE);
		} else {
			topImageView.setVisibility(View.GONE);
		}
		// 点赞
		if (dydata.mAppraiseList != null && dydata.mAppraiseList.size() > 0) {
			// Names are joined with a ';' after each one, for example "Li;Wang;", which
			// addClickablePart then splits back to place one span per name.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < dydata.mAppraiseList.size(); i++) {
				sb.append(dydata.mAppraiseList.get(i).mUserName + ";");
			}
			mLikeListTv.setVisibility(View.VISIBLE);
			likeImg.setVisibility(View.VISIBLE);
			mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
			mLikeListTv.setText(addClickablePart(sb.toString(), dydata.mAppraiseList), TextView.BufferType.SPANNABLE);
		} else {
			mLikeListTv.setVisibility(View.GONE);
			likeImg.setVisibility(View.GONE);
		}
		// 打赏
		if (dydata.mGiftList != null && dydata.mGiftList.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < dydata.mGiftList.size(); i++) {
				GiftData giftData = dydata.mGiftList.get(i);
				sb.append(giftData.username + ";");
			}
			// Any gift forces the comment area visible, even if the counts checked above were all
			// zero.
			mCommentRootLayout.setVisibility(View.VISIBLE);
			mPayTextView.setVisibility(View.VISIBLE);
			giftImg.setVisibility(View.VISIBLE);
			mPayTextView.setMovementMethod(LinkMovementMethod.getInstance());
			mPayTextView.setText(addClickableGift(sb.toString(), dydata.mGiftList), TextView.BufferType.SPANNABLE);

		} else {
			mPayTextView.setVisibility(View.GONE);
			giftImg.setVisibility(View.GONE);
		}

		// 评论
		mCommentListLayout.removeAllViews();
		if (dydata.mCommentList != null && dydata.mCommentList.size() > 0) {
			// The divider is shown when likes or gifts appear above the comments. Otherwise its
			// visibility is left as it was.
			if (dydata.mAppraiseList != null && dydata.mAppraiseList.size() > 0) {
				divideTextView.setVisibility(View.VISIBLE);
			} else if (dydata.mGiftList != null && dydata.mGiftList.size() > 0) {
				divideTextView.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < dydata.mCommentList.size(); i++) {
				final CommentData comment = dydata.mCommentList.get(i);
				View commentContent = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, null);
				TextView contentTv = (TextView) commentContent.findViewById(R.id.comment_content_tv);
				// A long press clears isOnClick, so the next span click in any comment only resets
				// the flag instead of navigating or replying. It then offers to copy just the
				// comment text.
				contentTv.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						isOnClick = false;
						showCopyDialog(comment.mContent);
						return true;
					}
				});
				contentTv.setMovementMethod(LinkMovementMethod.getInstance());
				contentTv.setText(addClickableComment(comment, dydata.mID), TextView.BufferType.SPANNABLE);
				mCommentListLayout.addView(commentContent);
			}
		}

		// The three counters come from the entry's totals, not from the sizes of the lists shown
		// above.
		payNumTextView.setText(dydata.bonusCount + "");
		commentNumTextView.setText(dydata.mCommentCount + "");
		praiseNumTextView.setText(dydata.mAppraiseCount + "");
		// One listener serves all four action views, switching on view id. Pay, praise and comment
		// first require login, which redirects to the login screen if the user is not logged in.
		// Share works without login.
		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_live_play:
					// 打赏

					if (checkLogin()) {
						if (mListener != null) {
							mListener.payClick(dydata.mprojid, dydata.mID, dydata.mUID, dydata.mAvatorUrl, dydata.mUserName, currentItem);
						}
					}
					break;
				case R.id.tv_live_praise:
					// 点赞
					if (checkLogin()) {
						if (mListener != null) {
							mListener.likeClick(dydata, currentItem);
						}
					}
					break;
				case R.id.tv_live_comments:
					// 评论
					if (checkLogin()) {
						if (mListener != null) {
							// A top-level comment on the entry: uid 0, an empty reply name, and
							// true to mark it as not a reply.
							mListener.commentClick(dydata.mID, 0, "", true, currentItem);
						}
					}
					break;
				case R.id.tv_live_share:
					// 分享
					ShareUitl mShareUtil = new ShareUitl();
					if (dydata != null) {
						// The bundle keys and the datatype of 1 are what ShareUitl.shareDialog
						// receives for this entry.
						Bundle bundle = new Bundle();
						bundle.putString("cover", dydata.shareImage);
						bundle.putString("title", dydata.shareTitle);
						bundle.putString("desc", dydata.shareDigest);
						bundle.putInt("datatype", 1);
						bundle.putInt("dataid", dydata.mID);
						bundle.putString("url", dydata.shareUrl);
						mShareUtil.shareDialog(mContext, bundle);
					}
					break;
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
	

	public void closeCommentWindows() {
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {

		super.onCreateContextMenu(menu);
	}

	/**
	 * Shared by every comment span. When false, the next span click only sets it back to true; the
	 * comment long-press handler clears it.
	 */
	private boolean isOnClick = true;

	/**
	 * Builds "from[reply]to:content" with up to three clickable ranges. Example with "Ann", "Bo"
	 * and ":hi": the from span covers 0-3, the two-character reply word takes 3-5, the to span
	 * covers 5-7, and the content span covers 7-10.
	 */
	private SpannableStringBuilder addClickableComment(final CommentData commentData, final int dyID) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(commentData.mFromUserName);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				if (!isOnClick) {
					isOnClick = true;
				} else {

					// Role routing matches the header, except that role 0 opens the owner page by
					// user id instead of by project.
					switch (commentData.mFromRoleid) {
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
						ServiceDetailActivity.show(mContext, commentData.mFromUID, commentData.mFromUserName);
						break;
					case 6:
						SupervisorDetailActivity.show(mContext, commentData.mFromUID);
						break;
					case 7:
						WebDetailActivity.show(mContext, commentData.fromMerid);
						break;

					default:
						break;
					}
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(R.color.green_hui));
				ds.setUnderlineText(false);
			}
		}, 0, commentData.mFromUserName.length(), 0);

		// The reply target and its span are added only when mToUID is positive; otherwise the
		// colon follows the sender's name directly.
		if (commentData.mToUID > 0) {
			ssb.append("回复");
			int start = ssb.length();
			ssb.append(commentData.mToUserName);
			ssb.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					if (!isOnClick) {
						isOnClick = true;
					} else {
						switch (commentData.mToRoleid) {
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
							ServiceDetailActivity.show(mContext, commentData.mToUID, commentData.mToUserName);
							break;
						case 6:
							SupervisorDetailActivity.show(mContext, commentData.mToUID);
							break;
						case 7:
							WebDetailActivity.show(mContext, commentData.toMerid);
							break;
						default:
							break;
						}
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {

					super.updateDrawState(ds);
					ds.setColor(mContext.getResources().getColor(R.color.green_hui));
					ds.setUnderlineText(false);
				}
			}, start, ssb.length(), 0);
		}

		int start = ssb.length();
		ssb.append(":" + commentData.mContent);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				// Login is checked before the isOnClick flag. Tapping your own comment offers
				// deletion; tapping anyone else's starts a reply to its sender.
				if (checkLogin()) {
					if (!isOnClick) {
						isOnClick = true;
					} else {
						// 登录用户删除自己的动态评论 否则回复动态评论
						if (commentData.mFromUID == SearchPF.getInstance().getUserID()) {
							showDeleteCommentDialog(commentData, dyID);
						} else {
							if (mListener != null) {
								mListener.commentClick(dyID, commentData.mFromUID, commentData.mFromUserName, false, currentItem);
							}
						}
					}
				}

			}

			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);
				// The content is drawn dark and not underlined, unlike the green name spans.
				ds.setColor(getResources().getColor(R.color.aliwx_deep_black));
				ds.setUnderlineText(false);
			}
		}, start, ssb.length(), 0);

		return ssb;
	}

	/**
	 * The stored position is read only when a click happens, so it must be updated whenever the
	 * view is bound to another row.
	 */
	public void setCurrentItem(int item) {
		currentItem = item;
	}

	/**
	 * Confirming forwards the comment, the entry id and currentItem to the listener's
	 * deleteComment; cancel only closes the dialog.
	 */
	private void showDeleteCommentDialog(final CommentData data, final int dyID) {
		final CommonDialog dialog = new CommonDialog(mContext, "", 2);
		dialog.show();
		dialog.getContentTv().setText("你确定要删除这条评论吗？");

		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.deleteComment(data, dyID, currentItem);
				}
				dialog.dismiss();
			}
		});

		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Places one span per ';'-separated name. Span i opens the profile of userInfos.get(i), routed
	 * by mPositionnalStatus. split drops the trailing empty piece, so "Li;Wang;" gives two names
	 * with spans 0-2 and 3-7.
	 */
	private SpannableStringBuilder addClickablePart(String str, final ArrayList<UserInfoData> userInfos) {
		SpannableStringBuilder ssb = new SpannableStringBuilder("");
		ssb.append(str);
		String[] likeUsers = str.split(";");
		if (likeUsers.length > 0) {
			String name;
			int start;
			for (int i = 0; i < likeUsers.length; i++) {
				name = likeUsers[i];
				// indexOf finds the first match, so two equal names both get spans over the first
				// occurrence, while their list indices stay distinct.
				start = str.indexOf(name);
				final int position = i;
				ssb.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						UserInfoData data = userInfos.get(position);
						switch (data.mPositionnalStatus) {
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
							ServiceDetailActivity.show(mContext, data.mUserID, data.mUserName);
							break;
						case 6:
							SupervisorDetailActivity.show(mContext, data.mUserID);
							break;
						case 7:
							WebDetailActivity.show(mContext, data.merid);
							break;
						default:
							break;
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {

						super.updateDrawState(ds);
						ds.setColor(mContext.getResources().getColor(R.color.green_hui));
						ds.setUnderlineText(false);
					}
				}, start, start + name.length(), 0);
			}
		}

		return ssb;
	}

	/**
	 * Same span layout as addClickablePart, but for gift senders, routed by GiftData.roleId and
	 * uid.
	 */
	private SpannableStringBuilder addClickableGift(String str, final ArrayList<GiftData> giftDatas) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(str);
		String[] likeUsers = str.split(";");
		if (likeUsers.length > 0) {
			String name;
			int start;
			for (int i = 0; i < likeUsers.length; i++) {
				name = likeUsers[i];
				start = str.indexOf(name);
				final int position = i;
				ssb.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						GiftData data = giftDatas.get(position);
						switch (data.roleId) {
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
							ServiceDetailActivity.show(mContext, data.uid, data.username);
							break;
						case 6:
							SupervisorDetailActivity.show(mContext, data.uid);
							break;
						case 7:
							WebDetailActivity.show(mContext, data.merid);
							break;
						default:
							break;
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {

						super.updateDrawState(ds);
						ds.setColor(mContext.getResources().getColor(R.color.green_hui));
						ds.setUnderlineText(false);
					}
				}, start, start + name.length(), 0);
			}
		}

		return ssb;
	}

	/**
	 * A stored user id of zero or less counts as logged out: it opens LoginActivity and returns
	 * false. The local flag shadows the field of the same name and leaves it unchanged.
	 */
	private boolean checkLogin() {
		boolean flag = false;
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(mContext, LoginActivity.class, false, null);
		} else {
			flag = true;
		}
		return flag;
	}

	public void setCommentListener(ClickListener.CommentClickListener listener) {
		mListener = listener;
	}

	/*** 初始化Image View **/
	private void wrapImgView(LinearLayout picRootLayout, ArrayList<ImageMutiData> pics) {
		// A first item with mediaType 1 replaces the area with a single video view built from that
		// item's two URLs; any further items are not shown.
		if(pics.get(0).mediaType==1){
			picRootLayout.removeAllViews();
			HVideoView hVideoView = new HVideoView(mContext);
			hVideoView.initView(pics.get(0).mImageUrl, pics.get(0).mDetailImageUrl);
			picRootLayout.addView(hVideoView);
		}else{
		// Grid path: each row holds three photos, so for example 7 photos need 7/3 + 1 = 3 rows.
		int currentLineNum = picRootLayout.getChildCount();
		int picLength = pics.size();
		int picLines = picLength / 3 + (picLength % 3 > 0 ? 1 : 0);// 每行最多3张照片
		// The holder lives in the layout's tag, so rows and ImageViews built for earlier entries
		// are reused when this view is bound again.
		ImageViewHolder holder = (ImageViewHolder) picRootLayout.getTag();
		if (holder == null) {
			holder = new ImageViewHolder();
			picRootLayout.setTag(holder);
			holder.mImageList = new ArrayList<ImageView>();
			holder.mLayoutList = new ArrayList<LinearLayout>();
		}
		picRootLayout.removeAllViews();
		createImageList(picLength, picLines, holder);
		for (int i = 0; i < holder.mLayoutList.size(); i++) {
			picRootLayout.addView(holder.mLayoutList.get(i));
		}
		setImageData(pics, holder);
	  }	
	}

	/**
	 * Every cached ImageView is first made INVISIBLE rather than GONE, so a partly filled row
	 * keeps its cell spacing. Each shown image is then loaded and given a click listener.
	 */
	private void setImageData(final ArrayList<ImageMutiData> pics, final ImageViewHolder holder) {
		int i = 0;
		for (i = 0; i < holder.mImageList.size(); i++) {
			holder.mImageList.get(i).setVisibility(View.INVISIBLE);
		}

		// The detail URLs are collected into one list shared by every click listener, so the
		// big-photo screen opens on the tapped index and can page through all the others.
		final ArrayList<String> urls = new ArrayList<String>();
		if (pics.size() > 1) {
			for (i = 0; i < pics.size(); i++) {
				holder.mImageList.get(i).setVisibility(View.VISIBLE);
				holder.mImageList.get(i).setLayoutParams(getMutiImgsLP());
				urls.add(pics.get(i).mDetailImageUrl);
				ImageLoader.getInstance().displayImage(Util.getUriOfImg(pics.get(i).mImageUrl), holder.mImageList.get(i), options);
				final int position = i;
				holder.mImageList.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.imgClick();
						PhotoBigActivity.show(mContext, urls, position);
					}
				});
			}
		} else {
			// A single photo is drawn larger: 1.7 times the cell width, for example 340 * 17 / 10
			// = 578px square.
			holder.mImageList.get(0).setVisibility(View.VISIBLE);
			holder.mImageList.get(0).setLayoutParams(getSingleImgLp());
			urls.add(pics.get(0).mDetailImageUrl);
			ImageLoader.getInstance().displayImage(Util.getUriOfImg(pics.get(0).mImageUrl), holder.mImageList.get(0), options);

			holder.mImageList.get(0).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.imgClick();
					PhotoBigActivity.show(mContext, urls, 0);
				}
			});
		}

	}

	

	private LinearLayout.LayoutParams getMutiImgsLP() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, mWidth);

		return lp;
	}

	private LinearLayout.LayoutParams getSingleImgLp() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth * 17 / 10, mWidth * 17 / 10);
		return lp;
	}

	/**
	 * Adds rows until there are linesCount of them, or keeps only the first linesCount. mImageList
	 * is never trimmed, and each new row appends three views, so image i always sits in row i / 3.
	 * For example, going from 1 row to 3 rows adds 2 rows and grows mImageList from 3 to 9.
	 */
	private void createImageList(int picCount, int linesCount, ImageViewHolder holder) {
		int layoutCount = holder.mLayoutList.size();
		if (linesCount > layoutCount) {
			for (int i = 0; i < linesCount - layoutCount; i++) {
				holder.mLayoutList.add(onlyCreateOneLineView(holder.mImageList));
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
	 * Inflates one three-slot row and appends its images in left-to-right order, which is the
	 * order setImageData relies on.
	 */
	private LinearLayout onlyCreateOneLineView(ArrayList<ImageView> list) {
		LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.life_oneline_img, null);
		ImageView imgOne = (ImageView) root.findViewById(R.id.img_1);
		ImageView imgTwo = (ImageView) root.findViewById(R.id.img_2);
		ImageView imgThree = (ImageView) root.findViewById(R.id.img_3);
		list.add(imgOne);
		list.add(imgTwo);
		list.add(imgThree);
		return root;
	}

	/**
	 * Hides the avatar frame, the user name and the role label.
	 */
	public void setHeadGone() {
		mheadFrameLayout.setVisibility(View.GONE);
		mUserNameTv.setVisibility(View.GONE);
		mUserStatusTv.setVisibility(View.GONE);
	}

	public void getFromCase(DynalItemData data) {
		if (data.mprojid > 0) {
		}
	}

	/**
	 * Cached grid state stored as the photo layout's tag: the current row layouts, plus every
	 * ImageView ever created, in order.
	 */
	class ImageViewHolder {
		ArrayList<ImageView> mImageList;
		ArrayList<LinearLayout> mLayoutList;
	}

	/**
	 * Sends the unfollow request after a login check. Only success changes anything: it switches
	 * the drawable and sets followStatus to 1, so the next click follows again. Failures and
	 * errors leave the button as it is. The parameter shadows the field of the same name.
	 */
	private void unFollow(int projid, final Button followButton) {
		if (checkLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			params.put("projid", "" + projid);
			HttpDataManager.getInstance().unFollowProj(params, new NetDataResult() {

				@Override
				public void start() {
				}

				@Override
				public void success(NetReponseData data, JSONObject jo) {
					followButton.setBackground(getResources().getDrawable(R.drawable.add_care));
					dydata.followStatus = 1;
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

	public void setFollowButtonGone() {
		followButton.setVisibility(View.GONE);
	}

	public void setFavoritButtonGone() {
		favoriteButton.setVisibility(View.GONE);
	}

	public void setFavoritButtonVisible() {
		favoriteButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirror of unFollow: on success it shows add_cared and sets followStatus to 0, so the next
	 * click unfollows.
	 */
	private void follow(int projid, final Button followButton) {
		if (checkLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			params.put("projid", "" + projid);
			HttpDataManager.getInstance().FollowProj(params, new NetDataResult() {

				@Override
				public void start() {
				}

				@Override
				public void success(NetReponseData data, JSONObject jo) {
					followButton.setBackground(getResources().getDrawable(R.drawable.add_cared));
					dydata.followStatus = 0;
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
	 * Favorites the bound entry by its id. On success it switches the icon, sets favStatus to 1 so
	 * the next click unfavorites, and shows a toast.
	 */
	private void favoritDynal() {
		if (checkLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			params.put("dyid", "" + dydata.mID);
			HttpDataManager.getInstance().FavoriteDynamic(params, new NetDataResult() {

				@Override
				public void start() {
				}

				@Override
				public void success(NetReponseData data, JSONObject jo) {
					favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collected));
					dydata.favStatus = 1;
					Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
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
	 * Reverses favoritDynal. On success it sets favStatus back to 0 and restores the uncollected
	 * icon.
	 */
	private void unfavoritDynal() {
		if (checkLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			params.put("dyid", "" + dydata.mID);
			HttpDataManager.getInstance().UnFavoriteDynamic(params, new NetDataResult() {

				@Override
				public void start() {

				}

				@Override
				public void success(NetReponseData data, JSONObject jo) {
					favoriteButton.setBackground(getResources().getDrawable(R.drawable.live_collect));
					dydata.favStatus = 0;
					Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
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

	/** 提示文字重置为全文 */
	private void initFlag() {
		// The flag is reset only when the label differs, which happens when this view is reused
		// after an expansion.
		String tip = tipTextView.getText().toString();
		if (!"全文".equals(tip)) {
			tipTextView.setText("全文");
			flag = true;
		}
	}

	/**
	 * Acts only when the text is longer than initLines. For example, with lineNum 14 the first tap
	 * shows all 14 lines and the second tap limits it to 10 again.
	 */
	private void tipTextViewOnClick() {
		if (lineNum > initLines) {

			if (flag == true) {
				tipTextView.setText("收起");
				flag = false;
				mCaseDescTv.setMaxLines(lineNum);
			} else if (flag == false) {
				tipTextView.setText("全文");
				flag = true;
				mCaseDescTv.setMaxLines(initLines);
			}
		}
	}

	/**
	 * Posting defers the count until after layout, because getLineCount returns 0 while the
	 * TextView has no layout yet.
	 */
	private void getLineNum() {
		mCaseDescTv.post(new Runnable() {
			public void run() {
				lineNum = mCaseDescTv.getLineCount();
				initMyTextView();
			}
		});
	}

	// 判断TextView的行数，并设初始值
	private void initMyTextView() {
		// Longer text shows the tip and collapses the text to initLines; shorter text hides the
		// tip.
		if (lineNum > initLines) {
			if (tipTextView.getVisibility() != View.VISIBLE) {
				tipTextView.setVisibility(View.VISIBLE);
			}
			mCaseDescTv.setMaxLines(initLines);
		} else if (lineNum <= initLines && tipTextView.getVisibility() != View.GONE) {
			tipTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses the HTML and places a NoLineClickSpan over each URLSpan's range with the same flags,
	 * leaving the original URLSpan in place.
	 */
	private CharSequence getClickableHtml(String html) {
		Spanned spannedHtml = Html.fromHtml(html);
		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
		for (URLSpan span : urls) {
			setLinkClickable(clickableHtmlBuilder, span);
		}
		return clickableHtmlBuilder;

	}

	/**
	 * Copying the start, end and flags makes the new span cover exactly the link text that
	 * Html.fromHtml produced.
	 */
	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		NoLineClickSpan clickableSpan = new NoLineClickSpan(urlSpan);

		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	/**
	 * Link span drawn green without underline. Its onClick routes by substring: the custom user,
	 * subject, guide and merprom forms first, then any URL containing http, and everything else
	 * goes to an ACTION_VIEW intent.
	 */
	private class NoLineClickSpan extends ClickableSpan {

		URLSpan urlSpan;

		public NoLineClickSpan(URLSpan urlSpan) {
			this.urlSpan = urlSpan;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(mContext.getResources().getColor(R.color.green_hui));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {

			String url = urlSpan.getURL();
			if (url.contains("mividor://user")) {
				// A handled click clears onclick; it is set again when the window regains focus.
				if (onclick) {
					onclick = false;
					// The uid lies between "user/" and the last slash, and the role follows that
					// slash. For example "…user/42/1" gives uid 42 and role 1, which opens the
					// designer page. Non-numeric segments make parseInt throw
					// NumberFormatException.
					int uid = Integer.parseInt(url.substring(url.indexOf("user/") + 5, url.lastIndexOf("/")));
					int roleId = Integer.parseInt(url.substring(url.lastIndexOf("/") + 1, url.length()));
					switch (roleId) {
					case 0:
						OwnerDetailActivity.showOwnerid(mContext,uid);
						break;
					case 1:
						DesignerDetailActivity.show(mContext, uid, "");
						break;
					case 2:
						PMDetailActivity.show(mContext, uid, "");
						break;
					case 5:
						ServiceDetailActivity.show(mContext, uid, "");
						break;
					case 6:
						SupervisorDetailActivity.show(mContext, uid);
						break;
					case 7:
						WebDetailActivity.show(mContext, uid);
						break;
					default:
						break;
					}
					}else {
						onclick = true;
					}
			} else if (url.contains("mividor://subject")) {
				if (onclick) {
					onclick = false;
					// The topic id is everything after "subject/".
					int subId = Integer.parseInt(url.substring(url.indexOf("subject/") + 8, url.length()));
					TopicDetailActivity.show(mContext, subId);
					}else {
						onclick = true;
					}
			} else if (url.contains("mividor://guide")) {
				if (onclick) {
					onclick = false;
					// The guide id is everything after "guide/", and the guide is opened with a
					// fixed type of 3.
					int id = Integer.parseInt(url.substring(url.indexOf("guide/") + 6, url.length()));
					GuideDetailActivity.show(mContext, id, 3);
						}else {
							onclick = true;
						}
			} else if (url.contains("mividor://merprom")) {
				if (onclick) {
					onclick = false;
					// The first segment is the data type and the last is the id. For example
					// "…merprom/2/88" opens id 88 with type 2 + 1 = 3.
					int datatype = Integer.parseInt(url.substring(url.indexOf("merprom/") + 8, url.lastIndexOf("/")));
					int dataid = Integer.parseInt(url.substring(url.lastIndexOf("/") + 1, url.length()));
					WebDetailActivity.show(mContext, dataid, datatype + 1);
					} else{
							onclick = true;
						}
			} else if (url.contains("http")) {
				if (onclick) {
					onclick = false;
					// Web links open in the in-app web screen with a blank title.
					WebDetailActivity.show(mContext, " ", url);
				} else {
					onclick = true;
				}
			} else {
				// This fallback ignores the onclick toggle and launches a system ACTION_VIEW
				// intent for the parsed URI.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				getContext().startActivity(intent);
			}
		}
	}

	/**
	 * Click toggle shared by every link span in the description, read and flipped in
	 * NoLineClickSpan.onClick, and set again when the window regains focus.
	 */
	private boolean onclick = true;

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Focus returns after an activity opened by a link closes, so links navigate again on the
		// next tap.
		if (hasWindowFocus) {
			onclick = true;
		}
	}


}
