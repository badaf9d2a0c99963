/*
 * Shows a foreman's profile page: a header with avatar, rating, experience, resume and follow,
 * message and call actions, above one ListView whose adapter switches between three sub-tabs:
 * reputation comments (1), worksite cases (2) and activity posts (3). onActivityCreate reads the
 * intent extras and builds the views and the list header, then getNetData loads the profile, and
 * its first success attaches the header and fills tab 2. Each tab keeps its own 1-based page
 * counter and backing list: a fetch at counter 1 replaces the list, and each page that returns
 * items advances the counter. A top pull on the swipe layout resets the current tab's counter and
 * reloads, and a bottom pull fetches the next page. Likes, comments and comment deletions on posts
 * reload the post tab from page 1 once the server accepts them.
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
import com.cs.huidecoration.adapter.PMCaseListAdapter;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.DynalItemData;
import com.cs.huidecoration.data.DynalListData;
import com.cs.huidecoration.data.KoubeiCommentData;
import com.cs.huidecoration.data.KoubeiCommentDetailData;
import com.cs.huidecoration.data.PMCaseData;
import com.cs.huidecoration.data.PMCaseListData;
import com.cs.huidecoration.data.PMDetailData;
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
 * Implements the swipe layout's refresh callback so that pulls at the top or bottom reach
 * onRefresh, which sends them to the loader of the current tab.
 */
public class PMDetailActivity extends TemplateRootActivity implements SwipyRefreshLayout.OnRefreshListener {

	/**
	 * Id of the foreman shown, read from the TID extra. It is sent as pmid in every fetch and as
	 * targetUid for follow, unfollow and call statistics, and it stays 0 when the activity starts
	 * without extras.
	 */
	private int mDesignerID;
	/**
	 * Name from the USERNAME extra. The share text and the resume page title use this value, not
	 * the name in mPMDetailData.
	 */
	private String mDesignerName;
	/**
	 * List header inflated in findCommentHeadView. It holds the profile, the sub-tabs and the
	 * reputation score block, and it is added to mListView after the profile response.
	 */
	private LinearLayout mHeadLayout;
	private HUserInfoHoritalItemView mUserInfoView;
	private LinearLayout mUserOtherInfoLayout;
	/**
	 * Null until the first profile response. The share and subscribe handlers return early while
	 * it is null, and the call handler skips the call.
	 */
	private PMDetailData mPMDetailData;
	private DisplayImageOptions headOptions;
	/**
	 * Created either by the first profile response or by setAdapter(2), whichever comes first. A
	 * null value is what makes setAdapter(2) start a fetch.
	 */
	private PMCaseListAdapter mPMCaseAdapter;
	/**
	 * Backing list for tab 2, shared with mPMCaseAdapter. It is fed by getNetData (the case list
	 * inside the profile) and by getWorkNetData (later pages), so the adapter only needs
	 * notifyDataSetChanged.
	 */
	private ArrayList<PMCaseData> mUiCaseListData = new ArrayList<PMCaseData>();
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ImageView mFollowImg;
	private ImageView mCallPhoneImg;
	private ImageView mLetterImg;
	private TextView mSubsribeTv;
	private HSubTabSelectLayout mSubTabSelectLayout;
	private LinearLayout mCommentHeadLayout;
	private TextView mCommentNumTv;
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
	private TextView mType1TitleTv;
	private TextView mType2TitleTv;
	private TextView mType3TitleTv;
	/**
	 * Input view shown by commentClick. Its OK callback is replaced on every tap, so it always
	 * targets the last post tapped.
	 */
	private CommonDialogEditView mCommentInputView;

	/** 当前子标签：1口碑，2工地，3动态 */
	private int mCurrentPosition = 2;
	/**
	 * The one list used by all three tabs. setAdapter swaps what it shows.
	 */
	private ListView mListView;
	private CommentAdapter mCommentAdapter;
	/**
	 * Next page to request for tab 1. When it is 1, the next success replaces the list and
	 * refreshes the score header.
	 */
	private int mCommentOffset = 1;
	/**
	 * Next page of worksite cases. The profile response counts as page 1, so after the first load
	 * this is 2.
	 */
	private int mWorkOffset = 1;
	private LinearLayout mKoubeiLayout;
	/**
	 * Extra keys written by show and read back by initData.
	 */
	private static final String TID = "uid";
	private static final String USERNAME = "userName";

