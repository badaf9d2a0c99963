/*
 * Shows one designer's profile page: a header with avatar, rating, fees and follow and message
 * buttons sits above a single ListView whose adapter switches between three tabs, which are
 * reputation comments (1), dynamic posts (2) and works (3). onActivityCreate reads the designer ID
 * from the launch bundle and builds the views, then getNetData loads the detail. Its success fills
 * the header, attaches it to the list once and shows tab 2. Each tab keeps its own list, adapter
 * and 1-based page counter; these are created on first selection and advanced by the
 * SwipyRefreshLayout pull handler. Like, comment and delete actions on dynamic posts go through
 * HttpDataManager, and most of them reload the first page of posts afterwards.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.CommentAdapter;
import com.cs.huidecoration.adapter.DynalAdapter;
import com.cs.huidecoration.adapter.UiCaseListAdapter;
import com.cs.huidecoration.data.CaseData;
import com.cs.huidecoration.data.CaseListData;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.DesignDetailData;
import com.cs.huidecoration.data.DynalItemData;
import com.cs.huidecoration.data.DynalListData;
import com.cs.huidecoration.data.KoubeiCommentData;
import com.cs.huidecoration.data.KoubeiCommentDetailData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.cs.huidecoration.sample.LoginSampleHelper;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.CommonDialogEditView;
import com.cs.huidecoration.widget.HSubTabSelectLayout;
import com.cs.huidecoration.widget.HUGCItemView;
import com.cs.huidecoration.widget.HUserInfoHoritalItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements the refresh listener so that pulls on the single SwipyRefreshLayout are routed, by
 * mCurrentPosition, to whichever tab is showing.
 */
