/*
 * Shows a project diary screen: a header view with the project's details above a paged list of
 * dynamic posts. onCreate reads a project id, name or owner id from the intent, builds the views
 * and calls getNetData, which fills the header and title, replaces the list with the first page
 * and sets mPageIndex to 2; getMoreData then appends further pages using the step and sort order
 * chosen in the header. Each per-item action (like, comment, comment delete, reward) sends a
 * request and puts the server's copy of that dynamic back into mListData by id before notifying
 * the adapter. A broadcast receiver re-fetches listed dynamics, and onRestart reloads the whole
 * screen when the refresh flag was set.
 */
package com.cs.decoration.creatconstruction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.PublishDynalActivity;
import com.cs.decoration.adapter.ProDynalAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DiaryDynalListData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.HomeDynamicItemsData;
import com.cs.decoration.data.MyProjectData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.CommonDialogEditView;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.CommonDialogWindow.CommonDialogEditViewInterface;
import com.cs.decoration.widget.DiarySearchDialogWindow;
import com.cs.decoration.widget.MDiaryheadItemView;
import com.cs.decoration.widget.MDiaryheadItemView.GetMyDiaryData;
import com.cs.decoration.widget.RewardDialogWindow;
import com.cs.decoration.widget.RewardDialogWindow.PointReward;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.mividor.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The superclass supplies getSupportFragmentManager, which the search and comment dialogs are
 * shown through.
 */
public class MyDiaryActivity extends RootFragmentActivity {