	/**
	 * Backing list for tab 3, shared with mDynalAdapter. Deleting a post removes from it directly.
	 */
	private ArrayList<DynalItemData> mDynalListData = new ArrayList<DynalItemData>();
	private DynalAdapter mDynalAdapter;
	/**
	 * Next page of posts. Every successful post action sets it back to 1 before reloading.
	 */
	private int mDynalOffset = 1;
	/** 分享工具类 */
	private ShareUitl mShareUtil = new ShareUitl();

	/**
	 * Puts the id and name into the extras that initData reads. An empty name also stores an empty
	 * search target and a tid of -1 before redirecting. A null name throws at equals.
	 */
	public static void show(Context context, int userID, String userName) {
		if (userName.equals("")) {
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		}
		Bundle bundle = new Bundle();
		bundle.putInt(TID, userID);
		bundle.putString(USERNAME, userName);
		IntentUtil.redirect(context, PMDetailActivity.class, false, bundle);
	}

	/**
	 * Results are forwarded to the share helper so that share flows opened by shareShowDialog
	 * receive them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareUtil.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The order of steps matters. initData sets mDesignerID before getNetData sends it, findViews
	 * creates mListView and mSwipyRefreshLayout that the response touches, and findCommentHeadView
	 * creates the header views that wrapHeadViewData fills.
	 */
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_designer_detail);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		initData();
		findViews();
		findCommentHeadView();
		getNetData();
	}

	/**
	 * 
	 * 删除动态
	 */
	private void deleteDynal(final DynalItemData dyData) {
		// Deletes one post as the logged-in user. On success the item is removed from
		// mDynalListData by equals and the adapter redrawn without a reload, so mDynalOffset still
		// points at the next page.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("dyid", dyData.mID + "");
		HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject jsonresult) {
				Toast.makeText(PMDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				mDynalListData.remove(dyData);
				mDynalAdapter.notifyDataSetChanged();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int errCode) {
				Toast.makeText(PMDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String errnum, NetReponseErrorData datas) {
				Toast.makeText(PMDetailActivity.this, datas.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 
	 * 对动态点赞
	 * 
	 * @param dyID
	 */
	private void appraiseDynamic(int dyID) {
		// Likes post dyID as the logged-in user. On success mDynalOffset is reset to 1 and the
		// posts reload, so the list is replaced by a fresh page 1 and any further pages loaded
		// earlier are gone until the user pulls up again.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("dyId", dyID + "");
		HttpDataManager.getInstance().appraiseProjectDynamic(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject jsonresult) {
				Toast.makeText(PMDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
				mDynalOffset = 1;
				getDynalNetData();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int errCode) {
				Toast.makeText(PMDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String errnum, NetReponseErrorData data) {
				Toast.makeText(PMDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 
	 * 删除动态下的评论
	 * 
	 * @param data
	 */
	private void deleteDynalComment(CommentData data) {
		// Deletes a comment under a post by its id. There is no local removal, so success reloads
		// the posts from page 1 to drop the comment from its post item. Errors show through
		// showToast.
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("commid", data.mID + "");
		HttpDataManager.getInstance().deleteComment(indata, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject jsonresult) {
				mDynalOffset = 1;
				getDynalNetData();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int errCode) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String errnum, NetReponseErrorData datas) {
				showToast(datas.mContent);
			}
		});
	}

	@Override
	protected void onRestart() {
		// On return from another activity, for example after sending a gift, the dynamics are
		// reloaded from page 1. This happens only once the 动态 tab has been opened, so
		// mDynalAdapter exists when the response arrives.
		if (mDynalAdapter != null) {
			mDynalOffset = 1;
			getDynalNetData();
		}
		super.onRestart();
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends a comment or reply: tid is the user replied to and dynalID is the post. Empty or null
	 * text only shows a toast and sends nothing, because TextUtils.isEmpty covers both. Success
	 * reloads the posts from page 1 so the new comment appears.
	 */
	private void comment(int tid, String content, int dynalID) {
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID() + "");
			params.put("targetUid", tid + "");
			params.put("dyId", dynalID + "");
			params.put("msgtxt", content);
			HttpDataManager.getInstance().commentProject(params, new NetDataResult() {

				@Override
				public void success(NetReponseData data, JSONObject jsonresult) {
					Toast.makeText(PMDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					mDynalOffset = 1;
					getDynalNetData();
				}

				@Override
				public void start() {
				}

				@Override
				public void failed(int errCode) {
					Toast.makeText(PMDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void error(String errnum, NetReponseErrorData data) {
					Toast.makeText(PMDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void getNetData() {
		// Loads the profile of mDesignerID for the logged-in uid. The reply also carries the
		// follow status and the first page of worksite cases.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pmid", mDesignerID);
		params.put("uid", SearchPF.getInstance().getUserID());
		HttpDataManager.getInstance().getPMDetail(params, new PMDetailData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject jsonresult) {
				// The title is set again from the server name, replacing the one initData built
				// from the intent name.
				mPMDetailData = (PMDetailData) data;
				setMiddleTitle("工长-" + mPMDetailData.mUserName);
				wrapHeadViewData();
				// isStart is true only until the first top refresh on tab 2, which sets it false
				// before calling here, so later profile loads do not add mHeadLayout a second
				// time.
				if (isStart) {
					mListView.addHeaderView(mHeadLayout);
				}
				// The profile's case list acts as page 1 of tab 2. With mWorkOffset at 1 the list
				// is replaced. Success moves the counter to 2, so a later bottom pull through
				// getWorkNetData asks for page 2.
				if (mPMDetailData.mCaseList != null && mPMDetailData.mCaseList.size() > 0) {
					if (mWorkOffset == 1) {
						mUiCaseListData.clear();
					}
					mSwipyRefreshLayout.setRefreshing(false);
					mUiCaseListData.addAll(mPMDetailData.mCaseList);
					mWorkOffset++;
				} else {
					mSwipyRefreshLayout.setRefreshing(false);
					// An empty case list only warns when paging past page 1. On the first load it
					// stays silent.
					if (mWorkOffset > 1) {
						Toast.makeText(PMDetailActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
					}
				}
				// The first response creates the case adapter and shows tab 2 through
				// setAdapter(2). Since the adapter now exists, setAdapter does not also call
				// getWorkNetData. Later responses just notify.
				if (mPMCaseAdapter == null) {
					mPMCaseAdapter = new PMCaseListAdapter(PMDetailActivity.this, mUiCaseListData);
					setAdapter(2);
				} else {
					mPMCaseAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int errCode) {
				mSwipyRefreshLayout.setRefreshing(false);
			}

			@Override
			public void error(String errnum, NetReponseErrorData data) {
				mSwipyRefreshLayout.setRefreshing(false);
			}
		});
	}

	private void wrapCommentHeadViewData(KoubeiCommentDetailData data) {
		// Fills the reputation summary with the comment count and three scores (professional,
		// manner, active), each compared with the average through its delta. A zero delta hides
		// the percent and arrow. A positive delta shows the percent with ↑. A negative delta flips
		// the sign and shows ↓ in green_hui. The int cast drops the fraction, so a delta of 0.156
		// shows "15%↑" and a delta of -0.07 shows "7%↓".
		mCommentNumTv.setText(data.mCommentCount + "");
		mType1NumTv.setText(data.mScoreProf + "");
		mType2NumTv.setText(data.mScoreManner + "");
		mType3NumTv.setText(data.mScoreActive + "");
		if (data.mScoreProfDeta == 0) {
			mType1LevelTv.setText("与平均持平");
			mType1LevelNum.setVisibility(View.GONE);
			mType1LevelArraw.setVisibility(View.GONE);
		} else if (data.mScoreProfDeta > 0) {
			mType1LevelTv.setText("高于平均");
			mType1LevelNum.setVisibility(View.VISIBLE);
			mType1LevelNum.setText((int) (data.mScoreProfDeta * 100) + "%↑");
			mType1LevelArraw.setVisibility(View.VISIBLE);
		} else {
			mType1LevelTv.setText("低于平均");
			mType1LevelNum.setVisibility(View.VISIBLE);
			mType1LevelNum.setText((int) (data.mScoreProfDeta * (-100)) + "%↓");
			mType1LevelNum.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
			mType1LevelArraw.setVisibility(View.VISIBLE);
		}
		if (data.mScoreMannerDeta == 0) {
			mType2LevelTv.setText("与平均持平");
			mType2LevelNum.setVisibility(View.GONE);
			mType2LevelArraw.setVisibility(View.GONE);
		} else if (data.mScoreMannerDeta > 0) {
			mType2LevelTv.setText("高于平均");
			mType2LevelNum.setVisibility(View.VISIBLE);
			mType2LevelNum.setText((int) (data.mScoreMannerDeta * 100) + "%↑");
			mType2LevelArraw.setVisibility(View.VISIBLE);
		} else {
			mType2LevelTv.setText("低于平均");
			mType2LevelNum.setVisibility(View.VISIBLE);
			mType2LevelNum.setText((int) (data.mScoreMannerDeta * (-100)) + "%↓");
			mType2LevelNum.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
			mType2LevelArraw.setVisibility(View.VISIBLE);
		}
		if (data.mScoreActiveDeta == 0) {
			mType3LevelTv.setText("与平均持平");
			mType3LevelNum.setVisibility(View.GONE);
			mType3LevelArraw.setVisibility(View.GONE);
		} else if (data.mScoreActiveDeta > 0) {
			mType3LevelTv.setText("高于平均");
			mType3LevelNum.setVisibility(View.VISIBLE);
			mType3LevelNum.setText((int) (data.mScoreActiveDeta * 100) + "%↑");
			mType3LevelArraw.setVisibility(View.VISIBLE);
		} else {
			mType3LevelTv.setText("低于平均");
			mType3LevelNum.setVisibility(View.VISIBLE);
			mType3LevelNum.setText((int) (data.mScoreActiveDeta * (-100)) + "%↓");
			mType3LevelNum.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
			mType3LevelArraw.setVisibility(View.VISIBLE);
		}
	}

	private void wrapHeadViewData() {
		// The avatar is loaded through the image loader with headOptions from initData. The name
		// comes from the server, and the status text is always "工长".
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mPMDetailData.mAvatorUrl, 0),
				mUserInfoView.mAvatorImg, headOptions);
		mUserInfoView.mUserNameTv.setText(mPMDetailData.mUserName);
		mUserInfoView.mUserStatusTv.setText("工长");
		// The rating bar is drawn with 5 parts from mTotleScore.
		mUserInfoView.mRatingBar.setPartNum(5, mPMDetailData.mTotleScore);
		mUserInfoView.mStatusImg.setImageResource(R.drawable.factory_107);
		mUserInfoView.mSubscribeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubsribeActivity.show(PMDetailActivity.this, 1, 0, 0, mPMDetailData.mUserID);
			}
		});
		// The other-info row is cleared and inflated again on every profile load, so a refresh
		// replaces it instead of adding a second copy.
		mUserOtherInfoLayout.removeAllViews();
		View viewTwo = getLayoutInflater().inflate(R.layout.user_other_info_layout, null);
		TextView viewTwoLeft = (TextView) viewTwo.findViewById(R.id.left_tv);
		TextView viewTwoRight = (TextView) viewTwo.findViewById(R.id.right_tv);
		TextView viewResume = (TextView) viewTwo.findViewById(R.id.tv_resume);
		viewTwoLeft.setText("经验:" + mPMDetailData.mExpYear + "年从业经验");
		viewTwoRight.setText("案例数:" + mPMDetailData.mCaseCount);

		String mResume = mPMDetailData.mResume;
		viewResume.setVisibility(View.VISIBLE);
		viewResume.setText(mResume);
		mUserOtherInfoLayout.addView(viewTwo);
		viewResume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the resume opens a page titled with the intent name and showing the full
				// resume text.
				PersonalProfileActivity.show(PMDetailActivity.this, "工长-" + mDesignerName, mPMDetailData.mResume);
			}
		});
		// The worksite tab shows the case count, for example "工地12".
		mSubTabSelectLayout.setTabText("口碑", "工地" + mPMDetailData.mCaseCount, "动态");
		// A follow status of 0 means already following (white followed icon). Any other value
		// shows the green follow icon. follow and unFollow write 0 and -1 to keep this in step.
		if (mPMDetailData.mFollowStatus == 0) {
			mFollowImg.setImageResource(R.drawable.followed_white);
		} else {
			mFollowImg.setImageResource(R.drawable.follow_green);
		}
	}

	private void initData() {
		// Without extras, mDesignerID stays 0 and the title is blank. headOptions is prepared
		// here, before any avatar is shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mDesignerID = bundle.getInt(TID);
			mDesignerName = bundle.getString(USERNAME);
			setMiddleTitle("工长-" + mDesignerName);
		} else {
			setMiddleTitle("");
		}
		headOptions = Util.getAvatarImgOptions(0);
	}

	private void findViews() {
		// Binds the activity-level views: the share button in the title bar, the swipe layout, the
		// list, and the call and subscribe buttons.
		setRightImage(R.drawable.share_icon, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 if (mPMDetailData == null) {
					 return;
				 }
				 // The share bundle uses the avatar as cover, puts the logged-in user's name and
				 // the intent name into the text, and builds the page address and targetid from
				 // mDesignerID.
				 String userName = SearchPF.getInstance().getLoginUserName();
				 Bundle bundle = new Bundle();
				 bundle.putInt("id", 1);
				 bundle.putString("cover", mPMDetailData.mAvatorUrl);
				 // mPMDetailData is read when the user clicks. A click before the detail arrives
				 // does nothing.
				 bundle.putString("desc", userName + "分享了"+mDesignerName+"工长的装修经验，看看他的评价以及最新动态吧");
				 bundle.putString("title", mDesignerName + "工长");
				 bundle.putInt("type", 2);
				 bundle.putString("url",
				 String.format("http://m.app.example/pmDetail.html?uid=%d&from=appShare", mDesignerID));
				 bundle.putInt("targetid", mDesignerID);
				 mShareUtil.shareShowDialog(PMDetailActivity.this, bundle);
			}
		});
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		// Image loading keeps running during slow scrolls and pauses during flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mCallPhoneImg = (ImageView) findViewById(R.id.call_phone_img);
		mSubsribeTv = (TextView) findViewById(R.id.subscribe_tv);
		mCallPhoneImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user id of 0 or below counts as signed out and goes to login. Otherwise the
				// call is placed only once the profile has loaded, and callPhoneStatis reports it.
				if (SearchPF.getInstance().getUserID() <= 0) {
					IntentUtil.redirect(PMDetailActivity.this, LoginActivity.class, false, null);
				} else if (mPMDetailData != null) {
					Util.callPhone(PMDetailActivity.this, mPMDetailData.mPhoneMobile);
					callPhoneStatis();
				}
			}
		});
		mSubsribeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPMDetailData == null) {
					return;
				}
				SubsribeActivity.show(PMDetailActivity.this, 1, 0, 0, mPMDetailData.mUserID);
			}
		});
		mCommentInputView = (CommonDialogEditView) findViewById(R.id.comment_input_layout);
	}

	private void callPhoneStatis() {
		// Records a call from the logged-in user to this foreman. No callback is passed, so
		// nothing here reacts to the result.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", mDesignerID + "");
		HttpDataManager.getInstance().callPhoneStatis(params, null);
	}

	private void follow() {
		// The follow icon is disabled until the request ends so repeated taps cannot send a second
		// request. success, failed and error each enable it again. Success sets status 0, the
		// value wrapHeadViewData reads as following.
		mFollowImg.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", mDesignerID + "");
		HttpDataManager.getInstance().follow(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject jsonresult) {
				mFollowImg.setEnabled(true);
				Toast.makeText(PMDetailActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
				mPMDetailData.mFollowStatus = 0;
				mFollowImg.setImageResource(R.drawable.followed_white);
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int errCode) {
				mFollowImg.setEnabled(true);
			}

			@Override
			public void error(String errnum, NetReponseErrorData data) {
				mFollowImg.setEnabled(true);
			}
		});
	}

	private void unFollow() {
		// Works like follow in reverse. Success stores -1, which the follow click and
		// wrapHeadViewData treat as not following.
		mFollowImg.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", mDesignerID + "");
		HttpDataManager.getInstance().unFollow(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject jsonresult) {
				mFollowImg.setEnabled(true);
				Toast.makeText(PMDetailActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
				mPMDetailData.mFollowStatus = -1;
				mFollowImg.setImageResource(R.drawable.follow_green);
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int errCode) {
				mFollowImg.setEnabled(true);
			}

			@Override
			public void error(String errnum, NetReponseErrorData data) {
				mFollowImg.setEnabled(true);
			}
		});
	}

	private void findCommentHeadView() {
		// Builds the list header and binds its views without filling any data. The follow and
		// message icons come from a separate layout attached to the right side of the user info
		// view.
		mHeadLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ui_koubei_head_layout, null);
		mUserInfoView = (HUserInfoHoritalItemView) mHeadLayout.findViewById(R.id.user_info);
		mUserInfoView.setExperienceTvVisible(View.GONE);
		mUserInfoView.setCaseNumTvVisible(View.GONE);
		View viewRight = getLayoutInflater().inflate(R.layout.follow_and_letter_layout, null);
		mFollowImg = (ImageView) viewRight.findViewById(R.id.follow_img);
		mLetterImg = (ImageView) viewRight.findViewById(R.id.letter_img);
		mFollowImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an id of exactly -1 counts as signed out here, while the call and message
				// buttons use 0 or below. The foreman's own account is refused. Otherwise status 0
				// leads to unfollow and any other value to follow.
				if (SearchPF.getInstance().getUserID() == -1) {
					IntentUtil.redirect(PMDetailActivity.this, LoginActivity.class, false, null);
				} else if (SearchPF.getInstance().getUserID() == mDesignerID) {
					Toast.makeText(PMDetailActivity.this, "您不能关注自己", Toast.LENGTH_SHORT).show();
				} else {
					if (mPMDetailData.mFollowStatus == 0) {
						unFollow();
					} else {
						follow();
					}
				}
			}
		});
		mLetterImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The self check runs before the login check. The chat target is the foreman id
				// with the suffix "@2", given to the IM kit to build the chatting intent.
				if (SearchPF.getInstance().getUserID() == mDesignerID) {
					Toast.makeText(PMDetailActivity.this, "您不能给自己发私信", Toast.LENGTH_SHORT).show();
				} else if (SearchPF.getInstance().getUserID() <= 0) {
					IntentUtil.redirect(PMDetailActivity.this, LoginActivity.class, false, null);
				} else {
					String target = mDesignerID + "@2";
					Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(target);
					startActivity(intent);
				}
			}
		});
		mUserInfoView.addRightView(viewRight);
		// The avatar width is 59dp converted to pixels for this screen.
		mUserInfoView.setAvatorWidth(PhoneInfoUtil.dip2px(this, 59f));
		mKoubeiLayout = (LinearLayout) mHeadLayout.findViewById(R.id.koubei_layout);
		mUserOtherInfoLayout = (LinearLayout) mHeadLayout.findViewById(R.id.user_other_info_layout);
		mSubTabSelectLayout = (HSubTabSelectLayout) mHeadLayout.findViewById(R.id.sub_tab_select_layout);
		mSubTabSelectLayout.setTabImgVisible(View.GONE);
		mSubTabSelectLayout.setTabArrawVisible(View.GONE, View.GONE, View.GONE);
		// Each tab listener acts only when the tab actually changes: it recolors the tabs, records
		// mCurrentPosition and swaps the adapter. changeSubTabUI reads only its argument, so tab 3
		// setting the position first makes no difference.
		mSubTabSelectLayout.setTabClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCurrentPosition != 1) {
					changeSubTabUI(1);
					mCurrentPosition = 1;
					setAdapter(1);
				}
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCurrentPosition != 2) {
					changeSubTabUI(2);
					mCurrentPosition = 2;
					setAdapter(2);
				}
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCurrentPosition != 3) {
					mCurrentPosition = 3;
					changeSubTabUI(3);
					setAdapter(3);
				}
			}
		});
		mType1TitleTv = (TextView) mHeadLayout.findViewById(com.talmevan.common.R.id.title_tv);
		mType2TitleTv = (TextView) mHeadLayout.findViewById(R.id.towards_title_tv);
		mType3TitleTv = (TextView) mHeadLayout.findViewById(R.id.hot_title_tv);
		// The Type1, Type2 and Type3 views hold the professional, manner and active scores that
		// wrapCommentHeadViewData writes.
		mType1NumTv = (TextView) mHeadLayout.findViewById(R.id.num_tv);
		mType2NumTv = (TextView) mHeadLayout.findViewById(R.id.towards_num_tv);
		mType3NumTv = (TextView) mHeadLayout.findViewById(R.id.hot_num_tv);
		mType1LevelTv = (TextView) mHeadLayout.findViewById(R.id.level_tv);
		mType2LevelTv = (TextView) mHeadLayout.findViewById(R.id.towards_level_tv);
		mType3LevelTv = (TextView) mHeadLayout.findViewById(R.id.hot_level_tv);
		mType1LevelNum = (TextView) mHeadLayout.findViewById(R.id.level_num);
		mType2LevelNum = (TextView) mHeadLayout.findViewById(R.id.towards_level_num);
		mType3LevelNum = (TextView) mHeadLayout.findViewById(R.id.hot_level_num);
		mType1LevelArraw = (ImageView) mHeadLayout.findViewById(R.id.level_arraw);
		mType2LevelArraw = (ImageView) mHeadLayout.findViewById(R.id.towards_arraw);
		mType3LevelArraw = (ImageView) mHeadLayout.findViewById(R.id.hot_arraw);
		mCommentHeadLayout = (LinearLayout) mHeadLayout.findViewById(R.id.comment_title_layout);
		mCommentNumTv = (TextView) mHeadLayout.findViewById(R.id.comment_num_tv);
		// The page starts with tab 2 highlighted, matching the initial mCurrentPosition and the
		// setAdapter(2) call made after the profile loads.
		changeSubTabUI(2);
	}

	private void setKoubeiLayoutVisible(int visible) {
		// The score block and the comment count title are shown or hidden together. Only tab 1
		// shows them.
		mKoubeiLayout.setVisibility(visible);
		mCommentHeadLayout.setVisibility(visible);
	}

	private void setAdapter(int position) {
		// Each tab's adapter is created on first selection, and creating it starts that tab's
		// first fetch. Later selections reattach the existing adapter, so list contents and page
		// counters survive switching tabs.
		switch (position) {
		case 1:
			if (mCommentAdapter == null) {
				mCommentAdapter = new CommentAdapter(PMDetailActivity.this, mCommentListData);
				getCommentsNetData();
			}
			setKoubeiLayoutVisible(View.VISIBLE);
			mListView.setAdapter(mCommentAdapter);
			break;
		case 2:
			if (mPMCaseAdapter == null) {
				mPMCaseAdapter = new PMCaseListAdapter(PMDetailActivity.this, mUiCaseListData);
				getWorkNetData();
			}
			setKoubeiLayoutVisible(View.GONE);
			mListView.setAdapter(mPMCaseAdapter);
			break;
		case 3:
			if (mDynalAdapter == null) {
				mDynalAdapter = new DynalAdapter(PMDetailActivity.this, mDynalListData);
				// The post adapter sends item taps to mCommentListener, which calls the network
				// methods of this activity.
				mDynalAdapter.setClickListener(mCommentListener);
				getDynalNetData();
			}
			setKoubeiLayoutVisible(View.GONE);
			mListView.setAdapter(mDynalAdapter);
			break;
		}
	}

	/**
	 * Callbacks from the post items. Likes, deletions and comments go to the methods above, and
	 * imgClick does nothing.
	 */
	private HUGCItemView.CommentClickListener mCommentListener = new HUGCItemView.CommentClickListener() {

		@Override
		public void likeClick(DynalItemData data) {
			appraiseDynamic(data.mID);
		}

		@Override
		public void imgClick() {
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
		public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean isMyself) {
			// An empty toUserName means a comment on the post itself. Otherwise the hint names the
			// logged-in user replying to that user.
			mCommentInputView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(toUserName)) {
				mCommentInputView.setHint("说点什么吧");
			} else {
				mCommentInputView.setHint(SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
			}
			mCommentInputView.setTitle("发表评论");
			// A new interface is set on every tap, so OK sends the typed text to the post and user
			// from the most recent tap. Cancel does nothing here.
			mCommentInputView.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {

				@Override
				public void oKClick() {
					mCommentInputView.setViewGone();
					comment(toUserID, mCommentInputView.getEditString(), dynalID);
				}

				@Override
				public void editTextChange(String text) {
				}

				@Override
				public void CancleClick() {
				}
			});
		}

		@Override
		public void payClick(int dynalID, int toUserID, String toUserName) {
			// Tipping is refused when the post's user is the logged-in user. Otherwise gift buying
			// opens with -1 and the post id, and onRestart reloads the posts when the user comes
			// back.
			if (toUserID == SearchPF.getInstance().getUserID()) {// 如果是自己打赏自己
				Toast.makeText(PMDetailActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
			} else {
				BuyGiftsActivity.show(PMDetailActivity.this, toUserID, toUserName, -1, dynalID);
			}
		}
	};

	/**
	 * Backing list for tab 1, shared with mCommentAdapter.
	 */
	private ArrayList<KoubeiCommentData> mCommentListData = new ArrayList<KoubeiCommentData>();

	private void getCommentsNetData() {
		// Fetches page mCommentOffset of reputation comments. At page 1 the list is cleared and
		// the score header rewritten before the items are checked. A null item list shows the end
		// toast and leaves the counter unchanged, so the next bottom pull asks for the same page.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pmid", mDesignerID);
		params.put("pageIndex", mCommentOffset);
		HttpDataManager.getInstance().getPMComments(params, new KoubeiCommentDetailData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject jsonresult) {
				KoubeiCommentDetailData newData = (KoubeiCommentDetailData) data;
				if (mCommentOffset == 1) {
					mCommentListData.clear();
					wrapCommentHeadViewData(newData);
				}
				if (newData.mListData == null) {
					mSwipyRefreshLayout.setRefreshing(false);
					Toast.makeText(PMDetailActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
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
			public void failed(int errCode) {
				mSwipyRefreshLayout.setRefreshing(false);
			}

			@Override
			public void error(String errnum, NetReponseErrorData data) {
				mSwipyRefreshLayout.setRefreshing(false);
			}
		});
	}

	private void getDynalNetData() {
		// Fetches page mDynalOffset of posts. A null item list only shows the end toast, keeping
		// both the list and the counter. For example, after two pages the counter is 3; a like
		// sets it to 1, the reply replaces the list, and the counter becomes 2.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pmid", mDesignerID);
		params.put("pageIndex", mDynalOffset);
		HttpDataManager.getInstance().getPMDynals(params, new DynalListData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject jsonresult) {
				DynalListData newData = (DynalListData) data;
				if (newData.mListData == null) {
					mSwipyRefreshLayout.setRefreshing(false);
					Toast.makeText(PMDetailActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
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
			public void failed(int errCode) {
				mSwipyRefreshLayout.setRefreshing(false);
			}

			@Override
			public void error(String errnum, NetReponseErrorData data) {
				mSwipyRefreshLayout.setRefreshing(false);
			}
		});
	}

	private void getWorkNetData() {
		// Fetches later pages of worksite cases, since page 1 normally arrives with the profile.
		// The empty PMCaseListData is passed in as the object to parse into, and success casts the
		// result back to that type.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pmid", mDesignerID);
		params.put("pageIndex", mWorkOffset);
		PMCaseListData data = new PMCaseListData();
		HttpDataManager.getInstance().getPMProjects(params, data, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject jsonresult) {
				PMCaseListData newData = (PMCaseListData) data;
				// A null item list shows the end toast and keeps the list and counter. Items clear
				// the list only at page 1 and then advance the counter.
				if (newData.mListData == null) {
					mSwipyRefreshLayout.setRefreshing(false);
					Toast.makeText(PMDetailActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
				} else {
					if (mWorkOffset == 1) {
						mUiCaseListData.clear();
					}
					mUiCaseListData.addAll(newData.mListData);
					mSwipyRefreshLayout.setRefreshing(false);
					mPMCaseAdapter.notifyDataSetChanged();
					mWorkOffset++;
				}
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int errCode) {
				mSwipyRefreshLayout.setRefreshing(false);
			}

			@Override
			public void error(String errnum, NetReponseErrorData data) {
				mSwipyRefreshLayout.setRefreshing(false);
			}
		});
	}

	private void changeSubTabUI(int position) {
		// The chosen tab gets the vffffff background with green_hui text. The other two get the
		// v1bc4b1 background with vffffff text. Positions outside 1 to 3 change nothing.
		switch (position) {
		case 1:
			mSubTabSelectLayout.setTabBg(getResources().getColor(com.talmevan.common.R.color.vffffff), getResources().getColor(
					com.talmevan.common.R.color.v1bc4b1), getResources().getColor(com.talmevan.common.R.color.v1bc4b1));
			mSubTabSelectLayout.setTabTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui), getResources().getColor(
					com.talmevan.common.R.color.vffffff), getResources().getColor(com.talmevan.common.R.color.vffffff));
			break;
		case 2:
			mSubTabSelectLayout.setTabBg(getResources().getColor(com.talmevan.common.R.color.v1bc4b1), getResources().getColor(
					com.talmevan.common.R.color.vffffff), getResources().getColor(com.talmevan.common.R.color.v1bc4b1));
			mSubTabSelectLayout.setTabTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff), getResources().getColor(
					com.talmevan.common.R.color.green_hui), getResources().getColor(com.talmevan.common.R.color.vffffff));
			break;
		case 3:
			mSubTabSelectLayout.setTabBg(getResources().getColor(com.talmevan.common.R.color.v1bc4b1), getResources().getColor(
					com.talmevan.common.R.color.v1bc4b1), getResources().getColor(com.talmevan.common.R.color.vffffff));
			mSubTabSelectLayout.setTabTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff), getResources().getColor(
					com.talmevan.common.R.color.vffffff), getResources().getColor(com.talmevan.common.R.color.green_hui));
			break;
		}
	}

	/**
	 * True until the first top refresh on tab 2. getNetData adds the list header only while it is
	 * true.
	 */
	private boolean isStart = true;

	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		// Posting with a delay of 0 runs the reload on a later pass of the current thread's
		// looper, after the swipe layout's callback returns. A top pull resets the current tab's
		// counter to 1 and reloads, and on tab 2 it reloads the whole profile so the header and
		// the first cases update together. A bottom pull fetches the page the counter points at.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					switch (mCurrentPosition) {
					case 1:
						mCommentOffset = 1;
						getCommentsNetData();
						break;
					case 2:
						mWorkOffset = 1;
						isStart = false;
						getNetData();
						break;
					case 3:
						mDynalOffset = 1;
						getDynalNetData();
						break;
					}
				} else {
					switch (mCurrentPosition) {
					case 1:
						getCommentsNetData();
						break;
					case 2:
						getWorkNetData();
						break;
					case 3:
						getDynalNetData();
						break;
					}
				}
			}
		}, 0);
	}
}