public class DesignerDetailActivity extends TemplateRootActivity implements
		SwipyRefreshLayout.OnRefreshListener {

	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ListView mListView;
	/**
	 * Header inflated from ui_koubei_head_layout that holds the user info, the tab bar and the
	 * reputation summary; it is added to mListView only after the first detail load succeeds, so
	 * every view inside it stays off-screen until then.
	 */
	private LinearLayout mHeadLayout;
	private HUserInfoHoritalItemView mUserInfoView;
	private LinearLayout mKoubeiLayout;
	private HSubTabSelectLayout mSubTabSelectLayout;

	private LinearLayout mCommentHeadLayout;

	/**
	 * Read from the launch bundle's uid key and left at 0 when the activity starts without extras;
	 * it is sent as designerid in every list request and is also the follow, chat and
	 * phone-statistics target.
	 */
	private int mDesignerID;
	/**
	 * Name from the launch bundle; the share text and the resume page title use this value rather
	 * than the name loaded from the server.
	 */
	private String mDesignerName;
	/**
	 * Null until getNetData succeeds; handlers that read it either check for null or live inside
	 * the header, which only joins the list after that success.
	 */
	private DesignDetailData mDesignerDetailData;

	private UiCaseListAdapter mUiCaseAdapter;
	/**
	 * Backing lists are created once and handed to the adapters, so request callbacks change these
	 * lists in place and then notify the adapter.
	 */
	private ArrayList<CaseData> mUiCaseListData = new ArrayList<>();

	private ArrayList<KoubeiCommentData> mCommentListData = new ArrayList<>();

	private CommentAdapter mCommentAdapter;

	private TextView mType1TitleTv;
	private TextView mType2TitleTv;
	private TextView mType3TitleTv;

	private TextView mType1NumTv;
	private TextView mType2NumTv;
	private TextView mType3NumTv;

	private TextView mType1LevelTv;
	private TextView mType2LevelTv;
	private TextView mType3LevelTv;

	private TextView mType1LevelNum;
	private TextView mType2LevelNum;
	private TextView mType3LevelNum;

	private ImageView mType1LevelArraw;
	private ImageView mType2LevelArraw;
	private ImageView mType3LevelArraw;

	private TextView mCommentNumTv;
	private LinearLayout mUserOtherInfoLayout;

	private TextView mSubsribeTv;

	private ImageView mCallPhoneImg;
	private ImageView mFollowImg;
	private ImageView mLetterImg;

	/**
	 * Selected tab: 1 is reputation comments, 2 is dynamics and 3 is works. It starts at 2 because
	 * the first successful detail load calls setAdapter(2).
	 */
	private int mCurrentPosition = 2;
	/**
	 * Each offset is the 1-based page index to request next for its tab; it advances only after a
	 * page with a non-null list arrives, and a top refresh resets it to 1.
	 */
	private int mCommentOffset = 1;
	private int mWorkOffset = 1;
	private DisplayImageOptions headOptions;

	private ArrayList<DynalItemData> mDynalListData = new ArrayList<>();
	private int mDynalOffset = 1;

	/**
	 * Callbacks from the dynamic item views, each routing a user action on one post to the
	 * matching request method below.
	 */
	private HUGCItemView.CommentClickListener mCommentListener = new HUGCItemView.CommentClickListener() {

		@Override
		public void likeClick(DynalItemData data) {
			appraiseDynamic(data.mID);
		}

		@Override
		public void deleteClick(DynalItemData data) {
			deleteDynal(data);
		}

		@Override
		public void deleteComment(CommentData data) {
			deleteDynalComment(data);
		}

		@Override
		public void commentClick(final int dynalID, final int toUserID,
				final String toUserName, final boolean isMyself) {
			mCommentInputView.setVisibility(View.VISIBLE);

			// An empty recipient name means a comment on the post itself; otherwise the hint reads
			// as a reply from the logged-in user to that name.
			if (TextUtils.isEmpty(toUserName)) {
				mCommentInputView.setHint("说点什么吧");
			} else {
				mCommentInputView.setHint(SearchPF.getInstance()
						.getLoginUserName()
						+ "回复"
						+ toUserName
						+ ":");
			}

			mCommentInputView.setTitle("发表评论");
			// The input view is shared by every post, so a new interface is installed on each
			// click; its OK callback then captures this click's dynalID and toUserID.
			mCommentInputView
					.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {

						@Override
						public void oKClick() {
							// The view is hidden before sending, and the text is read afterwards;
							// comment() itself stops empty text with a toast.
							mCommentInputView.setViewGone();

							comment(toUserID,
									mCommentInputView.getEditString(), dynalID);
						}

						@Override
						public void editTextChange(String arg0) {

						}

						@Override
						public void CancleClick() {

						}
					});
		}

		@Override
		public void imgClick() {

		}

		@Override
		public void payClick(int _dynalID, int _toUserID, String _toUserName) {
			// Tipping oneself is refused by comparing the post's target user with the logged-in
			// user ID before opening the gift screen.
			if (_toUserID == SearchPF.getInstance().getUserID()) {
				Toast.makeText(DesignerDetailActivity.this, "不能对自己打赏",
						Toast.LENGTH_SHORT).show();
				return;
			}

			BuyGiftsActivity.show(DesignerDetailActivity.this, _toUserID,
					_toUserName, -1, _dynalID);
		}
	};

	private CommonDialogEditView mCommentInputView;

	/**
	 * Deletes one post. On success the item is removed from the local list by
	 * ArrayList.remove(Object), which matches by equals, and the adapter is redrawn without a
	 * refetch, so the paging state is kept.
	 */
	private void deleteDynal(final DynalItemData dynalData) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("dyid", dynalData.mID + "");

		HttpDataManager.getInstance().deleteDynal(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject originData) {
						Toast.makeText(DesignerDetailActivity.this, "删除成功",
								Toast.LENGTH_SHORT).show();

						mDynalListData.remove(dynalData);
						mDynalAdapter.notifyDataSetChanged();
					}

					@Override
					public void start() {

					}

					// Network failures show the shared net_error string, while server-side errors
					// show the message text the server returned; the other request callbacks in
					// this class follow the same pattern.
					@Override
					public void failed(int code) {
						Toast.makeText(DesignerDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String code, NetReponseErrorData errorData) {
						Toast.makeText(DesignerDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
					}
				});

	}

	private void appraiseDynamic(int dyID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("dyId", dyID + "");

		HttpDataManager.getInstance().appraiseDesignerDynamic(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject originData) {
						Toast.makeText(DesignerDetailActivity.this, "点赞成功",
								Toast.LENGTH_SHORT).show();

						// After a like the posts reload from page 1, and that success clears
						// mDynalListData and refills it with the first page only. If three pages
						// were shown, the list drops back to one and mDynalOffset becomes 2.
						mDynalOffset = 1;
						getDynalNetData();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						Toast.makeText(DesignerDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String code, NetReponseErrorData errorData) {
						Toast.makeText(DesignerDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Posts a comment or reply on a dynamic post. Empty content is stopped here with a toast and
	 * no request is sent; on success the same page-1 reload as after a like makes the new comment
	 * appear.
	 */
	private void comment(int toUserId, String content, int dynalID) {
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID() + "");
			params.put("targetUid", "" + toUserId);
			params.put("dyId", "" + dynalID);
			params.put("msgtxt", content);

			HttpDataManager.getInstance().commentDesigner(params,
					new NetDataResult() {

						@Override
						public void success(NetReponseData data, JSONObject originData) {
							Toast.makeText(DesignerDetailActivity.this, "评论成功",
									Toast.LENGTH_SHORT).show();

							mDynalOffset = 1;
							getDynalNetData();
						}

						@Override
						public void start() {

						}

						@Override
						public void failed(int code) {
							Toast.makeText(DesignerDetailActivity.this,
									getString(com.talmevan.common.R.string.net_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void error(String code, NetReponseErrorData errorData) {
							Toast.makeText(DesignerDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hands the activity's current intent, as returned by getIntent(), to the share helper's
		// Sina response hook.
		mShareUtil.setSinaIntentResponse(getIntent());
	}

	private DynalAdapter mDynalAdapter;

	/**
	 * Deletes one comment under a post by its ID, then reloads dynamics from page 1 to show the
	 * post without it; nothing is removed locally.
	 */
	private void deleteDynalComment(CommentData data) {

		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("commid", data.mID + "");

		HttpDataManager.getInstance().deleteComment(indata,
				new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject originData) {
						mDynalOffset = 1;
						getDynalNetData();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						Toast.makeText(DesignerDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String code, NetReponseErrorData errorData) {
						Toast.makeText(DesignerDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Loads the designer detail into a fresh DesignDetailData. It runs at creation and again on a
	 * top refresh of the dynamics tab, and isStart tells the two cases apart.
	 */
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("designerid", mDesignerID);
		params.put("uid", SearchPF.getInstance().getUserID());

		HttpDataManager.getInstance().getDesignerDetail(params,
				new DesignDetailData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject originData) {
						mDesignerDetailData = (DesignDetailData) data;

						DesignerDetailActivity.this
								.setMiddleTitle("设计师-"
										+ mDesignerDetailData.mUserName);

						wrapHeadViewData();

						// On the first load the header is attached. On later refreshes it is
						// already attached, so only the spinner is stopped. setAdapter(2) then
						// shows dynamics; after a refresh mDynalAdapter is null, so a new adapter
						// is built and page 1 is fetched.
						if (isStart) {
							mListView.addHeaderView(mHeadLayout);
						} else {
							mSwipyRefreshLayout.setRefreshing(false);
						}
						setAdapter(2);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						mSwipyRefreshLayout.setRefreshing(false);
						// After a refresh has dropped mDynalAdapter, the dynamics list is rebuilt
						// even though the detail failed, so the tab still gets an adapter. While
						// isStart is true this branch is skipped.
						if (!isStart && mDynalAdapter == null) {
							setAdapter(2);
						}
					}

					@Override
					public void error(String code, NetReponseErrorData errorData) {
						mSwipyRefreshLayout.setRefreshing(false);
						if (!isStart && mDynalAdapter == null) {
							setAdapter(2);
						}
					}
				});
	}

	/**
	 * Fills the reputation summary from page 1 of the comments: the comment count, three scores
	 * and, for each score, a delta against the average. The three blocks below differ only in
	 * which fields and views they use.
	 */
	private void wrapCommentHeadViewData(KoubeiCommentDetailData data) {
		mCommentNumTv.setText(data.mCommentCount + "");

		mType1NumTv.setText(data.mScoreProf + "");
		mType2NumTv.setText(data.mScoreManner + "");
		mType3NumTv.setText(data.mScoreActive + "");

		if (data.mScoreProfDeta == 0) {
			mType1LevelTv.setText("与平均持平");
			mType1LevelNum.setVisibility(View.GONE);
			mType1LevelArraw.setVisibility(View.GONE);
		} else {
			// A non-zero delta is shown as a whole percent truncated by the int cast: 0.125 gives
			// 12%↑, and -0.05 becomes 5 with ↓ in green_hui; a zero delta hides both the percent
			// and the arrow.
			if (data.mScoreProfDeta > 0) {
				mType1LevelTv.setText("高于平均");
				mType1LevelNum.setVisibility(View.VISIBLE);
				mType1LevelNum.setText((int) (data.mScoreProfDeta * 100) + "%↑");
				mType1LevelArraw.setVisibility(View.VISIBLE);
			} else {
				mType1LevelTv.setText("低于平均");
				mType1LevelNum.setVisibility(View.VISIBLE);
				mType1LevelNum.setText((int) (data.mScoreProfDeta * (-100))
						+ "%↓");
				mType1LevelNum.setTextColor(getResources().getColor(
						com.talmevan.common.R.color.green_hui));
				mType1LevelArraw.setVisibility(View.VISIBLE);
			}
		}
		if (data.mScoreMannerDeta == 0) {
			mType2LevelTv.setText("与平均持平");
			mType2LevelNum.setVisibility(View.GONE);
			mType2LevelArraw.setVisibility(View.GONE);
		} else {
			if (data.mScoreMannerDeta > 0) {
				mType2LevelTv.setText("高于平均");
				mType2LevelNum.setVisibility(View.VISIBLE);
				mType2LevelNum.setText((int) (data.mScoreMannerDeta * 100)
						+ "%↑");
				mType2LevelArraw.setVisibility(View.VISIBLE);
			} else {
				mType2LevelTv.setText("低于平均");
				mType2LevelNum.setVisibility(View.VISIBLE);
				mType2LevelNum.setText((int) (data.mScoreMannerDeta * (-100))
						+ "%↓");
				mType2LevelNum.setTextColor(getResources().getColor(
						com.talmevan.common.R.color.green_hui));
				mType2LevelArraw.setVisibility(View.VISIBLE);
			}
		}

		if (data.mScoreActiveDeta == 0) {
			mType3LevelTv.setText("与平均持平");
			mType3LevelNum.setVisibility(View.GONE);
			mType3LevelArraw.setVisibility(View.GONE);
		} else {
			if (data.mScoreActiveDeta > 0) {
				mType3LevelTv.setText("高于平均");
				mType3LevelNum.setVisibility(View.VISIBLE);
				mType3LevelNum.setText((int) (data.mScoreActiveDeta * 100)
						+ "%↑");
				mType3LevelArraw.setVisibility(View.VISIBLE);
			} else {
				mType3LevelTv.setText("低于平均");
				mType3LevelNum.setVisibility(View.VISIBLE);
				mType3LevelNum.setText((int) (data.mScoreActiveDeta * (-100))
						+ "%↓");
				mType3LevelNum.setTextColor(getResources().getColor(
						com.talmevan.common.R.color.green_hui));
				mType3LevelArraw.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills the header from mDesignerDetailData. It is called after every successful detail load,
	 * so the rows are rebuilt rather than appended.
	 */
	private void wrapHeadViewData() {
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mDesignerDetailData.mAvatorUrl, 0),
				mUserInfoView.mAvatorImg, headOptions);

		mUserInfoView.mUserNameTv.setText(mDesignerDetailData.mUserName);

		mUserInfoView.mUserStatusTv.setText("设计师");

		mUserInfoView.mRatingBar.setPartNum(5, mDesignerDetailData.mTotleScore);

		mUserInfoView.mStatusImg.setImageResource(R.drawable.ui_gray_bg_big);

		mUserInfoView.mSubscribeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SubsribeActivity.show(DesignerDetailActivity.this, 1, 0,
						mDesignerDetailData.mUserID, 0);
			}
		});

		// Cleared first so that a refresh does not stack a second pair of info rows under the
		// first pair.
		mUserOtherInfoLayout.removeAllViews();

		View viewOne = getLayoutInflater().inflate(
				R.layout.user_other_info_layout, null);

		TextView viewOneLeft = (TextView) viewOne.findViewById(R.id.left_tv);
		TextView viewOneRight = (TextView) viewOne.findViewById(R.id.right_tv);

		// The fee range shows only when both bounds are positive, so 100 and 300 give 100-300 per
		// square metre; a zero on either side shows the unfilled text instead.
		if (mDesignerDetailData.mFeeLow > 0 && mDesignerDetailData.mFeeHigh > 0) {
			viewOneLeft.setText("设计费:" + mDesignerDetailData.mFeeLow + "-"
					+ mDesignerDetailData.mFeeHigh + "元/㎡");
		} else {
			viewOneLeft.setText("设计费:" + "未填");
		}

		viewOneRight.setText("风格:" + mDesignerDetailData.mDecoStyle);
		mUserOtherInfoLayout.addView(viewOne);

		View viewTwo = getLayoutInflater().inflate(
				R.layout.user_other_info_layout, null);

		TextView viewTwoLeft = (TextView) viewTwo.findViewById(R.id.left_tv);
		TextView viewTwoRight = (TextView) viewTwo.findViewById(R.id.right_tv);

		TextView viewResume = (TextView) viewTwo.findViewById(R.id.tv_resume);

		viewTwoLeft.setText("经验:" + mDesignerDetailData.mExpYear + "年设计经验");
		viewTwoRight.setText("案例数:" + mDesignerDetailData.mCaseCount);

		String mResume = mDesignerDetailData.mResume;

		viewResume.setVisibility(View.VISIBLE);
		viewResume.setText(mResume);

		mUserOtherInfoLayout.addView(viewTwo);

		// Tapping the resume line opens the full text on its own page, titled with the name from
		// the launch bundle.
		viewResume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonalProfileActivity.show(DesignerDetailActivity.this,
						"设计师-" + mDesignerName, mDesignerDetailData.mResume);
			}
		});

		// Only the works tab label carries a count, taken from mWorkCount.
		mSubTabSelectLayout.setTabText("口碑", "动态", "作品"
				+ mDesignerDetailData.mWorkCount);

		mCommentNumTv.setText(mDesignerDetailData.mCommentCount + "");

		// A mFollowStatus of 0 means the current user already follows this designer; the follow
		// click handler and follow()/unFollow() use the same meaning.
		if (mDesignerDetailData.mFollowStatus == 0) {
			mFollowImg.setImageResource(R.drawable.followed_white);
		} else {
			mFollowImg.setImageResource(R.drawable.follow_green);
		}
	}

	/**
	 * Launch helper. userName must be non-null because equals is called on it, and an empty name
	 * also clears the stored target and tid in SearchPF before the redirect.
	 */
	public static void show(Context context, int userID, String userName) {

		if (userName.equals("")) {
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		}

		Bundle bundle = new Bundle();
		bundle.putInt("uid", userID);
		bundle.putString("userName", userName);

		IntentUtil.redirect(context, DesignerDetailActivity.class, false,
				bundle);
	}

	/**
	 * Reads the designer ID and name from the launch extras and prepares the avatar image options;
	 * without extras the ID stays 0 and the title is blank.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mDesignerID = bundle.getInt("uid");
			mDesignerName = bundle.getString("userName");

			setMiddleTitle("设计师-" + mDesignerName);
		} else {
			setMiddleTitle("");
		}

		headOptions = Util.getAvatarImgOptions(0);
	}

	/**
	 * Share helper used by the title-bar share button; it also receives activity results and new
	 * intents from this screen.
	 */
	private ShareUitl mShareUtil = new ShareUitl();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Share flows started from this screen return their results here, so the results are
		// forwarded to the share helper.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Order matters here. The layout must be set before findViews looks up views, and
	 * findCommentHeadView must create the header views before getNetData's success writes to them,
	 * so the request starts last.
	 */
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		this.setMainLayout(R.layout.activity_designer_detail);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		initData();

		findViews();
		findCommentHeadView();

		getNetData();
	}

	/**
	 * Stays true until the first top refresh of the dynamics tab; getNetData reads it so the
	 * header is added only on the first successful load, and nothing sets it back to true.
	 */
	private boolean isStart = true;

	/**
	 * Looks up the activity-level views and wires the share, call, subscribe and refresh handlers;
	 * the header views are built separately in findCommentHeadView.
	 */
	private void findViews() {

		// The share entry reads the loaded detail data, so it does nothing until the detail
		// request has succeeded.
		setRightImage(R.drawable.share_icon, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (mDesignerDetailData == null) {
					return;
				}

				String s = SearchPF.getInstance().getLoginUserName();

				Bundle bundle = new Bundle();
				bundle.putInt("id", 1);
				bundle.putString("cover", mDesignerDetailData.mAvatorUrl);
				bundle.putString("desc", s + "分享了" +mDesignerName
						+ "的装修设计理念、口碑评价，还有最新动态哦");
				bundle.putString("title", mDesignerName + "设计师");
				bundle.putInt("type", 0);
				bundle.putInt("targetid", mDesignerID);

				// The share link embeds mDesignerID as its uid query value; the other bundle keys
				// are read by the share helper.
				bundle.putString("url", String.format(
						"http://m.designhub.example/designerDetail.html?uid=%d&from=appShare",
						mDesignerID));
				
				mShareUtil.shareShowDialog(DesignerDetailActivity.this,
						bundle);

			}
		});

		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);

		mListView = (ListView) findViewById(R.id.listview);
		// PauseOnScrollListener with false and true keeps images loading during a normal scroll
		// and pauses loading during a fling.
		mListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));

		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);

		mCallPhoneImg = (ImageView) findViewById(R.id.call_phone_img);
		mSubsribeTv = (TextView) findViewById(R.id.subscribe_tv);

		mCallPhoneImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A user ID of 0 or less counts as logged out and leads to login. The call is
				// placed only once the detail, which holds the phone number, has loaded, and each
				// call is then reported by callPhoneStatis.
				if (SearchPF.getInstance().getUserID() <= 0) {
					IntentUtil.redirect(DesignerDetailActivity.this,
							LoginActivity.class, false, null);
				} else if (mDesignerDetailData != null) {
					Util.callPhone(DesignerDetailActivity.this,
							mDesignerDetailData.mDesianerPhone);

					callPhoneStatis();
				}
			}
		});

		mSubsribeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mDesignerDetailData == null) {
					return;
				}
				SubsribeActivity.show(DesignerDetailActivity.this, 1, 0,
						mDesignerDetailData.mUserID, 0);
			}
		});

		// The comment input overlay is looked up here but shown only later, by commentClick.
		mCommentInputView = (CommonDialogEditView) findViewById(R.id.comment_input_layout);
	}

	/**
	 * Reports a phone call to the designer. It passes a null callback, so no result of this
	 * request is handled here.
	 */
	private void callPhoneStatis() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", mDesignerID + "");

		HttpDataManager.getInstance().callPhoneStatis(params, null);
	}

	/**
	 * Follows the designer. The button is disabled until a response arrives so repeated taps
	 * cannot send duplicate requests; every outcome re-enables it, and only success flips
	 * mFollowStatus to 0 and swaps the icon.
	 */
	private void follow() {
		mFollowImg.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", mDesignerID + "");

		HttpDataManager.getInstance().follow(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject originData) {
				mFollowImg.setEnabled(true);

				Toast.makeText(DesignerDetailActivity.this, "关注成功",
						Toast.LENGTH_SHORT).show();
				mDesignerDetailData.mFollowStatus = 0;

				mFollowImg.setImageResource(R.drawable.followed_white);
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int code) {
				mFollowImg.setEnabled(true);
			}

			@Override
			public void error(String code, NetReponseErrorData errorData) {
				mFollowImg.setEnabled(true);
			}
		});
	}

	/**
	 * Mirror of follow(): on success mFollowStatus becomes -1, which the click handler treats as
	 * not followed.
	 */
	private void unFollow() {
		mFollowImg.setEnabled(false);

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", mDesignerID + "");

		HttpDataManager.getInstance().unFollow(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject originData) {
				mFollowImg.setEnabled(true);

				Toast.makeText(DesignerDetailActivity.this, "取消关注成功",
						Toast.LENGTH_SHORT).show();
				mDesignerDetailData.mFollowStatus = -1;

				mFollowImg.setImageResource(R.drawable.follow_green);
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int code) {
				mFollowImg.setEnabled(true);
			}

			@Override
			public void error(String code, NetReponseErrorData errorData) {
				mFollowImg.setEnabled(true);
			}
		});
	}

	/**
	 * Inflates the list header and binds its views and listeners; it must run before getNetData,
	 * whose success fills these views and attaches mHeadLayout to the list.
	 */
	private void findCommentHeadView() {
		mHeadLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.ui_koubei_head_layout, null);

		mUserInfoView = (HUserInfoHoritalItemView) mHeadLayout
				.findViewById(R.id.user_info);
		mUserInfoView.setExperienceTvVisible(View.GONE);
		mUserInfoView.setCaseNumTvVisible(View.GONE);

		View viewRight = getLayoutInflater().inflate(
				R.layout.follow_and_letter_layout, null);
		mFollowImg = (ImageView) viewRight.findViewById(R.id.follow_img);
		mLetterImg = (ImageView) viewRight.findViewById(R.id.letter_img);

		mFollowImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (SearchPF.getInstance().getUserID() == -1) {
					IntentUtil.redirect(DesignerDetailActivity.this,
							LoginActivity.class, false, null);
				} else if (SearchPF.getInstance().getUserID() == mDesignerID) {
					Toast.makeText(DesignerDetailActivity.this, "您不能关注自己",
							Toast.LENGTH_SHORT).show();
				} else {
					// mFollowStatus is read without a null check. The button sits inside
					// mHeadLayout, which joins the list only after the detail has loaded, so the
					// data is present whenever it can be tapped.
					if (mDesignerDetailData.mFollowStatus == 0) {
						unFollow();
					} else {
						follow();
					}
				}
			}
		});

		mLetterImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (SearchPF.getInstance().getUserID() == mDesignerID) {
					Toast.makeText(DesignerDetailActivity.this, "您不能给自己发私信",
							Toast.LENGTH_SHORT).show();
				} else {
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(DesignerDetailActivity.this,
								LoginActivity.class, false, null);
					} else {
						// The chat target is the designer ID with the @1 suffix appended, and it
						// is passed unchanged to the IM kit's chatting intent.
						String target = mDesignerID + "" + "@1";

						Intent intent = LoginSampleHelper.getInstance()
								.getIMKit().getChattingActivityIntent(target);

						startActivity(intent);
					}
				}
			}
		});

		mUserInfoView.addRightView(viewRight);

		mUserInfoView.setAvatorWidth(PhoneInfoUtil.dip2px(this, 59));

		mKoubeiLayout = (LinearLayout) mHeadLayout
				.findViewById(R.id.koubei_layout);
		mUserOtherInfoLayout = (LinearLayout) mHeadLayout
				.findViewById(R.id.user_other_info_layout);

		mSubTabSelectLayout = (HSubTabSelectLayout) mHeadLayout
				.findViewById(R.id.sub_tab_select_layout);
		mSubTabSelectLayout.setTabImgVisible(View.GONE);
		mSubTabSelectLayout.setTabArrawVisible(View.GONE, View.GONE, View.GONE);

		// One listener each for tabs 1, 2 and 3. Tapping the current tab does nothing; otherwise
		// the tab bar is restyled, mCurrentPosition is updated and setAdapter swaps the list
		// contents.
		mSubTabSelectLayout.setTabClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCurrentPosition != 1) {
					changeSubTabUI(1);
					mCurrentPosition = 1;

					setAdapter(mCurrentPosition);
				}
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCurrentPosition != 2) {
					changeSubTabUI(2);
					mCurrentPosition = 2;

					setAdapter(mCurrentPosition);
				}
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCurrentPosition != 3) {
					mCurrentPosition = 3;
					changeSubTabUI(3);

					setAdapter(mCurrentPosition);
				}
			}
		});

		mType1TitleTv = (TextView) mHeadLayout
				.findViewById(com.talmevan.common.R.id.title_tv);
		mType2TitleTv = (TextView) mHeadLayout.findViewById(R.id.towards_title_tv);
		mType3TitleTv = (TextView) mHeadLayout.findViewById(R.id.hot_title_tv);

		mType1NumTv = (TextView) mHeadLayout.findViewById(R.id.num_tv);
		mType2NumTv = (TextView) mHeadLayout.findViewById(R.id.towards_num_tv);
		mType3NumTv = (TextView) mHeadLayout.findViewById(R.id.hot_num_tv);

		mType1LevelTv = (TextView) mHeadLayout.findViewById(R.id.level_tv);
		mType2LevelTv = (TextView) mHeadLayout
				.findViewById(R.id.towards_level_tv);
		mType3LevelTv = (TextView) mHeadLayout.findViewById(R.id.hot_level_tv);

		mType1LevelNum = (TextView) mHeadLayout.findViewById(R.id.level_num);
		mType2LevelNum = (TextView) mHeadLayout
				.findViewById(R.id.towards_level_num);
		mType3LevelNum = (TextView) mHeadLayout.findViewById(R.id.hot_level_num);

		mType1LevelArraw = (ImageView) mHeadLayout
				.findViewById(R.id.level_arraw);
		mType2LevelArraw = (ImageView) mHeadLayout
				.findViewById(R.id.towards_arraw);
		mType3LevelArraw = (ImageView) mHeadLayout.findViewById(R.id.hot_arraw);

		mCommentHeadLayout = (LinearLayout) mHeadLayout
				.findViewById(R.id.comment_title_layout);
		mCommentNumTv = (TextView) mHeadLayout
				.findViewById(R.id.comment_num_tv);

		// Styles tab 2 as selected at start, matching the adapter that getNetData's success will
		// attach.
		changeSubTabUI(mCurrentPosition);
	}

	/**
	 * The reputation summary and the comment heading are visible only while tab 1 is shown.
	 */
	private void setKoubeiLayoutVisible(int status) {
		mKoubeiLayout.setVisibility(status);
		mCommentHeadLayout.setVisibility(status);
	}

	/**
	 * Attaches the adapter for the given tab. The adapter is created and its first page fetched
	 * only on first use, and later switches reuse the held data and page counter.
	 */
	private void setAdapter(int position) {
		switch (position) {
			case 1:
				if (mCommentAdapter == null) {
					mCommentAdapter = new CommentAdapter(this, mCommentListData);
					getCommentsNetData();
				}
				setKoubeiLayoutVisible(View.VISIBLE);
				mListView.setAdapter(mCommentAdapter);
				mCommentAdapter.notifyDataSetChanged();
				break;
			case 2:
				if (mDynalAdapter == null) {
					mDynalAdapter = new DynalAdapter(this, mDynalListData);
					mDynalAdapter.setClickListener(mCommentListener);
					mDynalAdapter.setHeadGone();

					getDynalNetData();
				}

				setKoubeiLayoutVisible(View.GONE);
				mListView.setAdapter(mDynalAdapter);
				break;
			case 3:
				if (mUiCaseAdapter == null) {
					mUiCaseAdapter = new UiCaseListAdapter(this,
							mUiCaseListData);
					getWorkNetData();
				}
				setKoubeiLayoutVisible(View.GONE);
				mListView.setAdapter(mUiCaseAdapter);
				mUiCaseAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	/**
	 * Requests the current comment page. Page 1 clears the list and refreshes the summary before
	 * the response list is checked. A null list gives a no-more toast and leaves mCommentOffset
	 * unchanged, so the next bottom pull asks for the same page again.
	 */
	private void getCommentsNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("designerid", mDesignerID);
		params.put("pageIndex", mCommentOffset);

		HttpDataManager.getInstance().getDesignerComments(params,
				new KoubeiCommentDetailData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject originData) {
						KoubeiCommentDetailData newData = (KoubeiCommentDetailData) data;

						if (mCommentOffset == 1) {
							mCommentListData.clear();

							wrapCommentHeadViewData(newData);
						}

						if (newData.mListData == null) {
							mSwipyRefreshLayout.setRefreshing(false);
							Toast.makeText(DesignerDetailActivity.this,
									"没有更多内容了", Toast.LENGTH_SHORT).show();
						} else {
							mCommentListData.addAll(newData.mListData);
							mSwipyRefreshLayout.setRefreshing(false);
							mCommentAdapter.notifyDataSetChanged();

							mCommentOffset++;
						}
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						mSwipyRefreshLayout.setRefreshing(false);
					}

					@Override
					public void error(String code, NetReponseErrorData errorData) {
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
	}

	/**
	 * Requests the current dynamics page. Unlike comments, page 1 clears the list only when the
	 * response carries a list, so a refresh that returns none keeps the old posts; each page with
	 * items is appended and advances mDynalOffset by one.
	 */
	private void getDynalNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("designerid", mDesignerID);

		params.put("pageIndex", mDynalOffset);
		DynalListData data = new DynalListData();

		HttpDataManager.getInstance().getDesignerDynals(params, data,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject originData) {
						DynalListData newData = (DynalListData) data;

						if (newData.mListData == null) {
							mSwipyRefreshLayout.setRefreshing(false);
							Toast.makeText(DesignerDetailActivity.this,
									"没有更多内容了", Toast.LENGTH_SHORT).show();
						} else {
							if (mDynalOffset == 1) {
								mDynalListData.clear();
							}
							mDynalListData.addAll(newData.mListData);
							mSwipyRefreshLayout.setRefreshing(false);
							mDynalAdapter.notifyDataSetChanged();

							mDynalOffset++;
						}
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						mSwipyRefreshLayout.setRefreshing(false);
					}

					@Override
					public void error(String code, NetReponseErrorData errorData) {
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
	}

	/**
	 * Requests the current works page into a CaseListData set up with the workItems array key and
	 * user status 1; paging and clearing follow the same rules as the dynamics list.
	 */
	private void getWorkNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("designerid", mDesignerID);
		params.put("pageIndex", mWorkOffset);

		CaseListData data = new CaseListData();
		data.setArrayKey("workItems");
		data.setUserStatus(1);

		HttpDataManager.getInstance().getDesignerWorks(params, data,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject originData) {
						CaseListData newData = (CaseListData) data;

						if (newData.mListData == null) {
							mSwipyRefreshLayout.setRefreshing(false);
							Toast.makeText(DesignerDetailActivity.this,
									"没有更多内容了", Toast.LENGTH_SHORT).show();
						} else {
							if (mWorkOffset == 1) {
								mUiCaseListData.clear();
							}
							mUiCaseListData.addAll(newData.mListData);
							mSwipyRefreshLayout.setRefreshing(false);
							mUiCaseAdapter.notifyDataSetChanged();

							mWorkOffset++;
						}
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						mSwipyRefreshLayout.setRefreshing(false);
					}

					@Override
					public void error(String code, NetReponseErrorData errorData) {
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
	}

	/**
	 * Colours the three tabs: the selected one gets a vffffff background with green_hui text, and
	 * the other two get a v1bc4b1 background with vffffff text.
	 */
	private void changeSubTabUI(int position) {
		switch (position) {
			case 1:
				mSubTabSelectLayout.setTabBg(
						getResources().getColor(com.talmevan.common.R.color.vffffff),
						getResources().getColor(com.talmevan.common.R.color.v1bc4b1),
						getResources().getColor(com.talmevan.common.R.color.v1bc4b1));
				mSubTabSelectLayout.setTabTextColor(
						getResources().getColor(com.talmevan.common.R.color.green_hui),
						getResources().getColor(com.talmevan.common.R.color.vffffff),
						getResources().getColor(com.talmevan.common.R.color.vffffff));
				break;
			case 2:
				mSubTabSelectLayout.setTabBg(
						getResources().getColor(com.talmevan.common.R.color.v1bc4b1),
						getResources().getColor(com.talmevan.common.R.color.vffffff),
						getResources().getColor(com.talmevan.common.R.color.v1bc4b1));
				mSubTabSelectLayout.setTabTextColor(
						getResources().getColor(com.talmevan.common.R.color.vffffff),
						getResources().getColor(com.talmevan.common.R.color.green_hui),
						getResources().getColor(com.talmevan.common.R.color.vffffff));
				break;
			case 3:
				mSubTabSelectLayout.setTabBg(
						getResources().getColor(com.talmevan.common.R.color.v1bc4b1),
						getResources().getColor(com.talmevan.common.R.color.v1bc4b1),
						getResources().getColor(com.talmevan.common.R.color.vffffff));
				mSubTabSelectLayout.setTabTextColor(
						getResources().getColor(com.talmevan.common.R.color.vffffff),
						getResources().getColor(com.talmevan.common.R.color.vffffff),
						getResources().getColor(com.talmevan.common.R.color.green_hui));
			default:
				break;
		}
	}

	/**
	 * Pull handler for both ends of the list. The work is posted with zero delay so it runs after
	 * the current message, then on the UI thread; a top pull resets the active tab's page to 1,
	 * and a bottom pull fetches the next page.
	 */
	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DesignerDetailActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							switch (mCurrentPosition) {
								case 1:
									mCommentOffset = 1;
									getCommentsNetData();
									break;
								case 2:
									// A top pull on dynamics reloads the whole designer detail.
									// Dropping the adapter makes getNetData's setAdapter(2) build
									// a new one and fetch page 1, and a false isStart keeps the
									// header from being added twice.
									mDynalOffset = 1;
									mDynalAdapter = null;
									isStart = false;

									getNetData();
									break;
								case 3:
									mWorkOffset = 1;
									getWorkNetData();
									break;
								default:
									break;
							}
						} else {
							// Bottom pulls reuse each tab's counter as it stands, so after pages 1
							// and 2 have loaded, the next request asks for page 3.
							switch (mCurrentPosition) {
								case 1:
									getCommentsNetData();
									break;
								case 2:
									getDynalNetData();
									break;
								case 3:
									getWorkNetData();
									break;
							}
						}
					}
				});
			}
		}, 0);
	}
}