	private RelativeLayout menuRelativeLayout;
	private ImageView shareImageView, backImageView, operationImageView;
	private TextView titleTextView;
	private PullToRefreshListView pullToRefreshListView;
	private Handler mhandler = new Handler();
	private ImageView searchImageView;
	private ProDynalAdapter mAdapter;
	private ListView mListView;
	private ShareUitl mShareUtil = new ShareUitl();
	/**
	 * This list is handed to ProDynalAdapter in onCreate, and every change made to it here is
	 * followed by notifyDataSetChanged so the rows match it.
	 */
	private ArrayList<HomeDynalItemData> mListData = new ArrayList<HomeDynalItemData>();
	private LinearLayout leftLinearLayout, rightLinearLayout, myProjectLayout;
	private Button followButton;
	private CommonDialogEditView mCommentInputView;
	/**
	 * Set to true before actions that leave this screen and may change its data (publishing,
	 * rewarding), and to false by image clicks; onRestart reads it to decide whether to reload
	 * everything.
	 */
	private boolean refresh = false;
	private MDiaryheadItemView mDiaryheadItemView;
	private DisplayImageOptions options;
	/**
	 * The next page number getMoreData will request: reset to 1 when the list is cleared for a new
	 * filter, set to 2 after getNetData loads the first page, and incremented after each page that
	 * arrives.
	 */
	private int mPageIndex = 1;
	/**
	 * True from the moment getMoreData sends its request until any of its callbacks runs; the
	 * last-item listener checks it so the same page is not requested twice.
	 */
	private boolean loading;
	/**
	 * Starts from the intent or SearchPF, then getNetData overwrites it with the server's project
	 * id, so getMoreData pages the right project even when the screen was opened by owner id.
	 */
	private int mProjectID;
	private String mProjectName;
	private MyProjectData mDetailData;
	private CommonDialogWindow dialogFragment;
	private int rewardId;
	/**
	 * Step filter sent by getMoreData, -1 until the header reports a step click; getNetData always
	 * sends -1 instead.
	 */
	private int stpe = -1;
	/**
	 * Sort flag sent as "asc" by getMoreData, 0 until the header's sort callback changes it.
	 */
	private int acs = 0;
	/**
	 * Time of the last counted tap on the menu bar, used to detect a second tap within 2000 ms.
	 */
	private long mFirstTime = 0; 
	/**
	 * Only sent by getNetData when mProjectID is not positive, which is the case when the owner-id
	 * overload of show started this screen.
	 */
	private int ownerid;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the share helper first, whatever its code, so sharing flows started
		// from this screen receive their callbacks.
		super.onActivityResult(requestCode, resultCode, data);
		mShareUtil.onActivityResult(requestCode, resultCode, data);
		// A successful result from a screen started here resets the header view and reloads the
		// project detail and first page.
		if (resultCode == Activity.RESULT_OK) {
			
			if(mDiaryheadItemView != null){
				
				mDiaryheadItemView.InitView();
			}
			getNetData();
		}

	}

	/**
	 * Starts this screen with the "id" and "name" extras; projectName must not be null because
	 * equals is called on it, and an empty name also clears the saved search target and its id in
	 * SearchPF.
	 */
	public static void show(Context context, int projectID, String projectName) {
		if(projectName.equals("")){
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("id", projectID);
		bundle.putString("name", projectName);
		IntentUtil.redirect(context, MyDiaryActivity.class, false, bundle);
	}
	
	 
	/**
	 * Passes only "ownerid", so initData reads id 0 and getNetData looks the project up by owner
	 * instead.
	 */
	public static void show(Context context, int ownerid ) {

		Bundle bundle  = new Bundle();
		bundle.putInt("ownerid", ownerid);
		IntentUtil.redirect(context, MyDiaryActivity.class, false, bundle);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs before findViews because findViews writes mProjectName into the title, and
		// the adapter is set only after findViews has created mListView and added its header.
		setContentView(R.layout.activity_my_diary );
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		options = Util.getAvatarImgOptions(0);
		initData();
		findViews();

		mAdapter = new ProDynalAdapter(this, mListData);
		mAdapter.setClickListener(mCommentListener);
		mListView.setAdapter(mAdapter);
		getNetData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_get_dynal");
		// Registered here and unregistered in onDestroy, so broadcasts are handled for exactly the
		// lifetime of this activity.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * Asks the server to delete one dynamic posted by the logged-in user; the list changes only
	 * after the server confirms.
	 */
	private void deleteDynal(final HomeDynalItemData dynalData) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("dyid", dynalData.mID + "");
		HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {

			@Override
			public void success(NetReponseData o, JSONObject data) {
				Toast.makeText(MyDiaryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				// The item is removed by object equality, not by position, so rows that shifted
				// meanwhile do not affect it.
				mListData.remove(dynalData);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int status) {
				Toast.makeText(MyDiaryActivity.this, MyDiaryActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				Toast.makeText(MyDiaryActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void appraiseDynamic(final int dyID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("dyId", dyID + "");
		// The blank HomeDynalItemData tells the HTTP layer what to parse, and success casts o to
		// that same type; the reply is the liked dynamic with its updated state.
		HttpDataManager.getInstance().appraiseProjectDynamic(params, new HomeDynalItemData(), new NetDataResult() {

			@Override
			public void success(NetReponseData o, JSONObject data) {
				Toast.makeText(MyDiaryActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
				HomeDynalItemData homeDynalItemData = (HomeDynalItemData) o;
				// The item with this dynamic id is replaced with the server's copy, so the list
				// order stays the same.
				HomeDynalItemData.replaceIn(mListData, dyID, homeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				Toast.makeText(MyDiaryActivity.this,MyDiaryActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				Toast.makeText(MyDiaryActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The reply to a comment deletion is the parent dynamic, so the row is replaced by dyID rather
	 * than by the comment's id.
	 */
	private void deleteDynalComment(final CommentData data, final int dyID) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID()+"");
		indata.put("commid", data.mID + "");
		HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {

			@Override
			public void success(NetReponseData object, JSONObject data) {
				HomeDynalItemData homeDynalItemData = (HomeDynalItemData) object;
				HomeDynalItemData.replaceIn(mListData, dyID, homeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				Toast.makeText(MyDiaryActivity.this, MyDiaryActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				Toast.makeText(MyDiaryActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void comment(int toUserId, String content, final int dynalID) {
		// Empty input is rejected here, before any request, which is why the dialog's OK handler
		// can pass its text on unchecked.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(MyDiaryActivity.this, "没有输入内容", Toast.LENGTH_SHORT).show();
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("targetUid", toUserId + "");
		params.put("dyId", dynalID + "");
		params.put("msgtxt", content);
		HttpDataManager.getInstance().commentProject(params, new HomeDynalItemData(), new NetDataResult() {

			@Override
			public void success(NetReponseData o, JSONObject data) {
				// The saved draft in SearchPF is cleared only after the server accepts the
				// comment, so a failed send keeps it.
				SearchPF.getInstance().putDynalMsgtext("");
				Toast.makeText(MyDiaryActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				HomeDynalItemData homeDynalItemData = (HomeDynalItemData) o;
				HomeDynalItemData.replaceIn(mListData, dynalID, homeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				Toast.makeText(MyDiaryActivity.this, MyDiaryActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				Toast.makeText(MyDiaryActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取网络数据
	 */
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", SearchPF.getInstance().getUserID());
		// A positive project id takes priority; otherwise the owner id selects the project, e.g.
		// show(context, 42) sends ownerid 42 and no projid.
		if(mProjectID>0){
			params.put("projid", mProjectID);
		}else{
			params.put("ownerid", ownerid);
		}
		params.put("step", -1);
		HttpDataManager.getInstance().getProDetail(params, new MyProjectData(), new NetDataResult() {

			@Override
			public void success(NetReponseData o, JSONObject data) {
				mDetailData = (MyProjectData) o;
				titleTextView.setText(mDetailData.mProjectName);
				// Keeping the server's id and name lets later paging, following, search and
				// sharing work even when the screen was opened by owner id.
				mProjectID = mDetailData.mID;
				mProjectName = mDetailData.mProjectName;
				
				// Only when the server allows publishing (mCanIssue is 1) does the bottom bar
				// appear with a publish action.
				if(mDetailData.mCanIssue == 1){
				    myProjectLayout.setVisibility(View.VISIBLE);
					rightLinearLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Publishing happens on another screen, so the flag makes onRestart
							// reload the list when the user comes back.
							refresh = true;
							PublishDynalActivity.show(MyDiaryActivity.this, mDetailData.mID,-1);
						}
					});
				    leftLinearLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}else{
					myProjectLayout.setVisibility(View.GONE);
				}
				mDiaryheadItemView.setData(mDetailData);
				// A null list leaves the current rows untouched and only stops paging; a non-null
				// one replaces them.
				if (mDetailData.mDynalList != null) {
					mListData.clear();
					// Ten items are treated as a full page: e.g. 7 dynamics means no more pages,
					// while 10 keeps the footer so scrolling to the end asks for page 2.
					if(mDetailData.mDynalList.size()<10){
						pullToRefreshListView.noMoreData();
					}
					mListData.addAll(mDetailData.mDynalList);
					mAdapter.notifyDataSetChanged();
					mPageIndex = 2;
				} else {
					pullToRefreshListView.noMoreData();
				}
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(MyDiaryActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void unFollow() {
		// Requires a logged-in user and a loaded mDetailData, whose id is sent as the project.
		if (checkLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID()+"");
			params.put("projid", mDetailData.mID + "");
			HttpDataManager.getInstance().unFollowProj(params, new NetDataResult() {

				@Override
				public void success(NetReponseData o, JSONObject data) {
					Toast.makeText(MyDiaryActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
					// The local flags are flipped to the followable state without reloading the
					// detail; follow sets the opposite values.
					mDetailData.mFollowStatus = 1;
					mDetailData.mCanUnFollow = 0;
					mDetailData.mCanFollow = 1;
					if (followButton != null) {
						followButton.setText("关注");
					}

				}

				@Override
				public void start() {
				}

				@Override
				public void failed(int status) {
				}

				@Override
				public void error(String status, NetReponseErrorData errorData) {
				}
			});
		}
	}

	private void follow() {
		if (checkLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID()+"");
			params.put("projid", mDetailData.mID + "");
			HttpDataManager.getInstance().FollowProj(params, new NetDataResult() {

				@Override
				public void success(NetReponseData o, JSONObject data) {
					Toast.makeText(MyDiaryActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
					mDetailData.mFollowStatus = 0;
					mDetailData.mCanUnFollow = 1;
					mDetailData.mCanFollow = 0;
					if (followButton != null) {
						followButton.setText("已关注");
					}
				}

				@Override
				public void start() {
				}

				@Override
				public void failed(int status) {
				}

				@Override
				public void error(String status, NetReponseErrorData errorData) {
				}
			});
		}
	}

	/**
	 * With extras, all three values are read with defaults (0, 0, ""); without extras only
	 * mProjectID is taken from SearchPF and ownerid keeps its current value.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ownerid = bundle.getInt("ownerid",0);
			mProjectID = bundle.getInt("id", 0);
			mProjectName = bundle.getString("name", "");
		} else {
			// initData is also called from onRestart, which sets mProjectID back from the server's
			// id to the intent value before getNetData runs again.
			mProjectID = SearchPF.getInstance().getProjectID();
		}
	}

	private void findViews() {
		menuRelativeLayout = (RelativeLayout) findViewById(R.id.rl_production_menu);
		leftLinearLayout = (LinearLayout) findViewById(R.id.tv_left);
		rightLinearLayout = (LinearLayout) findViewById(R.id.tv_right);
		myProjectLayout = (LinearLayout) findViewById(R.id.ll_my_bottom);
		shareImageView = (ImageView) findViewById(R.id.tv_share_production);
		backImageView = (ImageView) findViewById(R.id.btn_back);
		titleTextView = (TextView) findViewById(R.id.tv_waitdo_godo);
		searchImageView = (ImageView) findViewById(R.id.iv_search);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);

		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		
		
		titleTextView.setText(mProjectName);
		mDiaryheadItemView = new MDiaryheadItemView(this);
		// The header is added before onCreate calls setAdapter, which older ListView versions
		// require for header views.
		mListView.addHeaderView(mDiaryheadItemView);
		
		  mDiaryheadItemView.setMyDiaryData(new GetMyDiaryData() {
			
			@Override
			public void sort(int asc) {
				// Changing the sort or the step clears the rows and restarts at page 1;
				// getMoreData then fills the list with the new filter.
				acs = asc;
				mListData.clear();
				mPageIndex = 1;
				getMoreData();
			}
			
			@Override
			public void onclik(int step) {
				stpe = step;
				mListData.clear();
				mPageIndex = 1;
			   getMoreData();
			   
			}
			
			@Override
			public void isRefresh(boolean isRefresh) {
				refresh = isRefresh;
			}
		});
		
		
		mCommentInputView = (CommonDialogEditView) findViewById(R.id.comment_input_layout);

		menuRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				long secondTime = System.currentTimeMillis();
				// e.g. taps 1500 ms apart scroll to the top; mFirstTime is not updated on the
				// scrolling tap, so further taps within 2000 ms of the first tap also scroll.
				if (secondTime - mFirstTime > 2000) {
					mFirstTime = secondTime;
				} else {
					mListView.setSelection(0);
				}
			}
		});

		// One listener serves the back, search and share buttons, dispatched by view id.
		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;

				case R.id.iv_search:
					// Search and share do nothing until getNetData has stored mDetailData.
					if(mDetailData != null ){
						FragmentManager manager = getSupportFragmentManager();
						DiarySearchDialogWindow diarySearchDialogWindow = new DiarySearchDialogWindow();
						diarySearchDialogWindow.setData(MyDiaryActivity.this, mDetailData.mID);
						diarySearchDialogWindow.show(manager, "diary");
					}
					
					break;

				case R.id.tv_share_production:
					if (mDetailData != null) {
						Bundle bundle = new Bundle();
						bundle.putString("cover", mDetailData.shareImage);
						bundle.putString("title", mDetailData.shareTitle);
						bundle.putString("desc", mDetailData.shareDigest);
						bundle.putInt("datatype", 0);
						bundle.putInt("dataid", mDetailData.mID);
						bundle.putString("url", mDetailData.shareUrl);
						mShareUtil.shareDialog(MyDiaryActivity.this, bundle);
					}

					break;

				default:
					break;
				}
			}
		};

		shareImageView.setOnClickListener(vo);
		backImageView.setOnClickListener(vo);
		searchImageView.setOnClickListener(vo);
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Posting with no delay runs the reload after the pull callback returns, on the
				// main thread; getNetData replaces the rows and sets the page back to 2.
				mhandler.postDelayed(new Runnable() {
					public void run() {
						mPageIndex = 1;
						getNetData();
					}
				}, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Each time the last item becomes visible, the next page is requested, unless one
				// is still in flight.
				mhandler.postDelayed(new Runnable() {
					public void run() {
						if (!loading) {
							getMoreData();
						}
					}
				}, 0);
			}
		});
	}

	private void getMoreData() {
		// Paging uses mProjectID and never the owner id, so it relies on the project id already
		// being known from the intent, SearchPF or getNetData.
		loading = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("projid", mProjectID);
		params.put("uid", SearchPF.getInstance().getUserID());
		params.put("step", stpe);
		params.put("pageIndex", mPageIndex);
		params.put("asc", acs);
		
		HttpDataManager.getInstance().getMoreProjectDynamic(params, new DiaryDynalListData(), new NetDataResult() {

			@Override
			public void success(NetReponseData o, JSONObject data) {
				loading = false;
				DiaryDynalListData newData = (DiaryDynalListData) o;
				if (newData.mListData != null) {
					// The same ten-item rule as the first page: e.g. page 2 returning 4 items
					// appends them, stops paging and moves mPageIndex to 3.
					if(newData.mListData.size()<10){
						pullToRefreshListView.noMoreData();
					}
					mListData.addAll(newData.mListData);
					mAdapter.notifyDataSetChanged();
					mPageIndex++;
				} else {
					// A null page still notifies the adapter, because a filter change cleared the
					// rows before this request was sent.
					mAdapter.notifyDataSetChanged();
					pullToRefreshListView.noMoreData();
				}
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				loading = false;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				loading = false;
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(MyDiaryActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Receives the row actions from ProDynalAdapter and sends each one to the matching request
	 * method in this activity.
	 */
	private ClickListener.CommentClickListener mCommentListener = new ClickListener.CommentClickListener() {

		@Override
		public void likeClick(HomeDynalItemData data,int item) {
			appraiseDynamic(data.mID);
		}

		@Override
		public void deleteClick(HomeDynalItemData data,int item) {
			deleteDynal(data);
		}

		@Override
		public void deleteComment(CommentData data, int dyID,int item) {
			deleteDynalComment(data, dyID);
		}

		@Override
		public void commentClick(final int dynalID,final int toUserID, String toUserName,boolean isMyself,int item) {
			FragmentManager manager = getSupportFragmentManager();
			dialogFragment = new CommonDialogWindow();
			Bundle bundle = new Bundle();
			// Without a target user name the hint is generic; otherwise it reads as the logged-in
			// user's name replying to that user.
			if(TextUtils.isEmpty(toUserName)){
				bundle.putString("hint", "说点什么吧");
			}else{
			    bundle.putString("hint", SearchPF.getInstance().getLoginUserName()+"回复"+toUserName+":");
			}
			dialogFragment.setArguments(bundle);
			dialogFragment.setCommonDialogEditViewInterface(new CommonDialogEditViewInterface() {
				
				@Override
				public void oKClick() {
					// The dialog is read through the field when OK is pressed, so the text comes
					// from the dialog most recently opened.
					dialogFragment.setViewGone();
					comment(toUserID, dialogFragment.getEditString(), dynalID);
				}
				
				@Override
				public void editTextChange(String msg) {
				}
				
				@Override
				public void CancleClick() {
				}
			});
			dialogFragment.show(manager, "input");
		}

		@Override
		public void imgClick() {
			// Opening an image viewer should not cause a reload when the user returns.
			refresh = false;
		}

		@Override
		public void payClick(int projectID, int dynalID,
				int userID, String avatar, String nickname,int item) {
			refresh = true;
			// The id is kept in a field so the reward callback refreshes the dynamic from the
			// latest payClick.
			rewardId = dynalID;
			// Rewarding your own post is blocked by comparing the post's user id with the
			// logged-in user id.
			if (userID == SearchPF.getInstance().getUserID()) {
				Toast.makeText(MyDiaryActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
			} else {
				RewardDialogWindow dialog = new RewardDialogWindow(MyDiaryActivity.this, R.style.Dialog, MyDiaryActivity.this, avatar, nickname);
				dialog.SetData(dynalID, "p");
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				dialog.setReWardListener(new PointReward() {
					
					@Override
					public void Reward() {
						Toast.makeText(MyDiaryActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
						getDynalItemData(rewardId);
					}
				});

			}
		}

	};

	@Override
	protected void onRestart() {
		// The list is cleared and the adapter notified before the reload, so old rows are not
		// shown while the request runs; the flag stays true, so later restarts reload too until
		// something sets it to false.
		if (refresh) {
			initData();
			mListData.clear();
			mAdapter.notifyDataSetChanged();
			getNetData();
		} else {
			refresh = false;
		}
		super.onRestart();
	}
	
	/**
	 * Fetches one dynamic by id and puts it in place of the list row with that id, used after a
	 * reward succeeds.
	 */
	private void getDynalItemData(final int dyid){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dyid", dyid);
		
		HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(),new NetDataResult(){

			@Override
			public void success(NetReponseData o, JSONObject data){
				HomeDynalItemData homeDynalItemData = (HomeDynalItemData) o;
				HomeDynalItemData.replaceIn(mListData, dyid, homeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void start(){}
			
			@Override
			public void failed(int status) {
				pullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void error(String status,NetReponseErrorData errorData) {
				pullToRefreshListView.onRefreshComplete();
				 Toast.makeText(MyDiaryActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
			});
	}

	private boolean checkLogin() {
		// A user id of 0 or below counts as logged out: the login screen opens and the caller
		// skips its request.
		if (SearchPF.getInstance().getUserID()<=0) {
			IntentUtil.redirect(this, LoginActivity.class, false, null);
			return false;
		} else {
			return true;
		}

	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action_get_dynal".equals(intent.getAction())) {
				 // The extra holds comma-separated dynamic ids; an empty string is ignored.
				 if(!intent.getStringExtra("dynamicIds").isEmpty()){
					 RefreshDynal(intent.getStringExtra("dynamicIds"));
				 }
			}
		}
	};
	 
	/**
	 * Keeps only ids that are on screen: e.g. "5,8,12" with rows 8 and 12 builds "8,12," and the
	 * trailing comma is cut off, so one request fetches "8,12". Every part must parse as an int.
	 */
	private void RefreshDynal(String dynamicIds){
		String[] dyIds = dynamicIds.split(",");

		String dys = "";
		for (int i = 0; i < dyIds.length; i++) {
			int dyId = Integer.parseInt(dyIds[i]);
			for (int j = 0; j < mListData.size(); j++) {
				int id = mListData.get(j).mID;
				if (id == dyId) {
					dys += id + ",";
				}
			}
		}
		// If none of the ids are in the list, no request is sent.
		if(!dys.isEmpty()){
			RefreshDynalItemData(dys.substring(0, dys.lastIndexOf(",")));
		}
	}
	
	private void RefreshDynalItemData(String dyids){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dyids", dyids);
		// One request returns all the listed dynamics together.
		HttpDataManager.getInstance().getProjectDynalItems(params, new HomeDynamicItemsData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData o, JSONObject data) {	
				
				HomeDynamicItemsData homeDynamicItemsData = (HomeDynamicItemsData) o;
				
				List<HomeDynalItemData> homeDynalItemDatas = new ArrayList<HomeDynalItemData>();
				homeDynalItemDatas.addAll(homeDynamicItemsData.homeDynalItemDatas);

				for(int i=0;i<homeDynalItemDatas.size();i++){
					int dyId = homeDynalItemDatas.get(i).mID;
					for (int j = 0; j < mListData.size(); j++) {
						int id = mListData.get(j).mID;
						// Each matching row is removed and the new copy inserted at the same
						// index, so the order is kept; every row with that id is replaced, and
						// returned items not in the list are dropped.
						if (id == dyId) {
							mListData.remove(j);
							mListData.add(j, homeDynalItemDatas.get(i));
						}
					}
				}
				
				pullToRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
			}
			@Override
			public void start() {}

			@Override
			public void failed(int status) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

}
